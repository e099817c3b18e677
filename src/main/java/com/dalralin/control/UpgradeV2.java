/*
 * Version 2 adds a path column to VOLUMES and four columns to AGENTS, each guarded by an existence
 * check so a rerun skips whatever is already there.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV2 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(!conn.columnExists("VOLUMES", "VOLUMEPATH")) {
			conn.addColumn("VOLUMES", "VOLUMEPATH", "VARCHAR(2048)");
		}
		// The two owner id columns stay NULL by default, while the permissions and addons columns
		// below are non-null and start at 0.
		if(!conn.columnExists("AGENTS", "OWNERIDLEAST")) {
			conn.addColumn("AGENTS", "OWNERIDLEAST", "BIGINT DEFAULT NULL");
		}
		if(!conn.columnExists("AGENTS", "OWNERIDMOST")) {
			conn.addColumn("AGENTS", "OWNERIDMOST", "BIGINT DEFAULT NULL");
		}
		if(!conn.columnExists("AGENTS", "OWNERPERMISSIONS")) {
			conn.addColumn("AGENTS", "OWNERPERMISSIONS", "BIGINT NOT NULL DEFAULT 0");
		}
		if(!conn.columnExists("AGENTS", "ADDONS")) {
			conn.addColumn("AGENTS", "ADDONS", "BIGINT NOT NULL DEFAULT 0");
		}
	}

	@Override
	public int getVersion() {
		return 2;
	}

}
