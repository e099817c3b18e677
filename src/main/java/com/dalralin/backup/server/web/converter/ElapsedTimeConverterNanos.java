/*
 * Turns a duration in nanoseconds into localized text for ZK data binding. coerceToUi passes the
 * bound value to getFriendlyString, which splits it into days, hours, minutes, seconds and
 * milliseconds and looks up each unit word through ELFunctions. Only the UI direction is
 * converted; coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ElapsedTimeConverterNanos implements TypeConverter {
	/**
	 * Each constant is built from the one before it, so a day comes to 86,400,000,000,000
	 * nanoseconds, well within the long range.
	 */
	public static final Long NANOS_IN_MILLI = new Long(1000000);
	public static final Long NANOS_IN_SECOND = new Long(1000 * NANOS_IN_MILLI);
	public static final Long NANOS_IN_MINUTE = new Long(60 * NANOS_IN_SECOND);
	public static final Long NANOS_IN_HOUR = new Long(60 * NANOS_IN_MINUTE);
	public static final Long NANOS_IN_DAY = new Long(24 * NANOS_IN_HOUR);

	/**
	 * Null gives an empty string. Each unit is taken as the whole count at that size and then
	 * subtracted, and the remainder moves on to the next smaller unit. Any nanoseconds below a
	 * millisecond are dropped.
	 */
	public static String getFriendlyString(Long value) {
		if (value == null) {
			return "";
		}
		Long ellapsedTimeInNanos = value;

		// For 2,500,000,000 ns, days, hours and minutes come out 0, seconds comes out 2 and millis
		// comes out 500.
		Long days = (ellapsedTimeInNanos - (ellapsedTimeInNanos % NANOS_IN_DAY)) / NANOS_IN_DAY;
		ellapsedTimeInNanos = (Long)(ellapsedTimeInNanos - days * NANOS_IN_DAY);

		Long hours = (ellapsedTimeInNanos - (ellapsedTimeInNanos % NANOS_IN_HOUR)) / NANOS_IN_HOUR;
		ellapsedTimeInNanos = (ellapsedTimeInNanos - hours * NANOS_IN_HOUR);
		
		Long minutes = (ellapsedTimeInNanos - (ellapsedTimeInNanos % NANOS_IN_MINUTE)) / NANOS_IN_MINUTE;
		ellapsedTimeInNanos = (ellapsedTimeInNanos - minutes * NANOS_IN_MINUTE);

		Long seconds = (ellapsedTimeInNanos - (ellapsedTimeInNanos % NANOS_IN_SECOND)) / NANOS_IN_SECOND;
		ellapsedTimeInNanos = (Long)(ellapsedTimeInNanos - seconds * NANOS_IN_SECOND);
		
		Long millis = (ellapsedTimeInNanos - (ellapsedTimeInNanos % NANOS_IN_MILLI)) / NANOS_IN_MILLI;
		ellapsedTimeInNanos = (ellapsedTimeInNanos - millis * NANOS_IN_MILLI);
		
		StringBuilder sb = new StringBuilder("");
		// Once a larger unit is non-zero, every smaller unit down to seconds is printed even when
		// it is zero. Exactly one hour reads as 1 hour, 0 minutes, 0 seconds, then 0 with the
		// short millisecond label.
		if (days > 0) {
			sb.append(days).append(" ").append(ELFunctions.getMessage((days==(long)1? "Labels.UI.day":"Labels.UI.days")));
		}
		if (days > 0 || hours > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(hours).append(" ").append(ELFunctions.getMessage((hours==(long)1? "Labels.UI.hour":"Labels.UI.hours")));
		}
		if (days > 0 || hours > 0 || minutes > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(minutes).append(" ").append(ELFunctions.getMessage((minutes == (long)1? "Labels.UI.minutely":"Labels.UI.minutes")));
		} 
		if (days > 0 || hours > 0 || minutes > 0 || seconds > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(seconds).append(" ").append(ELFunctions.getMessage((seconds==(long)1? "Labels.UI.second":"Labels.UI.seconds")));
		}
		// Milliseconds get the full singular or plural word only when they are the only non-zero
		// part, so 3,000,000 ns gives 3 with the plural word. When a larger unit is present they
		// carry the short label instead, so 2,500,000,000 ns gives 2 seconds, 500 with the short
		// label.
		if (days == (long)0 && 
			hours == (long)0 && 
			minutes == (long)0 && 
			seconds == (long)0 && 
			millis > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(millis).append(" ").append(ELFunctions.getMessage((millis==(long)1? "Labels.UI.millisecond":"Labels.UI.milliseconds")));
		} else if ((days > 0 || 
			hours > 0 || 
			minutes > 0 || 
			seconds > 0 || 
			millis > 0)) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(millis).append(" ").append(ELFunctions.getMessage("Labels.UI.milli-abbrv"));
		} else {
			sb.append("< 1 ").append(ELFunctions.getMessage("Labels.UI.milliseconds"));
		}
		
		return sb.toString();
	}

	public Object coerceToBean(Object value, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object value, Component arg1) {
		// A non-Long value fails the cast with ClassCastException, while null passes through to
		// the empty string.
		return getFriendlyString((Long)value);
	}

}
