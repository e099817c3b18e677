/*
 * Builds a display label from a control panel instance's name, followed by its type label in
 * brackets. It accepts either the pojo or the metadata form of the instance, and each form gets
 * its type label from ControlPanelInstanceTypeLabelConverter.getString. Null shows as empty.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Takes a ControlPanelInstance or Metadata ControlPanelInstance Object and returns a formatted
 * string "name [TYPE String]"
 * 
 */
public class ControlPanelInstanceLabelConverter implements TypeConverter {

	/**
	 * Example: the name host1 with the type label X gives "host1 [X]".
	 */
	private static final String OUTPUT_FORMAT = "%s [%s]";

	public Object coerceToBean(Object val, Component comp) {
		/*
		 * unsupported
		 */
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof ControlPanelInstance) {
			ControlPanelInstance instance = (ControlPanelInstance) value;
			String type = ControlPanelInstanceTypeLabelConverter.getString(instance.getType());
			return String.format(OUTPUT_FORMAT, instance.getName(), type);
		} else if (value instanceof MetadataControlPanelInstance) {
			MetadataControlPanelInstance instance = (MetadataControlPanelInstance) value;
			// Formats the same way as the pojo branch, but reads the name and type from the
			// metadata entity.
			String type = ControlPanelInstanceTypeLabelConverter.getString(instance.getType());
			return String.format(OUTPUT_FORMAT, instance.getName(), type);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + ";"
					+ " expected type: " + MetadataControlPanelInstance.class.getName());
		}
	}

}
