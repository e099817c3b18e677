/*
 * Converts backup schedules between three forms: the API FrequencyValues and its enums, the OM
 * FrequencyType with a CrontabEntry, and the REST FrequencyValues integer lists. translateFromApi
 * builds a cron string by filling a field array from CrontabEntry.buildObjectArray and parsing it,
 * and buildFrequencyValues reads an entry's fields back out. Both directions share the "0/n"
 * minutely form, 1-based month numbers and Calendar's 1 to 7 weekday numbers. Bounds and
 * legal-value lists are filled once in the static initializer and back the is...Valid checks. All
 * methods are static and share no state but those constants.
 */
package com.dalralin.backup.server.api.common;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.apiV2.policy.ArchiveScheduleInstance;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class FrequencyUtil {
    /**
     * Legal month numbers for isMonthsOfYearValid, 1-based (1 to 12) as translateMonthFromApi
     * produces them. The list is filled once by the static initializer.
     */
    protected static final List<Integer> VALID_MONTHS_OF_YEAR = new ArrayList<Integer>();
    /**
     * Legal weekday numbers for isDaysOfWeekValid, using Calendar's numbering from SUNDAY = 1 to
     * SATURDAY = 7.
     */
    protected static final List<Integer> VALID_DAYS_OF_WEEK = new ArrayList<Integer>();


    /**
     * Month bounds read from Calendar, so they are 0-based, unlike the 1-based
     * VALID_MONTHS_OF_YEAR.
     */
    protected static final int MIN_MONTH;
    protected static final int MAX_MONTH;

    /**
     * Inclusive day-of-month bounds used by isDaysOfMonthValid.
     */
    public static final int MAX_DAY_OF_MONTH;
    public static final int MIN_DAY_OF_MONTH;

    /**
     * Inclusive upper bounds for minute and hour of day, read from Calendar.
     */
    public static final int MAX_MINUTE;
    public static final int MAX_HOUR;

    /**
     * Inclusive lower bounds for hour of day and minute, read from Calendar; hours are checked
     * against them by isHoursOfDayValid.
     */
    public static final int MIN_HOUR;
    public static final int MIN_MINUTE;

    static {
        // Bounds come from the calendar for the default locale and time zone. For a
        // GregorianCalendar they are months 0 to 11, day of month up to 31, minutes 0 to 59 and
        // hour of day 0 to 23.
        Calendar calendar = Calendar.getInstance();
        MIN_MONTH = calendar.getMinimum(Calendar.MONTH);
        MAX_MONTH = calendar.getMaximum(Calendar.MONTH);

        // The lower bound is CrontabEntry's last-day constant rather than Calendar's minimum, so
        // that marker passes isDaysOfMonthValid, as does every value from it up to the maximum.
        MIN_DAY_OF_MONTH = CrontabEntry.LAST_DAY_VALUE;
        MAX_DAY_OF_MONTH = calendar.getMaximum(Calendar.DAY_OF_MONTH);

        MIN_MINUTE = calendar.getMinimum(Calendar.MINUTE);
        MAX_MINUTE = calendar.getMaximum(Calendar.MINUTE);

        MIN_HOUR = calendar.getMinimum(Calendar.HOUR_OF_DAY);
        MAX_HOUR = calendar.getMaximum(Calendar.HOUR_OF_DAY);

        // Adding 1 turns Calendar's 0-based months into 1-based cron months: JANUARY (0) is stored
        // as 1 and DECEMBER (11) as 12.
        VALID_MONTHS_OF_YEAR.add(Calendar.JANUARY + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.FEBRUARY + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.MARCH + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.APRIL + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.MAY + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.JUNE + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.JULY + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.AUGUST + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.SEPTEMBER + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.OCTOBER + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.NOVEMBER + 1);
        VALID_MONTHS_OF_YEAR.add(Calendar.DECEMBER + 1);


        // Calendar's day constants are already 1-based, so they are stored unchanged.
        VALID_DAYS_OF_WEEK.add(Calendar.SUNDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.MONDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.TUESDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.WEDNESDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.THURSDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.FRIDAY);
        VALID_DAYS_OF_WEEK.add(Calendar.SATURDAY);

    }


    /**
     * Maps an OM frequency type to its API counterpart, with NOW becoming ON_DEMAND. A null input,
     * or any constant not listed, gives null.
     */
    public static FrequencyValues.FrequencyType translateFrequencyTypeFromOm(FrequencyType frequencyType) {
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
            default:
                return null;
        }
    }

    /**
     * Reads a stored crontab entry back into API values, the reverse of the get...CrontabEntry
     * builders; only the fields that the frequency type uses are set. A null type, or ON_DEMAND
     * through the default branch, returns an object with every field null.
     */
    public static FrequencyValues buildFrequencyValues(FrequencyType frequencyType, CrontabEntry cronEntry) {
        FrequencyValues frequencyValues = new FrequencyValues();

        if (frequencyType == null) {
            return frequencyValues;
        }
        switch (translateFrequencyTypeFromOm(frequencyType)) {
            case DAILY:
                // Hours are copied into a new list; for the single-value fields, the first element
                // of the entry's set is taken.
                frequencyValues.setHoursOfDay(new ArrayList<Integer>(cronEntry.getHours()));
                frequencyValues.setStartingMinute(cronEntry.getMinutes().first());
                break;
            case HOURLY:
                frequencyValues.setStartingMinute(cronEntry.getMinutes().first());
                break;
            case MINUTELY:
                // The minutes field is in the "0/n" form written by getMinutelyCrontabEntry, so
                // the part after the slash is the interval: "0/15" gives 15.
                String[] valueSplit = cronEntry.getMinutesString().split("/");
                frequencyValues.setMinutelyValue(Integer.parseInt(valueSplit[1]));
                break;
            case MONTHLY:
                frequencyValues.setStartingHour(cronEntry.getHours().first());
                frequencyValues.setStartingMinute(cronEntry.getMinutes().first());
                frequencyValues.setDaysOfMonth(new ArrayList<Integer>(cronEntry.getDaysOfMonth()));
                break;
            case WEEKLY:
                frequencyValues.setStartingHour(cronEntry.getHours().first());
                frequencyValues.setStartingMinute(cronEntry.getMinutes().first());
                // Crontab weekdays are Calendar numbers 1 to 7, and 2 becomes MONDAY.
                frequencyValues.setDaysOfWeek(translateDaysOfWeekListFromInteger(new ArrayList<Integer>(cronEntry.getDaysOfWeek())));
                break;
            case YEARLY:
                frequencyValues.setStartingHour(cronEntry.getHours().first());
                frequencyValues.setStartingMinute(cronEntry.getMinutes().first());
                frequencyValues.setDayOfMonth(cronEntry.getDaysOfMonth().first());
                // Crontab months are 1-based, so soap = true shifts them down before lookup: 3
                // becomes 2 and then MARCH.
                frequencyValues.setMonthsOfYear(translateMonthsOfYearListFromInteger(new ArrayList<Integer>(cronEntry.getMonths()), true));
                break;
            default:
                break;
        }

        return frequencyValues;
    }

    /**
     * Converts API weekdays to Calendar numbers in the same order. A null list gives an empty
     * list, and a null element adds a null entry.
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
     * Gives Calendar's day constant, for example MONDAY gives 2. Null gives null, and a constant
     * not listed throws IllegalArgumentException with a localized message.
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
     * Gives the 1-based month number that crontab entries and VALID_MONTHS_OF_YEAR use, so JANUARY
     * gives 1 and DECEMBER gives 12. Null gives null.
     */
    public static Integer translateMonthFromApi(FrequencyValues.MonthsOfYear tmpMonthsOfYear) {
        if (tmpMonthsOfYear == null) {
            return null;
        }

        switch (tmpMonthsOfYear) {
            case JANUARY:
                return Calendar.JANUARY + 1;
            case FEBRUARY:
                return Calendar.FEBRUARY + 1;
            case MARCH:
                return Calendar.MARCH + 1;
            case APRIL:
                return Calendar.APRIL + 1;
            case MAY:
                return Calendar.MAY + 1;
            case JUNE:
                return Calendar.JUNE + 1;
            case JULY:
                return Calendar.JULY + 1;
            case AUGUST:
                return Calendar.AUGUST + 1;
            case SEPTEMBER:
                return Calendar.SEPTEMBER + 1;
            case OCTOBER:
                return Calendar.OCTOBER + 1;
            case NOVEMBER:
                return Calendar.NOVEMBER + 1;
            case DECEMBER:
                return Calendar.DECEMBER + 1;
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-month-of-the-year", tmpMonthsOfYear));
        }
    }

    /**
     * Converts API months to 1-based numbers in list order. A null list gives an empty list, and
     * null elements give null entries.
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


    /**
     * Maps a month number to the API enum, where 0 is JANUARY. With soap = true the input is
     * 1-based: 12 becomes 11 and then DECEMBER. With soap = false, 12 is out of range and throws
     * IllegalArgumentException. Null gives null.
     */
    public static FrequencyValues.MonthsOfYear translateMonthsOfYearFromInteger(Integer monthInt, boolean soap) {
        if (monthInt == null) {
            return null;
        }

        // SOAP months are 1-based; shift them to the 0-based values below
        if (soap) {
            // Only the local boxed value changes, so the caller's Integer and list are left as
            // they were.
            monthInt--;
        }

        switch (monthInt) {
            case 0:
                return FrequencyValues.MonthsOfYear.JANUARY;
            case 1:
                return FrequencyValues.MonthsOfYear.FEBRUARY;
            case 2:
                return FrequencyValues.MonthsOfYear.MARCH;
            case 3:
                return FrequencyValues.MonthsOfYear.APRIL;
            case 4:
                return FrequencyValues.MonthsOfYear.MAY;
            case 5:
                return FrequencyValues.MonthsOfYear.JUNE;
            case 6:
                return FrequencyValues.MonthsOfYear.JULY;
            case 7:
                return FrequencyValues.MonthsOfYear.AUGUST;
            case 8:
                return FrequencyValues.MonthsOfYear.SEPTEMBER;
            case 9:
                return FrequencyValues.MonthsOfYear.OCTOBER;
            case 10:
                return FrequencyValues.MonthsOfYear.NOVEMBER;
            case 11:
                return FrequencyValues.MonthsOfYear.DECEMBER;
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-to-month", monthInt));
        }
    }


    /**
     * Translates each number with the same soap setting. A null list gives an empty list; any
     * out-of-range number throws, so no partial list is returned.
     */
    public static List<FrequencyValues.MonthsOfYear> translateMonthsOfYearListFromInteger(List<Integer> monthIntList, boolean soap) {
        List<FrequencyValues.MonthsOfYear> result = new ArrayList<FrequencyValues.MonthsOfYear>();

        if (monthIntList != null) {
            for (Integer monthInt : monthIntList) {
                result.add(translateMonthsOfYearFromInteger(monthInt, soap));
            }
        }

        return result;
    }

    /**
     * Maps Calendar weekday numbers 1 (SUNDAY) to 7 (SATURDAY) to the API enum. A null list gives
     * an empty list, and any other number throws IllegalArgumentException for the whole call.
     */
    public static List<FrequencyValues.DaysOfWeek> translateDaysOfWeekListFromInteger(List<Integer> daysIntList) {
        List<FrequencyValues.DaysOfWeek> result = new ArrayList<FrequencyValues.DaysOfWeek>();

        if (daysIntList == null) {
            return result;
        }


        for (Integer dayInt : daysIntList) {
            switch (dayInt) {
                case 1:
                    result.add(FrequencyValues.DaysOfWeek.SUNDAY);
                    break;
                case 2:
                    result.add(FrequencyValues.DaysOfWeek.MONDAY);
                    break;
                case 3:
                    result.add(FrequencyValues.DaysOfWeek.TUESDAY);
                    break;
                case 4:
                    result.add(FrequencyValues.DaysOfWeek.WEDNESDAY);
                    break;
                case 5:
                    result.add(FrequencyValues.DaysOfWeek.THURSDAY);
                    break;
                case 6:
                    result.add(FrequencyValues.DaysOfWeek.FRIDAY);
                    break;
                case 7:
                    result.add(FrequencyValues.DaysOfWeek.SATURDAY);
                    break;
                default:
                    throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.invalid-value-of-week", dayInt));
            }
        }

        return result;
    }


    /**
     * Determine if day of months array is valid
     *
     * @param daysOfMonth the days of month list
     * @return TRUE if valid, FALSE otherwise
     */
    public static boolean isDaysOfMonthValid(List<Integer> daysOfMonth) {
        // Returns false at the first day outside the inclusive bounds; an empty list passes. On a
        // Gregorian calendar, 32 is above the maximum of 31 and fails.
        for (Integer day : daysOfMonth) {
            if ((day >= MIN_DAY_OF_MONTH) && (day <= MAX_DAY_OF_MONTH)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Determine if hours of day array is valid
     *
     * @param hoursOfDay the hours of day list
     * @return TRUE if valid, FALSE otherwise
     */
    public static boolean isHoursOfDayValid(List<Integer> hoursOfDay) {
        // Each hour must lie within the inclusive Calendar hour-of-day range, 0 to 23 on a
        // Gregorian calendar, so 24 returns false; an empty list passes.
        for (Integer hour : hoursOfDay) {
            if ((hour >= MIN_HOUR) && (hour <= MAX_HOUR)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Determine if days of week array is valid
     *
     * @param daysOfWeek the days of week list
     * @return TRUE if valid, FALSE otherwise
     */
    public static boolean isDaysOfWeekValid(List<Integer> daysOfWeek) {
        // Allows only Calendar numbers 1 to 7; a null or empty list passes through the helper.
        return isFirstArrayElementsInSecondArray(daysOfWeek, VALID_DAYS_OF_WEEK);
    }

    /**
     * Determine if months of year array is valid
     *
     * @param monthsOfYear the months of year list
     * @return TRUE if valid, FALSE otherwise
     */
    public static boolean isMonthsOfYearValid(List<Integer> monthsOfYear) {
        // Checks against 1-based months, so 0 fails while 12 passes; a null or empty list passes.
        return isFirstArrayElementsInSecondArray(monthsOfYear, VALID_MONTHS_OF_YEAR);
    }

    /**
     * Confirm if the elements in the first array are also in the second array.
     *
     * @param elements          the elements to check for validity
     * @param allLegalElements  the legal elements
     * @return TRUE if all elements in <code>elements</code> are in <code>allLegalElements</code>, FALSE otherwise
     */
    public static boolean isFirstArrayElementsInSecondArray(
        List<Integer> elements, List<Integer> allLegalElements) {
        // Empty arrays are acceptable values ...
        if (elements == null || elements.size() == 0) {
            return true;
        }

        // With an empty legal list nothing can match, so any non-empty input is rejected.
        if ((allLegalElements == null) || (allLegalElements.size() == 0)) {
            return false;
        }

        for (Integer tmpElement : elements) {
            // contains compares Integer values with equals, so boxed values match by number and
            // not by identity.
            if (!allLegalElements.contains(tmpElement)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Maps an API type to the OM enum, the reverse of translateFrequencyTypeFromOm, where
     * ON_DEMAND becomes NOW. A null type raises OperationFailedFault, and an unlisted constant
     * throws IllegalArgumentException.
     */
    public static FrequencyType translateFrequencyTypeFromApi(FrequencyValues.FrequencyType frequencyType) throws OperationFailedFault {
        if (frequencyType == null) {
            throw new OperationFailedFault("Messages.API.frequency-type-cannot-be-null");
        }
        switch (frequencyType) {
            case ON_DEMAND:
                return FrequencyType.NOW;
            case DAILY:
                return FrequencyType.DAILY;
            case HOURLY:
                return FrequencyType.HOURLY;
            case MINUTELY:
                return FrequencyType.MINUTELY;
            case MONTHLY:
                return FrequencyType.MONTHLY;
            case WEEKLY:
                return FrequencyType.WEEKLY;
            case YEARLY:
                return FrequencyType.YEARLY;
            default:
                throw new IllegalArgumentException(APIUtil.getLocalizedMessage("Messages.API.could-not-convert-the-frequency-type", frequencyType));
        }
    }

    /**
     * Gives true for null values, or for values whose fields are all null. A non-null but empty
     * list still counts as not empty.
     */
    public static boolean isFrequencyValuesNullOrEmpty(FrequencyValues values) {
        if (values == null) {
            return true;
        }

        //Empty is determined by having all values nulled out.
        return (values.getDayOfMonth() == null && values.getDaysOfMonth() == null
                && values.getDaysOfWeek() == null && values.getHoursOfDay() == null && values.getMinutelyValue() == null
                && values.getMonthsOfYear() == null && values.getStartingHour() == null && values.getStartingMinute() == null);
    }

    /**
     * Copies REST values into API values. A null input gives an object with all fields null, and
     * lists with no enum form are handed to the setters as they are.
     */
    public static FrequencyValues translateFromREST(com.dalralin.backup.server.rest.machines.FrequencyValues values) {
        FrequencyValues tmp = new FrequencyValues();

        if (values == null) {
            return tmp;
        }

        tmp.setDayOfMonth(values.getDayOfMonth());
        tmp.setDaysOfMonth(values.getDaysOfMonth());
        // Translating only when the list is present leaves the field null, rather than an empty
        // list, so isFrequencyValuesNullOrEmpty still sees it as unset.
        if (values.getDaysOfWeek() != null) {
            tmp.setDaysOfWeek(translateDaysOfWeekListFromInteger(values.getDaysOfWeek()));
        }
        tmp.setHoursOfDay(values.getHoursOfDay());
        tmp.setMinutelyValue(values.getMinutelyValue());
        if (values.getMonthsOfYear() != null) {
            // REST months are 0-based, unlike crontab months, so soap = false: 0 becomes JANUARY.
            tmp.setMonthsOfYear(translateMonthsOfYearListFromInteger(values.getMonthsOfYear(), false));
        }
        tmp.setStartingHour(values.getStartingHour());
        tmp.setStartingMinute(values.getStartingMinute());
        return tmp;
    }

    /**
     * Translate to a CrontabEntry from Frequency
     *
     * @param frequencyType API frequency type
     * @param values        the frequency values
     * @return the crontab entry
     * @throws OperationFailedFault if the frequency type is null or the frequency values cannot be parsed
     */
    public static CrontabEntry translateFromApi(FrequencyValues.FrequencyType frequencyType,
                                                FrequencyValues values) throws OperationFailedFault {
        // A null type raises OperationFailedFault here, so a call through this overload never
        // reaches the null branch of the other overload.
        FrequencyType omType = translateFrequencyTypeFromApi(frequencyType);
        return translateFromApi(omType, values);
    }

    /**
     * Translate to a CrontabEntry from Frequency
     *
     * @param omType the frequency type from OM
     * @param values the frequency values
     * @return the crontab entry
     * @throws OperationFailedFault if the frequency values cannot be parsed
     */
    public static CrontabEntry translateFromApi(FrequencyType omType,
                                                FrequencyValues values) throws OperationFailedFault {
        // Chooses a field-array builder by frequency type. The helpers turn parse errors into
        // OperationFailedFault themselves, so this catch covers only the fixed expressions built
        // here.
        try {
            if (omType == null) {
                // A null type, NOW and any unlisted type all give the same fixed expression.
                return new CrontabEntry("* * * ? * ? *");
            }
            switch (omType) {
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
                default:
                    return new CrontabEntry("* * * ? * ? *");
            }
        } catch (ParseException ex) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                "Messages.API.the-frequencyvalues-parameter-caused-a-parsing-error"), ex);
        }
    }

    /**
     * Archive schedules allow only hourly through yearly. Because the switch has no default, any
     * other constant falls out of it to the OperationFailedFault below, as does a null type, which
     * is rejected first.
     */
    public static FrequencyValues.FrequencyType translateFrequencyTypeFromArchiveScheduleType(
        ArchiveScheduleInstance.ArchiveScheduleType archiveScheduleType
    ) throws OperationFailedFault {
        if (archiveScheduleType == null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                "Messages.API.archive-schedule-frequency-cannot-be-null"));
        }

        switch (archiveScheduleType) {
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

        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
            "Messages.API.invalid-frequency-type-for-archive-schedule-frequency", archiveScheduleType));
    }

    /**
     * Works like the method above but returns the OM enum, so archive types can go straight to
     * translateFromApi(FrequencyType, values).
     */
    public static FrequencyType translateOMFrequencyTypeFromArchiveScheduleType(
        ArchiveScheduleInstance.ArchiveScheduleType archiveScheduleType) throws OperationFailedFault {
        if (archiveScheduleType == null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                "Messages.API.archive-schedule-frequency-cannot-be-null"));
        }

        switch (archiveScheduleType) {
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

        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
            "Messages.API.invalid-frequency-type-for-archive-schedule-frequency", archiveScheduleType));
    }

    protected static CrontabEntry getMinutelyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        // Slot 1 holds the minutes field, and an interval of 15 becomes "0/15", the form that
        // buildFrequencyValues splits on "/". Slots not set keep whatever buildObjectArray put
        // there.
        args[1] = "0/" + values.getMinutelyValue();
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getHourlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        // Only the minute is set, and buildFrequencyValues reads it back as the first element of
        // the entry's minutes.
        args[1] = values.getStartingMinute();
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getDailyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = values.getStartingMinute();
        // Slot 2 holds the hours field; several hours of day are merged into one field by
        // CrontabEntry.condenseValues.
        args[2] = CrontabEntry.condenseValues(values.getHoursOfDay());
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getWeeklyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        // A null weekday list becomes an empty one so that condenseValues always gets a list. The
        // API days become Calendar numbers, for example MONDAY becomes 2.
        List<Integer> days = (values.getDaysOfWeek() == null) ? new ArrayList<Integer>()
            : translateWeekdayListFromApi(values.getDaysOfWeek());

        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = values.getStartingMinute();
        args[2] = values.getStartingHour();
        args[5] = CrontabEntry.condenseValues(days);
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getMonthlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        // Days of month are used as given, so they may include CrontabEntry's last-day value that
        // isDaysOfMonthValid accepts.
        List<Integer> days = (values.getDaysOfMonth() == null) ? new ArrayList<Integer>() : values.getDaysOfMonth();

        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = values.getStartingMinute();
        args[2] = values.getStartingHour();
        args[3] = CrontabEntry.condenseValues(days);
        return getCrontabEntryFromObjectArray(args);
    }

    protected static CrontabEntry getYearlyCrontabEntry(FrequencyValues values) throws OperationFailedFault {
        // Months become 1-based numbers, for example MARCH becomes 3, which buildFrequencyValues
        // reads back with soap = true.
        List<Integer> months = (values.getMonthsOfYear() == null) ? new ArrayList<Integer>()
            : translateMonthListFromApi(values.getMonthsOfYear());

        Object[] args = CrontabEntry.buildObjectArray();
        args[1] = values.getStartingMinute();
        args[2] = values.getStartingHour();
        // Slot 3 holds the single day of month and slot 4 the condensed month list.
        args[3] = values.getDayOfMonth();
        args[4] = CrontabEntry.condenseValues(months);
        return getCrontabEntryFromObjectArray(args);
    }

    /**
     * Formats the field array into a cron string and parses it into an entry. A ParseException
     * becomes an OperationFailedFault carrying the parse error's localized message.
     */
    protected static CrontabEntry getCrontabEntryFromObjectArray(Object[] args) throws OperationFailedFault {
        try {
            return new CrontabEntry(CrontabEntry.formatStringArray(args));
        } catch (ParseException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }
}
