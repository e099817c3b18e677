/*
 * Runs the system backup task from the schedule TaskFacade keeps for it and checks the copies it
 * leaves in the H2 data directory. A current copy of the settings database is made, the copy
 * before it is kept as an old copy, and a temporary copy left over from an earlier run is cleared.
 * The rows helper opens one of these copies by name through H2Wrapper and counts rows in it.
 */
package com.dalralin.backup.server.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralin.H2Wrapper;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's own scheduled tasks, from the system task schedules TaskFacade keeps for them, run
 * as the scheduler runs them (TaskRuns).
 */
public class SystemTasksTest {

	/**
	 * Marks runs as started by the scheduler.
	 */
	private static final TaskExecutedByInformation SCHEDULED = new TaskExecutedByInformation(TaskExecutedByType.CDP_SCHEDULED);

	@BeforeClass
	public static void startServices() throws Exception {
		DiskSafeServices.start();
	}

	/**
	 * Counts rows of an R1DERBYUSER table in the named database whose column equals value; table
	 * and column are joined into the SQL text, so only the value is bound as a parameter.
	 */
	private static int rows(String database, String table, String where, Object value) throws Exception {
		Connection c = DriverManager.getConnection(H2Wrapper.getInstance().getConnectionURL(database));
		try {
			PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM R1DERBYUSER." + table + " WHERE " + where + " = ?");
			ps.setObject(1, value);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			c.close();
		}
	}

	@Test
	public void systemBackupCopiesTheSettingsAndKeepsThePreviousCopy() throws Exception {
		TaskSchedule schedule = TaskFacade.make().getSystemBackupSchedule();
		TaskExecutionContext ctx = TaskRuns.run(schedule, SCHEDULED);
		assertEquals(TaskFacade.make().getAlerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		File current = new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-current"));
		assertTrue(current.isDirectory());
		// The schedule being run is itself in the copied TASKSCHEDULE table, found by the low half
		// of its id.
		assertEquals(1, rows("h2-backup-current", "TASKSCHEDULE", "TASKSCHEDULEIDLEAST", schedule.getId().getLeastSignificantBits()));
		// as the task history page reads it
		SystemTask.SystemTaskStats stats = (SystemTask.SystemTaskStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "systemTaskStats");
		// One success per table in SystemBackupTask.TABLES_TO_IMPORT, and progress at 100 once the
		// run is done.
		assertEquals(Integer.valueOf(SystemBackupTask.TABLES_TO_IMPORT.size()), stats.getSuccessfulTasks());
		assertEquals(Integer.valueOf(100), stats.getProgressIntPercent());

		// After a second run both the current copy and the old one must exist.
		ctx = TaskRuns.run(schedule, SCHEDULED);
		assertEquals(TaskState.FINISHED, ctx.getState());
		assertTrue(current.isDirectory());
		assertTrue(new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-old")).isDirectory());
	}

	/**
	 * A temporary copy left by a run that failed part-way is removed before the new copy is made.
	 */
	@Test
	public void systemBackupClearsALeftOverTemporaryCopy() throws Exception {
		File temp = new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-temp"));
		// A file under a sub-directory stands for part of an unfinished copy; it must vanish with
		// the temporary directory and not reach the current copy.
		new File(temp, "left-over").mkdirs();
		new File(temp, "left-over/part.db").createNewFile();
		TaskExecutionContext ctx = TaskRuns.run(TaskFacade.make().getSystemBackupSchedule(), SCHEDULED);
		assertEquals(TaskFacade.make().getAlerts(ctx).toString(), TaskState.FINISHED, ctx.getState());
		assertFalse(temp.exists());
		assertFalse(new File(H2Wrapper.getInstance().getCompleteDataPath("h2-backup-current"), "left-over").exists());
	}
}
