/*
 * Builds only the AGENT and TASKEXECUTIONCONTEXT tables the upgrade reads, in a private in-memory
 * H2 database. It runs UpgradeV37.initializeNewColumns on them and checks that the agent's last
 * backup time is taken from its task's completion time with the time of day intact, not only the
 * date.
 */
package com.dalralin.backup.server.om.install;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * The upgrade to version 37 on a database of its own in memory.
 */
public class UpgradeV37Test {

	@Test
	public void theLastBackupTimeKeepsItsTimeOfDay() throws Exception {
		Class.forName("org.h2.Driver");
		// An H2 in-memory database lives until its last connection closes, so closing c in finally
		// discards it.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:upgradev37");
		try {
			Statement s = c.createStatement();
			s.execute("CREATE SCHEMA R1DERBYUSER");
			s.execute("CREATE TABLE R1DERBYUSER.AGENT (AGENTIDLEAST BIGINT, AGENTIDMOST BIGINT, "
					+ "AGENTBACKUPSUCCESSFUL INT, LASTBACKTIME TIMESTAMP, LASTBACKTASKID VARCHAR(255))");
			s.execute("CREATE TABLE R1DERBYUSER.TASKEXECUTIONCONTEXT (TASKEXECUTIONCONTEXTIDLEAST BIGINT, "
					+ "TASKEXECUTIONCONTEXTIDMOST BIGINT, COMPLETIONTIME TIMESTAMP, STATE INT, AGENTIDLEAST BIGINT, "
					+ "AGENTIDMOST BIGINT, TASKCLASS VARCHAR(255))");
			s.execute("INSERT INTO R1DERBYUSER.AGENT (AGENTIDLEAST, AGENTIDMOST) VALUES (1, 2)");
			// The task row points at agent (1, 2) through AGENTIDLEAST and AGENTIDMOST and
			// completes at 13:45:30; the agent row starts with no LASTBACKTIME.
			s.execute("INSERT INTO R1DERBYUSER.TASKEXECUTIONCONTEXT VALUES (3, 4, '2020-05-06 13:45:30', 4, 1, 2, "
					+ "'com.dalralin.backup.server.task.DataProtectionPolicyTask')");

			new UpgradeV37().initializeNewColumns(c);

			ResultSet rs = s.executeQuery("SELECT LASTBACKTIME FROM R1DERBYUSER.AGENT");
			rs.next();
			assertEquals(Timestamp.valueOf("2020-05-06 13:45:30"), rs.getTimestamp(1));
		} finally {
			c.close();
		}
	}
}
