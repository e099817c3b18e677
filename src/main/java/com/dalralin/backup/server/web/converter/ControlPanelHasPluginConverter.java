/*
 * Tells a view whether a control panel instance type has a plugin, for one-way binding; only
 * CPANEL returns true.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.ControlPanelInstance;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelHasPluginConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		/*
		 * unsupported
		 */
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// A null type gives false instead of throwing.
			return false;
		} else if (value instanceof ControlPanelInstance.ControlPanelInstanceType) {
			ControlPanelInstance.ControlPanelInstanceType instanceType = (ControlPanelInstance.ControlPanelInstanceType) value;
			return hasControlPanelPlugin(instanceType);
		} else {
			// Any other object type is rejected with IllegalArgumentException.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + ";"
					+ " expected type: " + ControlPanelInstance.ControlPanelInstanceType.class.getName());
		}
	}

	/**
	 * Public, so it can also be called directly. Every type other than CPANEL, including null,
	 * returns false.
	 */
	public boolean hasControlPanelPlugin(ControlPanelInstance.ControlPanelInstanceType instanceType) {
		if (instanceType == ControlPanelInstance.ControlPanelInstanceType.CPANEL)
			return true;
		return false;
	}

}
