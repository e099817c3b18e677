/*
 * Adds ten contexts one minute apart, then an eleventh, later one, and expects it at the head of
 * the alerts model.
 */
package com.dalralin.backup.server.web.dashboard;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import org.junit.Test;

/**
 * The dashboard's last tasks with alerts: a new alerting task joins the newest ten.
 */
public class AlertsTablePanelTest {

	@Test
	public void aNewAlertingTaskIsListedFirst() {
		AlertsTablePanel panel = new AlertsTablePanel();
		for (int minute = 0; minute < 10; minute++) {
			panel.addNewContext(taskAt(minute));
		}
		TaskExecutionContext newest = taskAt(10);
		panel.addNewContext(newest);
		assertEquals(newest, panel.getAlertsModel().get(0));
	}

	private static TaskExecutionContext taskAt(int minute) {
		TaskExecutionContext ctx = new TaskExecutionContext();
		// A fixed base time plus one minute per index, so a higher index is always later.
		ctx.setExecutionTime(new Date(1_700_000_000_000L + minute * 60_000L));
		return ctx;
	}
}
