/*
 * Builds CrontabEntry schedules from a frequency type plus the fields that frequency uses. Each
 * static factory fills a fresh builder and calls getCrontabEntry, which switches on the frequency
 * and formats seven space-separated fields laid out as seconds, minutes, hours, day of month,
 * month, day of week and year. A builder filled through setters takes the same path. Sets of
 * hours, days or months go through Util.condenseValues into one field, and the on-demand case
 * reuses one shared entry.
 */
package com.dalralin.control.task;

import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.util.Util;

import java.text.ParseException;
import java.util.Collection;
import java.util.Set;

public class CrontabEntryBuilder {
    /**
     * Seven %s slots filled in the order seconds, minutes, hours, day of month, month, day of
     * week, year; every builder below puts 0 in the seconds slot and '?' in whichever day field it
     * does not use.
     */
    final static String CRON_FORMAT_STRING = "%s %s %s %s %s %s %s";
    /**
     * Parsed once when the class loads; a ParseException there is rethrown unchecked and fails
     * class initialisation. The same instance is handed out for every on-demand request, from
     * getOnDemandEntry and from the NOW case.
     */
    static CrontabEntry ON_DEMAND_CRONTAB_ENTRY;
    static {
        try {
              ON_DEMAND_CRONTAB_ENTRY = new CrontabEntry("* * * ? * ? *");            
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Selects which of the fields below getCrontabEntry reads; each frequency reads only its own
     * fields and ignores the rest, so stale values left in other fields do no harm.
     */
    protected FrequencyType frequencyType;
    protected Integer minutelyValue;
    protected Integer startingMinute;
    protected Integer startingHour;
    protected Integer dayOfMonth;
    protected Set<Integer> hoursOfDay;
    protected Set<Integer> daysOfWeek;
    protected Set<Integer> daysOfMonth;
    protected Set<Integer> monthsOfYear;

    public static CrontabEntry getOnDemandEntry() {
        return ON_DEMAND_CRONTAB_ENTRY;
    }

    /**
     * Example: minutelyValue 15 gives "0 0/15 * ? * ? *", second 0 of minutes 0, 15, 30 and 45 of
     * every hour.
     */
    public static CrontabEntry getMinutelyEntry(Integer minutelyValue) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.minutelyValue = minutelyValue;
        builder.frequencyType = FrequencyType.MINUTELY;
        return builder.getCrontabEntry();
    }

    /**
     * Example: startingMinute 30 gives "0 30 * ? * ? *", once an hour at minute 30.
     */
    public static CrontabEntry getHourlyEntry(Integer startingMinute) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.startingMinute = startingMinute;
        builder.frequencyType = FrequencyType.HOURLY;
        return builder.getCrontabEntry();
    }

    /**
     * The minute is fixed and the condensed hours go in the hours field, so hours {8, 17} with
     * minute 0 fire at 8:00 and 17:00 each day.
     */
    public static CrontabEntry getDailyEntry(Integer startingMinute, Set<Integer> hoursOfDay) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.startingMinute = startingMinute;
        builder.hoursOfDay = hoursOfDay;
        builder.frequencyType = FrequencyType.DAILY;
        return builder.getCrontabEntry();
    }

    /**
     * Weekly and monthly both fix one minute and one hour; weekly puts the condensed days in the
     * day-of-week field with '?' for day of month, while monthly does the reverse.
     */
    public static CrontabEntry getWeeklyEntry(Integer startingMinute, Integer startingHour,
                                              Set<Integer> daysOfWeek) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.startingMinute = startingMinute;
        builder.startingHour = startingHour;
        builder.daysOfWeek = daysOfWeek;
        builder.frequencyType = FrequencyType.WEEKLY;
        return builder.getCrontabEntry();
    }

    public static CrontabEntry getMonthlyEntry(Integer startingMinute, Integer startingHour,
                                              Set<Integer> daysOfMonth) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.startingMinute = startingMinute;
        builder.startingHour = startingHour;
        builder.daysOfMonth = daysOfMonth;
        builder.frequencyType = FrequencyType.MONTHLY;
        return builder.getCrontabEntry();
    }

    /**
     * Yearly takes a single day of month but a set of months, so day 15 with two months listed
     * fires on day 15 of each of those months at the given hour and minute.
     */
    public static CrontabEntry getYearlyEntry(Integer startingMinute, Integer startingHour,
                                              Integer dayOfMonth, Set<Integer> monthsOfYear) {
        CrontabEntryBuilder builder = new CrontabEntryBuilder();
        builder.startingMinute = startingMinute;
        builder.startingHour = startingHour;
        builder.dayOfMonth = dayOfMonth;
        builder.monthsOfYear = monthsOfYear;
        builder.frequencyType = FrequencyType.YEARLY;
        return builder.getCrontabEntry();
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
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

    public Set<Integer> getHoursOfDay() {
        return hoursOfDay;
    }

    public void setHoursOfDay(Set<Integer> hoursOfDay) {
        this.hoursOfDay = hoursOfDay;
    }

    public Set<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(Set<Integer> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public Set<Integer> getDaysOfMonth() {
        return daysOfMonth;
    }

    public void setDaysOfMonth(Set<Integer> daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Set<Integer> getMonthsOfYear() {
        return monthsOfYear;
    }

    public void setMonthsOfYear(Set<Integer> monthsOfYear) {
        this.monthsOfYear = monthsOfYear;
    }

    /**
     * A null frequencyType makes the switch itself throw NullPointerException, so the default
     * branch is reached only by an enum value that has no case here. Any ParseException from
     * CrontabEntry is rewrapped as RuntimeException, so callers see no checked exception.
     */
    public CrontabEntry getCrontabEntry() {
        try {
            switch (frequencyType) {
                // Returns the shared on-demand entry instead of building a new one.
                case NOW:
                    return ON_DEMAND_CRONTAB_ENTRY;
                case MINUTELY:
                    return getMinutelyCrontabEntry();
                case HOURLY:
                    return getHourlyCrontabEntry();
                case DAILY:
                    return getDailyCrontabEntry();
                case WEEKLY:
                    return getWeeklyCrontabEntry();
                case MONTHLY:
                    return getMonthlyCrontabEntry();
                case YEARLY:
                    return getYearlyCrontabEntry();
                default:
                    throw new IllegalStateException("Frequency type has not been set");
            }
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    protected CrontabEntry getMinutelyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, "0/" + minutelyValue, "*", "?", "*", "?", "*"));
    }

    protected CrontabEntry getHourlyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, startingMinute, "*", "?", "*", "?", "*"));
    }

    protected CrontabEntry getDailyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, startingMinute, condenseValues(hoursOfDay), "?", "*", "?", "*"));
    }

    protected CrontabEntry getWeeklyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, startingMinute, startingHour, "?", "*", condenseValues(daysOfWeek), "*"));
    }

    protected CrontabEntry getMonthlyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, startingMinute, startingHour, condenseValues(daysOfMonth), "*", "?", "*"));
    }

    protected CrontabEntry getYearlyCrontabEntry() throws ParseException {
        return new CrontabEntry(String.format(CRON_FORMAT_STRING, 0, startingMinute, startingHour, dayOfMonth, condenseValues(monthsOfYear), "?", "*"));
    }

    /**
     * Delegates to Util.condenseValues; its result goes into the cron field as it stands, so it
     * has to be text that CrontabEntry can parse or getCrontabEntry throws.
     */
    protected static String condenseValues(Collection<Integer> values) {
        return Util.condenseValues(values);
    }
}
