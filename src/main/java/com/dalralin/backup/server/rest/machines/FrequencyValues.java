/*
 * Plain bean read and written by the REST service. Every field is boxed, so an unset value stays
 * null and can be told apart from 0. Single values and lists stand side by side (dayOfWeek and
 * daysOfWeek, dayOfMonth and daysOfMonth, monthOfYear and monthsOfYear), and nothing here keeps
 * them consistent or checks that when matches the list filled in. Lists are stored and returned as
 * the same objects, so a caller's later changes show through.
 */
package com.dalralin.backup.server.rest.machines;

import java.util.List;

/**
 * When a machine's backups run, as the REST service reads and writes it: as FrequencyUtil's
 * FrequencyValues, but with days of week and months as numbers (months from 0 for January) and
 * when telling which day list applies (1 none, 2 daysOfWeek, 3 daysOfMonth).
 */
public class FrequencyValues {

	private Integer minutelyValue;

	private Integer startingMinute;

	private Integer startingHour;

	private List<Integer> hoursOfDay;

	/**
	 * The setter accepts any value; only 1, 2 and 3 carry the meanings given in the class comment.
	 */
	private Integer when;

	private Integer dayOfWeek;

	private List<Integer> daysOfWeek;

	private Integer dayOfMonth;

	private List<Integer> daysOfMonth;

	/**
	 * Months count from 0, so 11 is December.
	 */
	private Integer monthOfYear;

	private List<Integer> monthsOfYear;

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

	public Integer getWhen() {
		return when;
	}

	public void setWhen(Integer when) {
		this.when = when;
	}

	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public List<Integer> getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(List<Integer> daysOfWeek) {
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

	public List<Integer> getMonthsOfYear() {
		return monthsOfYear;
	}

	public void setMonthsOfYear(List<Integer> monthsOfYear) {
		this.monthsOfYear = monthsOfYear;
	}
}
