/*
 * Version 18 adds DATABASEBACKUPSENABLED to DISKSAFES as a non-null bit, so existing rows start
 * out with TRUE.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV18 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(! conn.columnExists("DISKSAFES", "DATABASEBACKUPSENABLED")) {
			conn.addColumn("DISKSAFES", "DATABASEBACKUPSENABLED", "BIT NOT NULL DEFAULT TRUE");
		}
	}

	@Override
	public int getVersion() {
		return 18;
	}

}
