/*
 * Gives the download path of a control-panel plugin archive for a ControlPanelInstanceType, for
 * one-way ZK binding. Only CPANEL has an entry, so every other type resolves to null. Any argument
 * that is neither null nor a ControlPanelInstanceType is rejected with IllegalArgumentException.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelPluginURLConverter implements TypeConverter{
	private static final Map<ControlPanelInstanceType, String> urlMap = new HashMap<ControlPanelInstanceType, String>();

	static{
		urlMap.put(ControlPanelInstanceType.CPANEL, "/cpplugins/dalralin-cpanel-plugin-4.0.tar.gz");
	}
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object obj, Component arg1) {
		if(obj == null){
			return null;
		}else if (obj instanceof ControlPanelInstanceType){
			ControlPanelInstanceType cPanelType = (ControlPanelInstanceType)obj;
			return controlPanelUrl(cPanelType);
		} else {
			throw new IllegalArgumentException("object:"+obj + " of type:" + obj.getClass().getName() + "; expected type: " + ControlPanelInstanceType.class.getName());
			
		}
	}
	/**
	 * Instance method reading the static map; it returns null for any type other than CPANEL.
	 */
	public String controlPanelUrl(ControlPanelInstanceType cPanelType){
		return urlMap.get(cPanelType);
	}
}
