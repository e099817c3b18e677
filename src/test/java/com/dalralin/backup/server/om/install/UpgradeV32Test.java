/*
 * Seeds an in-memory H2 database with task tables, two remote replication send tasks on one disk
 * safe, and their schedules. It then runs UpgradeV32.upgrade on it and checks by row counts which
 * task, schedules and execution context remain.
 */
package com.dalralin.backup.server.om.install;

import static org.junit.Assert.assertEquals;

import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The upgrade to version 32, which keeps one remote replication send task per disk safe, on a
 * database of its own in memory.
 */
public class UpgradeV32Test {

	/**
	 * Moves to the first row and returns its first column, which suits COUNT(*) queries because
	 * they always return exactly one row.
	 */
	private static long count(Statement s, String query) throws Exception {
		ResultSet rs = s.executeQuery(query);
		rs.next();
		return rs.getLong(1);
	}

	@Test
	public void theKeptTaskKeepsAllItsSchedules() throws Exception {
		Class.forName("org.h2.Driver");
		// A named in-memory database exists while a connection to it is open, so closing this one
		// in the finally block discards it.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:upgradev32");
		try {
			Statement s = c.createStatement();
			s.execute("CREATE SCHEMA R1DERBYUSER");
			// Each table has only the columns the inserts below fill, with each id held in a LEAST
			// and a MOST column.
			s.execute("CREATE TABLE R1DERBYUSER.TASKINSTANCE (TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, TASKCLASS VARCHAR(255))");
			s.execute("CREATE TABLE R1DERBYUSER.DISKSAFETASKINSTANCE (TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, "
					+ "DISKSAFEPOINTERIDLEAST BIGINT, DISKSAFEPOINTERIDMOST BIGINT)");
			s.execute("CREATE TABLE R1DERBYUSER.AGENTTASKINSTANCE (TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT)");
			s.execute("CREATE TABLE R1DERBYUSER.TASKINSTANCEDATA (TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, MAPKEY VARCHAR(255))");
			s.execute("CREATE TABLE R1DERBYUSER.TASKSCHEDULE (TASKSCHEDULEIDLEAST BIGINT, TASKSCHEDULEIDMOST BIGINT, "
					+ "TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, LASTEXECUTIONTIME TIMESTAMP)");
			s.execute("CREATE TABLE R1DERBYUSER.TASKEXECUTIONCONTEXT (TASKEXECUTIONCONTEXTIDLEAST BIGINT, TASKEXECUTIONCONTEXTIDMOST BIGINT, "
					+ "TASKINSTANCEIDLEAST BIGINT, TASKINSTANCEIDMOST BIGINT, TASKSCHEDULEIDLEAST BIGINT, TASKSCHEDULEIDMOST BIGINT)");
			// task 1 ran last, on Wednesday, and has an older schedule too; task 2 ran on Monday
			for (int task = 1; task <= 2; task++) {
				s.execute("INSERT INTO R1DERBYUSER.TASKINSTANCE VALUES (" + task + ", 0, '" + RemoteReplicationSendTask.class.getName() + "')");
				// Both tasks point at disk safe (9, 9), so they are duplicates for the same disk
				// safe.
				s.execute("INSERT INTO R1DERBYUSER.DISKSAFETASKINSTANCE VALUES (" + task + ", 0, 9, 9)");
			}
			s.execute("INSERT INTO R1DERBYUSER.TASKSCHEDULE VALUES (11, 0, 1, 0, '2020-05-06 10:00:00')");
			s.execute("INSERT INTO R1DERBYUSER.TASKSCHEDULE VALUES (12, 0, 1, 0, '2020-05-03 10:00:00')");
			s.execute("INSERT INTO R1DERBYUSER.TASKSCHEDULE VALUES (21, 0, 2, 0, '2020-05-04 10:00:00')");
			// Task 2's only execution context refers to its schedule 21; the last assertion
			// expects it to point at task 1 and schedule 11 afterwards.
			s.execute("INSERT INTO R1DERBYUSER.TASKEXECUTIONCONTEXT VALUES (5, 0, 2, 0, 21, 0)");

			new UpgradeV32().upgrade(c);

			// Task 1 survives and task 2 is removed, and task 1 keeps both schedules 11 and 12.
			assertEquals(1, count(s, "SELECT COUNT(*) FROM R1DERBYUSER.TASKINSTANCE WHERE TASKINSTANCEIDLEAST = 1"));
			assertEquals(0, count(s, "SELECT COUNT(*) FROM R1DERBYUSER.TASKINSTANCE WHERE TASKINSTANCEIDLEAST = 2"));
			assertEquals(2, count(s, "SELECT COUNT(*) FROM R1DERBYUSER.TASKSCHEDULE WHERE TASKINSTANCEIDLEAST = 1"));
			assertEquals(1, count(s, "SELECT COUNT(*) FROM R1DERBYUSER.TASKEXECUTIONCONTEXT WHERE TASKINSTANCEIDLEAST = 1 AND TASKSCHEDULEIDLEAST = 11"));
		} finally {
			c.close();
		}
	}
}
