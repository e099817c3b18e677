/*
 * Serializable bean of nullable schedule fields that does no checks of its own: out-of-range
 * values, or fields the chosen type does not use, are stored as given. Weekdays and months appear
 * both as ints and as enum lists, so code that mixes the two forms has to convert between them.
 */
package com.dalralin.backup.server.api.common;

import java.io.Serializable;
import java.util.List;

/**
 * When a schedule runs, for the frequency type it goes with (see FrequencyUtil): every
 * minutelyValue minutes (MINUTELY); at startingMinute of hoursOfDay (HOURLY); at startingHour and
 * startingMinute on daysOfWeek or daysOfMonth (DAILY), on dayOfWeek (WEEKLY), on dayOfMonth of
 * monthsOfYear (MONTHLY) or on dayOfMonth of monthOfYear (YEARLY). Days of week count from 1 for
 * Sunday, months from 1 for January.
 */
public class FrequencyValues implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declaration order fixes ordinal(), so adding a value anywhere but at the end shifts the
	 * ordinals after it.
	 */
	public static enum FrequencyType {
		ON_DEMAND, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY;
	}

	/**
	 * Ordinals count from 0, so SUNDAY is 0 while its integer form is 1; for example, MONDAY has
	 * ordinal 1 and is day 2.
	 */
	public static enum DaysOfWeek {
		SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;
	}

	/**
	 * Months have the same shift: MARCH has ordinal 2 and month number 3.
	 */
	public static enum MonthsOfYear {
		JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;
	}

	/**
	 * An interval in minutes, not a minute of the clock.
	 */
	private Integer minutelyValue;

	private Integer startingMinute;

	private Integer startingHour;

	/**
	 * Getters return the stored list and setters keep the caller's list, so changing it elsewhere
	 * changes this bean.
	 */
	private List<Integer> hoursOfDay;

	private Integer dayOfWeek;

	private List<DaysOfWeek> daysOfWeek;

	private Integer dayOfMonth;

	private List<Integer> daysOfMonth;

	private Integer monthOfYear;

	private List<MonthsOfYear> monthsOfYear;

	/**
	 * Leaves every field null.
	 */
	public FrequencyValues() {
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

	public List<Integer> getHoursOfDay() {
		return hoursOfDay;
	}

	public void setHoursOfDay(List<Integer> hoursOfDay) {
		this.hoursOfDay = hoursOfDay;
	}

	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public List<DaysOfWeek> getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(List<DaysOfWeek> daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public List<Integer> getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDaysOfMonth(List<Integer> daysOfMonth) {
		this.daysOfMonth = daysOfMonth;
	}

	public Integer getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(Integer monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public List<MonthsOfYear> getMonthsOfYear() {
		return monthsOfYear;
	}

	public void setMonthsOfYear(List<MonthsOfYear> monthsOfYear) {
		this.monthsOfYear = monthsOfYear;
	}
}
