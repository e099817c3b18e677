/*
 * Parses a local date-time string and expects the same instant as a calendar set to 12:30, so the
 * hour must survive parsing unchanged.
 */
package com.dalralin.backup.server.web.fileexport;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The log window of a file export: the times of the log lines it fetches.
 */
public class LogMsgsWindowTest {

	/** A line logged at half past noon keeps its afternoon hour. */
	@Test
	public void noonLogLineKeepsItsHour() {
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 29, 12, 30).getTime(),
				LogMsgsWindow.getDateTimeFormat("2026-12-29T12:30:00"));
	}
}
