/*
 * Adds twelve columns to DISKSAFES in one ALTER statement: five BIT flags, five INT limit and type
 * fields, and two DOUBLE quota values. The statement runs only when BACKUPPARTITIONTABLES is
 * absent.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpgradeV5 implements Upgrade {
	
	private void alterDiskSafeTableAddBitFields(Connection connection) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("ALTER TABLE DISKSAFES ADD BACKUPPARTITIONTABLES BIT, " +
				"ADD BACKUPUNMOUNTEDDEVICES BIT, " +
				"ADD FILEEXCLUDES BIT, " +
				"ADD ARCHIVING BIT, " +
				"ADD CONTROLPANELS BIT, " +
				"ADD REPLICATIONLIMIT INT, " +
				"ADD RECOVERYPOINTLIMIT INT, " +
				"ADD ARCHIVEPOINTLIMIT INT, " +
				"ADD QUOTATYPE INT, " +
				"ADD SOFTQUOTA DOUBLE, " +
				"ADD HARDQUOTA DOUBLE, " +
				"ADD ENCRYPTIONTYPE INT");		
		try {
			ps.executeUpdate();			
		} finally {
			ps.close();
		}		
	}
	
	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		// Only BACKUPPARTITIONTABLES is tested, so its presence is taken to mean the other eleven
		// columns exist too.
		if (!conn.columnExists("DISKSAFES", "BACKUPPARTITIONTABLES"))
			alterDiskSafeTableAddBitFields(conn.getConnection());	
	}

	@Override
	public int getVersion() {
		return 5;
	}

}
