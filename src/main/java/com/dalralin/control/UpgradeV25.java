/*
 * Version 25 adds a non-null integer STATE column to POLICIES, existing rows starting at 0.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV25 implements Upgrade {
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(!conn.columnExists("POLICIES", "STATE")) {
			conn.addColumn("POLICIES", "STATE", "INT DEFAULT 0 NOT NULL");
		}
	}

	public int getVersion() {
		return 25;
	}

}
