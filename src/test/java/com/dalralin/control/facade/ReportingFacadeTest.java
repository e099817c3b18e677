/*
 * Covers email reports through the reporting and task facades. A report with one viewer and one
 * recipient is stored, read back and previewed. Run on the scheduler with no mail server, it ends
 * FAILED. Run with the settings pointing at a fake SMTP server, it is mailed, ends SUCCESS and
 * does not come due again. Edited to a five-minute schedule, it can be disabled and enabled. Tests
 * that change the shared server settings restore them in finally.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.FakeMailServer;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance.ReportingState;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.task.CrontabEntryBuilder;
import com.dalralin.control.worker.reporting.ReportCSS;

public class ReportingFacadeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	/**
	 * Each report starts as an enabled on-demand report owned by admin, with one viewer, one
	 * recipient, one extra address and no groups.
	 */
	private static EmailReportInfo report(User viewer, User recipient) {
		EmailReportInfo info = new EmailReportInfo();
		info.setName(ControlTestServer.unique("daily"));
		info.setEnabled(true);
		info.setFrequencyType(FrequencyType.NOW);
		info.setCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
		info.setReportOwner(UserFacade.getInstance().getUserByUsername("admin"));
		info.setViewUsers(Collections.singleton(viewer));
		info.setRecipientUsers(Collections.singleton(recipient));
		info.setViewGroups(new HashSet<Group>());
		info.setRecipientGroups(new HashSet<Group>());
		info.setEmailAddresses(new HashSet<String>(Collections.singleton("ops@example.com")));
		info.setFromAddress("control@example.com");
		info.setSubject("Backups");
		info.setSendIndividualEmails(false);
		info.setSendOnlyWhenNotOk(false);
		return info;
	}

	@Test
	public void aReportIsStoredWithItsScheduleAndSpecAndPreviewed() throws Exception {
		User viewer = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		User recipient = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		EmailReportInfo created = ReportingFacade.createReport(report(viewer, recipient));

		ReportingTaskInstance stored = null;
		// The stored report is found by the task instance id that createReport filled in; if none
		// matches, stored stays null.
		for (ReportingTaskInstance report : ReportingFacade.getAllReports()) {
			if (report.getId().equals(created.getTaskInstanceID())) {
				stored = report;
			}
		}
		EmailReportInfo read = new EmailReportInfo(stored);
		assertEquals("Backups", read.getSubject());
		assertEquals(Collections.singleton("ops@example.com"), read.getEmailAddresses());
		assertEquals(viewer.getId(), read.getViewUsers().iterator().next().getId());
		assertEquals(recipient.getId(), read.getRecipientUsers().iterator().next().getId());
		assertEquals(created.getTaskScheduleID(), TaskFacade.getTaskScheduleByTaskInstance(stored).getId());
		// The preview HTML must contain the subject as an h2 heading in the summary title style.
		assertTrue(ReportingFacade.getReportPreviewHTML(read).contains("<h2 style=\"" + ReportCSS.REPORT_SUMMARY_TITLE_STYLE + "\">Backups</h2>"));
	}

	@Test
	public void aReportRunOnTheSchedulerWithoutMailServerEndsFailed() throws Exception {
		User admin = UserFacade.getInstance().getUserByUsername("admin");
		EmailReportInfo created = ReportingFacade.createReport(report(admin, admin));
		// A report that has never run reports UNKNOWN.
		assertEquals(ReportingState.UNKNOWN, ReportingFacade.getReportStateByEmailReportInfo(created));

		// launchTask hands the run to the scheduler, so the state changes later; the loop polls
		// for up to about ten seconds.
		TaskFacade.launchTask(TaskFacade.getTaskScheduleById(created.getTaskScheduleID()));

		for (int i = 0; i < 100 && ReportingFacade.getReportStateByEmailReportInfo(created) == ReportingState.UNKNOWN; i++) {
			Thread.sleep(100);
		}
		// With no SMTP host set, the run ends FAILED.
		assertEquals(ReportingState.FAILED, ReportingFacade.getReportStateByEmailReportInfo(created));
	}

	@Test
	public void aReportRunIsMailedToItsRecipientsThroughTheMailServerOfTheSettings() throws Exception {
		FakeMailServer mail = new FakeMailServer();
		ControlServerProperties settings = CDPFacade.getServerProperties();
		// SMTP is pointed at the fake server on the loopback address so the test can capture the
		// message.
		settings.setSmtpHost("127.0.0.1");
		settings.setSmtpPort(Integer.toString(mail.getPort()));
		CDPFacade.saveServerProperties(settings);
		try {
			User admin = UserFacade.getInstance().getUserByUsername("admin");
			EmailReportInfo created = ReportingFacade.createReport(report(admin, admin));
			TaskFacade.launchTask(TaskFacade.getTaskScheduleById(created.getTaskScheduleID()));

			// The captured SMTP text is checked for the envelope recipient and for the From and
			// Subject headers.
			String message = mail.next();
			assertNotNull(message);
			assertTrue(message.contains("RCPT TO:<ops@example.com>"));
			assertTrue(message.contains("From: control@example.com"));
			assertTrue(message.contains("Subject: Backups"));
			for (int i = 0; i < 100 && ReportingFacade.getReportStateByEmailReportInfo(created) == ReportingState.UNKNOWN; i++) {
				Thread.sleep(100);
			}
			assertEquals(ReportingState.SUCCESS, ReportingFacade.getReportStateByEmailReportInfo(created));

			// an on-demand report does not come due again by itself
			Thread.sleep(1500);
			// After the wait, getSchedule for the present time lists the due schedules, and the
			// on-demand one must not be among them.
			for (TaskSchedule due : TaskFacade.getSchedule(new Date())) {
				assertNotEquals(created.getTaskScheduleID(), due.getId());
			}
		} finally {
			// An empty host takes the mail setting back out, and the fake mail server is closed
			// last.
			settings.setSmtpHost("");
			CDPFacade.saveServerProperties(settings);
			mail.close();
		}
	}

	@Test
	public void aReportIsEditedToRunEveryFiveMinutesThenDisabledAndEnabled() throws Exception {
		User admin = UserFacade.getInstance().getUserByUsername("admin");
		EmailReportInfo created = ReportingFacade.createReport(report(admin, admin));
		created.setSubject("Backups every five minutes");
		// The frequency type and the crontab entry are changed together, and editReport stores
		// both on the schedule.
		created.setFrequencyType(FrequencyType.MINUTELY);
		created.setCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(5));
		ReportingFacade.editReport(created);

		EmailReportInfo read = new EmailReportInfo(ReportingFacade.getReportingTaskInstanceByEmailReportInfo(created));
		assertEquals("Backups every five minutes", read.getSubject());
		TaskSchedule schedule = TaskFacade.getTaskScheduleById(created.getTaskScheduleID());
		assertEquals(FrequencyType.MINUTELY, schedule.getFrequencyType());
		// A five-minute entry must put the next run in the future and no more than 300000 ms
		// ahead.
		long next = schedule.getNextExecutionTime().getTime() - System.currentTimeMillis();
		assertTrue(next > 0 && next <= 5 * 60 * 1000);

		// Disabling the schedule also disables its task instance, as the second check shows.
		TaskFacade.disableTask(schedule);
		assertFalse(TaskFacade.getTaskScheduleById(schedule.getId()).getEnabled());
		assertFalse(TaskFacade.getTaskInstanceByID(created.getTaskInstanceID()).getEnabled());
		TaskFacade.enableTask(schedule);
		assertTrue(TaskFacade.getTaskScheduleById(schedule.getId()).getEnabled());
		// The reloaded report is enabled again and still has admin as its recipient after the
		// edits.
		EmailReportInfo enabled = new EmailReportInfo(ReportingFacade.getReportingTaskInstanceByEmailReportInfo(created));
		assertTrue(enabled.getEnabled());
		assertEquals(admin.getId(), enabled.getRecipientUsers().iterator().next().getId());
	}
}
