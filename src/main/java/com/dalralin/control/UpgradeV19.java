/*
 * Version 19 adds DATABASEBACKUPSENABLED to VOLUMES as a non-null bit, so existing rows start out
 * with TRUE.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV19 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(! conn.columnExists("VOLUMES", "DATABASEBACKUPSENABLED")) {
			conn.addColumn("VOLUMES", "DATABASEBACKUPSENABLED", "BIT NOT NULL DEFAULT TRUE");
		}
	}

	@Override
	public int getVersion() {
		return 19;
	}

}
