/*
 * Turns a day-of-month number into a localized ordinal label, with -1 mapped to the label for the
 * last day. coerceToUi shows non-Integer values as empty.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CalendarDayOfMonthFriendlyStringConverter implements TypeConverter {

    public static String getString(Integer val) {
	    switch (val) {
	    // last day of month
	    case -1:
		return ELFunctions.getLabel("Labels.UI.last");
	    case 21:
		// fall through intentional
	    case 1:
	    case 31:
		// 1, 21 and 31 use the st suffix message, with the day passed as its parameter.
		return ELFunctions.getLabelWithParams("Messages.st", val);
	    case 2:
		// fall through intentional
	    case 22:
		return ELFunctions.getLabelWithParams("Messages.nd", val);
	    case 3:
		// fall through intentional
	    case 23:
		return ELFunctions.getLabelWithParams("Messages.rd", val);
	    default:
		// Every other value, such as 11, 12, 13 or 15, uses the th message.
		return ELFunctions.getLabelWithParams("Messages.th", val);
	    }
    }
    
    public CalendarDayOfMonthFriendlyStringConverter() {
    }

    public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof Integer) {
		    return getString((Integer)val);
		}
		return "";
    }

    public Object coerceToBean(Object val, Component comp) {
	// This isn't supported
	return null;
    }

}
