/*
 * Adds three VARCHAR task-id columns to the AGENT table and fills them, along with the outcome and
 * time columns next to them, from each agent's most recent backup, replication-send and
 * verification task run. upgrade first adds any missing columns, then calls initializeNewColumns,
 * then records the schema version. initializeNewColumns reads every agent id and, for each of
 * three task class names, takes the newest matching TASKEXECUTIONCONTEXT row. It copies that row's
 * id, completion time and mapped state onto the agent row. getAgentState and hasAlerts turn the
 * stored STATE plus any TASKALERT rows into an Agent.AgentState ordinal.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UpgradeV37 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		String tableName = "AGENT";
		String newColumnName = "LASTBACKTASKID";
		String lengthVarchar = " VARCHAR(255) ";
		// Each column is added only when absent, so a second run does not fail on an existing
		// column.
		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, lengthVarchar);
		}

		newColumnName = "LASTCLOUDBACKTASKID";
		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, lengthVarchar);
		}

		newColumnName = "LASTVERIFICATIONTASKID";
		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, lengthVarchar);
		}
		// Must follow the column additions, because the UPDATE statements write to the three
		// TASKID columns added above.
		initializeNewColumns(c);
		// Recorded last, so if initialization throws, the version is not marked as applied.
		updateVersionTable(c, getVersion());
	}

	public void initializeNewColumns(Connection c) throws SQLException {
		// Agent ids are gathered into a list so the AGENT query is fully read and closed before
		// any AGENT row is updated.
		ArrayList<UUID> agentIds = new ArrayList<UUID>();
		String sql = "SELECT AGENTIDLEAST , AGENTIDMOST FROM " + "R1DERBYUSER"
				+ ".AGENT";
		try (PreparedStatement p = c.prepareStatement(sql);) {

			try (ResultSet rs = p.executeQuery();) {
				while (rs.next()) {
					long least = rs.getLong("AGENTIDLEAST");
					long most = rs.getLong("AGENTIDMOST");
					// The constructor takes the most significant half first, the reverse of the
					// column order in the SELECT.
					UUID id = new UUID(most, least);
					agentIds.add(id);
				}
			}
		}

		sql = "SELECT TASKEXECUTIONCONTEXTIDLEAST , TASKEXECUTIONCONTEXTIDMOST , COMPLETIONTIME , STATE FROM "
				+ "R1DERBYUSER"
				+ ".TASKEXECUTIONCONTEXT WHERE AGENTIDLEAST =?  AND AGENTIDMOST =?  AND TASKCLASS =?  ORDER BY COMPLETIONTIME DESC ";
		try (PreparedStatement p = c.prepareStatement(sql);) {

			// Parameters 1 and 2 stay bound for all three queries of one agent; only parameter 3,
			// the task class name, is rebound between them.
			for (UUID agentId : agentIds) {
				p.setLong(1, agentId.getLeastSignificantBits());
				p.setLong(2, agentId.getMostSignificantBits());
				p.setString(
						3,
						"com.dalralin.backup.server.task.DataProtectionPolicyTask");
				// Combined with ORDER BY COMPLETIONTIME DESC, this limits the result to the
				// agent's latest run of this task class. An agent with no such run gets no row,
				// and its columns are left as they were.
				p.setMaxRows(1);
				try (ResultSet rs = p.executeQuery();) {
					while (rs.next()) {
						long least = rs.getLong("TASKEXECUTIONCONTEXTIDLEAST");
						long most = rs.getLong("TASKEXECUTIONCONTEXTIDMOST");
						UUID taskExecutionContextId = new UUID(most, least);
						String updAgent = "UPDATE "
								+ "R1DERBYUSER"
								+ ".AGENT SET AGENTBACKUPSUCCESSFUL =?  , LASTBACKTIME =?  , LASTBACKTASKID =?  WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
						try (PreparedStatement p2 = c
								.prepareStatement(updAgent);) {
							// The STATE of the chosen run decides the stored outcome; see
							// getAgentState.
							int state = getAgentState(c, taskExecutionContextId,
									rs.getInt("STATE"));

							p2.setInt(1, state);
							p2.setTimestamp(2, rs.getTimestamp("COMPLETIONTIME"));

							// The task id is stored in its string form because the new column is
							// VARCHAR.
							p2.setString(3, taskExecutionContextId.toString());
							p2.setLong(4, agentId.getLeastSignificantBits());
							p2.setLong(5, agentId.getMostSignificantBits());
							p2.executeUpdate();

						}

					}
				}

				// Same pass for replication-send runs, filling the cloud outcome, time and task-id
				// columns.
				p.setString(3,
						"com.dalralin.backup.server.task.RemoteReplicationSendTask");
				p.setMaxRows(1);
				try (ResultSet rs = p.executeQuery();) {
					while (rs.next()) {
						long least = rs.getLong("TASKEXECUTIONCONTEXTIDLEAST");
						long most = rs.getLong("TASKEXECUTIONCONTEXTIDMOST");
						UUID taskExecutionContextId = new UUID(most, least);
						String updAgent = "UPDATE "
								+ "R1DERBYUSER"
								+ ".AGENT SET AGENTCLOUDBACKUPSUCCESSFUL =?  , LASTCLOUDBACKTIME =?  , LASTCLOUDBACKTASKID =?  WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";

						try (PreparedStatement p2 = c
								.prepareStatement(updAgent);) {
							int state = getAgentState(c, taskExecutionContextId,
									rs.getInt("STATE"));

							p2.setInt(1, state);
							p2.setTimestamp(2, rs.getTimestamp("COMPLETIONTIME"));
							p2.setString(3, taskExecutionContextId.toString());
							p2.setLong(4, agentId.getLeastSignificantBits());
							p2.setLong(5, agentId.getMostSignificantBits());
							p2.executeUpdate();
						}
					}
				}
				// Same pass for verification runs, filling the verification outcome, time and
				// task-id columns.
				p.setString(3,
						"com.dalralin.backup.server.task.DiskSafeVerificationTask");
				p.setMaxRows(1);

				try (ResultSet rs = p.executeQuery();) {
					while (rs.next()) {
						long least = rs.getLong("TASKEXECUTIONCONTEXTIDLEAST");
						long most = rs.getLong("TASKEXECUTIONCONTEXTIDMOST");
						UUID taskExecutionContextId = new UUID(most, least);
						String updAgent = "UPDATE "
								+ "R1DERBYUSER"
								+ ".AGENT SET AGENTVERIFICATIONBACKUPSUCCESSFUL =?  , LASTVERIFICATIONTIME =?  , LASTVERIFICATIONTASKID =?  WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";

						try (PreparedStatement p2 = c
								.prepareStatement(updAgent);) {
							int state = getAgentState(c, taskExecutionContextId,
									rs.getInt("STATE"));
							p2.setInt(1, state);
							p2.setTimestamp(2, rs.getTimestamp("COMPLETIONTIME"));
							p2.setString(3, taskExecutionContextId.toString());
							p2.setLong(4, agentId.getLeastSignificantBits());
							p2.setLong(5, agentId.getMostSignificantBits());
							p2.executeUpdate();
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a stored run STATE to an Agent.AgentState ordinal. STATE 0 gives ALERT if the run has
	 * any TASKALERT rows and SUCCESS otherwise, STATE 4 gives FAILED, and any other value gives
	 * UNKNOWN. For example, a run with STATE 0 and two alerts yields ALERT.ordinal().
	 */
	public int getAgentState(Connection c, UUID taskExecuationContextId,
			int dbId) throws SQLException {
		int state = 0;
		switch (dbId) {
		case 0:
			if (hasAlerts(c, taskExecuationContextId)) {
				state = Agent.AgentState.ALERT.ordinal();
			} else {
				state = Agent.AgentState.SUCCESS.ordinal();
			}

			break;
		case 4:
			state = Agent.AgentState.FAILED.ordinal();
			break;
		default:
			state = Agent.AgentState.UNKNOWN.ordinal();
			break;

		}
		return state;
	}

	public boolean hasAlerts(Connection c, UUID taskExecuationContextId)
			throws SQLException {
		// Counts the alert rows tied to one task execution context, matched on both id halves.
		String sql = "SELECT COUNT(*) FROM " + "R1DERBYUSER"
				+ ".TASKALERT WHERE TASKEXECUTIONCONTEXTIDLEAST =?  AND TASKEXECUTIONCONTEXTIDMOST =? ";

		try (PreparedStatement p = c.prepareStatement(sql);) {
			p.setLong(1, taskExecuationContextId.getLeastSignificantBits());
			p.setLong(2, taskExecuationContextId.getMostSignificantBits());
			p.setMaxRows(1);

			try (ResultSet rs = p.executeQuery();) {
				if (rs.next()) {
					int count = rs.getInt(1);
					return count > 0;
				}
			}
		}

		// COUNT(*) returns a single row, so this fallback is reached only if no row comes back.
		return false;
	}

	@Override
	public int getVersion() {
		return 37;
	}

}
