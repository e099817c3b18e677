/*
 * Gives the R1GROUP and R1_USER tables an integer OWNER column and makes name plus OWNER their
 * unique key, then records schema version 5. The group table is handled before the user table.
 * Each is skipped entirely when its table does not exist. Every step checks the current schema
 * first, so a rerun only performs what is still missing.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV5 extends UpgradeDerby {
	protected static final mazz.i18n.Logger	logger	= LoggerFactory.getLogger(UpgradeV5.class);
	protected static final Logger debug =  Logger.getLogger(UpgradeV5.class);
	
	private static final String ADD_OWNER_COLUMN_QUERY = "ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0 NOT NULL";
	/**
	 * Quoted identifiers keep their exact case. For groups this yields ALTER TABLE R1GROUP ADD
	 * CONSTRAINT "GROUP_UNIQUE_NAME_OWNER" UNIQUE ("NAME","OWNER").
	 */
	private static final String ADD_UNIQUE_CONSTRAINT_QUERY = "ALTER TABLE %s ADD CONSTRAINT \"%s\" UNIQUE (\"%s\",\"%s\")";
	
	@Override
	public void upgrade(Connection c) throws SQLException {
		upgradeGroupTable(c);
		upgradeUserTable(c);
		updateVersionTable(c, getVersion());
	}

	private void upgradeGroupTable(Connection c) throws SQLException {
		String query;
		try {
			if (!tableExists(c, "R1GROUP")) { //group table doesn't exist
				return;
			}
		} catch (SQLException ex) {
			throw ex;
		}
		if (!columnExists(c, "R1GROUP", "OWNER")) {
			// Unique constraints are dropped only when OWNER is being added. Existing rows then
			// get OWNER 0 through the column default.
			dropUniqueConstraints(c, "R1GROUP");
			query = String.format(ADD_OWNER_COLUMN_QUERY, "R1GROUP", "OWNER");
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV5: upgradeGroupTable: Executing query: " + query);
			}
			executeSimpleQuery(c, query);
		}
		// This is checked independently of the column. A run that added OWNER but failed before
		// this point still gets the composite constraint next time.
		if (!uniqueConstraintExists(c, "R1GROUP", "GROUP_UNIQUE_NAME_OWNER")) {
			query = String.format(ADD_UNIQUE_CONSTRAINT_QUERY, "R1GROUP", "GROUP_UNIQUE_NAME_OWNER", "NAME", "OWNER");
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV5: upgradeGroupTable: Executing query: " + query);
			}
			executeSimpleQuery(c, query);
		}
	}
	
	private void upgradeUserTable(Connection c) throws SQLException {
		String query;
		try {
			if (!tableExists(c, "R1_USER")) { //user table doesn't exist
				return;
			}
		} catch (SQLException ex) {
			throw ex;
		}
		if (!columnExists(c, "R1_USER", "OWNER")) {
			dropUniqueConstraints(c, "R1_USER");
			query = String.format(ADD_OWNER_COLUMN_QUERY, "R1_USER", "OWNER");
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV5: upgradeUserTable: Executing query: " + query);
			}
			executeSimpleQuery(c, query);
		}
		if (!uniqueConstraintExists(c, "R1_USER", "USER_UNIQUE_USERNAME_OWNER")) {
			query = String.format(ADD_UNIQUE_CONSTRAINT_QUERY, "R1_USER", "USER_UNIQUE_USERNAME_OWNER", "USERNAME", "OWNER");
			if (debug.isDebugEnabled()) {
				debug.debug("UpgradeV5: upgradeUserTable: Executing query: " + query);
			}
			executeSimpleQuery(c, query);
		}
	}

	public int getVersion() {
		return 5;
	}

}
