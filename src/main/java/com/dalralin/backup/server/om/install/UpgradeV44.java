/*
 * Adds NAME and AUXDATA to the CREDENTIALS table if either is missing, then records schema version
 * 44.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV44 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		
		// Each column is checked on its own. A table built by the version-43 step already has both
		// columns, so it is left unchanged.
		try {
			//name column
			if (!columnExists(c, "R1DERBYUSER", "CREDENTIALS", "NAME")) {
				addColumn(c, "R1DERBYUSER", "CREDENTIALS", "NAME", "VARCHAR(32672) NOT NULL ");
			}
		} catch (SQLException e) {
			throw e;
		}
		
		try {
			//auxdata column
			if (!columnExists(c, "R1DERBYUSER", "CREDENTIALS", "AUXDATA")) {
				addColumn(c, "R1DERBYUSER", "CREDENTIALS", "AUXDATA", "VARCHAR(32672)");
			}
		} catch (SQLException e) {
			throw e;
		}


		
		updateVersionTable(c, getVersion());
	}

	public int getVersion() {
		return 44;
	}

}
