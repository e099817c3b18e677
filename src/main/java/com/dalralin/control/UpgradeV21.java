/*
 * Version 21 adds a non-null ARCHIVE_ENABLED bit to POLICIES, with existing rows defaulting to
 * TRUE; skipped if already present.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV21 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(! conn.columnExists("POLICIES", "ARCHIVE_ENABLED")) {
			conn.addColumn("POLICIES", "ARCHIVE_ENABLED", "BIT NOT NULL DEFAULT TRUE");
		}
	}

	@Override
	public int getVersion() {
		return 21;
	}

}
