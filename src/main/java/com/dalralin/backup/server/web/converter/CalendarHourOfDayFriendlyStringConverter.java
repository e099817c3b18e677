/*
 * Formats an hour-of-day value as a short localized time, and shows non-Integer values as empty.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.util.Calendar;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CalendarHourOfDayFriendlyStringConverter implements TypeConverter {

    public Object coerceToUi(Object val, Component comp) {
	if (val != null && val instanceof Integer) {
	    int value = (Integer) val;
	    Calendar cal = Calendar
		    .getInstance(SessionUtil.getSelectedLocale());
	    cal.set(Calendar.HOUR_OF_DAY, value);
	    // Minutes and seconds are set to their minimum so that only the hour shows. Milliseconds
	    // are left unchanged, but the SHORT style does not print them.
	    cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
	    cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
	    DateFormat displayFormat = DateFormat.getTimeInstance(
		    DateFormat.SHORT, SessionUtil.getSelectedLocale());
	    // Example: 14 gives 2:00 PM in a US English locale.
	    return displayFormat.format(cal.getTime());

	}
	return "";
    }

    public Object coerceToBean(Object val, Component comp) {
	// This isn't supported
	return null;
    }

}
