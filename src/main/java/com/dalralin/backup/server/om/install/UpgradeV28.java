/*
 * Adds two cloud flags to CDPSERVER, two columns to AGENT and an RMMAGENTID column to CDPSERVER,
 * each only when it is missing, then records version 28. A SQLException from any step is rethrown,
 * which skips the later steps and the version update.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV28 extends UpgradeH2{

	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			if(!columnExists(c, "R1DERBYUSER", "CDPSERVER", "REGISTEREDTOCLOUD")){
				addColumn(c,"R1DERBYUSER", "CDPSERVER", "REGISTEREDTOCLOUD", "BOOLEAN NOT NULL DEFAULT FALSE");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "CDPSERVER", "CLOUDBACKUPENABLED")){
				addColumn(c,"R1DERBYUSER", "CDPSERVER", "CLOUDBACKUPENABLED", "BOOLEAN NOT NULL DEFAULT FALSE");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "LASTUPDATETIMESTAMP")){
				// LASTUPDATETIMESTAMP has no default and allows null, so rows already in AGENT
				// hold null until something writes the column.
				addColumn(c,"R1DERBYUSER", "AGENT", "LASTUPDATETIMESTAMP", " TIMESTAMP ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "AGENT", "RMMAGENTID")){
				// Existing rows get 0 from the default. The same column and type are added to
				// CDPSERVER below.
				addColumn(c,"R1DERBYUSER", "AGENT", "RMMAGENTID", " BIGINT NOT NULL DEFAULT 0 ");
			}
		}catch(SQLException e){
			throw(e);
		}

		try {
			if(!columnExists(c, "R1DERBYUSER", "CDPSERVER", "RMMAGENTID")){
				addColumn(c,"R1DERBYUSER", "CDPSERVER", "RMMAGENTID", " BIGINT NOT NULL DEFAULT 0 ");
			}
		}catch(SQLException e){
			throw(e);
		}
		updateVersionTable(c, getVersion());
	}


	@Override
	public int getVersion() {
		return 28;
	}

}
