/*
 * Adds AGENTLTASUCCESSFUL, LASTLTATIME and LASTLTATASKID to the AGENT table, skipping any that
 * already exist, then records schema version 45.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV45 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		
		//agent lta successful column
		try {
			if (!columnExists(c, "R1DERBYUSER", "AGENT", "AGENTLTASUCCESSFUL")) {
				// NOT NULL is paired with DEFAULT 0, so rows already in AGENT get 0 rather than
				// violating the constraint.
				addColumn(c, "R1DERBYUSER", "AGENT", "AGENTLTASUCCESSFUL", " INT NOT NULL DEFAULT 0 ");
			}
		} catch (SQLException e) {
			throw e;
		}

		
		//last lta time comlumn 
		try {
			if (!columnExists(c, "R1DERBYUSER", "AGENT", "LASTLTATIME")) {
				// LASTLTATIME and LASTLTATASKID have no default, so existing rows hold NULL in
				// them.
				addColumn(c, "R1DERBYUSER", "AGENT", "LASTLTATIME", " TIMESTAMP ");
			}
		} catch (SQLException e) {
			throw e;
		}
		
		//last lta task ID comlumn 
		try {
			if (!columnExists(c, "R1DERBYUSER", "AGENT", "LASTLTATASKID")) {
				addColumn(c, "R1DERBYUSER", "AGENT", "LASTLTATASKID", " VARCHAR(255) ");
			}
		} catch (SQLException e) {
			throw e;
		}

		
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 45;
	}

}
