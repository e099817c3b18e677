/*
 * Names a day of the week; for example, Calendar.MONDAY (2) gives Monday in an English locale.
 */
package com.dalralin.backup.server.web.converter;

import java.util.Calendar;

public class CalendarDayOfWeekFriendlyStringConverter extends
	BaseCalendarFriendlyStringConverter {
    
    @Override
    protected int getField() {
	return Calendar.DAY_OF_WEEK;
    }
}
