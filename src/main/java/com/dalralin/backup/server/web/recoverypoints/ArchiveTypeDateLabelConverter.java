/*
 * Turns a map entry of archive type to archive date into a localized label for a data-bound
 * component, in one direction only. coerceToUi checks the entry's shape and copies the date into a
 * Joda MutableDateTime. It then rounds or shifts that value for the archive's period (hour, day,
 * Sunday-to-Saturday week, month or year). The formatted parts go to
 * ELFunctions.getLabelWithParams under a message key chosen by type, and coerceToBean returns
 * null, so nothing is written back.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Date;
import java.util.Map;

import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveTypeDateLabelConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object val, Component comp) {

		// Null, or anything that is not a Map.Entry, yields an empty label rather than an
		// exception, and so does an entry whose key or value has the wrong type.
		if (val == null || (val instanceof Map.Entry<?,?>) == false) {
			return "";
		}
		Map.Entry<?,?> entry = (Map.Entry<?,?>)val;
		Object archiveTypeObj = entry.getKey();
		Object archiveDateObj = entry.getValue();

		if (!(archiveTypeObj instanceof ArchiveType)
				|| (archiveDateObj instanceof Date) == false) {
			return "";
		}

		ArchiveType archiveType = (ArchiveType) archiveTypeObj;
		Date archiveDate = (Date) archiveDateObj;

		SessionUtil.getSelectedLocale();
		// The MutableDateTime is changed in place by the rounding calls below, so each branch
		// starts from the raw archive instant in the default time zone.
		MutableDateTime cal = new MutableDateTime(archiveDate.getTime());

		if (ArchiveType.HOURLY.equals(archiveType)) {
			// Archived for the hour on the date
			DateTimeFormatter fmt = DateTimeFormat
					.forPattern("h:mm a");
			// Flooring to the hour turns 14:37:12 into 14:00:00, which the pattern prints as 2:00
			// PM.
			cal.hourOfDay().roundFloor();	// normalize minutes, seconds, millis
			String hourString = fmt.print(cal);
			String dateString = org.joda.time.format.DateTimeFormat
					.shortDate()
					.print(cal);
			return ELFunctions.getLabelWithParams(
					"Messages.archived-for-the-hour-hour-on-date", hourString,
					dateString);
		} else if (ArchiveType.DAILY.equals(archiveType)) {
			// Archived for the date
			cal.dayOfMonth().roundFloor();
			return ELFunctions.getLabelWithParams(
					"Messages.archived-for-date",
					org.joda.time.format.DateTimeFormat.shortDate().print(cal));
		} else if (ArchiveType.WEEKLY.equals(archiveType)) {
			// Archived for the week from start date to end date
			// Note: weekly starts on Sunday and ends on Saturday
			cal.dayOfWeek().add(1).weekOfWeekyear().roundFloor().dayOfWeek().add(-1);	// forward one day, floor to Monday, back one day to Sunday
			// Joda weeks start on Monday, so the shift makes Sunday the first day. A Sunday moves
			// to Monday, floors to that Monday and comes back to itself. A Saturday moves to
			// Sunday, floors to the Monday before it and comes back to the previous Sunday. The
			// floor also sets the time to midnight.
			long weekStart = cal.getMillis();
			// One week after the start is the next Sunday at 00:00, and minus one millisecond
			// gives Saturday 23:59:59.999.
			cal.weekOfWeekyear().add(1).millisOfSecond().add(-1);	// set to Saturday 23:59:59
			long weekEnd = cal.getMillis();
			DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat
					.shortDate();
			return ELFunctions
					.getLabelWithParams("Messages.archived-for-the-week-of-date-to-date",
							fmt.print(weekStart),
							fmt.print(weekEnd));
		} else if (ArchiveType.MONTHLY.equals(archiveType)) {
			// Archived for month in year
			String monthString = cal.monthOfYear().getAsText();
			// getAsText without an argument names the month in the JVM default locale.
			return ELFunctions.getLabelWithParams(
					"Messages.archived-for-month-in-year",
					monthString,
					cal.year().getAsString());
		} else if (ArchiveType.YEARLY.equals(archiveType)) {
			DateTimeFormatter fmt = DateTimeFormat
					.forPattern("yyyy");
			// Yearly points reuse the daily message key, filled with the four-digit year alone.
			return ELFunctions.getLabelWithParams(
					"Messages.archived-for-date",
					fmt.print(cal));
		}
		// An archive type with no branch above gets an empty label.
		return "";
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
