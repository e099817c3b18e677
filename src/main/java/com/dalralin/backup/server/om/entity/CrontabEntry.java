/*
 * Parses a cron expression of seconds through years into one sorted set of allowed values per
 * field. It then steps a Calendar forward until every field of the instant falls in those sets.
 * Only the expression string is persisted: the per-field strings and sets are transient and are
 * rebuilt by prepare. The field getters run prepare when daysOfMonth is still null, and
 * getCronExpression and getNextRunTime run it on every call. Markers stand for the day-field
 * wildcards, NO_SPECIFIC_SETTING for "?" and LAST_DAY_VALUE for "L"; "L" is resolved against the
 * month's length only during the search. Static helpers turn value sets, object arrays and
 * hour/minute sets back into expression or display strings.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.dao.CrontabField;
import com.dalralin.util.Util;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Embeddable;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * A simple object for parsing crontab time entries and computing their next run times.
 *
 */
@Embeddable
public class CrontabEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Value stored when no date selection is made ("?" for days of month or days of week)
     */
    public static final Integer NO_SPECIFIC_SETTING = 99;

    public static final String LAST_DAY_STRING = "L";
    /**
     * Stored in a day set in place of a day number for L. getNextInSet swaps it for the calendar's
     * actual maximum of the field, such as 28 for February in a common year or 30 for April.
     */
    public static final Integer LAST_DAY_VALUE = -1;

    /**
     * One %s per expression token, in expression order; used by formatStringArray.
     */
    public static final String CRON_FORMAT_STRING = "%s %s %s %s %s %s %s";
    /**
     * The only non-transient field, so it is all that Java serialization and the embedding entity
     * keep. Every field below is derived from it by prepare.
     */
    protected String cronExpression;
    protected transient String secondsString;
    protected transient String minutesString;
    protected transient String hoursString;
    protected transient String daysOfMonthString;
    protected transient String monthsString;
    protected transient String daysOfWeekString;
    protected transient String yearsString;
    protected transient TreeSet<Integer> seconds;
    protected transient TreeSet<Integer> minutes;
    protected transient TreeSet<Integer> hours;
    protected transient TreeSet<Integer> daysOfMonth;
    protected transient TreeSet<Integer> months;
    protected transient TreeSet<Integer> daysOfWeek;
    protected transient TreeSet<Integer> years;
    protected static final transient String everyIncrementsRegex = "^(\\d+|\\*)/(\\d+)$";
    protected static final transient Pattern everyIncrementsPattern = Pattern.compile(everyIncrementsRegex);

    protected static final transient String rangeRegex = "^([0-9]+)\\-([0-9]+)$";
    protected static final transient Pattern rangePattern = Pattern.compile(rangeRegex);

    /**
     * If parsing fails, the exception is discarded and this field stays null.
     */
    public static CrontabEntry NOW_CRONTAB_ENTRY;
    static {
        try {
            NOW_CRONTAB_ENTRY = new CrontabEntry(FrequencyType.getNOWCrontabString());
        } catch (ParseException e) {
            // shouldn't happen
        }
    }

    /**
     * Default constructor provided so JPA can initialize entity object as needed
     */
    public CrontabEntry() {
    }

    /**
     * Main class constructor, accepting a cron expression.
     *
     * The expression has seven space-separated fields: seconds, minutes, hours, days of month, months, days of week
     * and years. Each field can be <tt>*</tt> (all values), a comma-separated list of values and <tt>a-b</tt>
     * ranges, or <tt>start/increment</tt> (a start of <tt>*</tt> counts up from the field's first value). Days of
     * month and days of week also accept <tt>?</tt> (no specific setting) and <tt>L</tt> (last day).
     *
     * @param cronExpression
     */
    public CrontabEntry(String cronExpression) throws ParseException {
        // Parses at once through prepareEntry, so an invalid expression surfaces as
        // IllegalStateException rather than the declared ParseException.
        this();
        this.cronExpression = cronExpression;
        prepareEntry();
    }

    protected void setFromExpression(String cronExpression) throws ParseException {
        // Consecutive spaces count as one separator. Tokens are assigned in the declaration order
        // of CrontabField, one per constant. Too few tokens throws ParseException at the
        // expression's length, while extra tokens are ignored.
        StringTokenizer st = new StringTokenizer(cronExpression, " ");
        for (CrontabField field : CrontabField.values()) {

            if (!st.hasMoreElements()) {
                throw new ParseException("Unexpected end of expression", cronExpression.length());
            }

            TreeSet<Integer> result;
            String fieldToken = st.nextToken();

            // Each field is stored as soon as it parses. If a later token fails, the earlier
            // fields already hold this expression's values and the later ones keep their previous
            // values.
            result = this.parseField(field, fieldToken);

            switch (field) {
                case SECONDS:
                    this.secondsString = fieldToken;
                    this.seconds = result;
                    break;
                case MINUTES:
                    this.minutesString = fieldToken;
                    this.minutes = result;
                    break;
                case HOURS:
                    this.hoursString = fieldToken;
                    this.hours = result;
                    break;
                case DAYS_OF_MONTH:
                    this.daysOfMonthString = fieldToken;
                    this.daysOfMonth = result;
                    break;
                case MONTHS:
                    this.monthsString = fieldToken;
                    this.months = result;
                    break;
                case DAYS_OF_WEEK:
                    this.daysOfWeekString = fieldToken;
                    this.daysOfWeek = result;
                    break;
                case YEARS:
                    this.yearsString = fieldToken;
                    this.years = result;
                    break;
            }
        }
    }

    /**
     * Parse a time expression field
     *
     * @param field
     * @param fieldToken
     * @return sorted tree set of all possible specified values for selected field
     * @throws ParseException
     */
    protected TreeSet<Integer> parseField(CrontabField field, String fieldToken) throws ParseException {
        if (fieldToken.equals("*")) {
            return new TreeSet<Integer>(field.getAllValues());
        }

        // ? is accepted only in the two day fields and yields the single marker 99, which tells
        // the search that the field is unconstrained. In any other field it reaches
        // Integer.parseInt and throws NumberFormatException.
        if ((field.equals(CrontabField.DAYS_OF_MONTH) || field.equals(CrontabField.DAYS_OF_WEEK))
            && fieldToken.equals("?")) {
            TreeSet<Integer> nospecific = new TreeSet<Integer>();
            nospecific.add(NO_SPECIFIC_SETTING);
            return nospecific;
        }

        TreeSet<Integer> result = new TreeSet<Integer>();
        // Only a token that is exactly L becomes the last-day marker.
        if ((field.equals(CrontabField.DAYS_OF_MONTH) || field.equals(CrontabField.DAYS_OF_WEEK))
            && fieldToken.equals(LAST_DAY_STRING)) {
            result.add(LAST_DAY_VALUE);
            return result;
        }

        // check for "x/y", "start/x" and "a,b,c-d" pattern

        // first check for "x/y" pattern
        if (fieldToken.matches(everyIncrementsRegex)) {

            Matcher m = everyIncrementsPattern.matcher(fieldToken);
            if (!m.matches()) {
                throw new ParseException("Passed regex check but failed matcher", 0);
            }

            String firstValue = m.group(1);
            Integer increment = Integer.parseInt(m.group(2));

            if (firstValue.equals("*")) {

                for (int i = field.getMinValue(); i <= field.getMaxValue(); i++) {
                    if ((i - field.getMinValue()) % increment == 0) {
                        result.add(i);
                    }
                }
                return result;
            } else {
                // An explicit start is range-checked and then stepped up to the maximum. With a
                // maximum of 59, 5/20 yields 5, 25 and 45.
                Integer firstInt = Integer.parseInt(firstValue);

                if ((firstInt < field.getMinValue()) || (firstInt > field.getMaxValue())) {
                    throw new ParseException("Invalid starting value for " + field, 0);
                }
                if (increment <= 0) {
                    throw new ParseException("Invalid increment for " + field, 0);
                }
                for (int i = firstInt; i <= field.getMaxValue(); i += increment) {
                    result.add(i);
                }
                return result;
            }

        }

        // Comma-separated items. Ranges and single values are checked against the field's bounds.
        StringTokenizer st = new StringTokenizer(fieldToken, ",");

        // check for "a,b,c-d" pattern(s)
        while (st.hasMoreTokens()) {
            // Each item is either a-b or a single number. Overlaps collapse in the TreeSet, so
            // 1-3,2,5 gives 1, 2, 3 and 5. A non-numeric item throws NumberFormatException rather
            // than ParseException.
            String s = st.nextToken();

            if (s.matches(rangeRegex)) {

                Matcher m = rangePattern.matcher(s);
                if (!m.matches()) {
                    throw new ParseException("Passed regex check but failed matcher", 0);
                }

                Integer firstInt = Integer.parseInt(m.group(1));
                Integer secondInt = Integer.parseInt(m.group(2));

                // Rejects a reversed range such as 5-3 even when both ends lie within the field's
                // bounds.
                if (firstInt > secondInt) {
                    throw new ParseException("Starting value for range must be less than ending value", 0);
                }
                if (firstInt < field.getMinValue()) {
                    throw new ParseException("Invalid starting value for " + field + "(" + firstInt + " < "
                        + field.getMinValue() + ")", 0);
                }
                if (secondInt > field.getMaxValue()) {
                    throw new ParseException("Invalid ending value for " + field + "(" + secondInt + " > "
                        + field.getMaxValue() + ")", 0);
                }

                for (Integer j = firstInt; j <= secondInt; j++) {
                    result.add(j);
                }
            } else {
                Integer value = Integer.parseInt(s);
                if ((value < field.getMinValue()) || (value > field.getMaxValue())) {
                    throw new ParseException("Invalid value for " + field, 0);
                }
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Re-parses on every call and rebuilds the expression from the stored field tokens, each
     * preceded by a space. The result therefore begins with a space, as in " 0 30 2 ? * ? *", and
     * extra spaces and ignored tokens are dropped.
     */
    public String getCronExpression() {

        prepareEntry();

        StringBuilder sb = new StringBuilder();

        sb.append(" ").append(this.secondsString);

        sb.append(" ").append(this.minutesString);

        sb.append(" ").append(this.hoursString);

        sb.append(" ").append(this.daysOfMonthString);

        sb.append(" ").append(this.monthsString);

        sb.append(" ").append(this.daysOfWeekString);

        sb.append(" ").append(this.yearsString);

        return sb.toString();
    }

    public Date getNextRunTime() {
        return getNextRunTime(Calendar.getInstance().getTime());
    }

    public Date getNextRunTime(Date date) {
        return getNextRunTime(date.getTime());
    }

    public Date getNextRunTime(long dateInMillis) {
        Calendar cal = Calendar.getInstance();
        // Starts one second after the given instant with milliseconds cleared. An instant that
        // already matches therefore yields the following run rather than itself.
        cal.setTimeInMillis(dateInMillis + 1000);
        cal.set(Calendar.MILLISECOND, 0);
        boolean done = false;

        this.prepareEntry();

        // each step moves the calendar to its next matching value and starts over whenever it had to move
        while (!done) {
            // Ends the search with null once the year passes the largest value the YEARS field
            // allows.
            if (cal.get(Calendar.YEAR) > CrontabField.YEARS.getMaxValue()) {
                return null;
            }

            // seconds
            SortedSet<Integer> futureSeconds = this.seconds.tailSet(Integer.valueOf(cal.get(Calendar.SECOND)));
            int currentMinute = cal.get(Calendar.MINUTE);
            int nextSecond;
            // If no allowed second remains in this minute, the search wraps to the smallest
            // allowed second and moves to the next minute. The lenient calendar normalizes minute
            // 60 into the next hour. This step never restarts the loop.
            if (!futureSeconds.isEmpty()) {
                nextSecond = futureSeconds.first();
            } else {
                nextSecond = this.seconds.first();
                currentMinute++;
                cal.set(Calendar.MINUTE, currentMinute);
            }
            cal.set(Calendar.SECOND, nextSecond);

            // minutes
            SortedSet<Integer> futureMinutes = this.minutes.tailSet(Integer.valueOf(cal.get(Calendar.MINUTE)));
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            int nextMinute;
            int prevMinute = -1;
            // A match counts only when the next allowed minute equals currentMinute, the minute
            // the seconds step left. Otherwise seconds are cleared, the minute (and the next hour
            // on a wrap) is set, and the loop restarts. E.g. at 10:07:40 with seconds {0} and
            // minutes {0,30}: the seconds step gives 10:08:00, then the minutes step moves the
            // calendar to 10:30:00 and restarts.
            if (!futureMinutes.isEmpty()) {
                nextMinute = futureMinutes.first();
                prevMinute = currentMinute;
            } else {
                nextMinute = this.minutes.first();
                currentHour++;
            }
            if (nextMinute != prevMinute) {
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, nextMinute);
                setHour(cal, currentHour);
                continue;
            }

            // hours
            cal.set(Calendar.MINUTE, nextMinute);
            int currentHour2 = cal.get(Calendar.HOUR_OF_DAY);
            int currentDay = cal.get(Calendar.DATE);
            int nextHour;
            int prevHour = -1;
            SortedSet<Integer> futureHours = this.hours.tailSet(currentHour2);
            // Hours follow the same pattern: the next allowed hour today, or the first allowed
            // hour tomorrow, with minutes and seconds cleared before the restart. A day past the
            // month's end rolls over through the lenient calendar.
            if (!futureHours.isEmpty()) {
                nextHour = futureHours.first();
                prevHour = currentHour2;
            } else {
                nextHour = this.hours.first();
                currentDay++;
            }
            if (prevHour != nextHour) {
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.DATE, currentDay);
                setHour(cal, nextHour);
                continue;
            }

            // day of month and/or day of week
            setHour(cal, nextHour);

            int currentDay2 = cal.get(Calendar.DAY_OF_MONTH);
            int currentMonth = cal.get(Calendar.MONTH);
            // A day field is specific unless its set holds the ? marker. When both are ?, no day
            // check runs and any day passes.
            int domSpecific = (!daysOfMonth.contains(NO_SPECIFIC_SETTING)) ? 1 : 0;
            int dowSpecific = (!daysOfWeek.contains(NO_SPECIFIC_SETTING)) ? 1 : 0;

            // When both fields are specific, the search jumps by whichever reaches a matching day
            // sooner, and a tie goes to days of month. A date matching either field gives a
            // distance of 0 and is accepted.
            if (domSpecific != 0 && dowSpecific != 0) {
                Integer totalDomDays = getTotalDays(cal, Calendar.DAY_OF_MONTH, this.daysOfMonth,
                    Integer.valueOf(currentDay2));
                Integer totalDowDays = getTotalDays(cal, Calendar.DAY_OF_WEEK, this.daysOfWeek,
                    Integer.valueOf(cal.get(Calendar.DAY_OF_WEEK)));
                Integer smallestTotal = ((totalDomDays.intValue() < totalDowDays.intValue()) || (totalDomDays
                    .equals(totalDowDays))) ? totalDomDays : totalDowDays;

                if (smallestTotal.intValue() > 0) {
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.DAY_OF_MONTH, currentDay2 + smallestTotal.intValue());
                    cal.set(Calendar.MONTH, currentMonth);
                    continue;
                }

            } else if ((domSpecific == 1) && (dowSpecific != 1)) {

                // Only days of month constrain here. The search takes the next allowed day this
                // month, with L resolved to the month's last day, or wraps to the first allowed
                // day of the next month. E.g. on the 20th with {15}, the calendar moves to
                // midnight on the 15th of the next month.
                SortedSet<Integer> futureDaysOfMonth = getNextInSet(cal,
                    Calendar.DAY_OF_MONTH, this.daysOfMonth, Integer.valueOf(currentDay2));
                int nextDayOfMonth;
                int prevDayOfMonth = -1;
                if (futureDaysOfMonth.isEmpty()) {
                    nextDayOfMonth = this.daysOfMonth.first();
                    currentMonth++;
                } else {
                    nextDayOfMonth = futureDaysOfMonth.first();
                    prevDayOfMonth = currentDay2;
                }
                if (prevDayOfMonth != nextDayOfMonth) {
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.DAY_OF_MONTH, nextDayOfMonth);
                    cal.set(Calendar.MONTH, currentMonth);
                    continue;
                }
            } else if ((domSpecific != 1) && (dowSpecific == 1)) {

                // Only days of week constrain here. The set uses Calendar.DAY_OF_WEEK numbering,
                // Sunday 1 to Saturday 7, because its values are compared with that field
                // directly. E.g. on a Friday (6) with {2}, no later weekday remains, so Monday is
                // 7 - 6 + 2 = 3 days ahead.
                Integer currentDayOfWeek = Integer.valueOf(cal.get(Calendar.DAY_OF_WEEK));
                Integer firstDesiredDayOfWeek = this.daysOfWeek.first();

                SortedSet<Integer> nextWeekDays = getNextInSet(cal, Calendar.DAY_OF_WEEK,
                    this.daysOfWeek, currentDayOfWeek);
                if (!nextWeekDays.isEmpty()) {
                    firstDesiredDayOfWeek = nextWeekDays.first();
                }

                int daysToIncrement = 0;
                if (currentDayOfWeek < firstDesiredDayOfWeek) {
                    daysToIncrement = firstDesiredDayOfWeek - currentDayOfWeek;
                } else if (currentDayOfWeek > firstDesiredDayOfWeek) {
                    daysToIncrement = (7 - currentDayOfWeek + firstDesiredDayOfWeek);
                }

                // Every move lands at midnight and restarts the loop, so hour, minute and second
                // are searched again on the new day.
                if (daysToIncrement > 0) {
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.DAY_OF_MONTH, currentDay2 + daysToIncrement);
                    cal.set(Calendar.MONTH, currentMonth);
                    continue;
                }
            }
            cal.set(Calendar.DAY_OF_MONTH, currentDay2);

            // months
            int currentMonth2 = cal.get(Calendar.MONTH);
            int currentYear = cal.get(Calendar.YEAR);
            int nextMonth;
            int prevMonth = -1;

            // A second cap: the search returns null for any year past 2099 before checking months.
            if (currentYear > 2099) {
                return null;
            }

            // The month set holds 1 to 12 while Calendar.MONTH runs 0 to 11, hence the +1 in the
            // lookup and the -1 on the result. In March (MONTH 2) with {1,6}, the lookup starts at
            // 3, finds 6 and moves to June 1 at midnight. With {1} alone it wraps to January of
            // the next year.
            SortedSet<Integer> futureMonths = this.months.tailSet(Integer.valueOf(currentMonth2 + 1));
            if (!futureMonths.isEmpty()) {
                nextMonth = futureMonths.first().intValue() - 1;
                prevMonth = currentMonth2;
            } else {
                nextMonth = this.months.first().intValue() - 1;
                currentYear++;
            }

            if (nextMonth != prevMonth) {
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, nextMonth);
                cal.set(Calendar.YEAR, currentYear);
                continue;
            }

            // years
            cal.set(Calendar.MONTH, nextMonth);

            int currentYear2 = cal.get(Calendar.YEAR);
            int nextYear;
            int prevYear = -1;
            // If no allowed year is at or after the current one, the search ends with null. A
            // later allowed year moves the calendar to its 1 January at midnight and restarts the
            // loop.
            SortedSet futureYears = this.years.tailSet(Integer.valueOf(currentYear2));

            if ((futureYears == null) || (futureYears.isEmpty())) {
                return null;
            }
            nextYear = ((Integer) futureYears.first()).intValue();
            prevYear = currentYear2;

            if (nextYear != prevYear) {
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, 0);
                cal.set(Calendar.YEAR, nextYear);
                continue;
            }
            cal.set(Calendar.YEAR, nextYear);

            // Reached only after every stage found the calendar's current value allowed.
            done = true;
        }

        return cal.getTime();
    }

    /**
     * Get the values of the set from the given value on, with the last-day marker replaced by the field's actual
     * maximum for the calendar's date
     *
     * @param cal
     * @param fieldToSee - May be DAY_OF_WEEK or DAY_OF_MONTH
     * @param fieldTreeSet - May be daysOfMonth or daysOfWeek
     * @param dayOfWeekOrMonth
     * @return tail set starting at dayOfWeekOrMonth
     */
    private static SortedSet<Integer> getNextInSet(Calendar cal, int fieldToSee, TreeSet<Integer> fieldTreeSet,
        Integer dayOfWeekOrMonth) {

        TreeSet<Integer> workingSet = null;
        if (fieldTreeSet.contains(LAST_DAY_VALUE)) {
            // Works on a copy, so the entry's own set keeps the marker rather than one month's
            // length. For days of week the maximum is 7, so L means Saturday.
            workingSet = new TreeSet<Integer>(fieldTreeSet);
            workingSet.remove(LAST_DAY_VALUE);
            int maxDay = cal.getActualMaximum(fieldToSee);
            workingSet.add(maxDay);
        } else {
            workingSet = fieldTreeSet;
        }

        return workingSet.tailSet(dayOfWeekOrMonth);
    }

    /**
     * Count the days from the calendar's date to the next day matching the set
     *
     * @param cal
     * @param fieldToSee - May be DAY_OF_WEEK or DAY_OF_MONTH
     * @param fieldTreeSet - May be daysOfMonth or daysOfWeek
     * @param dayOfWeekOrMonth
     * @return number of days until the next matching day
     */
    private static int getTotalDays(Calendar cal, int fieldToSee, TreeSet<Integer> fieldTreeSet,
        Integer dayOfWeekOrMonth) {
        // Walks a copy so the caller's calendar is left unchanged.
        Calendar dateTimeCal = Calendar.getInstance();

        dateTimeCal.setTime(cal.getTime());

        Integer desiredDays = dayOfWeekOrMonth;

        // Each pass asks for an allowed value at or after desiredDays, with L resolved for the
        // month the copy is in. On a miss, the value and the copy both advance one day, and the
        // value wraps to 1 after the field's maximum. E.g. on a Friday with {2}, 6 and 7 miss, the
        // value wraps to 1 on Sunday, and 2 is found one day later, for a total of 3.
        while (true) {
            SortedSet<Integer> nextDays = getNextInSet(dateTimeCal, fieldToSee, fieldTreeSet, desiredDays);

            if (!nextDays.isEmpty()) {
                dateTimeCal.add(Calendar.DATE, nextDays.first().intValue() - desiredDays.intValue());
                break;
            }
            desiredDays = Integer.valueOf(desiredDays.intValue() + 1);
            if (desiredDays.intValue() > dateTimeCal.getActualMaximum(fieldToSee)) {
                desiredDays = Integer.valueOf(1);
            }

            dateTimeCal.add(Calendar.DATE, 1);
        }

        // Counts whole calendar days between the two local dates, ignoring the time of day.
        return Days.daysBetween(new LocalDate(cal.getTime()), new LocalDate(dateTimeCal.getTime())).getDays();
    }

    /**
     * If the calendar settles on a different hour than requested, as for a wall-clock hour that
     * does not exist on that date in the time zone, hour + 1 is set instead. Hour 24 is left to
     * roll into hour 0 of the next day without that adjustment.
     */
    protected void setHour(Calendar cal, int hour) {
        cal.set(Calendar.HOUR_OF_DAY, hour);
        if ((cal.get(Calendar.HOUR_OF_DAY) != hour) && (hour != 24)) {
            cal.set(Calendar.HOUR_OF_DAY, hour + 1);
        }
    }

    @Override
    public String toString() {
        return getCronExpression();
    }

    /**
     * Every field getter treats a null daysOfMonth as the sign that the transient fields have not
     * been rebuilt since construction or loading. In that case it parses the stored expression
     * before answering.
     */
    public TreeSet<Integer> getDaysOfMonth() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.daysOfMonth;
    }

    public String getDaysOfMonthString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.daysOfMonthString;
    }

    public TreeSet<Integer> getDaysOfWeek() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.daysOfWeek;
    }

    public String getDaysOfWeekString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.daysOfWeekString;
    }

    public TreeSet<Integer> getHours() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.hours;
    }

    public String getHoursString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.hoursString;
    }

    public TreeSet<Integer> getMinutes() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.minutes;
    }

    public String getMinutesString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.minutesString;
    }

    public TreeSet<Integer> getMonths() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.months;
    }

    public String getMonthsString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.monthsString;
    }

    public TreeSet<Integer> getSeconds() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.seconds;
    }

    public String getSecondsString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.secondsString;
    }

    public TreeSet<Integer> getYears() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.years;
    }

    public String getYearsString() {
        if (this.daysOfMonth == null) {
            prepareEntry();
        }
        return this.yearsString;
    }

    /**
     * Reports a bad expression as ParseException. prepareEntry wraps this for callers that cannot
     * declare it.
     */
    public void prepare() throws ParseException {
        this.setFromExpression(this.cronExpression);
    }

    private void prepareEntry() {
        try {
            prepare();
        } catch (ParseException e) {
            throw new IllegalStateException("Failed to prepare crontab entry.", e);
        }
    }

    public static String condenseValues(Collection<Integer> values) {
        return condenseValues(values, false);
    }

    /**
     * With allowWildCards, the markers that parseField gives for the day fields are written back
     * as their tokens: NO_SPECIFIC_SETTING as "?" (the whole field) and LAST_DAY_VALUE as "L"
     * after the other values. Without it they are condensed as plain numbers.
     */
    public static String condenseValues(Collection<Integer> values, boolean allowWildCards) {
        if (!allowWildCards) {
            return Util.condenseValues(values);
        }
        if (values.contains(NO_SPECIFIC_SETTING)) {
            return "?";
        }
        if (!values.contains(LAST_DAY_VALUE)) {
            return Util.condenseValues(values);
        }
        // Copies into a TreeSet so the caller's collection keeps its marker and the remaining days
        // come out sorted. E.g. {1, 15, -1} gives the condensed form of {1, 15} followed by ",L",
        // and {-1} alone gives "L".
        Collection<Integer> days = new TreeSet<Integer>(values);
        days.remove(LAST_DAY_VALUE);
        return days.isEmpty() ? LAST_DAY_STRING : Util.condenseValues(days) + "," + LAST_DAY_STRING;
    }

    /**
     * Writes each of the seven objects through %s, using its toString form, with single spaces
     * between them. The array from buildObjectArray gives "0 * * ? * ? *".
     */
    public static String formatStringArray(Object[] crontabValues) {
        if (crontabValues.length != 7) {
            throw new IllegalStateException("Crontab string array must consist of 7 objects");
        }

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder);
        try {
            formatter.format(CrontabEntry.CRON_FORMAT_STRING, crontabValues);
            return stringBuilder.toString();
        } finally {
            formatter.close();
        }
    }

    /**
     * Second 0 of every minute, hour, month and year. Both day fields are ?, which the search
     * treats as any day.
     */
    public static Object[] buildObjectArray() {
        Object[] returnValue = new Object[7];

        returnValue[0] = 0;
        returnValue[1] = "*";
        returnValue[2] = "*";
        returnValue[3] = "?";
        returnValue[4] = "*";
        returnValue[5] = "?";
        returnValue[6] = "*";

        return returnValue;
    }

    /**
     * Builds a 12-hour display time from the smallest allowed hour and minute, e.g. hours {14} and
     * minutes {5} give "2:05" plus the localized pm label. Hour 0 shows as 12 am and hour 12 as 12
     * pm. A null entry or empty sets fall back to 0, shown as 12:00 am.
     */
    public static String getStartTime(CrontabEntry crontabEntry) {

        Integer hour = 0;
        if ((crontabEntry != null) && (!crontabEntry.getHours().isEmpty())) {
            hour = crontabEntry.getHours().first();
        }
        Integer realHour = hour;

        Integer minute = 0;
        if ((crontabEntry != null) && (!crontabEntry.getMinutes().isEmpty())) {
            minute = crontabEntry.getMinutes().first();
        }

        if (realHour > 12) {
            realHour -= 12;
        } else if (realHour == 0) {
            realHour = 12;
        }

        String amPm = (hour >= 12) ? I18NUtil.getLocalizedMessage("Labels.UI.pm") : I18NUtil
            .getLocalizedMessage("Labels.UI.am");

        return String.format(TIME_FORMAT, realHour, minute, amPm);
    }

    /**
     * The hour is unpadded, the minute is padded to two digits, and the am/pm label follows with
     * no space.
     */
    protected static final String TIME_FORMAT = "%d:%02d%s";
}
