/*
 * Adds a one-bit MYSQLDRIVERLOADED column to CDPS for version 15; the existence check lets the
 * step run twice without failing.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV15 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(!conn.columnExists("CDPS", "MYSQLDRIVERLOADED")) {
			conn.addColumn("CDPS", "MYSQLDRIVERLOADED", "BIT(1)");
		}
	}

	@Override
	public int getVersion() {
		return 15;
	}

}
