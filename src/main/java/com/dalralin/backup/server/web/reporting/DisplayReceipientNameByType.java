/*
 * Converts a report recipient into the name shown in the UI, working only toward the UI. Null
 * gives an empty string, and any object that is not a UIReportRecipient throws
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient.UIReportRecipientType;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DisplayReceipientNameByType implements TypeConverter {
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null) {
			return "";
		}		
		if(value instanceof UIReportRecipient) {
			UIReportRecipient receipient = (UIReportRecipient)value;
			// A user or group flagged as a control-server user or group is shown as its username
			// or group name paired with a localized data-center label through the shared message
			// key. Every other recipient, including email addresses, uses getDisplayName.
			if(UIReportRecipientType.USER.equals( receipient.getType() ) && receipient.getUser().isControlServerUser()) {
				return ELFunctions.getMessageWithParams("Messages.UI.string-pair-with-parenthesis", receipient.getUser().getUsername(), ELFunctions.getMessage("Messages.UI.data-center-user"));
			} else if(UIReportRecipientType.GROUP.equals(receipient.getType()) && receipient.getGroup().isControlServerGroup()) {
				return ELFunctions.getMessageWithParams("Messages.UI.string-pair-with-parenthesis", receipient.getGroup().getName(), ELFunctions.getMessage("Messages.UI.data-center-group"));
			} else {
				return receipient.getDisplayName();
			}			
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + 
					"; expected type: " + UIReportRecipient.class.getName());
		}
	}
}
