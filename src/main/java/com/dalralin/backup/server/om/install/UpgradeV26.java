/*
 * Adds the CLOUDREPORTINGENABLED flag to REPORTINGTASKINSTANCE when it is missing, with FALSE as
 * the default for existing rows, then records version 26. A failed add rethrows before the version
 * is written.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV26 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			if(!columnExists(c, "R1DERBYUSER", "REPORTINGTASKINSTANCE", "CLOUDREPORTINGENABLED")){
				addColumn(c,"R1DERBYUSER", "REPORTINGTASKINSTANCE", "CLOUDREPORTINGENABLED", "BOOLEAN NOT NULL DEFAULT FALSE");
			}
		}catch(SQLException e){
			throw(e);
		}
		updateVersionTable(c, getVersion());
	}

	@Override
	public int getVersion() {
		return 26;
	}

}
