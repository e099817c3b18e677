/*
 * Turns a license grace-period expiry Date into a localized warning message for one-way data
 * binding.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.util.Date;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseGracePeriodMessageConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		// Conversion is one-way; any UI value maps to null.
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Only Date values are formatted, with long date and time styles in the session's selected
		// locale, and passed as the message parameter. Null or any other type yields an empty
		// string.
		if( ( val != null ) && (val instanceof Date) ){
			Date gracePeriodExpiry = (Date) val;
			DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance( java.text.DateFormat.LONG, java.text.DateFormat.LONG, SessionUtil.getSelectedLocale() );
			return ELFunctions.getMessageWithParams("Messages.if-your-license-is-not-brought-into-compliance-by-date-your-backups-will-begin-to-fail", dateFormat.format( gracePeriodExpiry ) );
		}
		return "";
	}

}
