/*
 * Turns a bound Button or A link into tooltip text for archiving controls, and only in that
 * direction. A disabled component of either type gets the message that archiving is not enabled
 * for the volume. An enabled Button gets the add-archiving-schedule label, and an enabled link
 * gets the edit label.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;

public class ArchivinglToolTipConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		// this method is invoked when saving back to bean
		// it won't be needed in our case.
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null value gives an empty tooltip rather than an error.
		if (value == null) {
			return "";
		}
		if (value instanceof org.zkoss.zul.Button) {
			final org.zkoss.zul.Button button = (org.zkoss.zul.Button) value;
			if (button.isDisabled()) {
				return ELFunctions.getMessage("Messages.UI.archiving-is-not-enabled-for-this-volume");
			}
			return ELFunctions.getMessage("Labels.UI.add-archiving-schedule");
		}

		if (value instanceof A) {
			final A button = (A) value;
			if (button.isDisabled()) {
				return ELFunctions.getMessage("Messages.UI.archiving-is-not-enabled-for-this-volume");
			}
			return ELFunctions.getMessage("Labels.UI.edit");
		}
		
		// Any other type fails loudly, so a binding on the wrong kind of component shows up at
		// once.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
				+ "; expected type: " + Button.class.getName() + " or " + A.class.getName());
	}

}
