/*
 * Base for converters that turn an integer calendar field value into its long localized name.
 * Subclasses choose the field through getField, and non-Integer values show as empty.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Calendar;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public abstract class BaseCalendarFriendlyStringConverter implements
	TypeConverter {
    
    protected abstract int getField();
   
    public Object coerceToUi(Object val, Component comp) {
	if (val != null && val instanceof Integer) {
	    Calendar cal = Calendar.getInstance(SessionUtil
		    .getSelectedLocale());
	    // Sets the field on a calendar built for the selected locale, then reads that field's long
	    // display name back.
	    cal.set(getField(), (Integer) val);
	    return cal.getDisplayName(getField(), Calendar.LONG_FORMAT,
		    SessionUtil.getSelectedLocale());
	}
	return "";
    }

    public Object coerceToBean(Object val, Component comp) {
	// This isn't supported
	return null;
    }
}
