/*
 * Maps a zero-based week-of-month index to a localized phrase. Indexes 0 to 4 name the first to
 * fifth week, and 5 names the last week.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CalendarWeekOfMonthFriendlyStringConverter implements
	TypeConverter {
    public CalendarWeekOfMonthFriendlyStringConverter() {
    }

    public Object coerceToUi(Object val, Component comp) {
	if (val != null && val instanceof Integer) {
	    int value = (Integer) val;
	    switch (value) {
	    case 0:
		return ELFunctions.getLabel("Messages.the-first-week-of-the-month");
	    case 1:
		return ELFunctions.getLabel("Messages.the-second-week-of-the-month");
	    case 2:
		return ELFunctions.getLabel("Messages.the-third-week-of-the-month");
	    case 3:
		return ELFunctions.getLabel("Messages.the-fourth-week-of-the-month");
	    case 4:
		return ELFunctions.getLabel("Messages.the-fifth-week-of-the-month");
	    // 5 means the last week, which is a separate case from 4, the fifth week.
	    case 5:
		return ELFunctions.getLabel("Messages.the-last-week-of-the-month");
	    }
	}
	// Values outside 0 to 5, null and non-Integer values all show as an empty string.
	return "";
    }

    public Object coerceToBean(Object val, Component comp) {
	// This isn't supported
	return null;
    }
}
