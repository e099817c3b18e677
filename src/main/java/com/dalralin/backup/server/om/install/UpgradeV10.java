/*
 * Derby schema step for version 10: it closes out task execution contexts left in state 5 without
 * a completion time, then records version 10 through the inherited updateVersionTable. The update
 * runs before the version write, so an SQLException from it means version 10 is never recorded.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV10 extends UpgradeDerby {
	
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV10.class);
	protected final static Logger debug = Logger.getLogger(UpgradeV10.class);
	
	private static final String UPDATE_DUPLICATE_TASK_EXECUTION_CONTEXTS = "UPDATE TASKEXECUTIONCONTEXT SET COMPLETIONTIME = SCHEDULEDTIME, EXECUTIONTIME = SCHEDULEDTIME WHERE STATE = ? AND COMPLETIONTIME IS NULL";

	@Override
	public int getVersion() {
		return 10;
	}

	@Override
	public void upgrade(Connection connection) throws SQLException {
		debug.debug("UpgradeV10: upgrade: Performing Derby upgrade to V10");
		updateDuplicateTaskExecutionContexts(connection);
		
		updateVersionTable(connection, getVersion());

	}
	
	/*
	 * Task execution contexts in state 5 that have no completion time are marked as
	 * executed and completed at their scheduled time.
	 */
	protected void updateDuplicateTaskExecutionContexts(Connection connection) throws SQLException {
		// Returns quietly when the table is missing, so the upgrade still goes on to record
		// version 10 on databases without it.
		if (!tableExists(connection, "TASKEXECUTIONCONTEXT")) {
			return;
		}
		PreparedStatement updateDupsTaskContexts = connection.prepareStatement(UPDATE_DUPLICATE_TASK_EXECUTION_CONTEXTS);
		try {
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV10: updateDuplicateTaskExecutionContexts: executing query: " + UPDATE_DUPLICATE_TASK_EXECUTION_CONTEXTS);
			}
			// Binds the state value to the single placeholder; because the WHERE clause also needs
			// COMPLETIONTIME IS NULL, rows whose scheduled time is set are not matched again on a
			// rerun.
			updateDupsTaskContexts.setInt(1, 5);
			updateDupsTaskContexts.execute();
		} finally {
			// Closing in finally releases the statement even when execute throws.
			updateDupsTaskContexts.close();
		}
	}
}
