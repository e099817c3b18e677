/*
 * ZK data-binding converter that decides whether a recipient row shows its view checkbox,
 * converting only toward the UI. It gives true for any recipient type except EMAIL_ADDRESS, so a
 * user or group gets true and a bare email address gets false. Null gives false, and any other
 * object type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient.UIReportRecipientType;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanViewReportCheckboxVisibleBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null) {
			return false;
		}
		if(value instanceof UIReportRecipient) {
			return !((UIReportRecipient)value).getType().equals(UIReportRecipientType.EMAIL_ADDRESS);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + 
					"; expected type: " + UIReportRecipient.class.getName());
		}
	}

}
