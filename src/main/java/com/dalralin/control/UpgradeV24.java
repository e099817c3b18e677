/*
 * Version 24 gives VOLUMES and DISKSAFES the same six columns: a non-null replication flag
 * defaulting to FALSE, a non-null integer action defaulting to 0, and four nullable long text
 * fields for vault, endpoint, access key and secret key. Every column is checked first, so a step
 * interrupted midway adds only the remaining columns on rerun.
 */
package com.dalralin.control;

import java.sql.SQLException;

public class UpgradeV24 implements Upgrade {
	public void upgrade(DatabaseConnection conn) throws SQLException {
		//Add replication columns to Volumes
		if(!conn.columnExists("VOLUMES", "REPLICATIONENABLED")) {
			// Existing rows receive FALSE and 0 through the defaults, which is what lets these
			// columns be NOT NULL on a populated table.
			conn.addColumn("VOLUMES", "REPLICATIONENABLED", "BOOLEAN DEFAULT FALSE NOT NULL");
		}
		if(!conn.columnExists("VOLUMES", "REPLICATIONACTION")) {
			conn.addColumn("VOLUMES", "REPLICATIONACTION", "INT DEFAULT 0 NOT NULL");
		}
		if(!conn.columnExists("VOLUMES", "AMAZONGLACIERVAULT")) {
			conn.addColumn("VOLUMES", "AMAZONGLACIERVAULT", "VARCHAR(32672)");
		}
		if(!conn.columnExists("VOLUMES", "AMAZONGLACIERENDPOINT")) {
			conn.addColumn("VOLUMES", "AMAZONGLACIERENDPOINT", "VARCHAR(32672)");
		}
		if(!conn.columnExists("VOLUMES", "AMAZONGLACIERACCESSKEY")) {
			conn.addColumn("VOLUMES", "AMAZONGLACIERACCESSKEY", "VARCHAR(32672)");
		}
		if(!conn.columnExists("VOLUMES", "AMAZONGLACIERSECRETKEY")) {
			conn.addColumn("VOLUMES", "AMAZONGLACIERSECRETKEY", "VARCHAR(32672)");
		}
		
		//Add same replication columns to Disksafes
		if(!conn.columnExists("DISKSAFES", "REPLICATIONENABLED")) {
			// Keep this block matched to the VOLUMES block above when changing either.
			conn.addColumn("DISKSAFES", "REPLICATIONENABLED", "BOOLEAN DEFAULT FALSE NOT NULL");
		}
		if(!conn.columnExists("DISKSAFES", "REPLICATIONACTION")) {
			conn.addColumn("DISKSAFES", "REPLICATIONACTION", "INT DEFAULT 0 NOT NULL");
		}
		if(!conn.columnExists("DISKSAFES", "AMAZONGLACIERVAULT")) {
			conn.addColumn("DISKSAFES", "AMAZONGLACIERVAULT", "VARCHAR(32672)");
		}
		if(!conn.columnExists("DISKSAFES", "AMAZONGLACIERENDPOINT")) {
			conn.addColumn("DISKSAFES", "AMAZONGLACIERENDPOINT", "VARCHAR(32672)");
		}
		if(!conn.columnExists("DISKSAFES", "AMAZONGLACIERACCESSKEY")) {
			conn.addColumn("DISKSAFES", "AMAZONGLACIERACCESSKEY", "VARCHAR(32672)");
		}
		if(!conn.columnExists("DISKSAFES", "AMAZONGLACIERSECRETKEY")) {
			conn.addColumn("DISKSAFES", "AMAZONGLACIERSECRETKEY", "VARCHAR(32672)");
		}
	}

	public int getVersion() {
		return 24;
	}

}
