/*
 * Describes when a DataProtectionPolicy's complex archiving runs, as a localized sentence for
 * data-bound display. It reads the policy's crontab entry, takes the first value of each field it
 * needs, and fills empty fields with defaults. It then formats the time and the day or month names
 * in the session's locale. Converting back yields null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.CalendarDayOfMonthFriendlyStringConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ComplexArchivingFrequencyStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi( Object val, Component comp ) {
		if ( val == null || !( val instanceof DataProtectionPolicy ) ) {
			return "";
		}
		DataProtectionPolicy dpp = (DataProtectionPolicy) val;

		if ( !dpp.isComplexArchivingEnabled() ) {
			 return "";
		}

		// The same locale drives the short time format, the Calendar's day and month names, and
		// the message lookup.
		Locale locale = SessionUtil.getSelectedLocale();
		DateFormat timeFormatter = DateFormat.getTimeInstance( DateFormat.SHORT, locale );
		Calendar cal = Calendar.getInstance( locale );

		Set<Integer> minutes = dpp.getComplexArchivingCrontabEntry().getMinutes();
		Set<Integer> hours = dpp.getComplexArchivingCrontabEntry().getHours();
		Set<Integer> daysOfWeek = dpp.getComplexArchivingCrontabEntry().getDaysOfWeek();
		Set<Integer> daysOfMonth = dpp.getComplexArchivingCrontabEntry().getDaysOfMonth();
		Set<Integer> months = dpp.getComplexArchivingCrontabEntry().getMonths();

		// Only the first element of each set is shown, so an entry with several minutes or hours
		// is described by one of them; a frequency type outside these five cases falls through to
		// an empty string.
		switch ( dpp.getComplexArchivingFrequencyType() ) {
		case HOURLY:
			// An empty minute set is treated as minute 0, giving e.g. every hour at 0 minutes past
			// the hour.
			if ( minutes.isEmpty() ) {
				minutes.add( 0 );
			}

			return ELFunctions.getMessageWithParams( locale,
					"Messages.creates-archive-points-every-hour-at-minutes-past-the-hour",
					minutes.iterator().next() );
		case DAILY:
			if ( minutes.isEmpty() ) {
				minutes.add( 0 );
			}
			if ( hours.isEmpty() ) {
				hours.add( 0 );
			}
			// Only hour, minute and second are set on a Calendar for the current moment, and the
			// formatter prints just the time; e.g. hour 2 and minute 30 print as the locale's
			// short form of 02:30.
			cal.set( Calendar.HOUR_OF_DAY, hours.iterator().next() );
			cal.set( Calendar.MINUTE, minutes.iterator().next() );
			cal.set( Calendar.SECOND, cal.getActualMinimum( Calendar.SECOND ) );

			return ELFunctions.getMessageWithParams( locale,
					"Messages.creates-archive-points-every-day-at", timeFormatter.format( cal
							.getTime() ) );
		case WEEKLY:
			if ( minutes.isEmpty() ) {
				minutes.add( 0 );
			}
			if ( hours.isEmpty() ) {
				hours.add( 0 );
			}
			if ( daysOfWeek.isEmpty() ) {
				// An empty day-of-week set defaults to 7, which is Calendar.SATURDAY; the Calendar
				// then supplies that day's long localized name.
				daysOfWeek.add( 7 );
			}

			cal.set( Calendar.HOUR_OF_DAY, hours.iterator().next() );
			cal.set( Calendar.MINUTE, minutes.iterator().next() );
			cal.set( Calendar.SECOND, cal.getActualMinimum( Calendar.SECOND ) );
			cal.set( Calendar.DAY_OF_WEEK, daysOfWeek.iterator().next() );
			return ELFunctions
					.getMessageWithParams( locale,
							"Messages.creates-archive-points-every-week-at-on",
							timeFormatter.format( cal.getTime() ),
							cal.getDisplayName( Calendar.DAY_OF_WEEK, Calendar.LONG, locale ) );
		case MONTHLY:
			if ( minutes.isEmpty() ) {
				minutes.add( 0 );
			}
			if ( hours.isEmpty() ) {
				hours.add( 0 );
			}
			if ( daysOfMonth.isEmpty() ) {
				// The day of month is never set on the Calendar; the day number goes to
				// CalendarDayOfMonthFriendlyStringConverter for the message instead.
				daysOfMonth.add( 1 );
			}

			cal.set( Calendar.HOUR_OF_DAY, hours.iterator().next() );
			cal.set( Calendar.MINUTE, minutes.iterator().next() );
			cal.set( Calendar.SECOND, cal.getActualMinimum( Calendar.SECOND ) );

			return ELFunctions.getMessageWithParams(
					locale,
					"Messages.creates-archive-points-every-month-at-on-the-day-of-the-month",
					timeFormatter.format( cal.getTime() ),
					CalendarDayOfMonthFriendlyStringConverter.getString( daysOfMonth.iterator()
							.next() ) );
		case YEARLY:
			if ( minutes.isEmpty() ) {
				minutes.add( 0 );
			}
			if ( hours.isEmpty() ) {
				hours.add( 0 );
			}
			if ( daysOfMonth.isEmpty() ) {
				daysOfMonth.add( 1 );
			}
			if ( months.isEmpty() ) {
				// Calendar months are zero-based, so the default 11 is December, and its long
				// localized name fills the message.
				months.add( 11 );
			}

			cal.set( Calendar.HOUR_OF_DAY, hours.iterator().next() );
			cal.set( Calendar.MINUTE, minutes.iterator().next() );
			cal.set( Calendar.SECOND, cal.getActualMinimum( Calendar.SECOND ) );
			cal.set( Calendar.MONTH, months.iterator().next() );

			return ELFunctions
					.getMessageWithParams(
							locale,
							"Messages.creates-archive-points-every-year-at-on-the-day-of",
							timeFormatter.format( cal.getTime() ),
							CalendarDayOfMonthFriendlyStringConverter.getString( daysOfMonth
									.iterator().next() ),
							cal.getDisplayName( Calendar.MONTH, Calendar.LONG, locale ) );
		}

		return "";
	}

	@Override
	public Object coerceToBean( Object val, Component arg1 ) {
		return null;
	}

}
