/*
 * Converts a successful status with a fixed local timestamp and expects its date and 24-hour time
 * as text.
 */
package com.dalralin.backup.server.web.dashboard;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.dalralin.backup.server.facade.MachinesListData;

/**
 * The dashboard's last-run column for a machine's task.
 */
public class MachineTaskStatusConverterTest {

	/** A run on a late-December afternoon shows its own year and the afternoon hour. */
	@Test
	public void lastRunShowsItsDateAndTime() {
		MachinesListData.TaskStatus status = new MachinesListData.TaskStatus();
		status.setLastResult(MachinesListData.TaskStatus.Result.SUCCESS);
		// GregorianCalendar months are zero-based, hence the named constant; hour 15 checks that
		// the hour shows in 24-hour form.
		status.setLastTimestamp(new GregorianCalendar(2026, Calendar.DECEMBER, 29, 15, 30).getTimeInMillis());

		assertEquals("2026-12-29 15:30", new MachineTaskStatusConverter().coerceToUi(status, null));
	}
}
