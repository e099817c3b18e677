/*
 * Brings a MySQL schema up to the current object-model version at startup. initDatabase creates
 * the schema with UpgradeNew when SHOW TABLES returns no rows, then calls upgradeDatabase.
 * upgradeDatabase reads the DBVERSION row, stores the control UUID in static state, and runs each
 * registered Upgrade class above the stored version, in ascending order. A stored version above
 * CURRENT_OM_VERSION halts startup with an IllegalStateException. updateVersionTable writes a new
 * version number, and tryPasswordReset applies admin credentials from an adminreset.properties
 * file.
 */
package com.dalralin.control;

import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;

public class InitMySQL {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(InitMySQL.class);
	protected static final Logger debug = Logger
			.getLogger(InitMySQL.class);

	/**
	 * Static and shared; it is assigned only when upgradeDatabase finds a DBVERSION row, so
	 * getControlUUID returns null before that call or when the table has no row.
	 */
	private static UUID controlUUID;
	
	/**
	 * Up when you add a new UpgradeVx class
	 */
	public static final int CURRENT_OM_VERSION = 9;

	/**
	 * Add your new Upgrade class here Key = Version number Value = UpgradeVx
	 * class If updating to OM version 5 you must have UpgradeV4.class in this
	 * map i.e. all install versions be in this map.
	 */
	protected static final Map<Integer, Class<? extends Upgrade>> UPGRADE_MAP;

	static {
		// LinkedHashMap keeps insertion order, so iteration in upgradeDatabase runs the upgraders
		// strictly as 1, 2, ... 9; the highest key is meant to equal CURRENT_OM_VERSION so a fresh
		// or old database ends at that version.
		UPGRADE_MAP = new LinkedHashMap<Integer, Class<? extends Upgrade>>();
		UPGRADE_MAP.put(1, UpgradeV1.class);
		UPGRADE_MAP.put(2, UpgradeV2.class);
		UPGRADE_MAP.put(3, UpgradeV3.class);
		UPGRADE_MAP.put(4, UpgradeV4.class);
		UPGRADE_MAP.put(5, UpgradeV5.class);
		UPGRADE_MAP.put(6, UpgradeV6.class);
		UPGRADE_MAP.put(7, UpgradeV7.class);
		UPGRADE_MAP.put(8, UpgradeV8.class);
		UPGRADE_MAP.put(9, UpgradeV9.class);

	}

	public static final String ADMIN_USERNAME_PROPERTY = "admin.user";
	public static final String ADMIN_PASSWORD_PROPERTY = "admin.pass";

	@I18NMessage("Could not start Database Service")
	public static final String COULD_NOT_INITIALIZE_MYSQL = "Errors.Main.could-not-start-database";

	@I18NMessage("Database is empty")
	public static final String MYSQL_EMPTY_DATABASE = "Database is empty";
	/*
	 * DB UPGRADE LANGUAGE STRINGS
	 */
	@I18NMessage("This CDP Console database is designed for a later CDP Console version.")
	public static final String DATABASE_DOWNGRADE_DETECTED_WARNING = "Errors.Main.database-downgrade-detected-warning";

	@I18NMessage("Please upgrade to CDP Console version {0} or later")
	public static final String DATABASE_DOWNGRADE_HELP = "Errors.Main.database-downgrade-help";

	@I18NMessage("Database schema version {0} Last changed by CDP Console version {1}")
	public static final String FOUND_DATABASE_VERSION = "Messages.Main.found-database-version";

	@I18NMessage("Upgrading database to schema version {0}")
	public static final String UPGRADING_DATABASE_TO = "Messages.Main.upgrading-database-to-version";

	@I18NMessage("******************************************************************************************")
	public static final String WARNING_ATTENTION = "Messages.Main.warning-attention";

	@I18NMessage("Generic failure opening or reading properties file")
	public static final String GENERIC_FAILURE_OPEN_READ_PROPERTIES_FILE = "Errors.generic-open-reading-properties-file";

	@I18NMessage("Could not open properties file")
	public static final String COULD_NOT_OPEN_PROPERTIES_FILE = "Errors.could-not-open-properties-file";

	@I18NMessage("Could not reset admin password")
	public static final String COULD_NOT_RESET_ADMIN_PASSWORD = "Errors.Main.could-not-reset-admin-password";

	@I18NMessage("Could not delete adminreset.properties file")
	public static final String COULD_NOT_DELETE_ADMINRESET_PROPERTIES_FILE = "Messages.Main.could-not-delete-adminreset-properties-file";

	/**
	 * Key attached to every StartupException thrown by initDatabase; nothing in this class
	 * reassigns it.
	 */
	private static String localizedMessage = COULD_NOT_INITIALIZE_MYSQL;

	public InitMySQL(){
		
	}
	
	public void initDatabase(Connection connection) throws StartupException {

		// Schema creation has to finish before upgradeDatabase runs, because that method queries
		// DBVERSION and an empty database has no such table to read.
		UpgradeNew upgradeNew = null;
		
		try {
			if (isEmpty(connection)) {
				upgradeNew = UpgradeNew.class.newInstance();
				upgradeNew.upgrade(new DatabaseConnection(connection, MySQLFacade.getInstance()));
			}
		} catch (Exception e) {
			throw new StartupException(e, localizedMessage);
		}

		// Runs on both new and existing databases; failures from either step surface as a
		// StartupException with the same message key.
		try {
			upgradeDatabase(connection);
		} catch (Exception e) {
			throw new StartupException(e, localizedMessage);
		}

	}

	private boolean isEmpty(Connection connection) throws Exception {
		boolean results = true;
		// SHOW TABLES lists the tables of the connection's current database; a single returned row
		// is enough to treat the database as non-empty.
		PreparedStatement ps = connection.prepareStatement("SHOW TABLES");
		try {
			ResultSet resultSet = ps.executeQuery();
			try {
				if (resultSet.next()) {
					return results = false;
				}
			} finally {
				resultSet.close();
			}
		} finally {
			ps.close();
		}
		return results;
	}
	public static UUID getControlUUID() {
		return controlUUID;
	}

	public static void upgradeDatabase(Connection connection)
			throws SQLException {
		/* Get current version of CDP Console that last had updated database */
		int versionFound = 0;
		String lastUpgradedFromCDPVersion = null;

		// Only the first row is read; when the table has no rows, versionFound stays 0, so every
		// upgrader from 1 upward runs and controlUUID keeps its earlier value.
		PreparedStatement ps = connection
				.prepareStatement("SELECT CONTROLIDLEAST,CONTROLIDMOST,OMVERSION,LASTUPGRADEVERSION FROM DBVERSION");
		try {
			ResultSet rs = ps.executeQuery();
			try {
				if (rs.next()) {
					versionFound = rs.getInt("OMVERSION");
					lastUpgradedFromCDPVersion = rs
							.getString("LASTUPGRADEVERSION");
					long controlIDLeast = rs
							.getLong("CONTROLIDLEAST");
					long controlIDMost = rs
							.getLong("CONTROLIDMOST");
					// The stored UUID is split into two longs, least and most significant 64 bits,
					// and is reassembled here.
					controlUUID = new UUID();
					controlUUID.setLeastSignificantBits(controlIDLeast);
					controlUUID.setMostSignificantBits(controlIDMost);
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}

		// Substitutes readable text so the log and downgrade messages never print null.
		if (lastUpgradedFromCDPVersion == null) {
			lastUpgradedFromCDPVersion = "(never)";
		}

		// If no management server is installed, then omver will be 0, so
		// regardless of current version
		// we need build the DB from scratch

		logger.info(FOUND_DATABASE_VERSION, versionFound,
				lastUpgradedFromCDPVersion);

		// A database already at the current version needs no upgraders.
		if (versionFound == InitMySQL.CURRENT_OM_VERSION) {
			return;
		}

		// A newer schema than this code knows is refused rather than used, with the logged help
		// naming the version that last changed it.
		if (versionFound > InitMySQL.CURRENT_OM_VERSION) {
			logger.error(WARNING_ATTENTION);
			logger.error(DATABASE_DOWNGRADE_DETECTED_WARNING);
			logger.error(DATABASE_DOWNGRADE_HELP, lastUpgradedFromCDPVersion);
			logger.error(WARNING_ATTENTION);

			throw new IllegalStateException(logger.getMsgString(
					DATABASE_DOWNGRADE_DETECTED_WARNING));
		}

		Iterator<Integer> it = UPGRADE_MAP.keySet().iterator();

		while (it.hasNext()) {
			Upgrade upgrader = null;
			Integer upgradeVersion = it.next();

			// Skips versions already applied; for example versionFound 6 runs only keys 7, 8 and
			// 9, in that order.
			if (upgradeVersion.intValue() <= versionFound) {
				continue;
			}

			logger.info(UPGRADING_DATABASE_TO, upgradeVersion);

			@SuppressWarnings("rawtypes")
			Class c = UPGRADE_MAP.get(upgradeVersion);

			try {
				// Each Upgrade class needs a public no-argument constructor; every reflective
				// failure is rethrown unchecked, and initDatabase then turns it into a
				// StartupException.
				upgrader = (Upgrade) c.getConstructor().newInstance();
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}

			// Each upgrader gets a new DatabaseConnection wrapping the same JDBC connection, so
			// all steps share one session.
			upgrader.upgrade(new DatabaseConnection(connection, MySQLFacade.getInstance()));
		}
	}

	protected static void updateVersionTable(Connection connection,
			int newVersion) throws SQLException {
		// The UPDATE has no WHERE clause, so it rewrites every DBVERSION row, and does nothing if
		// the table is empty; the second column is always given the fixed release string.
		PreparedStatement ps = connection
				.prepareStatement("UPDATE DBVERSION SET OMVERSION=?, LASTUPGRADEVERSION=?");
		try {
			ps.setInt(1, newVersion);
			ps.setString(2, "3.18.2");
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static void tryPasswordReset(Connection connection)
			throws StartupException {
		Properties props = new Properties();
		// Without the config.dir system property, the relative path resolves against the process
		// working directory.
		String configurationDirectory = System.getProperty("config.dir");

		if (configurationDirectory == null) {
			configurationDirectory = "conf/adminreset.properties";
		} else {
			configurationDirectory += "/" + "adminreset.properties";
		}

		File passResetFile = new File(configurationDirectory);
		// A missing file is the normal case and leaves the users table untouched.
		if (!passResetFile.exists()) {
			return;
		}

		try {
			FileInputStream propIn = new FileInputStream(passResetFile);
			try {
				props.load(propIn);
			} finally {
				propIn.close();
			}
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
			throw new StartupException(e, COULD_NOT_OPEN_PROPERTIES_FILE);
		} catch (Exception e) {
			throw new StartupException(e,
					GENERIC_FAILURE_OPEN_READ_PROPERTIES_FILE);
		}

		String adminUser = props.getProperty(ADMIN_USERNAME_PROPERTY);
		String adminPass = props.getProperty(ADMIN_PASSWORD_PROPERTY);

		// Both properties must be present; otherwise no update happens and the file is left in
		// place.
		if ((adminUser != null) && (adminPass != null)) {
			try {
				PreparedStatement ps = connection
						.prepareStatement("UPDATE USERS SET PASSWORD = ? WHERE USERNAME = ?");

				try {
					// The password is encoded before storage, with null passed as the second
					// encoder argument.
					ps.setString(
							1,
							new PasswordEncoder().encodePassword(adminPass,
									null));
					ps.setString(2, adminUser);
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			} catch (SQLException ex) {
				throw new StartupException(ex, COULD_NOT_RESET_ADMIN_PASSWORD);
			}

			// Deletion happens only after the update succeeds; if it fails, only a warning is
			// logged, so the same reset would be applied again on a later run.
			if (!passResetFile.delete()) {
				logger.warn(COULD_NOT_DELETE_ADMINRESET_PROPERTIES_FILE);
			}
		}
	}
}
