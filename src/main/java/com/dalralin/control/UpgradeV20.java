/*
 * Version 20 adds a non-null DEDUPENABLED bit to DISKSAFES, with existing rows defaulting to
 * FALSE; skipped if already present.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV20 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(! conn.columnExists("DISKSAFES", "DEDUPENABLED")) {
			conn.addColumn("DISKSAFES", "DEDUPENABLED", "BIT NOT NULL DEFAULT FALSE");
		}

	}

	@Override
	public int getVersion() {
		return 20;
	}

}
