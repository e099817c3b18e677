package com.dalralin.backup.server.task;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * The retention rules that archiving and merging keep recovery points by: the newest point of
 * each of the newest complete periods, up to the limit.
 */
public class ArchiveUtilTest {

	/**
	 * clear() drops the current time so seconds and milliseconds are zero; the month is lowered by
	 * one because Calendar counts months from zero.
	 */
	private static Date at(int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, month - 1, day, hour, 0);
		return c.getTime();
	}

	@Test
	public void dailyRetentionKeepsTheNewestPointOfEachCompleteDay() {
		Date now = at(3, 5, 12);
		// Now is noon on day 5, so day 5 is incomplete and its point is left out. Day 4 keeps
		// 20:00 over 1:00, day 3 keeps 9:00 over 8:00, and the limit of 2 drops day 2.
		assertEquals(Arrays.asList(at(3, 4, 20), at(3, 3, 9)), ArchiveUtil.getDailyPoints(
				Arrays.asList(at(3, 2, 10), at(3, 3, 8), at(3, 3, 9), at(3, 4, 1), at(3, 4, 20), at(3, 5, 6)), 2, now));
	}

	/**
	 * Weeks start on Sunday: a point taken on a Sunday belongs to the week that Sunday starts.
	 */
	@Test
	public void weeklyRetentionKeepsAPointTakenOnTheSundayStartingAWeek() {
		Date sunday = at(3, 1, 10);
		Date nextWednesday = at(3, 11, 12);
		// The week of nextWednesday is incomplete; limit 1 keeps only the week sunday begins,
		// limit 2 adds the week before, newest first.
		assertEquals(Collections.singletonList(sunday),
				ArchiveUtil.getWeeklyPoints(Arrays.asList(at(2, 25, 10), sunday), 1, nextWednesday));
		assertEquals(Arrays.asList(sunday, at(2, 25, 10)),
				ArchiveUtil.getWeeklyPoints(Arrays.asList(at(2, 25, 10), sunday), 2, nextWednesday));
	}
}
