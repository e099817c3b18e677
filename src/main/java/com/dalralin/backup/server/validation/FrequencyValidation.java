/*
 * Checks that a schedule's frequency values fit its frequency type and, for merges, that the type
 * is one a merge accepts. Each scheduled type has fields that must be present and in range, and
 * every other field must be null; ON_DEMAND instead takes no values. Range and list checks use
 * FrequencyUtil's bounds and validators, and every failure throws a ValidationException with a
 * message key, one key per type for both missing and extra fields. validateMergeFrequencyValues
 * runs the full match first and then applies its type restriction.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;

public class FrequencyValidation {

	/**
	 * Returns normally when type and values agree; any mismatch ends in a ValidationException
	 * rather than a result value.
	 */
	public static void validateMatchOfFrequencyTypeAndValues(
			FrequencyType freqType, FrequencyValues freqValues)
			throws ValidationException {
		// Must come first: a null type would otherwise reach the else branch, where
		// freqType.toString() and the switch would throw NullPointerException instead of a
		// ValidationException.
		if (null == freqType) {
			throw new ValidationException(
					"Messages.API.frequency-type-cannot-be-null");
		}
		if (freqType == FrequencyType.ON_DEMAND) {
			// ON_DEMAND accepts null values or values FrequencyUtil reports as empty; anything
			// else is rejected.
			if (!FrequencyUtil.isFrequencyValuesNullOrEmpty(freqValues)) {
				throw new ValidationException(
						"Messages.API.you_must-not-provide-frequency-values-when-frequency-type-is-on-demand");
			}
		} else {
			// Check to make sure freqValues is not a null
			if (null == freqValues) {
				// Every scheduled type needs a values object; the type's string form is passed
				// with the key as the message argument.
				throw new ValidationException(
						"Messages.API.frequency-values-must-be-specified-for-the-x-frequency-type",
						freqType.toString());
			}
			switch (freqType) {
			// MINUTELY needs minutelyValue of at least 5 with no upper bound here, so 5 passes
			// while 4 or null fails; every other field, startingMinute included, must be null.
			case MINUTELY:
				// Minutely value must be at least 5
				if (freqValues.getMinutelyValue() == null
						|| freqValues.getMinutelyValue() < 5) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-for-minutely-frequency-type-all-other-fields-of-frequency-values-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDayOfMonth() != null
						|| null != freqValues.getDaysOfMonth()
						|| null != freqValues.getDaysOfWeek()
						|| null != freqValues.getMonthsOfYear()
						|| null != freqValues.getStartingHour()
						|| null != freqValues.getHoursOfDay()
						|| null != freqValues.getStartingMinute()) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-valid-minutely-value-for-minutely-frequency-type-all-other-fields-of-frequency-values-should-be-unset");
				}
				break;
			case HOURLY:
				// HOURLY needs only startingMinute within MIN_MINUTE..MAX_MINUTE, both ends
				// inclusive; every other field, startingHour included, must be null.
				if (freqValues.getStartingMinute() == null
						|| freqValues.getStartingMinute() < FrequencyUtil.MIN_MINUTE
						|| freqValues.getStartingMinute() > FrequencyUtil.MAX_MINUTE) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-valid-startingminute-for-hourly-frequency-type-all-other-fields-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDayOfMonth() != null
						|| null != freqValues.getDaysOfMonth()
						|| null != freqValues.getDaysOfWeek()
						|| null != freqValues.getMinutelyValue()
						|| null != freqValues.getMonthsOfYear()
						|| null != freqValues.getStartingHour()
						|| null != freqValues.getHoursOfDay()) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-valid-startingminute-for-hourly-frequency-type-all-other-fields-should-be-unset");
				}
				break;
			// DAILY takes its hours from the hoursOfDay list rather than startingHour, so it needs
			// a non-empty list FrequencyUtil accepts plus an in-range startingMinute, and
			// startingHour must be null.
			case DAILY:
				// Check on hours of day. should not be null AND with a size >
				// 0.
				if (null == freqValues.getHoursOfDay()
						|| freqValues.getHoursOfDay().size() == 0
						|| !FrequencyUtil.isHoursOfDayValid(freqValues
								.getHoursOfDay())) {
					// The null and empty checks run before FrequencyUtil sees the list, so an
					// empty list fails whatever that helper would return.
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset");
				}
				// Check to make sure starting minute is specified and within
				// range
				if (null == freqValues.getStartingMinute()
						|| freqValues.getStartingMinute() < FrequencyUtil.MIN_MINUTE
						|| freqValues.getStartingMinute() > FrequencyUtil.MAX_MINUTE) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDayOfMonth() != null
						|| null != freqValues.getDaysOfMonth()
						|| null != freqValues.getDaysOfWeek()
						|| null != freqValues.getMinutelyValue()
						|| null != freqValues.getMonthsOfYear()
						|| null != freqValues.getStartingHour()) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-and-list-of-hours-of-day-for-daily-frequency-type-all-other-fields-should-be-unset");
				}
				break;
			// WEEKLY needs startingHour and startingMinute within FrequencyUtil's inclusive bounds
			// and a non-empty daysOfWeek list, while dayOfMonth, daysOfMonth, minutelyValue,
			// monthsOfYear and hoursOfDay must be null.
			case WEEKLY:
				// Check starting hour
				if (freqValues.getStartingHour() == null
						|| freqValues.getStartingHour() < FrequencyUtil.MIN_HOUR
						|| freqValues.getStartingHour() > FrequencyUtil.MAX_HOUR) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset");
				}
				// Check starting minute
				if (freqValues.getStartingMinute() == null
						|| freqValues.getStartingMinute() < FrequencyUtil.MIN_MINUTE
						|| freqValues.getStartingMinute() > FrequencyUtil.MAX_MINUTE) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset");
				}
				// Check days of week
				if (freqValues.getDaysOfWeek() == null
						|| freqValues.getDaysOfWeek().size() == 0
						|| !FrequencyUtil.isDaysOfWeekValid(FrequencyUtil
								.translateWeekdayListFromApi(freqValues
										.getDaysOfWeek()))) {
					// The API weekday list is translated first, so isDaysOfWeekValid judges the
					// translated form rather than the raw request list.
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDayOfMonth() != null
						|| null != freqValues.getDaysOfMonth()
						|| null != freqValues.getMinutelyValue()
						|| null != freqValues.getMonthsOfYear()
						|| null != freqValues.getHoursOfDay()) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-week-for-weekly-frequency-type-all-other-fields-should-be-unset");
				}
				break;
			// MONTHLY mirrors WEEKLY with the daysOfMonth list in place of daysOfWeek; the single
			// dayOfMonth field, which YEARLY uses, must stay null here.
			case MONTHLY:
				// Check starting hour
				if (freqValues.getStartingHour() == null
						|| freqValues.getStartingHour() < FrequencyUtil.MIN_HOUR
						|| freqValues.getStartingHour() > FrequencyUtil.MAX_HOUR) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset");
				}
				// Check starting minute
				if (freqValues.getStartingMinute() == null
						|| freqValues.getStartingMinute() < FrequencyUtil.MIN_MINUTE
						|| freqValues.getStartingMinute() > FrequencyUtil.MAX_MINUTE) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset");
				}
				// Check days of month
				if (freqValues.getDaysOfMonth() == null
						|| freqValues.getDaysOfMonth().size() == 0
						|| !FrequencyUtil.isDaysOfMonthValid(freqValues
								.getDaysOfMonth())) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDayOfMonth() != null
						|| null != freqValues.getDaysOfWeek()
						|| null != freqValues.getMinutelyValue()
						|| null != freqValues.getMonthsOfYear()
						|| null != freqValues.getHoursOfDay()) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequencyvalues-with-a-valid-starting-minute-starting-hour-list-of-days-of-month-for-monthly-frequency-type-all-other-fields-should-be-unset");
				}
				break;
			// YEARLY uses the single dayOfMonth together with a monthsOfYear list, so the plural
			// daysOfMonth must be null.
			case YEARLY:
				// Check starting hour
				if (freqValues.getStartingHour() == null
						|| freqValues.getStartingHour() < FrequencyUtil.MIN_HOUR
						|| freqValues.getStartingHour() > FrequencyUtil.MAX_HOUR) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset");
				}
				// Check starting minute
				if (freqValues.getStartingMinute() == null
						|| freqValues.getStartingMinute() < FrequencyUtil.MIN_MINUTE
						|| freqValues.getStartingMinute() > FrequencyUtil.MAX_MINUTE) {
					throw new ValidationException(
							"Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset");
				}
				// Day of month
				if (freqValues.getDayOfMonth() == null
						|| freqValues.getDayOfMonth() < FrequencyUtil.MIN_DAY_OF_MONTH
						|| freqValues.getDayOfMonth() > FrequencyUtil.MAX_DAY_OF_MONTH) {
					// Both bounds are inclusive, so MIN_DAY_OF_MONTH and MAX_DAY_OF_MONTH
					// themselves pass.
					throw new ValidationException(
							"Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset");
				}
				// Months
				if (freqValues.getMonthsOfYear() == null
						|| freqValues.getMonthsOfYear().size() < 0
						|| !FrequencyUtil.isMonthsOfYearValid(FrequencyUtil
								.translateMonthListFromApi(freqValues
										.getMonthsOfYear()))) {
					// As with weekdays, the months list is translated from its API form before
					// isMonthsOfYearValid checks it.
					throw new ValidationException(
							"Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset");
				}
				// Validate that all other members within frequency-values are
				// null
				if (freqValues.getDaysOfMonth() != null
						|| null != freqValues.getDaysOfWeek()
						|| null != freqValues.getMinutelyValue()
						|| null != freqValues.getHoursOfDay()) {
					// Reached when any of daysOfMonth, daysOfWeek, minutelyValue or hoursOfDay is
					// set; the fields YEARLY requires are checked above, not here.
					throw new ValidationException(
							"Messages.API.you-must-provide-frequency-values-with-a-valid-starting-minute-starting-hour-day-of-the-month-and-list-of-months-of-the-year-for-the-yearly-frequency-type-all-other-fields-should-be-unset");
				}
				break;
			}
		}
	}

	/**
	 * Among the types handled above, a merge schedule may be ON_DEMAND, HOURLY, DAILY or WEEKLY.
	 */
	public static void validateMergeFrequencyValues(FrequencyType freqType,
			FrequencyValues freqValues) throws ValidationException {
		// The full match runs first, so a MONTHLY request with missing days reports the monthly
		// field error rather than the merge-type error; only a well-formed MONTHLY, YEARLY or
		// MINUTELY schedule reaches the type rejection.
		validateMatchOfFrequencyTypeAndValues(freqType, freqValues);
		if (freqType == FrequencyType.MONTHLY
				|| freqType == FrequencyType.YEARLY
				|| freqType == FrequencyType.MINUTELY) {
			throw new ValidationException(
					"Messages.API.merge-frequency-cannot-be-of-type",
					freqType.toString());
		}
	}
}
