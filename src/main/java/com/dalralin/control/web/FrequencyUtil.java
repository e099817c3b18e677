/*
 * Builds option lists for schedule pickers: enum values for limits and types, numeric ranges of
 * minutes, hours and days read from a Calendar in the session's selected locale, and label-number
 * pairs for weekdays, days of month and months. Each call builds a new list, and labels are
 * fetched through ELFunctions.getLabel each time, so they follow the current label resources.
 */
package com.dalralin.control.web;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FrequencyUtil {
	/**
	 * Pairs a display label with the number a picker stores for it.
	 */
	public static class StringInteger {
		public StringInteger(String string, Integer integer) {
			this.string = string;
			this.integer = integer;
		}

		public void setString(String string) {
			this.string = string;
		}

		public String getString() {
			return string;
		}

		public void setInteger(Integer integer) {
			this.integer = integer;
		}

		/**
		 * Unboxes the stored value, so a null passed to the constructor or setInteger makes this
		 * throw NullPointerException.
		 */
		public int getInteger() {
			return integer;
		}

		private String string;
		private Integer integer;
	}

	/**
	 * A fixed-size list view over the new array that values() returns, so calling add or remove on
	 * it throws UnsupportedOperationException.
	 */
	public static List<FrequencyLimit> getFrequencyLimits() {
		return Arrays.asList(FrequencyLimit.values());
	}

	public static List<FrequencyType> getFrequencyTypes() {
		List<FrequencyType> types = new ArrayList<FrequencyType>();

		for (FrequencyType type : FrequencyType.values()) {
			types.add(type);
		}

		return types;
	}

	/**
	 * Starts five above the calendar's minute minimum and ends one past its maximum: with minimum
	 * 0 and maximum 59 this yields 5 through 60, 56 entries.
	 */
	public static List<Integer> getMinutelyValues() {
		List<Integer> minutelyValues = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		final int min = calendar.getMinimum(Calendar.MINUTE);
		final int max = calendar.getMaximum(Calendar.MINUTE);

		/*
		 * minutely values start at 5
		 */
		for (Integer x = (min+5); x <= (max+1); ++x) {
			minutelyValues.add(x);
		}

		return minutelyValues;
	}

	/**
	 * Every minute from the calendar's minimum to its maximum, which is 0 through 59 on a
	 * Gregorian calendar.
	 */
	public static List<Integer> getMinutesOfHour() {
		List<Integer> minutesOfHour = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		final int min = calendar.getMinimum(Calendar.MINUTE);
		final int max = calendar.getMaximum(Calendar.MINUTE);

		for (Integer x = min; x <= max; ++x) {
			minutesOfHour.add(x);
		}

		return minutesOfHour;
	}

	/**
	 * HOUR_OF_DAY runs 0 through 23 on a Gregorian calendar, giving 24 entries.
	 */
	public static List<Integer> getHoursOfDay() {
		List<Integer> hoursOfDay = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		final int min = calendar.getMinimum(Calendar.HOUR_OF_DAY);
		final int max = calendar.getMaximum(Calendar.HOUR_OF_DAY);

		for (Integer x = min; x <= max; ++x) {
			hoursOfDay.add(x);
		}

		return hoursOfDay;
	}

	/**
	 * The values 1 to 7 follow Calendar's weekday numbering, where SUNDAY is 1 and SATURDAY is 7.
	 */
	public static List<StringInteger> getDaysOfWeek() {
		List<StringInteger> daysOfWeek = new ArrayList<StringInteger>();

		daysOfWeek.add(new StringInteger(ELFunctions
				.getLabel("Labels.UI.sunday"), 1));
		daysOfWeek.add(new StringInteger(ELFunctions
				.getLabel("Labels.UI.monday"), 2));
		daysOfWeek.add(new StringInteger(ELFunctions
				.getLabel("Labels.UI.tuesday"), 3));
		daysOfWeek
				.add(new StringInteger(
						ELFunctions.getLabel("Labels.UI.wednesday"),
						4));
		daysOfWeek
				.add(new StringInteger(
						ELFunctions.getLabel("Labels.UI.thursday"),
						5));
		daysOfWeek.add(new StringInteger(ELFunctions
				.getLabel("Labels.UI.friday"), 6));
		daysOfWeek
				.add(new StringInteger(
						ELFunctions.getLabel("Labels.UI.saturday"),
						7));

		return daysOfWeek;
	}

	/**
	 * getMaximum gives the largest day across all months (31 on a Gregorian calendar), not the
	 * current month's length, so short months still show 29 to 31.
	 */
	public static List<StringInteger> getDaysOfMonth() {
		List<StringInteger> daysOfMonth = new ArrayList<StringInteger>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		final int min = calendar.getMinimum(Calendar.DAY_OF_MONTH);
		final int max = calendar.getMaximum(Calendar.DAY_OF_MONTH);

		for (Integer x = min; x <= max; ++x) {
			daysOfMonth.add(new StringInteger(x.toString(), x));
		}

		// Appends one entry after the numbered days, carrying CrontabEntry.LAST_DAY_VALUE under
		// the localized "last" label.
		daysOfMonth.add(new StringInteger(ELFunctions
				.getLabel("Labels.UI.last"), CrontabEntry.LAST_DAY_VALUE));

		return daysOfMonth;
	}
	/**
	 * The values 0 to 11 follow Calendar's month numbering, where JANUARY is 0, unlike the 1-based
	 * weekdays.
	 */
	public static List<StringInteger> getMonthsOfYear(){
		List<StringInteger> monthsOfYear = new ArrayList<StringInteger>();
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.january"),0));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.february"),1));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.march"),2));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.april"),3));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.may"),4));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.june"),5));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.july"),6));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.august"),7));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.september"),8));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.october"),9));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.november"),10));
		monthsOfYear.add(new StringInteger(ELFunctions.getLabel("Labels.UI.december"),11));
		return monthsOfYear;
	}
}
