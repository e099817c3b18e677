/*
 * Turns dates and millisecond durations into display strings, and parses strings back into dates.
 * Each formatter takes either the default locale or a caller-supplied locale. The formatters build
 * a fresh SimpleDateFormat per call, so no formatter instance is shared between threads. A null
 * input yields an empty string (or null from the parser) instead of an exception.
 */
package com.dalralin.util;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeFormatConverter {

    public static String formatReportingDate(Date date) {
        if (date == null) {
            return ("");
        }
        // Gives a 12-hour clock with an AM/PM marker and no year, e.g. "05-Mar 02:30 PM".
        return (new SimpleDateFormat("dd-MMM hh:mm a").format(date));
    }

    public static String formatReportingDate(
            Date date,
            Locale locale) {
        if (date == null) {
            return ("");
        }
        // The month abbreviation and the AM/PM marker are taken from the given locale.
        return (new SimpleDateFormat(
                "dd-MMM hh:mm a",
                locale).format(date));
    }

    public static String formatTaskHistoryDate(Date date) {
        if (date == null) {
            return ("");
        }
        // Same as the reporting format but adds a two-digit year, e.g. "05-Mar-24 02:30 PM".
        return (new SimpleDateFormat("dd-MMM-yy hh:mm a").format(date));
    }

    public static String formatTaskHistoryDate(
            Date date,
            Locale locale) {
        if (date == null) {
            return ("");
        }
        return (new SimpleDateFormat(
                "dd-MMM-yy hh:mm a",
                locale).format(date));
    }

    public static Date convertStringToDate(String stringDate) {
        if (stringDate == null) {
            return (null);
        }
        DateFormat formatter;

        // The no-argument SimpleDateFormat uses the default locale's short date and time pattern,
        // so the accepted input shape depends on the JVM locale; unparsable text returns null.
        formatter = new SimpleDateFormat();
        try {
            return formatter.parse(stringDate);
        } catch (ParseException pex) {
            return (null);
        }
    }

    protected static final long MILLIS_IN_SECOND = 1000;
    /**
     * Each unit is built from the one below it, so MILLIS_IN_DAY is 86400000.
     */
    protected static final long MILLIS_IN_MINUTE = MILLIS_IN_SECOND * 60;
    protected static final long MILLIS_IN_HOUR = MILLIS_IN_MINUTE * 60;
    protected static final long MILLIS_IN_DAY = MILLIS_IN_HOUR * 24;

    public static String getElapsedTimeString(Long millis) {
        if (millis == null) {
            return ("");
        }
        Long days;
        Long hours;
        Long minutes;
        Long seconds;

        // Subtracting the remainder first leaves an exact multiple, so the division counts whole
        // days, e.g. 90061000 ms gives 1 day with 3661000 ms left.
        days = (millis - (millis % MILLIS_IN_DAY)) / MILLIS_IN_DAY;
        millis -= (days * MILLIS_IN_DAY);
        hours = (millis - (millis % MILLIS_IN_HOUR)) / MILLIS_IN_HOUR;
        millis -= (hours * MILLIS_IN_HOUR);
        minutes = (millis - (millis % MILLIS_IN_MINUTE)) / MILLIS_IN_MINUTE;
        millis -= (minutes * MILLIS_IN_MINUTE);
        // Whatever is below one second is dropped, e.g. 1999 ms counts as 1 second.
        seconds = millis / MILLIS_IN_SECOND;

        StringBuilder label = new StringBuilder("");
        // Units cascade: once a larger unit is shown, every smaller one is shown even when it is
        // zero. So 3600000 ms prints hours, minutes and seconds, 90061000 ms prints 1 of each
        // unit, and 500 ms prints only "0" with the seconds label.
        if (days > 0) {
            label.append(days)
                    .append(I18NUtil
                            .getLocalizedMessage("Labels.UI.days-abbrv"))
                    .append(" ");
        }
        if (days > 0 || hours > 0) {
            label.append(hours)
                    .append(I18NUtil
                            .getLocalizedMessage("Labels.UI.hours-abbrv"))
                    .append(" ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            label.append(minutes)
                    .append(I18NUtil
                            .getLocalizedMessage("Labels.UI.minutes-abbrv"))
                    .append(" ");
        }
        label.append(seconds)
                .append(I18NUtil
                        .getLocalizedMessage("Labels.UI.seconds-abbrv"));
        return (label.toString());
    }

    /**
     * Same arithmetic as the default-locale version, but the unit labels are looked up in the
     * given locale.
     */
    public static String getElapsedTimeString(
            Long millis,
            Locale locale) {
        if (millis == null) {
            return ("");
        }
        Long days;
        Long hours;
        Long minutes;
        Long seconds;

        days = (millis - (millis % MILLIS_IN_DAY)) / MILLIS_IN_DAY;
        millis -= (days * MILLIS_IN_DAY);
        hours = (millis - (millis % MILLIS_IN_HOUR)) / MILLIS_IN_HOUR;
        millis -= (hours * MILLIS_IN_HOUR);
        minutes = (millis - (millis % MILLIS_IN_MINUTE)) / MILLIS_IN_MINUTE;
        millis -= (minutes * MILLIS_IN_MINUTE);
        seconds = millis / MILLIS_IN_SECOND;

        StringBuilder label = new StringBuilder("");
        if (days > 0) {
            label.append(days)
                    .append(I18NUtil.getLocalizedMessage(locale,
                            "Labels.UI.days-abbrv"))
                    .append(" ");
        }
        if (days > 0 || hours > 0) {
            label.append(hours)
                    .append(I18NUtil.getLocalizedMessage(locale,
                            "Labels.UI.hours-abbrv"))
                    .append(" ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            label.append(minutes)
                    .append(I18NUtil.getLocalizedMessage(locale,
                            "Labels.UI.minutes-abbrv"))
                    .append(" ");
        }
        label.append(seconds)
                .append(I18NUtil.getLocalizedMessage(locale,
                        "Labels.UI.seconds-abbrv"));
        return (label.toString());
    }
}
