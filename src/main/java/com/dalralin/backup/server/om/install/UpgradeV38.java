/*
 * Adds the remote-deployment outcome, time and task-id columns to AGENT. It then fills them from
 * each agent's most recent RemoteAgentDeploymentTask run and records the schema version. upgrade
 * adds any missing columns before calling initializeNewColumns, whose UPDATE writes to all three.
 * getAgentState and hasAlerts map a run's STATE and its TASKALERT rows to an Agent.AgentState
 * ordinal.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class UpgradeV38 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		String tableName = "AGENT";
		String newColumnName = "AGENTDEPLOYMENTSUCCESSFUL";
		// The NOT NULL DEFAULT 0 clause gives existing agent rows a value at once; agents without
		// a deployment run keep that 0.
		String columnType = " INT NOT NULL DEFAULT 0 ";

		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, columnType);
		}

		newColumnName = "LASTDEPLOYMENTTIME";
		columnType = " TIMESTAMP ";
		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, columnType);
		}

		newColumnName = "LASTDEPLOYMENTTASKID";
		columnType = " VARCHAR(255) ";
		if (!columnExists(c, "R1DERBYUSER", tableName, newColumnName)) {
			addColumn(c, "R1DERBYUSER", tableName, newColumnName, columnType);
		}
		// Must follow the column additions because the UPDATE below writes to all three new
		// columns.
		initializeNewColumns(c);
		// Recorded only after initialization completes without throwing.
		updateVersionTable(c, getVersion());

	}

	public void initializeNewColumns(Connection c) throws SQLException {
		// Ids are read and the AGENT query closed before updates to AGENT begin.
		ArrayList<UUID> agentIds = new ArrayList<UUID>();
		String sql = "SELECT AGENTIDLEAST , AGENTIDMOST FROM " + "R1DERBYUSER"
				+ ".AGENT";

		try (PreparedStatement p = c.prepareStatement(sql);) {

			try (ResultSet rs = p.executeQuery();) {
				while (rs.next()) {
					long least = rs.getLong("AGENTIDLEAST");
					long most = rs.getLong("AGENTIDMOST");
					UUID id = new UUID(most, least);
					agentIds.add(id);
				}

			}
		}

		sql = "SELECT TASKEXECUTIONCONTEXTIDLEAST , TASKEXECUTIONCONTEXTIDMOST , COMPLETIONTIME , STATE FROM "
				+ "R1DERBYUSER"
				+ ".TASKEXECUTIONCONTEXT WHERE AGENTIDLEAST =?  AND AGENTIDMOST =?  AND TASKCLASS =?  ORDER BY COMPLETIONTIME DESC ";

		try (PreparedStatement p = c.prepareStatement(sql);) {
			for (UUID agentId : agentIds) {
				p.setLong(1, agentId.getLeastSignificantBits());
				p.setLong(2, agentId.getMostSignificantBits());
				p.setString(
						3,
						"com.dalralin.backup.server.task.RemoteAgentDeploymentTask");
				// With ORDER BY COMPLETIONTIME DESC, at most the latest deployment run per agent
				// is read.
				p.setMaxRows(1);
				try (ResultSet rs = p.executeQuery();) {
					// An agent with no deployment run returns no row, so its new columns keep
					// their default or null values.
					while (rs.next()) {
						long least = rs.getLong("TASKEXECUTIONCONTEXTIDLEAST");
						long most = rs.getLong("TASKEXECUTIONCONTEXTIDMOST");
						UUID taskExecutionContextId = new UUID(most, least);
						String updAgent = "UPDATE "
								+ "R1DERBYUSER"
								+ ".AGENT SET AGENTDEPLOYMENTSUCCESSFUL =?  , LASTDEPLOYMENTTIME =?  , LASTDEPLOYMENTTASKID =?  WHERE AGENTIDLEAST=? AND AGENTIDMOST=? ";
						try (PreparedStatement p2 = c
								.prepareStatement(updAgent);) {
							// Outcome is derived from the run's STATE as described at
							// getAgentState.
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
	 * Maps STATE 0 to ALERT or SUCCESS depending on TASKALERT rows, STATE 4 to FAILED and anything
	 * else to UNKNOWN, returning the enum ordinal.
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

	/**
	 * True when at least one TASKALERT row matches both halves of the execution context id.
	 */
	public boolean hasAlerts(Connection c, UUID taskExecuationContextId)
			throws SQLException {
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
		// Reached only if the COUNT query returns no row.
		return false;
	}

	@Override
	public int getVersion() {
		return 38;
	}

}
