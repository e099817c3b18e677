/*
 * Turns a frequency type plus schedule values into a CrontabEntry whose seven-field expression
 * always has 0 seconds and '*' as the year. Each static factory creates a builder, sets only the
 * fields its frequency reads, sets the frequency type and calls getCrontabEntry. That method
 * switches on the type to one protected method per frequency. Those methods fill
 * CRON_FORMAT_STRING, passing value sets through condenseValues, which sorts them and folds runs
 * of consecutive numbers into ranges. A ParseException from CrontabEntry is rethrown as a
 * RuntimeException.
 */
package com.dalralin.backup.server.om.util;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds seven-field cron expressions (seconds, minutes, hours, day-of-month,
 * month, day-of-week, year) for {@link CrontabEntry} from a
 * {@link FrequencyType} and its schedule values.
 */
public class CrontabEntryBuilder {
	/**
	 * Each %s takes its argument's string form, so Integer, char and String arguments all fit. A
	 * null Integer is printed as the text null.
	 */
	static final String CRON_FORMAT_STRING = "%s %s %s %s %s %s %s";
	/**
	 * One shared instance, returned both by getOnDemandEntry and by the NOW case of
	 * getCrontabEntry.
	 */
	static CrontabEntry ON_DEMAND_CRONTAB_ENTRY;
	static {
		try {
			// Both day fields are '?' in this fixed expression. A ParseException here is thrown
			// out of the static initializer, so the class fails to initialize.
			ON_DEMAND_CRONTAB_ENTRY = new CrontabEntry("* * * ? * ? *");
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public static CrontabEntry getOnDemandEntry() {
		return ON_DEMAND_CRONTAB_ENTRY;
	}

	protected FrequencyType frequencyType;
	/**
	 * Step in minutes for MINUTELY: 15 makes the minute field "0/15".
	 */
	protected Integer minutelyValue;
	protected Integer startingMinute;
	protected Integer startingHour;
	/**
	 * Single day used only by the yearly expression. The daysOfMonth set is used by the daily and
	 * monthly expressions.
	 */
	protected Integer dayOfMonth;
	protected Set<Integer> hoursOfDay;
	protected Set<Integer> daysOfWeek;
	protected Set<Integer> daysOfMonth;
	protected Set<Integer> monthsOfYear;

	/**
	 * For example minutelyValue 15 gives "0 0/15 * ? * ? *".
	 */
	public static CrontabEntry getMinutelyEntry(Integer minutelyValue) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setMinutelyValue(minutelyValue);
		builder.setFrequencyType(FrequencyType.MINUTELY);

		return builder.getCrontabEntry();
	}

	/**
	 * For example startingMinute 30 gives "0 30 * ? * ? *".
	 */
	public static CrontabEntry getHourlyEntry(Integer startingMinute) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setFrequencyType(FrequencyType.HOURLY);

		return builder.getCrontabEntry();
	}

	/**
	 * For example minute 0 with hours {9, 1, 3, 2} gives "0 0 1-3,9 ? * ? *".
	 */
	public static CrontabEntry getDailyEntry(Integer startingMinute,
			Set<Integer> hoursOfDay) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setHoursOfDay(hoursOfDay);
		builder.setFrequencyType(FrequencyType.DAILY);

		return builder.getCrontabEntry();
	}

	/**
	 * Daily at the given minute and hour; only on the given days of the
	 * week, else only on the given days of the month, else every day.
	 */
	public static CrontabEntry getDailyEntry(Integer startingMinute,
			Integer startingHour, Set<Integer> daysOfWeek,
			Set<Integer> daysOfMonth) {
		// hoursOfDay stays null, which sends getDailyCrontabEntry down its single-hour branch.
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setStartingHour(startingHour);
		builder.setDaysOfWeek(daysOfWeek);
		builder.setDaysOfMonth(daysOfMonth);
		builder.setFrequencyType(FrequencyType.DAILY);

		return builder.getCrontabEntry();
	}

	public static CrontabEntry getWeeklyEntry(Integer startingMinute,
			Integer startingHour, Integer dayOfWeek) {
		// The one day is wrapped in an immutable singleton set, so it goes through condenseValues
		// like a larger set.
		return getWeeklyEntry(startingMinute, startingHour,
				Collections.singleton(dayOfWeek));
	}

	/**
	 * For example minute 0, hour 2 and days {2, 3, 4, 6} give "0 0 2 ? * 2-4,6 *".
	 */
	public static CrontabEntry getWeeklyEntry(Integer startingMinute,
			Integer startingHour, Set<Integer> daysOfWeek) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setStartingHour(startingHour);
		builder.setDaysOfWeek(daysOfWeek);
		builder.setFrequencyType(FrequencyType.WEEKLY);

		return builder.getCrontabEntry();
	}

	/**
	 * For example minute 30, hour 1 and days {1, 15} give "0 30 1 1,15 * ? *".
	 */
	public static CrontabEntry getMonthlyEntry(Integer startingMinute,
			Integer startingHour, Set<Integer> daysOfMonth) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setStartingHour(startingHour);
		builder.setDaysOfMonth(daysOfMonth);
		builder.setFrequencyType(FrequencyType.MONTHLY);

		return builder.getCrontabEntry();
	}

	/**
	 * For example minute 0, hour 0, day 1 and months {1, 2, 3, 7} give "0 0 0 1 1-3,7 ? *".
	 */
	public static CrontabEntry getYearlyEntry(Integer startingMinute,
			Integer startingHour, Integer dayOfMonth,
			Set<Integer> monthsOfYear) {
		CrontabEntryBuilder builder = new CrontabEntryBuilder();
		builder.setStartingMinute(startingMinute);
		builder.setStartingHour(startingHour);
		builder.setDayOfMonth(dayOfMonth);
		builder.setMonthsOfYear(monthsOfYear);
		builder.setFrequencyType(FrequencyType.YEARLY);

		return builder.getCrontabEntry();
	}

	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

	public Integer getMinutelyValue() {
		return minutelyValue;
	}

	public void setMinutelyValue(Integer minutelyValue) {
		this.minutelyValue = minutelyValue;
	}

	public Integer getStartingMinute() {
		return startingMinute;
	}

	public void setStartingMinute(Integer startingMinute) {
		this.startingMinute = startingMinute;
	}

	public Integer getStartingHour() {
		return startingHour;
	}

	public void setStartingHour(Integer startingHour) {
		this.startingHour = startingHour;
	}

	public Set<Integer> getHoursOfDay() {
		return hoursOfDay;
	}

	public void setHoursOfDay(Set<Integer> hoursOfDay) {
		this.hoursOfDay = hoursOfDay;
	}

	public Set<Integer> getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(Set<Integer> daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public Set<Integer> getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDaysOfMonth(Set<Integer> daysOfMonth) {
		this.daysOfMonth = daysOfMonth;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public Set<Integer> getMonthsOfYear() {
		return monthsOfYear;
	}

	public void setMonthsOfYear(Set<Integer> monthsOfYear) {
		this.monthsOfYear = monthsOfYear;
	}

	public CrontabEntry getCrontabEntry() {

		try {
			// A null frequencyType throws NullPointerException at the switch. Any enum constant
			// without a case reaches the default IllegalStateException.
			switch (frequencyType) {

			case NOW:
				return ON_DEMAND_CRONTAB_ENTRY;

			case MINUTELY:
				return getMinutelyCrontabEntry();

			case HOURLY:
				return getHourlyCrontabEntry();

			case DAILY:
				return getDailyCrontabEntry();

			case WEEKLY:
				return getWeeklyCrontabEntry();

			case MONTHLY:
				return getMonthlyCrontabEntry();

			case YEARLY:
				return getYearlyCrontabEntry();

			default:
				throw new IllegalStateException("Frequency type has not been set");
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	protected CrontabEntry getMinutelyCrontabEntry() throws ParseException {

		return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
				("0/" + minutelyValue), '*', '?', '*', '?', '*'));
	}

	protected CrontabEntry getHourlyCrontabEntry() throws ParseException {

		return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
				startingMinute, '*', '?', '*', '?', '*'));
	}

	protected CrontabEntry getDailyCrontabEntry() throws ParseException {
		// A null hoursOfDay means one run a day at startingHour. Otherwise the job runs at
		// startingMinute of each listed hour, every day.
		if (hoursOfDay == null) {
			boolean byWeek = daysOfWeek != null && !daysOfWeek.isEmpty();
			// Days of the week win: when both sets are non-empty, only the weekly set is used and
			// the day-of-month field stays '?'. For example minute 0, hour 3, no weekdays and days
			// {1, 2, 3} give "0 0 3 1-3 * ? *". With neither set, both day fields are '?'.
			boolean byMonth = !byWeek && daysOfMonth != null && !daysOfMonth.isEmpty();
			return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
					startingMinute, startingHour,
					byMonth ? condenseValues(daysOfMonth.toArray(new Integer[daysOfMonth.size()])) : "?",
					'*',
					byWeek ? condenseValues(daysOfWeek.toArray(new Integer[daysOfWeek.size()])) : "?",
					'*'));
		}

		// An empty hoursOfDay condenses to '*', so the job runs every hour.
		return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
				startingMinute, condenseValues(hoursOfDay
						.toArray(new Integer[hoursOfDay.size()])), '?', '*',
				'?', '*'));
	}

	protected CrontabEntry getWeeklyCrontabEntry() throws ParseException {

		// A null daysOfWeek throws NullPointerException here. An empty set puts '*' in the
		// day-of-week field.
		return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
				startingMinute, startingHour, '?', '*', condenseValues(daysOfWeek
						.toArray(new Integer[daysOfWeek.size()])), '*'));
	}

	protected CrontabEntry getMonthlyCrontabEntry() throws ParseException {

		// A null daysOfMonth throws NullPointerException here. An empty set puts '*' in the
		// day-of-month field.
		return new CrontabEntry(String.format(
				CRON_FORMAT_STRING,
				0,
				startingMinute,
				startingHour,
				condenseValues(daysOfMonth.toArray(new Integer[daysOfMonth
						.size()])), '*', '?', '*'));
	}

	protected CrontabEntry getYearlyCrontabEntry() throws ParseException {

		// dayOfMonth is printed as a single number. Only the months go through condenseValues.
		return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0,
				startingMinute, startingHour, dayOfMonth,
				condenseValues(monthsOfYear.toArray(new Integer[monthsOfYear
						.size()])), '?', '*'));

	}

	/**
	 * Every caller here passes a set's toArray, so the values carry no duplicates.
	 */
	protected String condenseValues(Integer[] intArray) {
		List<Integer> ranges = new ArrayList<Integer>();
		for (int i = 0; i < intArray.length; i++)
			ranges.add(intArray[i]);

		// Empty input returns here, so the code below always has at least one value.
		if (ranges.isEmpty())
			return "*";

		// Sorting first lets a single pass find consecutive runs. For example {9, 1, 3, 2} becomes
		// 1, 2, 3, 9.
		Collections.sort(ranges);

		Integer rangeStart = null;
		Integer rangeEnd = null;
		List<String> rangeArray = new ArrayList<String>();

		for (Integer i = 0; i < ranges.size(); i++) {
			if (rangeStart == null) {
				rangeStart = ranges.get(i);
				rangeEnd = ranges.get(i);
			} else {
				// rangeEnd + 1 is an int, so the Integer on the left is unboxed and compared by
				// value, not by reference.
				if (ranges.get(i) == rangeEnd + 1) {
					rangeEnd = ranges.get(i);
				} else {
					/*
					 * rangeStart
					 * !=rangeEnd means that we have a range of things; i.e.
					 * 1-5 for example
					 */
					if (rangeStart.equals(rangeEnd) != true) {
						rangeArray.add(rangeStart + "-" + rangeEnd);
					} else {
						rangeArray.add(rangeStart.toString());
					}

					// The value that broke the run starts the next one. In 1, 2, 3, 9, the 9
					// closes "1-3" and opens a run of its own.
					rangeStart = ranges.get(i);
					rangeEnd = ranges.get(i);
				}
			}
		}

		/*
		 * If we had a range with something like: 1,2,9 We would have one range
		 * left running; after we exit the loop, just add that as an option
		 */
		/*
		 * rangeStart != rangeEnd means that we have a range of things; i.e. 1-5
		 * for example
		 */
		if (rangeStart.equals(rangeEnd) != true) {
			// The last run is never closed inside the loop, so it is added here. rangeStart cannot
			// be null because empty input returned earlier.
			rangeArray.add(rangeStart + "-" + rangeEnd);
		} else {
			rangeArray.add(rangeStart.toString());
		}

		// The pieces are joined with commas and no spaces, so "1-3" and "9" become "1-3,9".
		Iterator<String> it = rangeArray.iterator();
		StringBuffer sb = new StringBuffer();

		while (it.hasNext()) {
			sb.append(it.next());

			if (it.hasNext()) {
				sb.append(",");
			}
		}

		return sb.toString();
	}
}
