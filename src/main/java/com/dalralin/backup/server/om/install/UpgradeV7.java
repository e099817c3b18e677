/*
 * Upgrade step 7 deletes rows from six relationship tables in a fixed order. A row is deleted when
 * any of its four ID columns is NULL. It then records version 7. Each query runs through
 * executeSimpleQuery on the caller's connection. An SQLException from any delete stops the
 * remaining deletes and the version update.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class UpgradeV7 extends UpgradeDerby {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(UpgradeV7.class);
    protected static final Logger debug = Logger.getLogger(UpgradeV7.class);
	
	/**
	 * The six statements share one pattern: each names a link table and its four ID columns, and
	 * removes a row when any of those columns is NULL.
	 */
	private static final String DELETE_ORPHANED_GROUP_AGENT_PERMISSIONS = "DELETE FROM GROUPAGENTPERMISSION WHERE AGENTIDLEAST IS NULL OR AGENTIDMOST IS NULL OR GROUPIDLEAST IS NULL OR GROUPIDMOST IS NULL";
	private static final String DELETE_ORPHANED_USER_AGENT_PERMISSIONS = "DELETE FROM USERAGENTPERMISSION WHERE AGENTIDLEAST IS NULL OR AGENTIDMOST IS NULL OR USERIDLEAST IS NULL OR USERIDMOST IS NULL";
	private static final String DELETE_ORPHANED_VOLUME_GROUPS = "DELETE FROM VOLUMEGROUPS WHERE VOLUMEIDLEAST IS NULL OR VOLUMEIDMOST IS NULL OR GROUPIDLEAST IS NULL OR GROUPIDMOST IS NULL";
	private static final String DELETE_ORPHANED_VOLUME_USERS = "DELETE FROM VOLUMEUSERS WHERE VOLUMEIDLEAST IS NULL OR VOLUMEIDMOST IS NULL OR USERIDLEAST IS NULL OR USERIDMOST IS NULL";
	private static final String DELETE_ORPHANED_GROUP_USERS = "DELETE FROM GROUPUSERS WHERE GROUPIDLEAST IS NULL OR GROUPIDMOST IS NULL OR USERIDLEAST IS NULL OR USERIDMOST IS NULL";
	private static final String DELETE_ORPHANED_USER_ADMINS = "DELETE FROM USERADMINS WHERE ADMINIDLEAST IS NULL OR ADMINIDMOST IS NULL OR USERIDLEAST IS NULL OR USERIDMOST IS NULL";
	

	@Override
	public void upgrade(final Connection pConnection) throws SQLException {
		// Each try block runs one delete and then logs the SQL of the next one. The debug line for
		// a query therefore appears just before that query is executed in the following block.
		try {
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+DELETE_ORPHANED_GROUP_AGENT_PERMISSIONS);
			executeSimpleQuery(pConnection, DELETE_ORPHANED_GROUP_AGENT_PERMISSIONS);
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+DELETE_ORPHANED_USER_AGENT_PERMISSIONS);
		} catch (SQLException e) {
			throw e;
		}
		
		try {
			executeSimpleQuery(pConnection, DELETE_ORPHANED_USER_AGENT_PERMISSIONS);
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+DELETE_ORPHANED_VOLUME_GROUPS);
		} catch (SQLException e) {
			throw e;
		}
		
		try {
			executeSimpleQuery(pConnection, DELETE_ORPHANED_VOLUME_GROUPS);
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+ DELETE_ORPHANED_VOLUME_USERS);
		} catch (SQLException e) {
			throw e;
		}

		try {
			executeSimpleQuery(pConnection, DELETE_ORPHANED_VOLUME_USERS);
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+ DELETE_ORPHANED_GROUP_USERS);
		} catch (SQLException e) {
			throw e;
		}
		
		try {
			executeSimpleQuery(pConnection, DELETE_ORPHANED_GROUP_USERS);
			if (debug.isDebugEnabled())
				debug.debug("UpgradeV7: upgrade: Executing query: "+DELETE_ORPHANED_USER_ADMINS);
		} catch (SQLException e) {
			throw e;
		}
		
		// The last delete sits outside any try block, but an SQLException here still propagates
		// and skips updateVersionTable.
		executeSimpleQuery(pConnection, DELETE_ORPHANED_USER_ADMINS);

		//
		// Update our version setting in the db
		//
		updateVersionTable(pConnection, getVersion());
	}

	/**
	 * The returned 7 is the value that upgrade passes to updateVersionTable.
	 */
	@Override
	public int getVersion() {
		return 7;
	}
}
