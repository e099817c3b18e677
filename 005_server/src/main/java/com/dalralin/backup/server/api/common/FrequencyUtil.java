/*
 * Converts job schedules between three forms: the API's FrequencyValues, the REST form and the
 * CrontabEntry used internally. It also checks single schedule fields against fixed ranges.
 * Reading goes through buildFrequencyValues, which maps the om FrequencyType to the API type and
 * copies only the crontab fields that type uses. Writing goes through translateFromApi, which maps
 * the type and hands off to one get*CrontabEntry builder per type. Each builder fills the slot
 * array from CrontabEntry.buildObjectArray and formats it into a new entry. The range bounds are
 * set once in the static initializer and shared by the validators.
 */
package com.dalralin.backup.server.api.common;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.common.FrequencyValues.DaysOfWeek;
import com.dalralin.backup.server.api.common.FrequencyValues.MonthsOfYear;
import com.dalralin.backup.server.apiV2.policy.ArchiveScheduleInstance.ArchiveScheduleType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FrequencyUtil {
	
	/**
	 * Month numbers accepted by isMonthOfYearValid, 1 for January through 12, unlike the 0-based
	 * Calendar.MONTH bounds.
	 */
	protected static final List<Integer> VALID_MONTHS_OF_YEAR = new ArrayList<Integer>();
	/**
	 * Day numbers accepted by isDayOfWeekValid, 1 for Sunday through 7, the same numbering as
	 * Calendar.DAY_OF_WEEK and translateWeekdayFromApi.
	 */
	protected static final List<Integer> VALID_DAYS_OF_WEEK = new ArrayList<Integer>();
	/**
	 * Taken from Calendar.MONTH, so 0 and 11 for the Gregorian calendar.
	 */
	protected static final int MIN_MONTH;
	protected static final int MAX_MONTH;
	static {
		// One Calendar for the default time zone and locale supplies all bounds; for a Gregorian
		// one the ranges come out as minute 0..59, hour 0..23, day of week 1..7, month 0..11, and
		// day of month up to 31.
		Calendar calendar = Calendar.getInstance();
		MIN_MONTH = calendar.getMinimum(Calendar.MONTH);
		MAX_MONTH = calendar.getMaximum(Calendar.MONTH);
		
		// The public finals declared after this block are assigned here by simple name, which Java
		// allows before the declaration, and each must be assigned exactly once in a static
		// initializer. The lower day-of-month bound is CrontabEntry.LAST_DAY_VALUE rather than the
		// calendar minimum, so isDayOfMonthValid accepts every value from that constant up to the
		// calendar maximum.
		MIN_DAY_OF_MONTH = CrontabEntry.LAST_DAY_VALUE;
		MAX_DAY_OF_MONTH = calendar.getMaximum(Calendar.DAY_OF_MONTH);
		
		MIN_DAY_OF_WEEK = calendar.getMinimum(Calendar.DAY_OF_WEEK);
		MAX_DAY_OF_WEEK = calendar.getMaximum(Calendar.DAY_OF_WEEK);
		
		// Month-of-year bounds repeat the Calendar.MONTH values, so they are 0-based too, while
		// isMonthOfYearValid uses the 1-based list instead.
		MIN_MONTH_OF_YEAR = calendar.getMinimum(Calendar.MONTH);
		MAX_MONTH_OF_YEAR = calendar.getMaximum(Calendar.MONTH);
		
		MIN_MINUTE = calendar.getMinimum(Calendar.MINUTE);
		MAX_MINUTE = calendar.getMaximum(Calendar.MINUTE);
		
		MIN_HOUR = calendar.getMinimum(Calendar.HOUR_OF_DAY);
		MAX_HOUR = calendar.getMaximum(Calendar.HOUR_OF_DAY);
		
		VALID_MONTHS_OF_YEAR.add(1);
		VALID_MONTHS_OF_YEAR.add(2);
		VALID_MONTHS_OF_YEAR.add(3);
		VALID_MONTHS_OF_YEAR.add(4);
		VALID_MONTHS_OF_YEAR.add(5);
		VALID_MONTHS_OF_YEAR.add(6);
		VALID_MONTHS_OF_YEAR.add(7);
		VALID_MONTHS_OF_YEAR.add(8);
		VALID_MONTHS_OF_YEAR.add(9);
		VALID_MONTHS_OF_YEAR.add(10);
		VALID_MONTHS_OF_YEAR.add(11);
		VALID_MONTHS_OF_YEAR.add(12);
		
		VALID_DAYS_OF_WEEK.add(1);
		VALID_DAYS_OF_WEEK.add(2);
		VALID_DAYS_OF_WEEK.add(3);
		VALID_DAYS_OF_WEEK.add(4);
		VALID_DAYS_OF_WEEK.add(5);
		VALID_DAYS_OF_WEEK.add(6);
		VALID_DAYS_OF_WEEK.add(7);
	}
	
	public static final int MAX_DAY_OF_MONTH;
	public static final int MIN_DAY_OF_MONTH;
	public static final int MAX_DAY_OF_WEEK;
	public static final int MIN_DAY_OF_WEEK;
	public static final int MAX_MONTH_OF_YEAR;
	public static final int MIN_MONTH_OF_YEAR;
	public static final int MAX_MINUTE;
	public static final int MIN_MINUTE;
	public static final int MAX_HOUR;
	public static final int MIN_HOUR;
	
	/**
	 * Maps the internal type to the API type one to one, except NOW, which becomes ON_DEMAND; a
	 * null type, or a constant with no case, yields null.
	 */
	public static FrequencyValues.FrequencyType translateFrequencyTypeFromOm(FrequencyType type) {
		if(type == null) { return null; }
		switch(type) {
		case NOW:
			return FrequencyValues.FrequencyType.ON_DEMAND;
		case MINUTELY:
			return FrequencyValues.FrequencyType.MINUTELY;
		case HOURLY:
			return FrequencyValues.FrequencyType.HOURLY;
		case DAILY:
			return FrequencyValues.FrequencyType.DAILY;
		case WEEKLY:
			return FrequencyValues.FrequencyType.WEEKLY;
		case MONTHLY:
			return FrequencyValues.FrequencyType.MONTHLY;
		case YEARLY:
			return FrequencyValues.FrequencyType.YEARLY;
		}
		return null;
	}
	
	/**
	 * Rebuilds API values from a stored crontab entry, setting only the fields the frequency type
	 * uses and leaving the rest unset. A null type gives an empty FrequencyValues, and ON_DEMAND
	 * has no case, so it also comes back empty. Where a crontab field holds several values,
	 * first() picks one for the singular setters.
	 */
	public static FrequencyValues buildFrequencyValues(FrequencyType frequencyType, CrontabEntry crontabEntry) {
		FrequencyValues frequencyValues = new FrequencyValues();
		if(frequencyType == null) {
			return frequencyValues;
		}
		
		switch(translateFrequencyTypeFromOm(frequencyType)) {
		case MINUTELY:
		{
			// The minutes field must be in step form; for "0/15" the split gives ["0", "15"] and
			// the interval becomes 15, matching what getMinutelyCrontabEntry writes.
			String[] valueSplit = crontabEntry.getMinutesString().split("/");
			frequencyValues.setMinutelyValue(Integer.parseInt(valueSplit[1]));
		}
		break;
		case HOURLY:
		{
			frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
			frequencyValues.setHoursOfDay(new ArrayList<Integer>(crontabEntry.getHours()));
		}
		break;
		case DAILY:
		{
			frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
			frequencyValues.setStartingHour(crontabEntry.getHours().first());
			// If the stored days of week contain 99, the translated list comes back empty rather
			// than partial.
			frequencyValues.setDaysOfWeek(translateDaysOfWeekListFromInteger(new ArrayList<Integer>(crontabEntry.getDaysOfWeek())));
			frequencyValues.setDaysOfMonth(new ArrayList<Integer>(crontabEntry.getDaysOfMonth()));
		}
		break;
		case WEEKLY: 
		{
			frequencyValues.setStartingHour(crontabEntry.getHours().first());
			frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
			frequencyValues.setDayOfWeek(crontabEntry.getDaysOfWeek().first());
		}
		break;
		case MONTHLY:
		{
			frequencyValues.setStartingHour(crontabEntry.getHours().first());
			frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
			frequencyValues.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
			// Months are read as 1-based (soap is true), so stored 1 becomes JANUARY, matching the
			// 1-based numbers getMonthlyCrontabEntry writes.
			frequencyValues.setMonthsOfYear(translateMonthsOfYearListFromInteger(new ArrayList<Integer>(crontabEntry.getMonths()), true));
		}
		break;
		case YEARLY:
		{
			frequencyValues.setStartingHour(crontabEntry.getHours().first());
			frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
			frequencyValues.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
			frequencyValues.setMonthOfYear(crontabEntry.getMonths().first());
		}
		break;
		}
		return frequencyValues;
	}

	/**
	 * Converts each API weekday to 1..7; a null list gives an empty list and a null element adds a
	 * null entry.
	 */
	public static List<Integer> translateWeekdayListFromApi(List<DaysOfWeek> daysOfWeekList) {
		List<Integer> result = new ArrayList<Integer>();
		if(daysOfWeekList != null) {
			for(DaysOfWeek tmpDaysOfWeek : daysOfWeekList) {
				result.add(translateWeekdayFromApi(tmpDaysOfWeek));
			}
		}
		return result;
	}
	
	public static Integer translateWeekdayFromApi(DaysOfWeek tmpDaysOfWeek) {
		if(tmpDaysOfWeek == null) { return null; }
		switch(tmpDaysOfWeek) {
		case SUNDAY:
			return 1;
		case MONDAY:
			return 2;
		case TUESDAY:
			return 3;
		case WEDNESDAY:
			return 4;
		case THURSDAY:
			return 5;
		case FRIDAY:
			return 6;
		case SATURDAY:
			return 7;
		}
		// Reached only for a constant with no case above.
		throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-day-of-the-week", tmpDaysOfWeek));
	}

	/**
	 * Months are 1-based here (JANUARY is 1), the opposite of Calendar.MONTH.
	 */
	public static Integer translateMonthFromApi(MonthsOfYear tmpMonthsOfYear) {
		if(tmpMonthsOfYear == null) { return null; }
		switch(tmpMonthsOfYear) {
		case JANUARY:
			return 1;
		case FEBRUARY:
			return 2;
		case MARCH:
			return 3;
		case APRIL:
			return 4;
		case MAY:
			return 5;
		case JUNE:
			return 6;
		case JULY:
			return 7;
		case AUGUST:
			return 8;
		case SEPTEMBER:
			return 9;
		case OCTOBER:
			return 10;
		case NOVEMBER:
			return 11;
		case DECEMBER:
			return 12;
		}
		throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-month-of-the-year", tmpMonthsOfYear));
	}

	public static List<Integer> translateMonthListFromApi(List<MonthsOfYear> monthsOfYearList) {
		List<Integer> result = new ArrayList<Integer>();
		if(monthsOfYearList != null) {
			for(MonthsOfYear tmpMonthsOfYear : monthsOfYearList) {
				result.add(translateMonthFromApi(tmpMonthsOfYear));
			}
		}
		return result;
	}

	/**
	 * Maps a month number to the API enum; with soap false the number is 0-based (0 is JANUARY),
	 * with soap true 1-based. A value of 99 after the shift returns null, so with soap true the
	 * input 100 returns null while 99 becomes 98 and throws.
	 */
	public static MonthsOfYear translateMonthsOfYearFromInteger(Integer monthInt, boolean soap) {
		if(monthInt == null) {
			return null;
		}
		
		// The decrement reboxes the local Integer only; the caller's value is untouched.
		if(soap) {
			// SOAP months are 1-based (1 == January); convert to 0-based.
			--monthInt;
		}
		switch(monthInt) {
		case 0:
			return MonthsOfYear.JANUARY;
		case 1:
			return MonthsOfYear.FEBRUARY;
		case 2:
			return MonthsOfYear.MARCH;
		case 3:
			return MonthsOfYear.APRIL;
		case 4:
			return MonthsOfYear.MAY;
		case 5:
			return MonthsOfYear.JUNE;
		case 6:
			return MonthsOfYear.JULY;
		case 7:
			return MonthsOfYear.AUGUST;
		case 8:
			return MonthsOfYear.SEPTEMBER;
		case 9:
			return MonthsOfYear.OCTOBER;
		case 10:
			return MonthsOfYear.NOVEMBER;
		case 11:
			return MonthsOfYear.DECEMBER;
		case 99:
			return null;
		}
		throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-to-month", monthInt));
	}
	
	/**
	 * One null translation, from a null element or the 99 value, empties the whole result, so a
	 * marker anywhere means no months at all. Out-of-range numbers throw instead.
	 */
	public static List<MonthsOfYear> translateMonthsOfYearListFromInteger(List<Integer> monthIntList, boolean soap) {
		List<MonthsOfYear> result = new ArrayList<MonthsOfYear>();
		if(monthIntList == null || monthIntList.isEmpty()) {
			return result;
		}
		for(Integer month : monthIntList) {
			MonthsOfYear monthsOfYear = translateMonthsOfYearFromInteger(month, soap);
			if(monthsOfYear != null) {
				result.add(monthsOfYear);
			} else {
				result.clear();
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Uses the same 1..7 numbering as translateWeekdayFromApi, with 99 giving null; any other
	 * number throws.
	 */
	public static DaysOfWeek translateDaysOfWeekFromInteger(Integer dayInt) {
		if(dayInt == null) { return null; }
		switch(dayInt) {
		case 1:
			return DaysOfWeek.SUNDAY;
		case 2:
			return DaysOfWeek.MONDAY;
		case 3:
			return DaysOfWeek.TUESDAY;
		case 4:
			return DaysOfWeek.WEDNESDAY;
		case 5:
			return DaysOfWeek.THURSDAY;
		case 6:
			return DaysOfWeek.FRIDAY;
		case 7:
			return DaysOfWeek.SATURDAY;
		case 99:
			return null;
		}
		throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.invalid-value-of-week", dayInt));
	}
	
	/**
	 * As with months, one null translation empties the whole result, so [2, 99] gives an empty
	 * list rather than [MONDAY].
	 */
	public static List<DaysOfWeek> translateDaysOfWeekListFromInteger(List<Integer> daysIntList) {
		List<DaysOfWeek> result = new ArrayList<DaysOfWeek>();
		if(daysIntList == null || daysIntList.isEmpty()) {
			return result;
		}
		for(Integer days : daysIntList) {
			DaysOfWeek daysOfWeek = translateDaysOfWeekFromInteger(days);
			if(daysOfWeek != null) {
				result.add(daysOfWeek);
			} else {
				result.clear();
				return result;
			}
		}
		return result;
	}
	
	
	
	/**
	 * Accepts a day from MIN_DAY_OF_MONTH through MAX_DAY_OF_MONTH, or the
	 * CrontabEntry.NO_SPECIFIC_SETTING marker; null is invalid.
	 */
	public static boolean isDayOfMonthValid(Integer dayOfMonth) {
		return dayOfMonth != null && (dayOfMonth >= MIN_DAY_OF_MONTH && dayOfMonth <= MAX_DAY_OF_MONTH || CrontabEntry.NO_SPECIFIC_SETTING.equals(dayOfMonth));
	}
	
	/**
	 * A null or empty list is invalid, as is any list holding one bad element; the other list
	 * validators below follow the same rule.
	 */
	public static boolean isDaysOfMonthValid(List<Integer> daysOfMonth) {
		if(daysOfMonth != null && !daysOfMonth.isEmpty()) {
			for(Integer dayOfMonth : daysOfMonth) {
				if(!isDayOfMonthValid(dayOfMonth)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	

	public static boolean isMinuteOfHourValid(Integer minuteOfHour) {
		return minuteOfHour != null && minuteOfHour >= MIN_MINUTE && minuteOfHour <= MAX_MINUTE;
	}
	
	public static boolean isMinutesOfHourValid(List<Integer> minutesOfHour) {
		if(minutesOfHour != null && !minutesOfHour.isEmpty()) {
			for(Integer minuteOfHour : minutesOfHour) {
				if(!isMinuteOfHourValid(minuteOfHour)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	

	public static boolean isHourOfDayValid(Integer hourOfDay) {
		return hourOfDay != null && hourOfDay >= MIN_HOUR && hourOfDay <= MAX_HOUR;
	}
	
	public static boolean isHoursOfDayValid(List<Integer> hoursOfDay) {
		if(hoursOfDay != null && !hoursOfDay.isEmpty()) {
			for(Integer hourOfDay : hoursOfDay) {
				if(!isHourOfDayValid(hourOfDay)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Unlike the minute and hour checks, days of week and months are checked against the fixed
	 * lists, plus the NO_SPECIFIC_SETTING marker.
	 */
	public static boolean isDayOfWeekValid(Integer dayOfWeek) {
		return dayOfWeek != null && (VALID_DAYS_OF_WEEK.contains(dayOfWeek) || CrontabEntry.NO_SPECIFIC_SETTING.equals(dayOfWeek));
	}
	
	public static boolean isDaysOfWeekValid(List<Integer> daysOfWeek) {
		if(daysOfWeek != null && !daysOfWeek.isEmpty()) {
			for(Integer dayOfWeek : daysOfWeek) {
				if(!isDayOfWeekValid(dayOfWeek)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	
	public static boolean isMonthOfYearValid(Integer monthOfYear) {
		return monthOfYear != null && (VALID_MONTHS_OF_YEAR.contains(monthOfYear) || CrontabEntry.NO_SPECIFIC_SETTING.equals(monthOfYear));
	}
	
	public static boolean isMonthsOfYearValid(List<Integer> monthsOfYear) {
		if(monthsOfYear != null && !monthsOfYear.isEmpty()) {
			for(Integer monthOfYear : monthsOfYear) {
				if(!isMonthOfYearValid(monthOfYear)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Inverse of translateFrequencyTypeFromOm, except that null is rejected with an
	 * OperationFailedFault instead of passing through.
	 */
	public static FrequencyType translateFrequencyTypeFromApi(FrequencyValues.FrequencyType type) throws OperationFailedFault {
		if(type == null) {
			throw new OperationFailedFault("Messages.API.frequency-type-cannot-be-null");
		}
		switch(type) {
		case ON_DEMAND:
			return FrequencyType.NOW;
		case MINUTELY:
			return FrequencyType.MINUTELY;
		case HOURLY:
			return FrequencyType.HOURLY;
		case DAILY:
			return FrequencyType.DAILY;
		case WEEKLY:
			return FrequencyType.WEEKLY;
		case MONTHLY:
			return FrequencyType.MONTHLY;
		case YEARLY:
			return FrequencyType.YEARLY;
		}
		
		throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-the-frequency-type", type));
	}
	
	/**
	 * Only the listed getters are consulted; dayOfWeek and monthOfYear are not, so values holding
	 * just one of those count as empty.
	 */
	public static boolean isFrequencyValuesNullOrEmpty(FrequencyValues values) {
		if(values == null) { return true; }
		return values.getDayOfMonth() == null && values.getDaysOfMonth() == null && values.getDaysOfWeek() == null
			&& values.getHoursOfDay() == null && values.getMinutelyValue() == null && values.getMonthsOfYear() == null
			&& values.getStartingHour() == null && values.getStartingMinute() == null;
	}
	
	
	/**
	 * Copies REST values into API values; a null input gives an empty object. The REST when field
	 * picks the day mode: 2 takes the days-of-week list, 3 the days-of-month list, and null or 1
	 * sets days of month to the single NO_SPECIFIC_SETTING marker. Any other when value leaves
	 * both lists unset.
	 */
	public static FrequencyValues translateFromREST(com.dalralin.backup.server.rest.machines.FrequencyValues values) {
		FrequencyValues tmp = new FrequencyValues();

		if(values == null) {
			return tmp;
		}
		
		
		tmp.setMinutelyValue(values.getMinutelyValue());
		tmp.setStartingHour(values.getStartingHour());
		
		tmp.setStartingMinute(values.getStartingMinute());
		tmp.setHoursOfDay(values.getHoursOfDay());

		tmp.setDayOfWeek(values.getDayOfWeek());
		// REST days of week use the 1..7 numbering; a 99 anywhere yields an empty list.
		if(values.getWhen() != null && values.getWhen().intValue() == 2) {
			tmp.setDaysOfWeek(translateDaysOfWeekListFromInteger(values.getDaysOfWeek()));
		}

		tmp.setDayOfMonth(values.getDayOfMonth());
		if(values.getWhen() != null && values.getWhen().intValue() == 3) {
			tmp.setDaysOfMonth(values.getDaysOfMonth());
		}
		
		if(values.getWhen() == null || values.getWhen() == 1) {
			tmp.setDaysOfMonth(Arrays.asList(CrontabEntry.NO_SPECIFIC_SETTING));
		}

		tmp.setMonthOfYear(values.getMonthOfYear());
		// REST months are taken as 0-based (soap false), so 0 becomes JANUARY, unlike the 1-based
		// crontab months read in buildFrequencyValues.
		tmp.setMonthsOfYear(translateMonthsOfYearListFromInteger(values.getMonthsOfYear(), false));

		return tmp;
	}
	
	/**
	 * A null API type fails in translateFrequencyTypeFromApi before any values are read.
	 */
	public static CrontabEntry translateFromApi(FrequencyValues.FrequencyType type, FrequencyValues values) throws OperationFailedFault {
		FrequencyType omType = FrequencyUtil.translateFrequencyTypeFromApi(type);
		return FrequencyUtil.translateFromApi(omType, values);
	}
	
	/**
	 * Builds the crontab entry for a type. Null and NOW both give the fixed "* * * ? * ? *" entry,
	 * and the last return does the same for a constant without a case. The builders wrap their own
	 * parse errors, so this catch only sees the fixed-string constructors.
	 */
	public static CrontabEntry translateFromApi(FrequencyType omType, FrequencyValues values) throws OperationFailedFault {
		try {
			if(omType == null) { return new CrontabEntry("* * * ? * ? *"); }
			switch(omType) {
			case NOW:
				return new CrontabEntry("* * * ? * ? *");
			case MINUTELY:
				return getMinutelyCrontabEntry(values);
			case HOURLY:
				return getHourlyCrontabEntry(values);
			case DAILY:
				return getDailyCrontabEntry(values);
			case WEEKLY:
				return getWeeklyCrontabEntry(values);
			case MONTHLY:
				return getMonthlyCrontabEntry(values);
			case YEARLY:
				return getYearlyCrontabEntry(values);
			}
			return new CrontabEntry("* * * ? * ? *");
		} catch (ParseException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error"), ex);
		}
	}
	
	/**
	 * Archive schedules allow only hourly through yearly; null or any other constant fails with an
	 * OperationFailedFault.
	 */
	public static FrequencyValues.FrequencyType translateFrequencyTypeFromArchiveScheduleType(ArchiveScheduleType archiveScheduleType) throws OperationFailedFault {
		if(archiveScheduleType == null) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.archive-schedule-frequency-cannot-be-null"));
		}
		
		switch(archiveScheduleType) {
		case HOURLY:
			return FrequencyValues.FrequencyType.HOURLY;
		case DAILY:
			return FrequencyValues.FrequencyType.DAILY;
		case WEEKLY:
			return FrequencyValues.FrequencyType.WEEKLY;
		case MONTHLY:
			return FrequencyValues.FrequencyType.MONTHLY;
		case YEARLY:
			return FrequencyValues.FrequencyType.YEARLY;
		default:
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.invalid-frequency-type-for-archive-schedule-frequency", archiveScheduleType));
		}
	}
	
	/**
	 * Same mapping as the method above, but straight to the internal type without passing through
	 * the API type.
	 */
	public static FrequencyType translateOMFrequencyTypeFromArchiveScheduleType(ArchiveScheduleType archiveScheduleType) throws OperationFailedFault {
		if(archiveScheduleType == null) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.archive-schedule-frequency-cannot-be-null"));
		}
		
		switch(archiveScheduleType) {
		case HOURLY:
			return FrequencyType.HOURLY;
		case DAILY:
			return FrequencyType.DAILY;
		case WEEKLY:
			return FrequencyType.WEEKLY;
		case MONTHLY:
			return FrequencyType.MONTHLY;
		case YEARLY:
			return FrequencyType.YEARLY;
		default:
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.invalid-frequency-type-for-archive-schedule-frequency", archiveScheduleType));
		}
	}
	
	
	
	
	// Crontab field indices: 1 minutes, 2 hours, 3 days of month, 4 months, 5 days of week.
	protected static CrontabEntry getMinutelyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		Object[] args = CrontabEntry.buildObjectArray();
		// For a minutely value of 15 the minutes slot becomes "0/15", which buildFrequencyValues
		// splits back to 15.
		args[1] = "0/" + values.getMinutelyValue();
		return getCrontabEntryFromObjectArray(args);
	}
	
	/**
	 * Hours may hold several values, condensed into one field; the minute is a single starting
	 * value.
	 */
	protected static CrontabEntry getHourlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		Object[] args = CrontabEntry.buildObjectArray();
		args[1] = values.getStartingMinute();
		args[2] = CrontabEntry.condenseValues(values.getHoursOfDay());
		return getCrontabEntryFromObjectArray(args);
	}
	
	protected static CrontabEntry getDailyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		// Null lists become empty lists so condenseValues always gets a list; the API weekdays are
		// turned into 1..7 numbers first.
		List<Integer> daysOfMonth = values.getDaysOfMonth() == null ? new ArrayList<Integer>() : values.getDaysOfMonth();
		List<Integer> daysOfWeek = values.getDaysOfWeek() == null ? new ArrayList<Integer>() : FrequencyUtil.translateWeekdayListFromApi(values.getDaysOfWeek());
		
		Object[] args = CrontabEntry.buildObjectArray();
		args[1] = values.getStartingMinute();
		args[2] = values.getStartingHour();
		args[3] = CrontabEntry.condenseValues(daysOfMonth, true);
		args[5] = CrontabEntry.condenseValues(daysOfWeek, true);
		
		
		return getCrontabEntryFromObjectArray(args);
	}
	
	/**
	 * Weekly and yearly entries put single values straight into their slots without conversion.
	 */
	protected static CrontabEntry getWeeklyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		Object[] args = CrontabEntry.buildObjectArray();
		args[1] = values.getStartingMinute();
		args[2] = values.getStartingHour();
		args[5] = values.getDayOfWeek();
		return getCrontabEntryFromObjectArray(args);
	}
	
	protected static CrontabEntry getMonthlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		// API months are turned into 1-based numbers before condensing, the form
		// buildFrequencyValues reads back with soap set.
		List<Integer> monthsOfYear = values.getMonthsOfYear() == null ? new ArrayList<Integer>() : FrequencyUtil.translateMonthListFromApi(values.getMonthsOfYear());
		
		Object[] args = CrontabEntry.buildObjectArray();
		args[1] = values.getStartingMinute();
		args[2] = values.getStartingHour();
		args[3] = values.getDayOfMonth();
		args[4] = CrontabEntry.condenseValues(monthsOfYear);
		
		return getCrontabEntryFromObjectArray(args);
	}
	
	protected static CrontabEntry getYearlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
		Object[] args = CrontabEntry.buildObjectArray();
		args[1] = values.getStartingMinute();
		args[2] = values.getStartingHour();
		args[3] = values.getDayOfMonth();
		args[4] = values.getMonthOfYear();
		return getCrontabEntryFromObjectArray(args);
	}
	
	/**
	 * Formats the slot array and parses it back into an entry; a ParseException becomes an
	 * OperationFailedFault carrying its localized message, so builders never throw ParseException.
	 */
	protected static CrontabEntry getCrontabEntryFromObjectArray(Object[] args) throws OperationFailedFault {
		try {
			return new CrontabEntry(CrontabEntry.formatStringArray(args));
		} catch(ParseException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
	}
}
