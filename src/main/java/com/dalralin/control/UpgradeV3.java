/*
 * Version 3 adds a LICENSETYPE text column and a LICENSEEXPIRES datetime column to CDPS, each
 * nullable and added only when absent.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV3 implements Upgrade {

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		if(!conn.columnExists("CDPS", "LICENSETYPE")) {
			conn.addColumn("CDPS", "LICENSETYPE", "VARCHAR(255)");
		}
		if(!conn.columnExists("CDPS", "LICENSEEXPIRES")) {
			conn.addColumn("CDPS", "LICENSEEXPIRES", "DATETIME");
		}

	}

	@Override
	public int getVersion() {
		return 3;
	}

}
