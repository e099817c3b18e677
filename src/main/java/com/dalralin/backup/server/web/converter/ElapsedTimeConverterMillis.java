/*
 * Formats a millisecond duration as localized day, hour, minute and second parts for one-way ZK
 * binding. getFriendlyString breaks the value into units and shows each unit from the largest
 * non-zero one downward; milliseconds appear only when the duration is under a minute.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ElapsedTimeConverterMillis implements TypeConverter{
	protected static final long MILLIS_IN_SECOND = 1000;
	protected static final long MILLIS_IN_MINUTE = 60 * MILLIS_IN_SECOND;
	protected static final long MILLIS_IN_HOUR = 60 * MILLIS_IN_MINUTE;
	protected static final long MILLIS_IN_DAY = 24 * MILLIS_IN_HOUR;

	/**
	 * Example: 3,723,456 ms gives 0 days, 1 hour (3,600,000), 2 minutes (120,000) and 3 seconds
	 * with 456 ms left over. It prints "1", then the hours label, " 2", the minutes label, " 3"
	 * and the seconds label; the milliseconds are dropped because minutes is non-zero.
	 */
	public static String getFriendlyString(Long val) {
		if(val == null) {
			return "";
		}
		Long ellapsedTimeInMillis = val;
		// Subtracting the remainder and then dividing gives the whole number of days, the same as
		// integer division; the days' milliseconds are then taken off before the hours are worked
		// out.
		Long days = ellapsedTimeInMillis - (ellapsedTimeInMillis % MILLIS_IN_DAY);
		days = days / MILLIS_IN_DAY;
		ellapsedTimeInMillis = ellapsedTimeInMillis - (days * MILLIS_IN_DAY);
		Long hours = ellapsedTimeInMillis - (ellapsedTimeInMillis % MILLIS_IN_HOUR);
		hours = hours / MILLIS_IN_HOUR;
		ellapsedTimeInMillis = ellapsedTimeInMillis - (hours * MILLIS_IN_HOUR);
		Long minutes = ellapsedTimeInMillis - (ellapsedTimeInMillis % MILLIS_IN_MINUTE);
		minutes = minutes / MILLIS_IN_MINUTE;
		ellapsedTimeInMillis = ellapsedTimeInMillis - (minutes * MILLIS_IN_MINUTE);
		Long seconds = ellapsedTimeInMillis / MILLIS_IN_SECOND;
		ellapsedTimeInMillis = ellapsedTimeInMillis - (seconds * MILLIS_IN_SECOND);
		StringBuilder builder = new StringBuilder("");
		if(days > 0) { 
			builder.append(days).append(ELFunctions.getMessage("Labels.UI.days-abbrv")).append(" ");
		}
		// Once a larger unit is present, every smaller unit prints even when it is zero; exactly
		// one day prints 1 day, 0 hours, 0 minutes and 0 seconds.
		if(days > 0 || hours > 0) { 
			builder.append(hours).append(ELFunctions.getMessage("Labels.UI.hours-abbrv")).append(" ");
		}
		if(days > 0 || hours > 0 || minutes > 0) { 
			builder.append(minutes).append(ELFunctions.getMessage("Labels.UI.minutes-abbrv")).append(" ");
		}
		builder.append(seconds);
		// Under a minute the leftover milliseconds follow a dot; for example, 5,250 ms prints
		// "5.250" before the seconds label.
		if(days == 0 && hours == 0 && minutes == 0){
			builder.append(".").append(ellapsedTimeInMillis);
		}
		builder.append(ELFunctions.getMessage("Labels.UI.seconds-abbrv"));
		return builder.toString();
	}
	
	
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// Null is passed through, and getFriendlyString turns it into an empty string; a value
		// that is not a Long fails the cast.
		Long ellapsedTimeInMillis = (Long)val;
		return getFriendlyString(ellapsedTimeInMillis);
	}


}
