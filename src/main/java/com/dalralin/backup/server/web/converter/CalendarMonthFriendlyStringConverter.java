/*
 * Turns a bound 1-based month Integer into its full month name in the session's selected locale,
 * one-way only.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Calendar;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The bound month is 1-based. Calendar.MONTH is 0-based.
 */
public class CalendarMonthFriendlyStringConverter implements
	TypeConverter {

    public Object coerceToUi(Object val, Component comp) {
	if (val != null && val instanceof Integer) {
	    Calendar cal = Calendar.getInstance(SessionUtil
		    .getSelectedLocale());
	    // 1 becomes 0 (JANUARY), and 12 becomes 11 (DECEMBER).
	    cal.set(Calendar.DAY_OF_MONTH, 1);
	    // Day 1 is set first so the month change can't roll over, as February would into March
	    // when today is the 31st.
	    cal.set(Calendar.MONTH, (Integer) val - 1);
	    return cal.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, SessionUtil.getSelectedLocale());
	}
	// Null or non-Integer values display as empty text.
	return "";
    }

    public Object coerceToBean(Object val, Component comp) {
	// This isn't supported
	return null;
    }
}
