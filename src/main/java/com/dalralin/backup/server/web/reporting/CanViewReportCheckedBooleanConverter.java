/*
 * ZK data-binding converter that exposes a recipient's getCanView flag as a checkbox state,
 * converting only toward the UI. Null gives false, and anything that is not a UIReportRecipient
 * throws IllegalArgumentException naming both types.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanViewReportCheckedBooleanConverter implements TypeConverter {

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
			return ((UIReportRecipient)value).getCanView();
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + 
					"; expected type: " + UIReportRecipient.class.getName());
		}
	}



}
