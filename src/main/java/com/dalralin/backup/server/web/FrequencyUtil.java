/*
 * Builds the option lists and label maps that a scheduling form offers for frequency settings.
 * Frequency types and limits come from their enums, minute, hour and day ranges from a Calendar
 * for the session's selected locale, and day and month names from label keys. Each method builds
 * and returns a new collection on every call and keeps no state. Weekdays are numbered 1 to 7 and
 * months 0 to 11, matching the Calendar constants, and StringInteger lets a list carry a display
 * label beside the stored number while comparing by the number alone.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FrequencyUtil {

	/**
	 * Pairs a display label with its numeric value; hashing and equality use only the number, so
	 * two entries with different labels but the same value are equal and hash alike.
	 */
	public static class StringInteger {


		private String string;
		private Integer integer;

		public StringInteger(String string, Integer integer) {
			this.string = string;
			this.integer = integer;
		}

		public void setString(String string) {
			this.string = string;
		}

		public String getString() {
			return this.string;
		}

		public void setInteger(Integer integer) {
			this.integer = integer;
		}

		/**
		 * Unboxes the stored Integer, so a null value throws NullPointerException here.
		 */
		public int getInteger() {
			return this.integer;
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17,37)
			.append(integer)
			.toHashCode();
		}

		@Override
		public boolean equals(Object obj) {

			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// A bare Integer argument is compared with the stored value, so an entry holding 3
			// equals Integer 3.
			if (obj instanceof Integer) {
				return new EqualsBuilder()
				.append(this.integer, obj)
				.isEquals();
			}
			
			if (getClass() != obj.getClass()) {
				return false;
			}
			final StringInteger other = (StringInteger) obj;
			return new EqualsBuilder()
			.append(this.integer, other.integer)
			.isEquals();
		}


	}

	public static List<FrequencyType> getFrequencyTypes() {
		// Copies the enum constants in declaration order into a mutable list the caller may
		// change.
		List<FrequencyType> types = new ArrayList<FrequencyType>();
		for (FrequencyType type : FrequencyType.values()) {
			types.add(type);
		}
		return types;
	}


	public static List<FrequencyLimit> getFrequencyLimits() {
		// Returns a fixed-size list over the array from values(); elements can be replaced, but
		// add and remove throw UnsupportedOperationException.
		return Arrays.asList(FrequencyLimit.values());
	}

	public static List<Integer> getMinutelyValues() {
		List<Integer> minutelyValues = new ArrayList<Integer>();
	
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		// intervals from 5 up to a full hour
		for (Integer minute=4+1,max=calendar.getMaximum(Calendar.MINUTE);minute <= max+1;minute++) {
			// Starts at 5 and runs one past the calendar's minute maximum; with the usual maximum
			// of 59 this yields 5 through 60, 56 values.
			minutelyValues.add(minute);
		}
		
		return minutelyValues;
	}

	public static List<Integer> getMinutesOfHour() {	
		List<Integer> minutesOfHour = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		// Spans the calendar's full minute range, 0 to 59 for the Gregorian calendar, giving 60
		// values.
		for (Integer minute=calendar.getMinimum(Calendar.MINUTE),max=calendar.getMaximum(Calendar.MINUTE);minute<=max;minute++) {
			minutesOfHour.add(minute);
		}
		return minutesOfHour;
	}

	public static List<Integer> getHoursOfDay() {
		List<Integer> hoursOfDay = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		// HOUR_OF_DAY is the 24-hour field, so this yields 0 to 23 rather than 12-hour values.
		for (Integer hour=calendar.getMinimum(Calendar.HOUR_OF_DAY),max=calendar.getMaximum(Calendar.HOUR_OF_DAY);hour<=max;hour++) {
			hoursOfDay.add(hour);
		}
		return hoursOfDay;
	}

	public static List<StringInteger> getDaysOfWeek() {
		List<StringInteger> daysOfWeek = new ArrayList<StringInteger>();
		// Numbers follow Calendar.SUNDAY (1) through Calendar.SATURDAY (7), and the list starts on
		// Sunday whatever the locale's first day of week is.
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.sunday"),1));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.monday"),2));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.tuesday"),3));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.wednesday"),4));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.thursday"),5));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.friday"),6));
		daysOfWeek.add(new StringInteger(ELFunctions.getLabel("Labels.UI.saturday"),7));
		return daysOfWeek;
	}

	public static Map<Integer,String> getDaysOfWeekMap() {
		// Uses the same 1 to 7 numbering as getDaysOfWeek, for turning a stored day number back
		// into its label; a HashMap gives no iteration order.
		Map<Integer,String> daysOfWeek = new HashMap<Integer,String>();
		daysOfWeek.put(1,ELFunctions.getLabel("Labels.UI.sunday"));
		daysOfWeek.put(2,ELFunctions.getLabel("Labels.UI.monday"));
		daysOfWeek.put(3,ELFunctions.getLabel("Labels.UI.tuesday"));
		daysOfWeek.put(4,ELFunctions.getLabel("Labels.UI.wednesday"));
		daysOfWeek.put(5,ELFunctions.getLabel("Labels.UI.thursday"));
		daysOfWeek.put(6,ELFunctions.getLabel("Labels.UI.friday"));
		daysOfWeek.put(7,ELFunctions.getLabel("Labels.UI.saturday"));
		return daysOfWeek;
	}


	public static List<StringInteger> getDaysOfMonth() {
		List<StringInteger> daysOfMonth = new ArrayList<StringInteger>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		// Days run from the calendar minimum to its maximum, 1 to 31 for Gregorian, and each label
		// is the number as text.
		for (Integer day=calendar.getMinimum(Calendar.DAY_OF_MONTH),max=calendar.getMaximum(Calendar.DAY_OF_MONTH);day<=max;day++) {
			daysOfMonth.add( new StringInteger(day.toString(),day));
		}
		// A closing entry carries CrontabEntry.LAST_DAY_VALUE under the last label, so it comes
		// after the highest numbered day.
		daysOfMonth.add( new StringInteger(ELFunctions.getLabel("Labels.UI.last"),CrontabEntry.LAST_DAY_VALUE));
		return daysOfMonth;
	}

	public static Map<Integer,String> getDaysOfMonthMap() {
		Map<Integer,String> daysOfMonth = new HashMap<Integer, String>();
		Calendar calendar = Calendar.getInstance(SessionUtil.getSelectedLocale());
		for (Integer day=calendar.getMinimum(Calendar.DAY_OF_MONTH),max=calendar.getMaximum(Calendar.DAY_OF_MONTH);day<=max;day++) {
			daysOfMonth.put( day,day.toString());
		}
		// Uses the last-day label key, whereas getDaysOfMonth uses the last key for the same
		// value.
		daysOfMonth.put( CrontabEntry.LAST_DAY_VALUE,ELFunctions.getLabel("Labels.UI.last-day"));
		return daysOfMonth;
	}

	public static List<StringInteger> getMonthsOfYear() {
		List<StringInteger> monthsOfYear = new ArrayList<StringInteger>();
		// Month numbers are zero-based to match Calendar.JANUARY (0) through Calendar.DECEMBER
		// (11).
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

	public static Map<Integer,String> getMonthsOfYearMap() {
		Map<Integer,String> monthsOfYear = new HashMap<Integer, String>();
		// Uses the same zero-based numbering as getMonthsOfYear, for turning a stored month back
		// into its label.
		monthsOfYear.put( 0,ELFunctions.getLabel("Labels.UI.january"));
		monthsOfYear.put( 1,ELFunctions.getLabel("Labels.UI.february"));
		monthsOfYear.put( 2,ELFunctions.getLabel("Labels.UI.march"));
		monthsOfYear.put( 3,ELFunctions.getLabel("Labels.UI.april"));
		monthsOfYear.put( 4,ELFunctions.getLabel("Labels.UI.may"));
		monthsOfYear.put( 5,ELFunctions.getLabel("Labels.UI.june"));
		monthsOfYear.put( 6,ELFunctions.getLabel("Labels.UI.july"));
		monthsOfYear.put( 7,ELFunctions.getLabel("Labels.UI.august"));
		monthsOfYear.put( 8,ELFunctions.getLabel("Labels.UI.september"));
		monthsOfYear.put( 9,ELFunctions.getLabel("Labels.UI.october"));
		monthsOfYear.put( 10,ELFunctions.getLabel("Labels.UI.november"));
		monthsOfYear.put( 11,ELFunctions.getLabel("Labels.UI.december"));		
		return monthsOfYear;
	}




}
