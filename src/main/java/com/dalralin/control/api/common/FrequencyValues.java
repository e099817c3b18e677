/*
 * Plain bean for schedule values. Nothing here checks that the fields set suit the frequency type
 * or that the values are in range, so code that consumes it has to do that.
 */
package com.dalralin.control.api.common;

import java.util.List;

/**
 * API-side schedule of a task: its frequency type and the values that type uses. MINUTELY uses
 * minutelyValue (the step in minutes); HOURLY the starting minute and the hours of the day; DAILY
 * the starting hour and minute with the days of the week or of the month; WEEKLY a day of the
 * week; MONTHLY a day of the month; YEARLY a day of the month and a month (0 to 11). Days of the
 * week as numbers run from 1 (Sunday) to 7. Fields not set stay null.
 */
public class FrequencyValues {

    public static enum FrequencyType {
        ON_DEMAND, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY
    }

    /**
     * Ordinals start at 0 for SUNDAY, while the integer day-of-week starts at 1, so ordinal plus 1
     * converts between them: MONDAY has ordinal 1, which is day 2.
     */
    public static enum DaysOfWeek {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }

    /**
     * Ordinals match the 0 to 11 month numbers: JANUARY is 0 and DECEMBER is 11.
     */
    public static enum MonthsOfYear {
        JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER
    }

    /**
     * Step in minutes for MINUTELY; for example, 15 means every 15 minutes.
     */
    protected Integer minutelyValue;
    protected Integer startingMinute;
    protected Integer startingHour;
    /**
     * The list setters store the caller's list and the getters return that same list, so changes
     * made through either side are shared.
     */
    protected List<Integer> hoursOfDay;
    protected List<DaysOfWeek> daysOfWeek;
    protected List<Integer> daysOfMonth;
    /**
     * A single day as a number from 1 to 7, unlike daysOfWeek, which holds enum values.
     */
    protected Integer dayOfWeek;
    protected Integer dayOfMonth;
    /**
     * A single month numbered from 0, unlike monthsOfYear, which holds enum values.
     */
    protected Integer monthOfYear;
    protected List<MonthsOfYear> monthsOfYear;

    public FrequencyValues() {
        super();
    }

    public Integer getMinutelyValue() {
        return minutelyValue;
    }

    public void setMinutelyValue(final Integer minutelyValue) {
        this.minutelyValue = minutelyValue;
    }

    public Integer getStartingMinute() {
        return startingMinute;
    }

    public void setStartingMinute(final Integer startingMinute) {
        this.startingMinute = startingMinute;
    }

    public Integer getStartingHour() {
        return startingHour;
    }

    public void setStartingHour(final Integer startingHour) {
        this.startingHour = startingHour;
    }

    public List<Integer> getHoursOfDay() {
        return hoursOfDay;
    }

    public void setHoursOfDay(final List<Integer> hoursOfDay) {
        this.hoursOfDay = hoursOfDay;
    }

    public List<DaysOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(final List<DaysOfWeek> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public List<Integer> getDaysOfMonth() {
        return daysOfMonth;
    }

    public void setDaysOfMonth(final List<Integer> daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(final Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(final Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Integer getMonthOfYear() {
        return monthOfYear;
    }

    public void setMonthOfYear(final Integer monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public List<MonthsOfYear> getMonthsOfYear() {
        return monthsOfYear;
    }

    public void setMonthsOfYear(final List<MonthsOfYear> monthsOfYear) {
        this.monthsOfYear = monthsOfYear;
    }
}
