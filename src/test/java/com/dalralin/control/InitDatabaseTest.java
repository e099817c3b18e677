/*
 * Opens a new in-memory HyperSQL database on each call and drives InitDatabase and the version
 * upgrades against it. One test creates the schema, then sets the database back to version 23 by
 * hand, dropping two columns and rewriting the version. It checks that initializing again restores
 * both columns. The other tests check a single upgrade step, the refusal of a newer version, and
 * the copy of an old database into a target connection.
 */
package com.dalralin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Schema creation and upgrades of the Control server's HyperSQL database, on databases of their own
 * in memory.
 */
public class InitDatabaseTest {
	/**
	 * Numbers the in-memory database names, init1, init2 and so on, so no two connections share
	 * data.
	 */
	private static int count;

	private static DatabaseConnection open(DatabaseConnection upgradeConnection) throws Exception {
		Class.forName(HyperSQLFacade.DRIVER_ID);
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:init" + (++count), "SA", "");
		// upgradeConnection is passed through unchanged; only the version 22 test gives one.
		return new DatabaseConnection(connection, HyperSQLFacade.getInstance(), upgradeConnection);
	}

	private static void execute(DatabaseConnection db, String sql) throws Exception {
		Statement statement = db.getConnection().createStatement();
		try {
			statement.execute(sql);
		} finally {
			statement.close();
		}
	}

	/**
	 * Reads the first column of the first row; it is meant for SELECT COUNT(*) queries, which
	 * always return one row.
	 */
	private static int count(DatabaseConnection db, String sql) throws Exception {
		Statement statement = db.getConnection().createStatement();
		try {
			ResultSet rs = statement.executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			statement.close();
		}
	}

	@Test
	public void aNewDatabaseIsCreatedAtTheCurrentVersionAndAnOlderOneUpgraded() throws Exception {
		DatabaseConnection db = open(null);
		InitDatabase.initialize(db);
		assertEquals(InitDatabase.CURRENT_OM_VERSION, db.getDatabaseVersionInfo().getOMVersion().intValue());
		// A fresh schema includes exactly one super user named admin.
		assertEquals(1, count(db, "SELECT COUNT(*) FROM USERS WHERE USERNAME = 'admin' AND USERTYPE = 'SUPER_USER'"));

		execute(db, "ALTER TABLE POLICIES DROP COLUMN STATE");
		execute(db, "ALTER TABLE VOLUMES DROP COLUMN AMAZONGLACIERVAULT");
		// Marks the database as version 23, so the next initialize runs the later upgrades, which
		// must add back the two dropped columns.
		execute(db, "UPDATE DBVERSION SET OMVERSION = 23");
		db.getConnection().commit();
		InitDatabase.initialize(db);

		assertTrue(db.columnExists("POLICIES", "STATE"));
		assertTrue(db.columnExists("VOLUMES", "AMAZONGLACIERVAULT"));
		assertEquals(InitDatabase.CURRENT_OM_VERSION, db.getDatabaseVersionInfo().getOMVersion().intValue());
	}

	@Test
	public void versionElevenKeepsADisabledUserDisabled() throws Exception {
		DatabaseConnection db = open(null);
		InitDatabase.initialize(db);
		execute(db, "INSERT INTO USERS (USERIDLEAST, USERIDMOST, ENABLED, USERNAME) VALUES (7, 8, 0, 'off')");
		// Removes the transaction rows for the new user's id, so only the USERS row is left for
		// the upgrade to touch.
		execute(db, "DELETE FROM TRANSACTIONS WHERE OBJECTIDLEAST = 7 AND OBJECTIDMOST = 8");

		new UpgradeV11().touchAllUsersAndGroups(db.getConnection());

		assertEquals(1, count(db, "SELECT COUNT(*) FROM USERS WHERE USERNAME = 'off' AND ENABLED = 0"));
	}

	@Test
	public void aDatabaseOfALaterVersionIsRefused() throws Exception {
		DatabaseConnection db = open(null);
		InitDatabase.initialize(db);
		// One above the current version; initialize must throw IllegalStateException instead of
		// running.
		execute(db, "UPDATE DBVERSION SET OMVERSION = " + (InitDatabase.CURRENT_OM_VERSION + 1));
		db.getConnection().commit();
		try {
			InitDatabase.initialize(db);
			fail("downgrade");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void versionTwentyTwoCopiesTheOldDatabaseIntoHyperSQL() throws Exception {
		DatabaseConnection hsql = open(null);
		// old carries hsql as its upgrade connection, so the version 22 upgrade writes into hsql,
		// which starts without tables.
		DatabaseConnection old = open(hsql);
		InitDatabase.initialize(old);
		execute(old, "INSERT INTO CDPS (CDPIDLEAST, CDPIDMOST, DESCRIPTION, NAME) VALUES (1, 2, 'b', 'b')");
		execute(old, "INSERT INTO VOLUMES (VOLUMEIDLEAST, VOLUMEIDMOST, CDPIDLEAST, CDPIDMOST, NAME) VALUES (3, 4, 1, 2, 'v')");
		assertFalse(hsql.hasTables());

		new UpgradeV22().upgrade(old);

		assertEquals(1, count(hsql, "SELECT COUNT(*) FROM USERS WHERE USERNAME = 'admin'"));
		assertEquals(1, count(hsql, "SELECT COUNT(*) FROM VOLUMES WHERE NAME = 'v' AND CDPIDMOST = 2"));
		// The last-upgraded-by UUID is carried across into the new database.
		assertEquals(old.getDatabaseVersionInfo().getLastUpgradedByUUID(),
				hsql.getDatabaseVersionInfo().getLastUpgradedByUUID());
		assertTrue(hsql.tableExists("DBVERSION"));
	}
}
