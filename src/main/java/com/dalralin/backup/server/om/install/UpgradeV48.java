/*
 * Changes VIRTUOZZOCONTAINERID to VARCHAR(255) in both control panel instance tables, then records
 * schema version 48.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV48 extends UpgradeH2 {

	private static final String ALTER_COLUMN_QUERY = "ALTER TABLE %s.%s MODIFY COLUMN VIRTUOZZOCONTAINERID VARCHAR(255)";
	
	@Override
	public void upgrade(Connection connection) throws SQLException {
		modifyColumnDataType(connection, "R1DERBYUSER", "CONTROLPANELINSTANCE");
		modifyColumnDataType(connection, "R1DERBYUSER", "PROTECTEDCONTROLPANELINSTANCE");

		updateVersionTable(connection, getVersion());
	}

	/**
	 * Tables without the column are skipped. For the first call, the formatted statement is "ALTER
	 * TABLE R1DERBYUSER.CONTROLPANELINSTANCE MODIFY COLUMN VIRTUOZZOCONTAINERID VARCHAR(255)". A
	 * rerun reapplies the same type.
	 */
	private void modifyColumnDataType(Connection connection, String schemaName, String controlPanelInstanceTableName) throws SQLException {
		if (columnExists(connection, schemaName, controlPanelInstanceTableName, "VIRTUOZZOCONTAINERID")) {
			executeSimpleQuery(connection, String.format(ALTER_COLUMN_QUERY, schemaName, controlPanelInstanceTableName));
		}
	}

	public int getVersion() {
		return 48;
	}
}
