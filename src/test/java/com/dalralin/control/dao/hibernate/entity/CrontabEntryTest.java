/*
 * Checks that a month step of three is counted from January, not from the time the search starts.
 */
package com.dalralin.control.dao.hibernate.entity;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** When a schedule of the Control server next runs. */
public class CrontabEntryTest {

	@Test
	public void everyThirdMonthStartsFromJanuary() throws Exception {
		CrontabEntry quarterly = new CrontabEntry("0 0 0 1 */3 ? *");
		Calendar after = new GregorianCalendar(2030, Calendar.JANUARY, 15);

		assertEquals(new GregorianCalendar(2030, Calendar.APRIL, 1).getTime(), quarterly.getNextRunTime(after.getTime()));
	}
}
