/*
 * Adds VARCHAR(255) VERSION, OSVERSION and DRIVERVERSION columns to AGENTS. Each column is checked
 * separately, so a partial earlier run is completed rather than repeated.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV9 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if (!conn.columnExists("AGENTS", "VERSION"))
			conn.addColumn("AGENTS", "VERSION", "VARCHAR(255)");
		if (!conn.columnExists("AGENTS", "OSVERSION"))
			conn.addColumn("AGENTS", "OSVERSION", "VARCHAR(255)");
		if (!conn.columnExists("AGENTS", "DRIVERVERSION"))
			conn.addColumn("AGENTS", "DRIVERVERSION", "VARCHAR(255)");	
	}

	@Override
	public int getVersion() {
		return 9;
	}

	
}
