/*
 * Derby schema step for version 13: it rewrites stored task class names from
 * TaskHistoryCleanUpTask to NativeTaskHistoryCleanUpTask in TASKINSTANCE and, when that table
 * exists, in TASKEXECUTIONCONTEXT, then records version 13. The names come from getName() on the
 * loaded classes, so rows match only where the stored string equals that fully qualified name.
 * Steps run in order, and an SQLException from either update skips the version write.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UpgradeV13 extends UpgradeDerby {
	
	private static final Logger debug = Logger.getLogger(UpgradeV13.class);

	/**
	 * Rows that already hold the new class name are not matched, so running this again changes
	 * nothing.
	 */
	private static final String UPDATE_TASK_INSTANCE_TABLE = "UPDATE TASKINSTANCE SET TASKCLASS=? WHERE TASKCLASS=?";
	private static final String UPDATE_TASK_EXECUTION_CONTEXT_TABLE = "UPDATE TASKEXECUTIONCONTEXT SET TASKCLASS=? WHERE TASKCLASS=?";
	
	@Override
	public void upgrade(Connection dbConnection) throws SQLException {
		PreparedStatement taskInstanceTableUpdateStatement = dbConnection.prepareStatement(UPDATE_TASK_INSTANCE_TABLE);
		try {
			// Parameter 1 is the new value set and parameter 2 the old value matched in WHERE;
			// swapping them would rename in the opposite direction.
			taskInstanceTableUpdateStatement.setString(1, NativeTaskHistoryCleanUpTask.class.getName());
			taskInstanceTableUpdateStatement.setString(2, TaskHistoryCleanUpTask.class.getName());
			debug.debug("UpgradeV13: upgrade: Executing query: " + UPDATE_TASK_INSTANCE_TABLE);
			debug.debug("UpgradeV13: upgrade: bind parameter 1: " + NativeTaskHistoryCleanUpTask.class.getName());
			debug.debug("UpgradeV13: upgrade: bind parameter 2: " + TaskHistoryCleanUpTask.class.getName());
			taskInstanceTableUpdateStatement.execute();
		} finally {
			taskInstanceTableUpdateStatement.close();
		}
				
		// TASKINSTANCE is updated above without an existence check, while this table is touched
		// only if present.
		if (tableExists(dbConnection, "TASKEXECUTIONCONTEXT")) {
			PreparedStatement taskExecutionContextTableUpdateStatement = dbConnection.prepareStatement(UPDATE_TASK_EXECUTION_CONTEXT_TABLE);
			try {
				taskExecutionContextTableUpdateStatement.setString(1, NativeTaskHistoryCleanUpTask.class.getName());
				taskExecutionContextTableUpdateStatement.setString(2, TaskHistoryCleanUpTask.class.getName());
				debug.debug("UpgradeV13: upgrade: Executing query: " + UPDATE_TASK_EXECUTION_CONTEXT_TABLE);
				debug.debug("UpgradeV13: upgrade: bind parameter 1: " + NativeTaskHistoryCleanUpTask.class.getName());
				debug.debug("UpgradeV13: upgrade: bind parameter 2: " + TaskHistoryCleanUpTask.class.getName());
				taskExecutionContextTableUpdateStatement.execute();
			} finally {
				taskExecutionContextTableUpdateStatement.close();
			}
		}
		
		// getVersion() supplies 13, so the recorded version follows this class's override.
		updateVersionTable(dbConnection, getVersion());
	}

	@Override
	public int getVersion() {
		return 13;
	}
}
