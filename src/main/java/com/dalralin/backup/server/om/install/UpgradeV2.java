/*
 * Schema upgrade to version 2: deletes the task history tables, then records version 2 through
 * updateVersionTable.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV2 extends UpgradeDerby {

	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public void upgrade(Connection upgradeConn)
			throws SQLException {
		deleteTaskHistoryTables(upgradeConn);
		// Runs only after the deletion succeeds, because a thrown SQLException skips recording the
		// new version.
		updateVersionTable(upgradeConn, getVersion());
	}
}
