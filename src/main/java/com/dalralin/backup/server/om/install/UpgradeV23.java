/*
 * Brings the schema to version 23 by adding the same six replication columns first to the VOLUME
 * table and then to the DISKSAFEPOINTER table under R1DERBYUSER, then records version 23 through
 * updateVersionTable. Each column is added only when columnExists reports it missing, so a rerun
 * over a partly upgraded database skips columns that are already there. Each catch rethrows the
 * SQLException unchanged, so the first failure stops the remaining steps and the version is not
 * written.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

public class UpgradeV23 extends UpgradeH2 {

	@Override
	public void upgrade(Connection c) throws SQLException {
		try {
			// The NOT NULL flag carries a FALSE default, so rows already in VOLUME get a value
			// when the column is added.
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "REPLICATIONENABLED")){
				addColumn(c,"R1DERBYUSER", "VOLUME", "REPLICATIONENABLED", "BOOLEAN NOT NULL DEFAULT FALSE");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "REPLICATIONACTION")){
				// Existing rows get action 0 from the default. The vault, endpoint and two key
				// columns below are nullable VARCHAR(32672) and stay empty for old rows.
				addColumn(c,"R1DERBYUSER", "VOLUME", "REPLICATIONACTION", "INT NOT NULL DEFAULT 0");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "AMAZONGLACIERVAULT")){
				addColumn(c,"R1DERBYUSER", "VOLUME", "AMAZONGLACIERVAULT", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "AMAZONGLACIERENDPOINT")){
				addColumn(c,"R1DERBYUSER", "VOLUME", "AMAZONGLACIERENDPOINT", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "AMAZONGLACIERACCESSKEY")){
				addColumn(c,"R1DERBYUSER", "VOLUME", "AMAZONGLACIERACCESSKEY", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "VOLUME", "AMAZONGLACIERSECRETKEY")){
				addColumn(c,"R1DERBYUSER", "VOLUME", "AMAZONGLACIERSECRETKEY", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		/* REPLICATION AMAZON GLACIER SUPPORT*/
		try {
			// Adds the same six columns with the same types as for VOLUME, in the same order.
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONENABLED")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONENABLED", "BOOLEAN NOT NULL DEFAULT FALSE");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONACTION")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "REPLICATIONACTION", "INT NOT NULL DEFAULT 0");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERVAULT")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERVAULT", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERENDPOINT")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERENDPOINT", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERACCESSKEY")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERACCESSKEY", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		
		try {
			if(!columnExists(c, "R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERSECRETKEY")){
				addColumn(c,"R1DERBYUSER", "DISKSAFEPOINTER", "AMAZONGLACIERSECRETKEY", "VARCHAR(32672)");
			}
		}catch(SQLException e){
			throw(e);
		}
		
		// Runs last, after every column step has passed, so the stored version only moves to 23
		// once both tables carry all six columns.
		updateVersionTable(c, getVersion());
	}

	@Override
	public int getVersion() {
		return 23;
	}

}
