/*
 * Version 23 adds REPLICATIONPATH and REPLICATIONCOMMAND as long varchar columns to both VOLUMES
 * and DISKSAFES, each added only when missing so the step can be rerun.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV23 implements Upgrade {

	public void upgrade(DatabaseConnection conn) throws SQLException {
		
		if(!conn.columnExists("VOLUMES", "REPLICATIONPATH")) {
			conn.addColumn("VOLUMES", "REPLICATIONPATH", "VARCHAR(32672)");
		}
		if(!conn.columnExists("VOLUMES", "REPLICATIONCOMMAND")) {
			conn.addColumn("VOLUMES", "REPLICATIONCOMMAND", "VARCHAR(32672)");
		}
		if(!conn.columnExists("DISKSAFES", "REPLICATIONPATH")) {
			conn.addColumn("DISKSAFES", "REPLICATIONPATH", "VARCHAR(32672)");
		}
		if(!conn.columnExists("DISKSAFES", "REPLICATIONCOMMAND")) {
			conn.addColumn("DISKSAFES", "REPLICATIONCOMMAND", "VARCHAR(32672)");
		}

	}

	public int getVersion() {
		return 23;
	}

}
