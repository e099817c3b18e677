package com.dalralin.control;

import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.log4j.Logger;

/**
 * This class performs all of the database initialization.
 * 
 */
public class InitDatabase {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(InitDatabase.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(InitDatabase.class);
	public static final int CURRENT_OM_VERSION;
	private static com.dalralin.backup.server.om.uuid.UUID controlUUID = null;
	protected static final List<Upgrade> UPGRADE_LIST;
	
	static {
		// Upgrades must stay in ascending version order: upgradeDatabase returns at the first
		// entry past the limit, so an out-of-order entry would stop later ones from running.
		UPGRADE_LIST = new LinkedList<Upgrade>();
		// Add all the upgrades here, in order
		UPGRADE_LIST.add(new UpgradeV1());
		UPGRADE_LIST.add(new UpgradeV2());
		UPGRADE_LIST.add(new UpgradeV3());
		UPGRADE_LIST.add(new UpgradeV4());
		UPGRADE_LIST.add(new UpgradeV5());
		UPGRADE_LIST.add(new UpgradeV6());
		UPGRADE_LIST.add(new UpgradeV7());
		UPGRADE_LIST.add(new UpgradeV8());
		UPGRADE_LIST.add(new UpgradeV9());
		UPGRADE_LIST.add(new UpgradeV10());
		UPGRADE_LIST.add(new UpgradeV11());
		UPGRADE_LIST.add(new UpgradeV12());
		UPGRADE_LIST.add(new UpgradeV13());
		UPGRADE_LIST.add(new UpgradeV14());
		UPGRADE_LIST.add(new UpgradeV15());
		UPGRADE_LIST.add(new UpgradeV16());
		UPGRADE_LIST.add(new UpgradeV17());
		UPGRADE_LIST.add(new UpgradeV18());
		UPGRADE_LIST.add(new UpgradeV19());
		UPGRADE_LIST.add(new UpgradeV20());
		UPGRADE_LIST.add(new UpgradeV21());
		UPGRADE_LIST.add(new UpgradeV22());
		UPGRADE_LIST.add(new UpgradeV23());
		UPGRADE_LIST.add(new UpgradeV24());
		UPGRADE_LIST.add(new UpgradeV25());
		
		/*
		 * The current version is the number of upgrades, i.e. the index of the last
		 * upgrade + 1.
		 */
		CURRENT_OM_VERSION = UPGRADE_LIST.size();
	}

	/**
	 * Null until upgradeDatabase has run. Afterwards it holds the UUID read from the version info.
	 */
	public static com.dalralin.backup.server.om.uuid.UUID getControlUUID() {
		return controlUUID;
	}
	
	/**
	 * Initialize the database.
	 * 
	 * @param dbConnection the database connection to initialize
	 * @throws StartupException if the application had an unrecoverable error during startup.
	 */
	public static void initialize(DatabaseConnection dbConnection)  throws StartupException {
		// The default limit is the number of registered upgrades, currently 25.
		initialize(dbConnection, CURRENT_OM_VERSION);
	}
	
	/**
	 * Initialize the database.
	 * 
	 * @param dbConnection the database connection to initialize
	 * @param versionLimit maximum version to upgrade to.
	 * @throws StartupException if the application had an unrecoverable error during startup.
	 */	
	public static void initialize(DatabaseConnection dbConnection, Integer versionLimit) throws StartupException {
		Connection connection = dbConnection.getConnection();
		
		try {
			// Auto-commit is switched off so that table creation and every upgrade step commit
			// together, or roll back together on an SQLException.
			boolean autoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);
			
			if (false == dbConnection.hasTables()) {
				logger.info("Messages.Main.initializing-new-database");
				dbConnection.createTables();
				dbConnection.createTriggers();
				dbConnection.createIndexes();
				dbConnection.createConstraints();
				dbConnection.initializeVersionTable(null);
				dbConnection.initializeSequenceTable();
				dbConnection.initializeUserTable();
			}
			
			// This runs for a freshly created database too, so any upgrade above the stored
			// version is applied to it.
			upgradeDatabase(dbConnection, versionLimit);
			
			connection.commit();
			connection.setAutoCommit(autoCommit);
		} catch (SQLException ex) {
			try {
				// A rollback failure is ignored so the original SQLException is the one wrapped
				// and thrown.
				dbConnection.getConnection().rollback();
			} catch (SQLException ex2) {
				// We're already throwing the StartupException, this one doesn't matter.
			}
			throw new StartupException(ex, "Errors.Main.could-not-start-database");
		}
	}

	
	/**
	 * This method upgrades the database to the latest version it can, up to the given limit.
	 * @param dbConnection the database to upgrade
	 * @param versionLimit maximum version to upgrade to.
	 * @throws SQLException if an upgrade fails
	 */
	public static void upgradeDatabase(DatabaseConnection dbConnection, Integer versionLimit) throws SQLException {
		// Get the Database version info
		DatabaseVersionInfo dvi = dbConnection.getDatabaseVersionInfo();
		
		// Set the controlUUID
		controlUUID = dvi.getLastUpgradedByUUID();
		
		// Detect when we try to downgrade the database
		String dccServerString = Msg.createMsg("Messages.Main.data-center-console-server").toString();
		logger.info("Messages.Main.found-database-version",
					dvi.getOMVersion(), dccServerString, dvi.getLastUpgradedFromVersion());
		// If we are caught by the limit, we've upgraded as much as we can, return.
		if (dvi.getOMVersion().equals(versionLimit)) {
			return;
		}
		// IllegalStateException is not an SQLException, so initialize neither rolls back nor wraps
		// it. It reaches the caller unchanged.
		if (dvi.getOMVersion() > versionLimit) {
			logger.error("Messages.Main.warning-attention");
			logger.error("Errors.Main.database-downgrade-detected-warning", dccServerString);
			logger.error("Errors.Main.database-downgrade-help", dccServerString, dvi.getLastUpgradedFromVersion());
			logger.error("Messages.Main.warning-attention");
			throw new IllegalStateException(logger.getMsgString("Errors.Main.database-downgrade-detected-warning"));
		}
		
		for (Upgrade upgrade : UPGRADE_LIST) {
			// Skip upgrades the database is already at or past.
			if (upgrade.getVersion() <= dvi.getOMVersion()) {
				continue;
			}
			
			// Stop once past the version limit.
			if (upgrade.getVersion() > versionLimit) {
				return;
			}
			
			logger.info("Messages.Main.upgrading-database-to-version", upgrade.getVersion());
			upgrade.upgrade(dbConnection);
			// The stored version advances after each step. Under initialize, all of these writes
			// commit only at the end.
			dbConnection.updateVersionTable(upgrade.getVersion());
		}
	}
}
