/*
 * Builds the localized remove-confirmation prompt for a selected volume in a ZK data binding; it
 * accepts only volumes and converts only toward the UI.
 */
package com.dalralin.control.web.converter;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.volume.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RemoveWarningConverter implements TypeConverter {

	/**
	 * The reverse direction always yields null.
	 */
	public Object coerceToBean(Object obj, Component comp) {
		return null;
	}

	public Object coerceToUi(Object obj, Component comp) {
		if (obj == null)
			return "";

		if (obj instanceof Controller.SelectableVolume) {
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-remove-volume",
							((Controller.SelectableVolume) obj).getName());

		} else {
			// Any non-volume value is rejected; null was already turned into an empty string
			// above.
			throw new IllegalArgumentException("object:" + obj + " of type:"
					+ obj.getClass().getName() + "; expected type: "
					+ Controller.SelectableVolume.class.getName());
		}
	}

}
