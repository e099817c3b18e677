/*
 * Deletes every task execution context data row whose map key is
 * 'dataProtectionPolicyDatabaseInstances', then records schema version 51.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UpgradeV51 extends UpgradeH2 implements OMConstants {
	
	private static final Logger debug = Logger.getLogger(UpgradeV51.class);
	
	private static final String DROP_TASK_INSTANCE_DATA_WITH_DATABASE_INSTANCE = "DELETE FROM " 
			+ "R1DERBYUSER" 
			+ "." 
			+ "TASKEXECUTIONCONTEXTDATA" 
			+ " WHERE " 
			+ "MAPKEY = 'dataProtectionPolicyDatabaseInstances'";

	@Override
	public void upgrade(Connection connection) throws SQLException {
		
		// Preparation happens outside the try, so an error here propagates from upgrade before any
		// version update.
		PreparedStatement dropTaskExecutionContext = connection.prepareStatement(DROP_TASK_INSTANCE_DATA_WITH_DATABASE_INSTANCE);
		try {
			
			debug.debug(String.format("UpgradeV51: Deleting Task Execution Context Data where key is %s", "dataProtectionPolicyDatabaseInstances"));
			// The returned row count is logged; zero means no such rows existed.
			int deleteCount = dropTaskExecutionContext.executeUpdate();
			debug.debug(String.format("UpgradeV51: Deleting Task Execution Context Data where key is %s, the delete count is %d", "dataProtectionPolicyDatabaseInstances", deleteCount));
		} catch (SQLException exception) {
			// A failed delete is logged and not rethrown, so the version row is still written.
			debug.error(String.format("UpgradeV51: Deleting Task Execution Context Data where key is %s", "dataProtectionPolicyDatabaseInstances"), exception);
		} finally {
			// Closed in finally, so the statement is released whether the delete succeeded or
			// failed.
			dropTaskExecutionContext.close();
		}
		
		updateVersionTable(connection, getVersion());
	}

	@Override
	public int getVersion() {
		return 51;
	}
}
