/*
 * Converts backup schedules between the API's FrequencyValues model and the server's CrontabEntry
 * and FrequencyType, and checks single schedule fields against fixed ranges. A static initializer
 * fills the range bounds from Calendar and fills the lists of valid months and weekdays, and the
 * is…Valid methods read them. buildFrequencyValues reads a CrontabEntry and copies only the fields
 * that the given frequency type uses. translateFromApi works the other way: it maps the API type
 * to the server type, then sends the values to a per-type builder. Each builder fills a positional
 * argument array, formats it and parses it into a new CrontabEntry; parse errors surface as
 * OperationFailedFault.
 */
package com.dalralin.control.api.common;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.OperationFailedFault;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static, and the class holds no per-instance state, so every method works only
 * from its arguments and the constants built once in the static block.
 */
public class FrequencyUtil {
    /**
     * Only the reference is final; the list is a mutable ArrayList that the static block fills
     * with 1..12, the same one-based numbering that translateMonthFromApi produces.
     */
    protected static final List<Integer> VALID_MONTHS_OF_YEAR = new ArrayList<Integer>();
    /**
     * Filled with 1..7, the values of Calendar.SUNDAY through Calendar.SATURDAY, which
     * translateWeekdayFromApi returns and translateDaysOfWeekListFromInteger accepts.
     */
    protected static final List<Integer> VALID_DAYS_OF_WEEK = new ArrayList<Integer>();

    static {
        // The bounds come from the default calendar's getMinimum and getMaximum; for a Gregorian
        // calendar these give minutes 0..59, hours 0..23 and a maximum day of month of 31.
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so these bounds are 0..11 in Gregorian terms, whereas
        // month validation checks the one-based list filled below.
        MIN_MONTH = calendar.getMinimum(Calendar.MONTH);
        MAX_MONTH = calendar.getMaximum(Calendar.MONTH);
        // The lower day-of-month bound is the crontab's last-day marker and not Calendar's
        // minimum, so isDayOfMonthValid accepts that marker as a value.
        MIN_DAY_OF_MONTH = CrontabEntry.LAST_DAY_VALUE;
        MAX_DAY_OF_MONTH = calendar.getMaximum(Calendar.DAY_OF_MONTH);
        MIN_MINUTE = calendar.getMinimum(Calendar.MINUTE);
        MAX_MINUTE = calendar.getMaximum(Calendar.MINUTE);
        MIN_HOUR = calendar.getMinimum(Calendar.HOUR_OF_DAY);
        MAX_HOUR = calendar.getMaximum(Calendar.HOUR_OF_DAY);


        // Valid values for months of the year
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

        // Valid values for days of the week
        VALID_DAYS_OF_WEEK.add(1);
        VALID_DAYS_OF_WEEK.add(2);
        VALID_DAYS_OF_WEEK.add(3);
        VALID_DAYS_OF_WEEK.add(4);
        VALID_DAYS_OF_WEEK.add(5);
        VALID_DAYS_OF_WEEK.add(6);
        VALID_DAYS_OF_WEEK.add(7);
    }

    /**
     * Maps a server frequency type to its API counterpart: NOW becomes ON_DEMAND, and the other
     * listed types keep their names. Null input, and any server constant without a case, give
     * null.
     */
    public static FrequencyValues.FrequencyType translateFrequencyTypeFromOm(com.dalralin.backup.server.om.task.FrequencyType frequencyType) {
        if (frequencyType == null) {
            return null;
        }

        switch (frequencyType) {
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
     * Gives the same result as translateFrequencyTypeFromOm for every input; it is a separate
     * entry point for policy schedules.
     */
    public static FrequencyValues.FrequencyType translatePolicyFrequencyTypeFromOm(com.dalralin.backup.server.om.task.FrequencyType frequencyType) {
        if (frequencyType == null) {
            return null;
        }

        switch (frequencyType) {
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
     * Returns a FrequencyValues in which only the fields that match the frequency type are set. A
     * null type gives an object with nothing set. ON_DEMAND has no case, so that type also returns
     * the empty object. For the other types, crontab must be non-null.
     */
    public static FrequencyValues buildFrequencyValues(com.dalralin.backup.server.om.task.FrequencyType frequencyType, CrontabEntry crontab) {
        FrequencyValues frequencyValues = new FrequencyValues();
        if (frequencyType == null) {
        	return frequencyValues;
        }
        
        switch (translateFrequencyTypeFromOm(frequencyType)) {
            case MINUTELY:
                // The minutes field is expected in the "0/N" start/step form that
                // getMinutelyCrontabEntry writes; element 1 is the step, so "0/15" yields a
                // minutely value of 15.
                String[] valueSplit = crontab.getMinutesString().split("/");
                frequencyValues.setMinutelyValue(Integer.parseInt(valueSplit[1]));
                
                break;
            case HOURLY:
                // Only the first minute is kept. Every hour in the entry is copied into a new
                // list, so changes to the returned values do not reach the crontab's collection.
                frequencyValues.setStartingMinute(crontab.getMinutes().first());
                frequencyValues.setHoursOfDay(new ArrayList<Integer>(crontab.getHours()));
                
                break;
            case DAILY:
                frequencyValues.setStartingHour(crontab.getHours().first());
                frequencyValues.setStartingMinute(crontab.getMinutes().first());
                // DAILY carries both weekday and day-of-month lists. Weekdays are converted from
                // Calendar ints to DaysOfWeek constants, and days of month stay plain integers.
                frequencyValues.setDaysOfWeek(translateDaysOfWeekListFromInteger(new ArrayList<Integer>(crontab.getDaysOfWeek())));
                frequencyValues.setDaysOfMonth(new ArrayList<Integer>(crontab.getDaysOfMonth()));
                
                break;
            case WEEKLY:
                frequencyValues.setStartingHour(crontab.getHours().first());
                frequencyValues.setStartingMinute(crontab.getMinutes().first());
                frequencyValues.setDayOfWeek(crontab.getDaysOfWeek().first());
                
                break;
            case MONTHLY:
                frequencyValues.setStartingHour(crontab.getHours().first());
                frequencyValues.setStartingMinute(crontab.getMinutes().first());
                frequencyValues.setDayOfMonth(crontab.getDaysOfMonth().first());
                // The crontab stores months as 1..12; translateMonthsOfYearListFromInteger turns
                // them into MonthsOfYear constants, the reverse of what getMonthlyCrontabEntry
                // does.
                frequencyValues.setMonthsOfYear(translateMonthsOfYearListFromInteger(new ArrayList<Integer>(crontab.getMonths())));
                
                break;
            case YEARLY:
                frequencyValues.setStartingHour(crontab.getHours().first());
                frequencyValues.setStartingMinute(crontab.getMinutes().first());
                frequencyValues.setDayOfMonth(crontab.getDaysOfMonth().first());
                // YEARLY keeps a single month as the raw integer, unlike MONTHLY, which converts a
                // list of months to constants.
                frequencyValues.setMonthOfYear(crontab.getMonths().first());
                
                break;
        }


        return frequencyValues;
    }

    /**
     * A null list gives an empty result. A null element becomes a null entry, because
     * translateWeekdayFromApi returns null for it.
     */
    public static List<Integer> translateWeekdayListFromApi(List<FrequencyValues.DaysOfWeek> daysOfWeekList) {
        List<Integer> result = new ArrayList<Integer>();

        if (daysOfWeekList != null) {
            for (FrequencyValues.DaysOfWeek tmpDaysOfWeek : daysOfWeekList) {
                result.add(translateWeekdayFromApi(tmpDaysOfWeek));
            }
        }

        return result;
    }

    /**
     * Produces Calendar's weekday numbers, Sunday=1 through Saturday=7, so the results pass
     * isDayOfWeekValid and convert back through translateDaysOfWeekListFromInteger. The default
     * branch is reached only by a constant without a case here.
     */
    public static Integer translateWeekdayFromApi(FrequencyValues.DaysOfWeek tmpDaysOfWeek) {
        if (tmpDaysOfWeek == null) {
            return null;
        }

        switch (tmpDaysOfWeek) {
            case SUNDAY:
                return Calendar.SUNDAY;
            case MONDAY:
                return Calendar.MONDAY;
            case TUESDAY:
                return Calendar.TUESDAY;
            case WEDNESDAY:
                return Calendar.WEDNESDAY;
            case THURSDAY:
                return Calendar.THURSDAY;
            case FRIDAY:
                return Calendar.FRIDAY;
            case SATURDAY:
                return Calendar.SATURDAY;
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-day-of-the-week", tmpDaysOfWeek));
        }
    }

    /**
     * The inverse of translateMonthsOfYearFromInteger: for example, MARCH gives 3, and
     * translateMonthsOfYearFromInteger(3) gives MARCH.
     */
    public static Integer translateMonthFromApi(FrequencyValues.MonthsOfYear tmpMonthsOfYear) {
        if (tmpMonthsOfYear == null) {
            return null;
        }
        // Months are numbered from 1 (January) to 12 (December)
        switch (tmpMonthsOfYear) {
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
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-month-of-the-year", tmpMonthsOfYear));
        }

    }

    /**
     * A null list gives an empty result. A null element stays null in the output, in the same
     * position.
     */
    public static List<Integer> translateMonthListFromApi(List<FrequencyValues.MonthsOfYear> monthsOfYearList) {
        List<Integer> result = new ArrayList<Integer>();
        if (monthsOfYearList != null) {
            for (FrequencyValues.MonthsOfYear tmpMonthsOfYear : monthsOfYearList) {
                result.add(translateMonthFromApi(tmpMonthsOfYear));
            }
        }
        return result;
    }


    public static FrequencyValues.MonthsOfYear translateMonthsOfYearFromInteger(Integer monthInt) {
        if (monthInt == null) {
            return null;
        }

        // Callers pass one-based months, but Calendar.JANUARY is 0, so the value is shifted before
        // it is matched against the Calendar constants. For example, 3 becomes 2 and matches
        // Calendar.MARCH. Inputs outside 1..12, such as 0 or 13, reach the default branch and
        // throw.
        monthInt = monthInt - 1;
        switch (monthInt) {
            case Calendar.JANUARY:
                return FrequencyValues.MonthsOfYear.JANUARY;
            case Calendar.FEBRUARY:
                return FrequencyValues.MonthsOfYear.FEBRUARY;
            case Calendar.MARCH:
                return FrequencyValues.MonthsOfYear.MARCH;
            case Calendar.APRIL:
                return FrequencyValues.MonthsOfYear.APRIL;
            case Calendar.MAY:
                return FrequencyValues.MonthsOfYear.MAY;
            case Calendar.JUNE:
                return FrequencyValues.MonthsOfYear.JUNE;
            case Calendar.JULY:
                return FrequencyValues.MonthsOfYear.JULY;
            case Calendar.AUGUST:
                return FrequencyValues.MonthsOfYear.AUGUST;
            case Calendar.SEPTEMBER:
                return FrequencyValues.MonthsOfYear.SEPTEMBER;
            case Calendar.OCTOBER:
                return FrequencyValues.MonthsOfYear.OCTOBER;
            case Calendar.NOVEMBER:
                return FrequencyValues.MonthsOfYear.NOVEMBER;
            case Calendar.DECEMBER:
                return FrequencyValues.MonthsOfYear.DECEMBER;
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-to-month", monthInt));
        }
    }

    /**
     * A null list gives an empty result, and each element goes through
     * translateMonthsOfYearFromInteger, so any month outside 1..12 throws IllegalArgumentException
     * and none of the list is returned.
     */
    public static List<FrequencyValues.MonthsOfYear> translateMonthsOfYearListFromInteger(List<Integer> monthIntList) {
        List<FrequencyValues.MonthsOfYear> result = new ArrayList<FrequencyValues.MonthsOfYear>();
        if (monthIntList != null) {
            for (Integer monthInt : monthIntList) {
                result.add(translateMonthsOfYearFromInteger(monthInt));
            }
        }

        return result;
    }

    /**
     * The list must not be null and must not hold null, because the loop and the int switch unbox
     * each element. Values outside Calendar's 1..7 weekday range throw.
     */
    public static List<FrequencyValues.DaysOfWeek> translateDaysOfWeekListFromInteger(List<Integer> daysIntList) {
        List<FrequencyValues.DaysOfWeek> result = new ArrayList<FrequencyValues.DaysOfWeek>();
        for (Integer dayInt : daysIntList) {
            switch (dayInt) {
                case Calendar.SUNDAY:
                    result.add(FrequencyValues.DaysOfWeek.SUNDAY);
                    break;
                case Calendar.MONDAY:
                    result.add(FrequencyValues.DaysOfWeek.MONDAY);
                    break;
                case Calendar.TUESDAY:
                    result.add(FrequencyValues.DaysOfWeek.TUESDAY);
                    break;
                case Calendar.WEDNESDAY:
                    result.add(FrequencyValues.DaysOfWeek.WEDNESDAY);
                    break;
                case Calendar.THURSDAY:
                    result.add(FrequencyValues.DaysOfWeek.THURSDAY);
                    break;
                case Calendar.FRIDAY:
                    result.add(FrequencyValues.DaysOfWeek.FRIDAY);
                    break;
                case Calendar.SATURDAY:
                    result.add(FrequencyValues.DaysOfWeek.SATURDAY);
                    break;
                default:
                    throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.invalid-value-of-week", dayInt));
            }
        }

        return result;
    }

    /**
     * These blank finals are declared after the static block but assigned inside it; Java allows
     * those forward assignments, and each must be assigned exactly once there.
     */
    protected static final int MIN_MONTH;
    protected static final int MAX_MONTH;
    public static final int MAX_DAY_OF_MONTH;
    public static final int MIN_DAY_OF_MONTH;
    public static final int MAX_MINUTE;
    public static final int MAX_HOUR;
    public static final int MIN_HOUR;
    public static final int MIN_MINUTE;


    /**
     * An inclusive range check with no reference to any month, so under Gregorian bounds 31 passes
     * even when February is meant. Null gives false.
     */
    public static boolean isDayOfMonthValid(Integer dayOfMonth) {
        return (dayOfMonth != null && (dayOfMonth >= MIN_DAY_OF_MONTH && dayOfMonth <= MAX_DAY_OF_MONTH));
    }

    /**
     * An empty or null list counts as invalid. Otherwise the loop stops at the first element that
     * fails isDayOfMonthValid, and a null element also fails.
     */
    public static boolean isDaysOfMonthValid(List<Integer> daysOfMonth) {
        if (daysOfMonth == null || daysOfMonth.isEmpty()) {
            return false;
        } else {
            for (Integer dayOfMonth : daysOfMonth) {
                if (!isDayOfMonthValid(dayOfMonth)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inclusive against the Calendar minute bounds, 0..59 for a Gregorian calendar; for example,
     * 60 gives false.
     */
    public static boolean isMinuteOfHourValid(Integer minuteOfHour) {
        return (minuteOfHour != null) && (minuteOfHour >= MIN_MINUTE && minuteOfHour <= MAX_MINUTE);
    }

    /**
     * Returns false for null, for empty, or as soon as one minute is out of range or null; true
     * only when every element passes.
     */
    public static boolean isMinutesOfHourValid(List<Integer> minutesOfHour) {
        if (minutesOfHour == null || minutesOfHour.isEmpty()) {
            return false;
        } else {
            for (Integer minuteOfHour : minutesOfHour) {
                if (!isMinuteOfHourValid(minuteOfHour)) {
                    return false;
                }
            }

            return true;
        }

    }

    /**
     * Inclusive against HOUR_OF_DAY bounds, 0..23 for a Gregorian calendar, so 24 is rejected.
     */
    public static boolean isHourOfDayValid(Integer hourOfDay) {
        return (hourOfDay != null) && (hourOfDay >= MIN_HOUR && hourOfDay <= MAX_HOUR);
    }

    /**
     * Applies the same null, empty and per-element rules as the other list validators, using
     * isHourOfDayValid.
     */
    public static boolean isHoursOfDayValid(List<Integer> hoursOfDay) {
        if (hoursOfDay == null || hoursOfDay.isEmpty()) {
            return false;
        } else {
            for (Integer hourOfDay : hoursOfDay) {
                if (!isHourOfDayValid(hourOfDay)) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Membership in the 1..7 list: for example, 7 (Saturday) passes and 0 fails.
     */
    public static boolean isDayOfWeekValid(Integer dayOfWeek) {
        return (dayOfWeek != null) && VALID_DAYS_OF_WEEK.contains(dayOfWeek);
    }

    public static boolean isDaysOfWeekValid(List<Integer> daysOfWeek) {
        if (daysOfWeek == null || daysOfWeek.isEmpty()) {
            return false;
        } else {
            for (Integer dayOfWeek : daysOfWeek) {
                if (!isDayOfWeekValid(dayOfWeek)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Membership is checked against the fixed 1..12 list.
     */
    public static boolean isMonthOfYearValid(Integer monthOfYear) {
        return (monthOfYear != null) && VALID_MONTHS_OF_YEAR.contains(monthOfYear);
    }

    /**
     * False for a null or empty list, or when any element is missing from the 1..12 list, such as
     * 0 or a null element.
     */
    public static boolean isMonthsOfYearValid(List<Integer> monthsOfYear) {
        if (monthsOfYear == null || monthsOfYear.isEmpty()) {
            return false;
        } else {
            for (Integer monthOfYear : monthsOfYear) {
                if (!isMonthOfYearValid(monthOfYear)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A null type throws the checked OperationFailedFault, while a constant without a case throws
     * the unchecked IllegalArgumentException after the switch; callers see different exception
     * kinds for these two cases.
     */
    public static FrequencyType translateFrequencyTypeFromApi(FrequencyValues.FrequencyType type) throws OperationFailedFault {
        if (type == null) {
            throw new OperationFailedFault("Messages.API.frequency-type-cannot-be-null");
        }

        switch (type) {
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
     * Counts values as empty when the object is null or all eight listed getters return null.
     * getDayOfWeek and getMonthOfYear are not checked, so an object with only those set still
     * counts as empty.
     */
    public static boolean isFrequencyValuesNullOrEmpty(FrequencyValues values) {
        if (values == null) {
            return true;
        }

        if (values.getDayOfMonth() == null
                && values.getDaysOfMonth() == null
                && values.getDaysOfWeek() == null
                && values.getHoursOfDay() == null
                && values.getMinutelyValue() == null
                && values.getMonthsOfYear() == null
                && values.getStartingHour() == null
                && values.getStartingMinute() == null) {
            return true;
        }

        return false;
    }

    /**
     * A null type fails in translateFrequencyTypeFromApi before the try block. Otherwise the
     * server type picks which builder reads frequencyValues, and each builder uses only the fields
     * its type needs.
     */
    public static CrontabEntry translateFromApi(FrequencyValues.FrequencyType type, FrequencyValues frequencyValues) throws OperationFailedFault {
        CrontabEntry entry = null;

        com.dalralin.backup.server.om.task.FrequencyType omFrequencyType = translateFrequencyTypeFromApi(type);


        try {
            if (omFrequencyType == null) {
                entry = new CrontabEntry("* * * ? * ? *");
                return entry;
            }

            switch (omFrequencyType) {
                case NOW:
                    // NOW gets the same fixed seven-field expression as the default branch, since
                    // an on-demand task uses no values from frequencyValues.
                    entry = new CrontabEntry("* * * ? * ? *");
                    break;
                case MINUTELY:
                    // The per-type builders catch their own ParseException inside
                    // getCrontabEntryFromObjectArray, so the catch below only sees errors from the
                    // fixed-string constructors in this method.
                    entry = getMinutelyCrontabEntry(frequencyValues);
                    break;
                case HOURLY:
                    entry = getHourlyCrontabEntry(frequencyValues);
                    break;
                case DAILY:
                    entry = getDailyCrontabEntry(frequencyValues);
                    break;
                case WEEKLY:
                    entry = getWeeklyCrontabEntry(frequencyValues);
                    break;
                case MONTHLY:
                    entry = getMonthlyCrontabEntry(frequencyValues);
                    break;
                case YEARLY:
                    entry = getYearlyCrontabEntry(frequencyValues);
                    break;
                default:
                    entry = new CrontabEntry("* * * ? * ? *");
                    break;

            }
        } catch (ParseException e) {
            // The parse error is wrapped together with its cause, under one localized message that
            // does not depend on the input.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error"), e);
        }

        return entry;
    }

    /**
     * Index 1 of the argument array is the minutes field; the other positions keep what
     * buildObjectArray put in them. For example, a minutely value of 15 gives "0/15", which
     * buildFrequencyValues later splits back into 15.
     */
    protected static CrontabEntry getMinutelyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = "0/" + frequencyValues.getMinutelyValue();
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getHourlyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = frequencyValues.getStartingMinute();
        // Index 2 is the hours field; the list of hours is condensed into one field value, and the
        // starting minute goes into index 1.
        args[2] = CrontabEntry.condenseValues(frequencyValues.getHoursOfDay());
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getDailyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        // Null lists become empty lists before condensing. Weekday constants are converted to
        // Calendar's 1..7 so that they match the numbers isDayOfWeekValid and
        // translateDaysOfWeekListFromInteger use.
        List<Integer> daysOfMonth = (frequencyValues.getDaysOfMonth() == null) ? new ArrayList<Integer>() : frequencyValues.getDaysOfMonth();
        List<Integer> daysOfWeek = (frequencyValues.getDaysOfWeek() == null) ? new ArrayList<Integer>() : translateWeekdayListFromApi(frequencyValues.getDaysOfWeek());

        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = frequencyValues.getStartingMinute();
        args[2] = frequencyValues.getStartingHour();
        args[3] = CrontabEntry.condenseValues(daysOfMonth);
        // Index 3 holds days of month and index 5 holds days of week; index 4, the month field, is
        // left as buildObjectArray set it.
        args[5] = CrontabEntry.condenseValues(daysOfWeek);
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getWeeklyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = frequencyValues.getStartingMinute();
        args[2] = frequencyValues.getStartingHour();
        // A single weekday goes into index 5 as given; the day-of-month and month positions are
        // left untouched.
        args[5] = frequencyValues.getDayOfWeek();
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getMonthlyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        // MonthsOfYear constants become one-based 1..12 integers, and buildFrequencyValues turns
        // these back into constants when it reads the entry.
        List<Integer> monthsOfYear = (frequencyValues.getMonthsOfYear() == null) ? new ArrayList<Integer>() : translateMonthListFromApi(frequencyValues.getMonthsOfYear());
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = frequencyValues.getStartingMinute();
        args[2] = frequencyValues.getStartingHour();
        args[3] = frequencyValues.getDayOfMonth();
        args[4] = CrontabEntry.condenseValues(monthsOfYear);
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getYearlyCrontabEntry(FrequencyValues frequencyValues) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = frequencyValues.getStartingMinute();
        args[2] = frequencyValues.getStartingHour();
        args[3] = frequencyValues.getDayOfMonth();
        // The single month is stored as given, and buildFrequencyValues reads it back with
        // getMonths().first() as a raw integer.
        args[4] = frequencyValues.getMonthOfYear();
        return getCrontabEntryFromObjectArray(args);
    }

    /**
     * Every builder ends here: formatStringArray joins the positional array into an expression,
     * and the CrontabEntry constructor parses it. A ParseException becomes an OperationFailedFault
     * that carries only the parser's localized message, without the cause.
     */
    protected static CrontabEntry getCrontabEntryFromObjectArray(Object[] args) throws OperationFailedFault {
        try {
            return new CrontabEntry(CrontabEntry.formatStringArray(args));
        } catch (ParseException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }
}
