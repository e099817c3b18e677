/*
 * Converts a policy's complex archiving schedule into one localized sentence for display, using
 * the session's selected locale. It reads the frequency type and crontab entry, fills any empty
 * field with a default, and formats the time in the locale's short time style. Null, non-DPPInfo
 * values, disabled complex archiving and any other frequency type give an empty string, and
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.CalendarDayOfMonthFriendlyStringConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * 
 * Generate string for ComplexArchiving Info in Disk Safe Policy Style
 * 
 *
 */
public class ComplexArchivingFrequencyStringConverter  implements TypeConverter{

	public ComplexArchivingFrequencyStringConverter(){
		
	}
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	public Object coerceToUi(Object val, Component comp) {
		if(val == null) return "";
		if((val instanceof DPPInfo) == false) return "";
		DPPInfo dppInfo = (DPPInfo) val;
		if(dppInfo.isComplexArchivingEnabled() == false){
			return "";
		}
		Locale locale = SessionUtil.getSelectedLocale();
		DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
		// The calendar keeps today's date; only its hour, minute and second are set, and only the
		// time part is formatted.
		Calendar cal = Calendar.getInstance(locale);
		// Only the first value each set's iterator yields is shown, so an entry with several
		// minutes or hours is described by one of them; defaults are added straight into the sets
		// returned here.
		Set<Integer> minutes = dppInfo.getComplexArchivingCrontabEntry().getMinutes();
		Set<Integer> hours = dppInfo.getComplexArchivingCrontabEntry().getHours();
		Set<Integer> daysOfWeek = dppInfo.getComplexArchivingCrontabEntry().getDaysOfWeek();
		Set<Integer> daysOfMonth = dppInfo.getComplexArchivingCrontabEntry().getDaysOfMonth();
		Set<Integer> months = dppInfo.getComplexArchivingCrontabEntry().getMonths();
			switch (dppInfo.getComplexArchivingFrequencyType()) {
				case HOURLY:
					if (minutes.isEmpty()) {
						minutes.add(0);
					}
					return ELFunctions.getMessageWithParams(locale, "Messages.creates-archive-points-every-hour-at-minutes-past-the-hour", minutes.iterator().next());
				case DAILY:
					if (minutes.isEmpty()) {
						minutes.add(0);
					}
					if (hours.isEmpty()) {
						hours.add(0);
					}
					cal.set(Calendar.HOUR_OF_DAY, hours.iterator().next());
					cal.set(Calendar.MINUTE, minutes.iterator().next());
					// Seconds are reset to their minimum so the time is exact; in an English US
					// locale, hours {14} and minutes {30} read as 2:30 PM.
					cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
					return ELFunctions.getMessageWithParams(locale, "Messages.creates-archive-points-every-day-at", timeFormatter.format(cal.getTime()));
				case WEEKLY:
					if (minutes.isEmpty()) {
						minutes.add(0);
					}
					if (hours.isEmpty()) {
						hours.add(0);
					}
					if (daysOfWeek.isEmpty()) {
						// The value indexes the DateFormatSymbols weekdays, which run from 1 for
						// Sunday to 7 for Saturday, so the default shows Saturday.
						daysOfWeek.add(7);
					}
					cal.set(Calendar.HOUR_OF_DAY, hours.iterator().next());
					cal.set(Calendar.MINUTE, minutes.iterator().next());
					cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
					return ELFunctions.getMessageWithParams(locale, "Messages.creates-archive-points-every-week-at-on", timeFormatter.format(cal.getTime()), new DateFormatSymbols(locale).getWeekdays()[daysOfWeek.iterator().next()]);
				case MONTHLY:
					if (minutes.isEmpty()) {
						minutes.add(0);
					}
					if (hours.isEmpty()) {
						hours.add(0);
					}
					if (daysOfMonth.isEmpty()) {
						// The day of month is turned into display text by
						// CalendarDayOfMonthFriendlyStringConverter, with day 1 as the default.
						daysOfMonth.add(1);
					}
					cal.set(Calendar.HOUR_OF_DAY, hours.iterator().next());
					cal.set(Calendar.MINUTE, minutes.iterator().next());
					cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
					return ELFunctions.getMessageWithParams(locale, "Messages.creates-archive-points-every-month-at-on-the-day-of-the-month", timeFormatter.format(cal.getTime()), CalendarDayOfMonthFriendlyStringConverter.getString(daysOfMonth.iterator().next()));
				case YEARLY:
					if (minutes.isEmpty()) {
						minutes.add(0);
					}
					if (hours.isEmpty()) {
						hours.add(0);
					}
					if (daysOfMonth.isEmpty()) {
						daysOfMonth.add(1);
					}
					if (months.isEmpty()) {
						// Month values index the DateFormatSymbols months, which start at 0 for
						// January, so the default 11 shows December.
						months.add(11);
					}
					cal.set(Calendar.HOUR_OF_DAY, hours.iterator().next());
					cal.set(Calendar.MINUTE, minutes.iterator().next());
					cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
					return ELFunctions.getMessageWithParams(locale, "Messages.creates-archive-points-every-year-at-on-the-day-of", timeFormatter.format(cal.getTime()), CalendarDayOfMonthFriendlyStringConverter.getString(daysOfMonth.iterator().next()), new DateFormatSymbols(locale).getMonths()[months.iterator().next()]);
				default:
					return "";
			}
	}
}
