/*
 * Turns an Integer long-term-archive count into message text for ZK data binding; null and any
 * non-Integer value both become empty text rather than an error.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReturningLTALicenseConverter implements TypeConverter {
	
	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component arg1) {
		if (val == null) {
			return "";
		} else if (val instanceof Integer) {
			return com.dalralin.backup.server.web.ELFunctions.getMessageWithParams("Messages.UI.returning-number-of-long-term-archive", (Integer) val);
		} else {
			return "";
		}
	}
}
