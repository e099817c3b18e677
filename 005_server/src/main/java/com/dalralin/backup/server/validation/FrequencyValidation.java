/*
 * Checks that the FrequencyValues sent with a schedule carry the fields its FrequencyType needs,
 * and that each field lies in the range FrequencyUtil accepts.
 * validateMatchOfFrequencyTypeAndValues is the entry point. It rejects a null type, lets ON_DEMAND
 * through without values, and collapses single-null lists to null. It then picks one of the static
 * ValueToValidate arrays and runs validateValue for each entry in order. The first failing check
 * throws a ValidationException with a message key plus its bounds, so later checks are never
 * reached. The per-task wrappers run this shared check first and then forbid frequency types their
 * task does not allow.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;

import java.util.List;

public class FrequencyValidation {
    /**
     * Names one field check; validateValue maps each constant to the getter and the FrequencyUtil
     * range test it uses.
     */
    public enum ValueToValidate {
        MINUTELY,
        STARTING_MINUTE,
        STARTING_HOUR,
        HOURS_OF_DAY,
        DAY_OF_WEEK,
        DAYS_OF_WEEK,
        DAY_OF_MONTH,
        DAYS_OF_MONTH,
        MONTH_OF_YEAR,
        MONTHS_OF_YEAR,
        ;
    }



    /**
     * Each of these arrays lists, in run order, the checks for one FrequencyType; when several
     * fields are bad, the earliest entry decides which error the caller sees.
     */
    public static ValueToValidate[] MINUTELY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.MINUTELY,
    };

    public static ValueToValidate[] HOURLY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.STARTING_MINUTE,
        ValueToValidate.HOURS_OF_DAY,
    };

    /**
     * DAILY lists both DAYS_OF_WEEK and DAYS_OF_MONTH, and both entries run the same combined
     * test, which requires exactly one of the two lists to be valid.
     */
    public static ValueToValidate[] DAILY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.STARTING_MINUTE,
        ValueToValidate.STARTING_HOUR,
        ValueToValidate.DAYS_OF_WEEK,
        ValueToValidate.DAYS_OF_MONTH,
    };

    /**
     * WEEKLY takes a single day of the week, where DAILY takes lists of days.
     */
    public static ValueToValidate[] WEEKLY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.STARTING_MINUTE,
        ValueToValidate.STARTING_HOUR,
        ValueToValidate.DAY_OF_WEEK,
    };

    /**
     * MONTHLY pairs one day of the month with a list of months, while YEARLY pairs it with a
     * single month.
     */
    public static ValueToValidate[] MONTHLY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.STARTING_MINUTE,
        ValueToValidate.STARTING_HOUR,
        ValueToValidate.DAY_OF_MONTH,
        ValueToValidate.MONTHS_OF_YEAR,
    };

    public static ValueToValidate[] YEARLY_VALIDATION = new ValueToValidate[] {
        ValueToValidate.STARTING_MINUTE,
        ValueToValidate.STARTING_HOUR,
        ValueToValidate.DAY_OF_MONTH,
        ValueToValidate.MONTH_OF_YEAR,
    };

    /**
     * Runs one check against frequencyValues and throws on failure; frequencyType only matters in
     * the two day-list cases, which enforce their rule only for DAILY.
     */
    private static void validateValue(FrequencyType frequencyType, FrequencyValues frequencyValues, ValueToValidate valueToValidate) throws ValidationException {
        switch(valueToValidate) {
            case MINUTELY: {
                // The interval must pass the minute-of-hour test and also be at least 4, so the
                // accepted range is 4 up to MAX_MINUTE; for example 3 is rejected even though it
                // is a valid minute.
                if (!FrequencyUtil.isMinuteOfHourValid(frequencyValues.getMinutelyValue()) || frequencyValues.getMinutelyValue() < 4) {
                    // The lower bound is passed as the literal 4 rather than MIN_MINUTE, so the
                    // message matches the extra test above.
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-minimum-x-maximum-y", 4, FrequencyUtil.MAX_MINUTE);
                }
                break;
            }

            case STARTING_MINUTE: {
                if (!FrequencyUtil.isMinuteOfHourValid(frequencyValues.getStartingMinute())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-valid-starting-minute-for-hourly-frequency-minimum-x-maximum-y", FrequencyUtil.MIN_MINUTE, FrequencyUtil.MAX_MINUTE);
                }
                break;
            }

            case STARTING_HOUR: {
                if (!FrequencyUtil.isHourOfDayValid(frequencyValues.getStartingHour())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-hour-minimum-x-maximum-y", FrequencyUtil.MIN_HOUR, FrequencyUtil.MAX_HOUR);
                }
                break;
            }

            case HOURS_OF_DAY: {
                if (!FrequencyUtil.isHoursOfDayValid(frequencyValues.getHoursOfDay())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-list-of-hours-of-the-day-minimum-x-maximum-y", FrequencyUtil.MIN_HOUR, FrequencyUtil.MAX_HOUR);
                }
                break;
            }

            case DAY_OF_WEEK: {
                if (!FrequencyUtil.isDayOfWeekValid(frequencyValues.getDayOfWeek())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-day-of-the-week-minimum-x-maximum-y", FrequencyUtil.MIN_DAY_OF_WEEK, FrequencyUtil.MAX_DAY_OF_WEEK);
                }
                break;
            }

            case DAYS_OF_WEEK: {
                // Weekday entries from the API are translated before the range test, while days of
                // the month are tested as given.
                List<Integer> daysOfWeek = FrequencyUtil.translateWeekdayListFromApi(frequencyValues.getDaysOfWeek());
                boolean validDayOfWeek = FrequencyUtil.isDaysOfWeekValid(daysOfWeek);
                boolean validDayOfMonth = FrequencyUtil.isDaysOfMonthValid(frequencyValues.getDaysOfMonth());
                // For DAILY exactly one list must be valid: both valid is rejected as conflicting,
                // and neither valid is rejected as missing. For example, a valid days-of-week list
                // with null days of month passes.
                if (FrequencyType.DAILY.equals(frequencyType)) {
                    if (validDayOfWeek && validDayOfMonth) {
                        throw new ValidationException("Errors.API.you-cannot-specify-both-days-of-the-week-and-days-of-the-month-simultaneously");
                    }
                    if (!validDayOfWeek && !validDayOfMonth) {
                        throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-list-of-days-of-the-week-minimum-x1-maximum-y1-or-month-minimum-x2-maximum-y2", FrequencyUtil.MIN_DAY_OF_WEEK, FrequencyUtil.MAX_DAY_OF_WEEK, FrequencyUtil.MIN_DAY_OF_MONTH, FrequencyUtil.MAX_DAY_OF_MONTH);
                    }
                }
                break;
            }

            case DAY_OF_MONTH: {
                if (!FrequencyUtil.isDayOfMonthValid(frequencyValues.getDayOfMonth())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-day-of-the-month-minimum-x-maximum-y", FrequencyUtil.MIN_DAY_OF_MONTH, FrequencyUtil.MAX_DAY_OF_MONTH);
                }
                break;
            }

            case DAYS_OF_MONTH: {
                // Same combined test as DAYS_OF_WEEK, so a DAILY request runs it twice with the
                // same outcome.
                List<Integer> daysOfWeek = FrequencyUtil.translateWeekdayListFromApi(frequencyValues.getDaysOfWeek());
                boolean validDayOfWeek = FrequencyUtil.isDaysOfWeekValid(daysOfWeek);
                boolean validDayOfMonth = FrequencyUtil.isDaysOfMonthValid(frequencyValues.getDaysOfMonth());
                if (FrequencyType.DAILY.equals(frequencyType)) {
                    if (validDayOfWeek && validDayOfMonth) {
                        throw new ValidationException("Errors.API.you-cannot-specify-both-days-of-the-week-and-days-of-the-month-simultaneously");
                    }
                    if (!validDayOfWeek && !validDayOfMonth) {
                        throw new ValidationException("Messages.API.you-must-provide-frequencyvalues-with-a-valid-list-of-days-of-the-week-minimum-x1-maximum-y1-or-month-minimum-x2-maximum-y2", FrequencyUtil.MIN_DAY_OF_WEEK, FrequencyUtil.MAX_DAY_OF_WEEK, FrequencyUtil.MIN_DAY_OF_MONTH, FrequencyUtil.MAX_DAY_OF_MONTH);
                    }
                }
                break;
            }

            case MONTHS_OF_YEAR: {
                // Month entries are translated from their API form before the range test.
                List<Integer> monthsOfYear = FrequencyUtil.translateMonthListFromApi(frequencyValues.getMonthsOfYear());
                if (!FrequencyUtil.isMonthsOfYearValid(monthsOfYear)) {
                    throw new ValidationException("Messages.API.you-must-provide-frequency-values-with-a-valid-list-of-months-of-the-year-minimum-x-maximum-y", FrequencyUtil.MIN_MONTH_OF_YEAR, FrequencyUtil.MAX_MONTH_OF_YEAR);
                }
                break;
            }

            case MONTH_OF_YEAR: {
                if (!FrequencyUtil.isMonthOfYearValid(frequencyValues.getMonthOfYear())) {
                    throw new ValidationException("Messages.API.you-must-provide-frequency-values-with-a-valid-month-of-the-year-minimum-x-maximum-y", FrequencyUtil.MIN_MONTH_OF_YEAR, FrequencyUtil.MAX_MONTH_OF_YEAR);
                }
                break;
            }

            default: {
                new RuntimeException("Unsupported ValueToValidate '" + valueToValidate + "'");
            }
        }
    }

    /**
     * Stops at the first failing entry, because validateValue throws and nothing here catches it.
     */
    private static void validateValues(FrequencyType frequencyType, FrequencyValues frequencyValues, ValueToValidate[] validationList) throws ValidationException {
        for (ValueToValidate valueToValidate : validationList) {
            validateValue(frequencyType, frequencyValues, valueToValidate);
        }
    }

    /**
     * Basic validation to see if the frequency values supplied match the frequency type supplied.
     *
     * This method also performs null'ing of values with only single null entries in the list if necessary.
     *
     * @param frequencyType The FrequencyType to validate for matching values
     * @param frequencyValues The FrequencyValues object to validate
     */
    public static void validateMatchOfFrequencyTypeAndValues(FrequencyType frequencyType, FrequencyValues frequencyValues) throws ValidationException {
        // The type is checked first so that the ON_DEMAND comparison, the switch and toString
        // below never see null.
        if (frequencyType == null) {
            throw new ValidationException("Messages.API.frequency-type-cannot-be-null");
        }

        // This return comes before the null check on frequencyValues, so ON_DEMAND with null
        // values is accepted.
        if (FrequencyType.ON_DEMAND.equals(frequencyType)) {
            // On demand does not need frequency values
            return;
        }

        if (frequencyValues == null) {
            // Frequency values must be specified since On Demand frequency type is not being used.
            throw new ValidationException("Messages.API.frequency-values-must-be-specified-for-the-x-frequency-type", frequencyType.toString());
        }

        // A list holding exactly one null element is replaced with null on the caller's object, so
        // [null] is treated as absent. This runs before the switch so the DAILY day-list test sees
        // null rather than a list with a null entry. Lists such as [1, null] are left as they are.
        if (frequencyValues.getDaysOfMonth() != null && frequencyValues.getDaysOfMonth().size() == 1 && frequencyValues.getDaysOfMonth().get(0) == null) {
            frequencyValues.setDaysOfMonth(null);
        }

        if (frequencyValues.getDaysOfWeek() != null && frequencyValues.getDaysOfWeek().size() == 1 && frequencyValues.getDaysOfWeek().get(0) == null) {
            frequencyValues.setDaysOfWeek(null);
        }

        if (frequencyValues.getHoursOfDay() != null && frequencyValues.getHoursOfDay().size() == 1 &&  frequencyValues.getHoursOfDay().get(0) == null) {
            frequencyValues.setHoursOfDay(null);
        }

        if (frequencyValues.getMonthsOfYear() != null && frequencyValues.getMonthsOfYear().size() == 1 &&  frequencyValues.getMonthsOfYear().get(0) == null) {
            frequencyValues.setMonthsOfYear(null);
        }

        // Each case hands validateValues the array that matches its type.
        switch (frequencyType) {
            case ON_DEMAND: {
                // Nothing to validate, On Demand does not hold values.
                break;
            }

            case MINUTELY: {
                validateValues(frequencyType, frequencyValues, MINUTELY_VALIDATION);
                break;
            }

            case HOURLY: {
                validateValues(frequencyType, frequencyValues, HOURLY_VALIDATION);
                break;
            }

            case DAILY: {
                validateValues(frequencyType, frequencyValues, DAILY_VALIDATION);
                break;
            }

            case WEEKLY: {
                validateValues(frequencyType, frequencyValues, WEEKLY_VALIDATION);
                break;
            }

            case MONTHLY: {
                validateValues(frequencyType, frequencyValues, MONTHLY_VALIDATION);
                break;
            }

            case YEARLY: {
                validateValues(frequencyType, frequencyValues, YEARLY_VALIDATION);
                break;
            }

            default: {
                // Throws an unchecked exception rather than ValidationException, so handlers that
                // catch only ValidationException do not catch it.
                throw new RuntimeException("Unsupported FrequencyType '" + frequencyType + "'");
            }
        }
    }

    public static void validateBackupFrequencyValues(FrequencyType backupFrequencyType, FrequencyValues backupFrequencyValues) throws ValidationException {
        // Backups accept every type the shared check accepts, including ON_DEMAND and MINUTELY.
        validateMatchOfFrequencyTypeAndValues(backupFrequencyType, backupFrequencyValues);
    }

    public static void validateMergeFrequencyValues(FrequencyType mergeFrequencyType, FrequencyValues mergeFrequencyValues) throws ValidationException {
        // The type restriction runs after the shared check, so a MINUTELY merge with a bad
        // interval reports the interval error rather than the type error.
        validateMatchOfFrequencyTypeAndValues(mergeFrequencyType, mergeFrequencyValues);
        if (FrequencyType.MINUTELY.equals(mergeFrequencyType)) {
            throw new ValidationException("Messages.API.merge-frequency-cannot-be-of-type", mergeFrequencyType.toString());
        }
    }

    public static void validateDiskSafeVerificationFrequencyValues(FrequencyType diskSafeVerificationFrequencyType, FrequencyValues diskSafeVerificationFrequencyValues) throws ValidationException {
        validateMatchOfFrequencyTypeAndValues(diskSafeVerificationFrequencyType, diskSafeVerificationFrequencyValues);
        // MINUTELY and HOURLY are the only types rejected here; ON_DEMAND and DAILY through YEARLY
        // pass once the shared check succeeds.
        if (FrequencyType.MINUTELY.equals(diskSafeVerificationFrequencyType) || FrequencyType.HOURLY.equals(diskSafeVerificationFrequencyType)) {
            throw new ValidationException("Messages.API.disk-safe-verification-frequency-cannot-be-of-type", diskSafeVerificationFrequencyType.toString());
        }
    }

    public static void validateVmVerificationFrequencyValues(FrequencyType vmVerificationFrequencyType, FrequencyValues vmVerificationFrequencyValues) throws ValidationException {
        validateMatchOfFrequencyTypeAndValues(vmVerificationFrequencyType, vmVerificationFrequencyValues);
        // Same rule as disk safe verification, but with its own message key.
        if (FrequencyType.MINUTELY.equals(vmVerificationFrequencyType) || FrequencyType.HOURLY.equals(vmVerificationFrequencyType)) {
            throw new ValidationException("Errors.API.vm-verification-frequency-cannot-be-of-type-x", vmVerificationFrequencyType.toString());
        }
    }
}
