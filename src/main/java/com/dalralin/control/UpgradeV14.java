/*
 * Adds a VARCHAR(255) NAME column to USERS for schema version 14, only when that column is absent.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV14 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(!conn.columnExists("USERS", "NAME")) {
			conn.addColumn("USERS", "NAME", "VARCHAR(255)");
		}
	}

	@Override
	public int getVersion() {
		return 14;
	}

}
