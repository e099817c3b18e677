/*
 * Parses a seven-field, space-separated cron expression and finds the next time it fires. Only
 * cronExpression is persisted; prepare() re-parses it into per-field strings and sorted integer
 * sets, one field at a time in CrontabField declaration order. getNextRunTime walks a lenient
 * Calendar upward from seconds to years. Whenever a field has to jump, it resets the smaller
 * fields and starts the loop again, and it returns a time only once every field is accepted in a
 * single pass. The getters parse lazily, and the static helpers build and format seven-element
 * arrays in the same field layout.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.control.dao.CrontabField;
import com.dalralin.util.Util;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Embeddable;

/**
 * 
 *      ┌───────────── second (enhanced) <br/>
 *      │ ┌───────────── min (0 - 59) <br/>
 *      │ │ ┌────────────── hour (0 - 23) <br/>
 *      │ │ │ ┌─────────────── day of month (1 - 31) <br/>
 *      │ │ │ │ ┌──────────────── month (1 - 12) <br/>
 *      │ │ │ │ │ ┌───────────────── day of week <br/>
 *      │ │ │ │ │ │ ┌───────────────── year <br/>
 *      │ │ │ │ │ │ │ <br/>
 *      │ │ │ │ │ │ │ <br/>
 *      * * * * * * *
 * 
 * Organizes methods and information to determine the next occurrence of a
 * crontab expression.
 * 
 */
@Embeddable
public class CrontabEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Marker placed alone in a day-of-month or day-of-week set when the field is "?", meaning that
	 * field sets no constraint.
	 */
	protected static final Integer NO_SPECIFIC_SETTING = 99;
	public static final String LAST_DAY_STRING = "L";
	/**
	 * Marker placed in a day set for "L"; getNextRunTime swaps it for the calendar's actual
	 * maximum at lookup time.
	 */
	public static final Integer LAST_DAY_VALUE = -1;
	public static final String CRON_FORMAT_STRING = "%s %s %s %s %s %s %s";

	/**
	 * The only field that is persisted; every other instance field is transient and is rebuilt
	 * from this string.
	 */
	protected String cronExpression;

	protected transient String secondsString;
	protected transient String minutesString;
	protected transient String hoursString;
	protected transient String daysOfMonthString;
	protected transient String monthsString;
	protected transient String daysOfWeekString;
	protected transient String yearsString;

	protected transient TreeSet<Integer> seconds;
	protected transient TreeSet<Integer> minutes;
	protected transient TreeSet<Integer> hours;
	protected transient TreeSet<Integer> daysOfMonth;
	protected transient TreeSet<Integer> months;
	protected transient TreeSet<Integer> daysOfWeek;
	protected transient TreeSet<Integer> years;

	protected final static transient String everyIncrementsRegex = "^(\\d+|\\*)/(\\d+)$";
	protected final static transient Pattern everyIncrementsPattern = Pattern.compile(everyIncrementsRegex);
	protected final static transient String rangeRegex = "^([0-9]+)\\-([0-9]+)$";
	protected final static transient Pattern rangePattern = Pattern.compile(rangeRegex);

	/**
	 * JPA needs a no-argument constructor; cronExpression stays null until it is loaded, and the
	 * accessors cannot parse before then.
	 */
	public CrontabEntry() {

	}

	/**
	 * Parses right away, so a malformed expression fails here with an IllegalStateException from
	 * prepare() rather than later.
	 */
	public CrontabEntry(String crontabExpression) throws ParseException {
		this();
		this.cronExpression = crontabExpression;
		prepare();
	}

	/**
	 * Tokens are consumed in CrontabField declaration order; too few tokens raise a
	 * ParseException, and any tokens after the seventh are never read.
	 */
	protected void setFromExpression(String crontabExpression) throws ParseException {
		StringTokenizer fields = new StringTokenizer(crontabExpression, " ");

		for (CrontabField field : CrontabField.values()) {
			if (!fields.hasMoreElements()) {
				throw new ParseException("Unexpected end of expression", crontabExpression.length());
			}

			String fieldExpression = fields.nextToken();
			TreeSet<Integer> values = parseField(field, fieldExpression);

			switch (field) {
			case SECONDS:
				this.secondsString = fieldExpression;
				this.seconds = values;
				break;
			case MINUTES:
				this.minutesString = fieldExpression;
				this.minutes = values;
				break;
			case HOURS:
				this.hoursString = fieldExpression;
				this.hours = values;
				break;
			case DAYS_OF_MONTH:
				this.daysOfMonthString = fieldExpression;
				this.daysOfMonth = values;
				break;
			case MONTHS:
				this.monthsString = fieldExpression;
				this.months = values;
				break;
			case DAYS_OF_WEEK:
				this.daysOfWeekString = fieldExpression;
				this.daysOfWeek = values;
				break;
			case YEARS:
				this.yearsString = fieldExpression;
				this.years = values;
			}
		}
	}

	/**
	 * The result is a sorted set of the allowed values, or a single marker for "?" or "L" in the
	 * two day fields.
	 */
	protected TreeSet<Integer> parseField(CrontabField field, String fieldExpression) throws ParseException {

		if (fieldExpression.equals("*")) {
			return new TreeSet<Integer>(field.getAllValues());
		}
		// "?" is accepted only for the two day fields; in any other field it falls through to
		// integer parsing and fails.
		if ((field.equals(CrontabField.DAYS_OF_MONTH) || field.equals(CrontabField.DAYS_OF_WEEK)) && fieldExpression.equals("?")) {
			TreeSet<Integer> NO_SPEC_SET = new TreeSet<Integer>();
			NO_SPEC_SET.add(NO_SPECIFIC_SETTING);
			return NO_SPEC_SET;
		}

		TreeSet<Integer> values = new TreeSet<Integer>();

		/*
		 * Handle Last day special string
		 */
		if ((field.equals(CrontabField.DAYS_OF_MONTH) || field.equals(CrontabField.DAYS_OF_WEEK)) && fieldExpression.equals(LAST_DAY_STRING)) {
			values.add(LAST_DAY_VALUE);
			return values;
		}

		// Step syntax is handled before commas, so a step cannot be combined with a list in one
		// field.
		if (fieldExpression.matches(everyIncrementsRegex)) {
			Matcher matcher = everyIncrementsPattern.matcher(fieldExpression);
			if (matcher.matches()) {

				String startOn = matcher.group(1);
				Integer increment = Integer.parseInt(matcher.group(2));

				if (startOn.equals("*")) {
					for (int x = field.getMinValue(); x <= field.getMaxValue(); x++) {
						if (((x - field.getMinValue()) % increment) == 0) {
							values.add(x);
						}
					}
				} else {

					// A numeric start steps up to the maximum, so "5/20" for minutes gives {5, 25,
					// 45}.
					Integer value = Integer.parseInt(startOn);
					if (value < field.getMinValue() || value > field.getMaxValue()) {
						throw new ParseException("Invalid starting value for " + field, 0);
					}

					if (increment <= 0) {
						throw new ParseException("Invalid increment for " + field, 0);
					}

					while (value <= field.getMaxValue()) {
						values.add(value);
						value += increment;
					}
				}

				return values;
			} else {
				throw new ParseException("Passed regex check but failed matcher", 0);
			}
		}

		// Each comma part is either an inclusive range or one number; "1-3,7" gives {1, 2, 3, 7},
		// and duplicates merge in the set.
		StringTokenizer commaParts = new StringTokenizer(fieldExpression, ",");
		int value = 0;

		while (commaParts.hasMoreTokens()) {
			String currentToken = commaParts.nextToken();
			if (currentToken.matches(rangeRegex)) {
				Matcher matcher = rangePattern.matcher(currentToken);
				if (matcher.matches()) {
					Integer rangeStart = Integer.parseInt(matcher.group(1));
					Integer rangeEnd = Integer.parseInt(matcher.group(2));

					// Make sure our values make sense
					if (rangeStart > rangeEnd) {
						throw new ParseException("Starting value for range must be less than ending value", 0);
					} else if (rangeStart < field.getMinValue()) {
						throw new ParseException("Invalid starting value for " + field, 0);
					} else if (rangeEnd > field.getMaxValue()) {
						throw new ParseException("Invalid ending value for " + field, 0);
					}

					for (int index = rangeStart; index <= rangeEnd; index++) {
						values.add(index);
					}

				} else {
					throw new ParseException("Passed regex check but failed matcher", 0);
				}
			} else {
				// A token that is neither a range nor an integer makes Integer.parseInt throw
				// NumberFormatException, which is not turned into a ParseException.
				value = Integer.parseInt(currentToken);
				if (value < field.getMinValue() || value > field.getMaxValue()) {
					throw new ParseException("Invalid value for " + field, 0);
				}
				values.add(value);
			}
		}
		return values;
	}

	public String getCronExpression() {
		prepare();
		return " " + this.secondsString + " " + this.minutesString + " " + this.hoursString + " " + this.daysOfMonthString + " " + this.monthsString + " " + this.daysOfWeekString + " " + this.yearsString;
	}

	public Date getNextRunTime() {
		return getNextRunTime(Calendar.getInstance().getTime());
	}

	public Date getNextRunTime(Date after) {
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(after.getTime() + 1000);
		next.set(Calendar.MILLISECOND, 0);

		boolean done = false;
		// Make sure that we are initialized properly
		prepare();
		while (!done) {
			// Check if we've exceeded our year range
			if (next.get(Calendar.YEAR) > CrontabField.YEARS.getMaxValue()) {
				return null;
			}

			SortedSet<Integer> tail;
			int activeSecond;
			int activeMinute;
			int activeDay;
			int activeHour;
			int activeMonth;
			int activeYear;
			// Value before the lookup, or -1 when the field had to wrap around
			int compare;

			// Start with seconds
			activeSecond = next.get(Calendar.SECOND);
			// The set of seconds is searched for the smallest allowed value at or after the
			// current second; if none is left, the first allowed second is taken and the minute is
			// carried.
			tail = seconds.tailSet(activeSecond);
			activeMinute = next.get(Calendar.MINUTE);

			if (!tail.isEmpty()) {
				activeSecond = tail.first();
			} else {
				activeSecond = seconds.first();
				activeMinute += 1;
				next.set(Calendar.MINUTE, activeMinute);
			}
			next.set(Calendar.SECOND, activeSecond);

			// compare stays -1 when the field wraps, so a wrap always counts as a change and
			// forces a restart.
			tail = minutes.tailSet(next.get(Calendar.MINUTE));

			activeHour = next.get(Calendar.HOUR_OF_DAY);
			compare = -1;
			if (!tail.isEmpty()) {
				compare = activeMinute;
				activeMinute = tail.first();
			} else {
				activeMinute = minutes.first();
				activeHour += 1;
			}
			// When the minute moves, the seconds reset to 0 and the loop restarts so the smaller
			// fields are checked again from the new position.
			if (activeMinute != compare) {
				next.set(Calendar.SECOND, 0);
				next.set(Calendar.MINUTE, activeMinute);
				setHour(next, activeHour);
				continue;
			}

			next.set(Calendar.MINUTE, activeMinute);

			activeHour = next.get(Calendar.HOUR_OF_DAY);
			activeDay = next.get(Calendar.DAY_OF_MONTH);
			compare = -1;
			tail = hours.tailSet(activeHour);
			if (!tail.isEmpty()) {
				compare = activeHour;
				activeHour = tail.first();
			} else {
				activeHour = hours.first();
				activeDay += 1;
			}

			if (activeHour != compare) {
				next.set(Calendar.SECOND, 0);
				next.set(Calendar.MINUTE, 0);
				next.set(Calendar.DAY_OF_MONTH, activeDay);
				setHour(next, activeHour);
				continue;
			}
			setHour(next, activeHour);

			activeDay = next.get(Calendar.DAY_OF_MONTH);
			activeMonth = next.get(Calendar.MONTH);
			compare = -1;

			// "?" in a day field means that field has no constraint; when both are "?", neither
			// branch runs and any day is accepted.
			boolean dayOfMonthSet = !daysOfMonth.contains(NO_SPECIFIC_SETTING);
			boolean dayOfWeekSet = !daysOfWeek.contains(NO_SPECIFIC_SETTING);
			// Any value other than "?" in both day fields, "*" included, makes this throw on every
			// call.
			if (dayOfMonthSet && dayOfWeekSet) {
				throw new UnsupportedOperationException("Cannot specify both " + CrontabField.DAYS_OF_MONTH + " and " + CrontabField.DAYS_OF_WEEK);
			}

			if (dayOfMonthSet && !dayOfWeekSet) {
				SortedSet<Integer> dayTailSet = null;
				// "L" is turned into this month's real last day, such as 28 for February in a
				// non-leap year, before the tail lookup.
				if (daysOfMonth.contains(LAST_DAY_VALUE)) {
					dayTailSet = new TreeSet<Integer>(daysOfMonth);
					dayTailSet.remove(LAST_DAY_VALUE);
					dayTailSet.add(next.getActualMaximum(Calendar.DAY_OF_MONTH));
					dayTailSet = dayTailSet.tailSet(activeDay);
				} else {
					dayTailSet = daysOfMonth.tailSet(activeDay);
				}

				if (!dayTailSet.isEmpty()) {
					compare = activeDay;
					activeDay = dayTailSet.first();
				} else {
					activeDay = daysOfMonth.first();
					activeMonth += 1;
				}
				if (compare != activeDay) {
					next.set(Calendar.SECOND, 0);
					next.set(Calendar.MINUTE, 0);
					next.set(Calendar.HOUR_OF_DAY, 0);
					next.set(Calendar.DAY_OF_MONTH, activeDay);
					next.set(Calendar.MONTH, activeMonth);
					continue;
				}
			} else if (dayOfWeekSet && !dayOfMonthSet) {
				// Day-of-week values are compared directly with Calendar.DAY_OF_WEEK, where Sunday
				// is 1 and Saturday is 7.
				Integer currentDayOfWeek = next.get(Calendar.DAY_OF_WEEK);
				Integer nextDayOfWeek = daysOfWeek.first();
				SortedSet<Integer> dayTailSet = null;
				if (daysOfWeek.contains(LAST_DAY_VALUE)) {
					dayTailSet = new TreeSet<Integer>(daysOfWeek);
					dayTailSet.remove(LAST_DAY_VALUE);
					dayTailSet.add(next.getActualMaximum(Calendar.DAY_OF_WEEK));
					dayTailSet = dayTailSet.tailSet(currentDayOfWeek);
				} else {
					dayTailSet = daysOfWeek.tailSet(currentDayOfWeek);
				}
				if (!dayTailSet.isEmpty()) {
					nextDayOfWeek = dayTailSet.first();
				}

				// The gap to the next allowed weekday wraps across the week; from Thursday (5) to
				// Monday (2) it is 2 + (7 - 5) = 4 days, added to the day of month with lenient
				// rollover.
				int diff = 0;
				if (currentDayOfWeek < nextDayOfWeek) {
					diff = nextDayOfWeek - currentDayOfWeek;
				} else if (currentDayOfWeek > nextDayOfWeek) {
					diff = nextDayOfWeek + (7 - currentDayOfWeek);
				}
				if (diff > 0) {
					next.set(Calendar.SECOND, 0);
					next.set(Calendar.MINUTE, 0);
					next.set(Calendar.HOUR_OF_DAY, 0);
					next.set(Calendar.DAY_OF_MONTH, activeDay + diff);
					next.set(Calendar.MONTH, activeMonth);
					continue;
				}
			}

			next.set(Calendar.DAY_OF_MONTH, activeDay);

			activeMonth = next.get(Calendar.MONTH);
			activeYear = next.get(Calendar.YEAR);
			compare = -1;
			// A second stop on the search, separate from the YEARS maximum checked at the top of
			// the loop.
			if (activeYear > 2099) {
				return null;
			}
			// Calendar months run from 0 to 11 while cron months run from 1 to 12, hence the +1
			// and -1. With months {3} in December, the tail is empty, so the month becomes March
			// of the next year.
			tail = months.tailSet(activeMonth + 1);
			if (!tail.isEmpty()) {
				compare = activeMonth;
				activeMonth = tail.first() - 1;
			} else {
				activeMonth = months.first() - 1;
				activeYear += 1;
			}
			if (activeMonth != compare) {
				next.set(Calendar.SECOND, 0);
				next.set(Calendar.MINUTE, 0);
				next.set(Calendar.HOUR_OF_DAY, 0);
				next.set(Calendar.DAY_OF_MONTH, 1);
				next.set(Calendar.MONTH, activeMonth);
				next.set(Calendar.YEAR, activeYear);
				continue;
			}

			next.set(Calendar.MONTH, activeMonth);

			activeYear = next.get(Calendar.YEAR);

			// An empty tail means no allowed year is left, so there is no next run time and null
			// is returned.
			tail = years.tailSet(activeYear);
			if (tail == null || tail.isEmpty()) {
				return null;
			}
			compare = activeYear;
			activeYear = tail.first();

			if (activeYear != compare) {
				next.set(Calendar.SECOND, 0);
				next.set(Calendar.MINUTE, 0);
				next.set(Calendar.HOUR_OF_DAY, 0);
				next.set(Calendar.DAY_OF_MONTH, 1);
				next.set(Calendar.MONTH, 0);
				next.set(Calendar.YEAR, activeYear);
				continue;
			}
			next.set(Calendar.YEAR, activeYear);
			done = true;
		}
		return next.getTime();
	}
	
	/**
	 * When the hour read back differs from the one set, as when that local hour is skipped by a
	 * daylight-saving change, the following hour is used. Hour 24 is left alone so it rolls over
	 * to midnight of the next day.
	 */
	protected void setHour(Calendar cal, int hour) {
		cal.set(Calendar.HOUR_OF_DAY, hour);
		if(cal.get(Calendar.HOUR_OF_DAY) != hour && hour != 24) {
			cal.set(Calendar.HOUR_OF_DAY, hour + 1);
		}
	}
	
	@Override
	public String toString() {
		return this.getCronExpression();
	}

	
	/**
	 * Every getter below checks daysOfMonth, because setFromExpression fills all seven sets in one
	 * pass; they return the internal objects themselves.
	 */
	public TreeSet<Integer> getDaysOfMonth() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return daysOfMonth;
	}

	public String getDaysOfMonthString() {
		if(this.daysOfMonth == null) {
			prepare();
		}

		return daysOfMonthString;
	}

	public TreeSet<Integer> getDaysOfWeek() {
		if(this.daysOfMonth == null) {
			prepare();
		}

		return daysOfWeek;
	}

	public String getDaysOfWeekString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return daysOfWeekString;
	}

	public TreeSet<Integer> getHours() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return hours;
	}

	public String getHoursString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return hoursString;
	}

	public TreeSet<Integer> getMinutes() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return minutes;
	}

	public String getMinutesString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return minutesString;
	}

	public TreeSet<Integer> getMonths() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return months;
	}

	public String getMonthsString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return monthsString;
	}

	public TreeSet<Integer> getSeconds() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return seconds;
	}

	public String getSecondsString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return secondsString;
	}

	public TreeSet<Integer> getYears() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return years;
	}

	public String getYearsString() {
		if(this.daysOfMonth == null) {
			prepare();
		}
		return yearsString;
	}
	

	/**
	 * Converts a parse failure into an unchecked IllegalStateException so that getters and
	 * getNextRunTime need not declare ParseException.
	 */
	private void prepare() {
		try {
			setFromExpression(cronExpression);
		} catch (ParseException e) {
			throw new IllegalStateException("Failed to prepare crontab entry.");
		}
	}
	
	public static String condenseValues(Collection<Integer> values) {
		return Util.condenseValues(values);
	}
	
	/**
	 * Needs exactly seven values in cron field order; for example, the array from buildObjectArray
	 * formats to "0 * * ? * ? *".
	 */
	public static String formatStringArray(Object[] objs) {
		if(objs.length != 7) {
			throw new IllegalStateException("Crontab string array must consist of 7 objects");
		}
		StringBuilder sb = new StringBuilder();
		Formatter f = new Formatter(sb);
		try {
			f.format(CrontabEntry.CRON_FORMAT_STRING, objs);
			return sb.toString();
		} finally {
			f.close();
		}
	}
	
	/**
	 * Builds a "0 * * ? * ? *" cron date / time object array
	 * @return A cron array
	 */
	public static Object[] buildObjectArray() {
		Object[] objs = new Object[7];
		objs[0] = 0; // seconds
		objs[1] = "*"; // minute
		objs[2] = "*"; // hour
		objs[3] = "?"; // day of month
		objs[4] = "*"; // month
		objs[5] = "?"; // day of week
		objs[6] = "*";// year
		return objs;
	}

}
