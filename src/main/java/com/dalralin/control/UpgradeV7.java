/*
 * Creates the DEVICES table unless a table of that name already exists. Each row records one
 * device of a disk safe: its type, content, state, path, size and mount points.
 */
package com.dalralin.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpgradeV7 implements Upgrade{

	private void createDiskSafeDevicesTable(Connection connection) throws SQLException {
		// The disk safe id is held in the two BIGINT columns DISKSAFEIDLEAST and DISKSAFEIDMOST,
		// both NOT NULL, and no foreign key to DISKSAFES is declared. ENGINE=InnoDB is MySQL-style
		// syntax.
		PreparedStatement ps = connection.prepareStatement("CREATE TABLE DEVICES (" +
															"RECID INT NOT NULL AUTO_INCREMENT, " +
															"DISKSAFEIDLEAST BIGINT NOT NULL, " +
															"DISKSAFEIDMOST BIGINT NOT NULL, " +
															"UNIQUEID VARCHAR(255), " +
															"DEVICETYPE INT, " +
															"CONTENTTYPE INT, " +
															"DEVICESTATE INT, " +
															"DEVICEPATH VARCHAR(2048), " +
															"DEVICESIZE BIGINT, " +
															"MOUNTPOINTS VARCHAR(2048), " +
															"PRIMARY KEY (RECID)) ENGINE=InnoDB");		
		try {
			ps.executeUpdate();			
		} finally {
			ps.close();
		}
	}
	
	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if (!conn.tableExists("DEVICES"))
			createDiskSafeDevicesTable(conn.getConnection());		
	}

	@Override
	public int getVersion() {
		return 7;
	}
	
}
