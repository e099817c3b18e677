/*
 * Deletes task instance data rows keyed 'dataProtectionPolicySpec' or 'databaseRestoreSpec', then
 * records schema version 52.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.om.OMConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UpgradeV52 extends UpgradeH2 implements OMConstants {
	private static final Logger debug = Logger.getLogger(UpgradeV52.class);

	/**
	 * IN compares each key exactly, with no pattern matching, so rows with other keys are kept.
	 */
	private static final String DROP_TASK_INSTANCE_DATA_WITH_DATABASE_INSTANCE = "DELETE FROM " 
			+ "R1DERBYUSER" 
			+ "." 
			+ "TASKINSTANCEDATA" 
			+ " WHERE " 
			+ "MAPKEY IN ( 'dataProtectionPolicySpec', 'databaseRestoreSpec')" ;
	
	@Override
	public void upgrade(Connection connection) throws SQLException {
		// Preparation sits outside the try, so a failure here leaves upgrade through SQLException
		// without updating the version.
		PreparedStatement dropTaskInstance = connection.prepareStatement(DROP_TASK_INSTANCE_DATA_WITH_DATABASE_INSTANCE);
		try {
			
			debug.debug(String.format("UpgradeV52: Deleting Task Instance Data where key like (%s, %s)", "dataProtectionPolicySpec", "databaseRestoreSpec"));
			int deleteCount = dropTaskInstance.executeUpdate();
			debug.debug(String.format("UpgradeV52: Deleting Task Instance Data where key is (%s, %s), the delete count is %d", "dataProtectionPolicySpec", "databaseRestoreSpec", deleteCount));
		} catch (SQLException exception) {
			// A failing delete is only logged. The finally block still closes the statement, and
			// the version row is written afterwards.
			debug.error(String.format("UpgradeV52: Deleting Task Instance Data where key like (%s, %s)", "dataProtectionPolicySpec", "databaseRestoreSpec"), exception);
		} finally {
			dropTaskInstance.close();
		}
		
		updateVersionTable(connection, getVersion());
		
	}

	@Override
	public int getVersion() {
		return 52;
	}
}
