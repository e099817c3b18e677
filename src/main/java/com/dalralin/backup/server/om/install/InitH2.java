/*
 * Builds, migrates and upgrades the H2 database, whose tables live in the R1DERBYUSER schema.
 * initDatabase creates the schema, sequence and tables in one transaction; importFromDerby copies
 * each listed table row by row from a Derby connection into an H2 connection and then starts the
 * Derby-to-H2 transition; upgradeDatabase reads the CDPSERVER row and applies every registered
 * Upgrade above the stored version in ascending key order within a single transaction.
 * setVersionTable writes the identity and version row. Each method that opens a transaction
 * restores the caller's auto-commit setting on exit.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.DerbyToH2Util;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;

public class InitH2 {
	protected static final Logger logger = LoggerFactory.getLogger(InitH2.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(InitH2.class);

	/**
	 * Insertion order is the run order in upgradeDatabase, so new versions are appended at the end
	 * with the next number; keys here start at 22.
	 */
	protected static final Map<Integer, Upgrade> UPGRADE_MAP = new LinkedHashMap<Integer, Upgrade>();

	static {
		UPGRADE_MAP.put(Integer.valueOf(22), new UpgradeV22());
		UPGRADE_MAP.put(Integer.valueOf(23), new UpgradeV23());
		UPGRADE_MAP.put(Integer.valueOf(24), new UpgradeV24());
		UPGRADE_MAP.put(Integer.valueOf(25), new UpgradeV25());
		UPGRADE_MAP.put(Integer.valueOf(26), new UpgradeV26());
		UPGRADE_MAP.put(Integer.valueOf(27), new UpgradeV27());
		UPGRADE_MAP.put(Integer.valueOf(28), new UpgradeV28());
		UPGRADE_MAP.put(Integer.valueOf(29), new UpgradeV29());
		UPGRADE_MAP.put(Integer.valueOf(30), new UpgradeV30());

		UPGRADE_MAP.put(Integer.valueOf(31), new UpgradeV31());
		UPGRADE_MAP.put(Integer.valueOf(32), new UpgradeV32());
		UPGRADE_MAP.put(Integer.valueOf(33), new UpgradeV33());
		UPGRADE_MAP.put(Integer.valueOf(34), new UpgradeV34());
		UPGRADE_MAP.put(Integer.valueOf(35), new UpgradeV35());
		UPGRADE_MAP.put(Integer.valueOf(36), new UpgradeV36());
		UPGRADE_MAP.put(Integer.valueOf(37), new UpgradeV37());
		UPGRADE_MAP.put(Integer.valueOf(38), new UpgradeV38());
		UPGRADE_MAP.put(Integer.valueOf(39), new UpgradeV39());
		UPGRADE_MAP.put(Integer.valueOf(40), new UpgradeV40());

		UPGRADE_MAP.put(Integer.valueOf(41), new UpgradeV41());
		UPGRADE_MAP.put(Integer.valueOf(42), new UpgradeV42());
		UPGRADE_MAP.put(Integer.valueOf(43), new UpgradeV43());
		UPGRADE_MAP.put(Integer.valueOf(44), new UpgradeV44());
		UPGRADE_MAP.put(Integer.valueOf(45), new UpgradeV45());
		UPGRADE_MAP.put(Integer.valueOf(46), new UpgradeV46());
		UPGRADE_MAP.put(Integer.valueOf(47), new UpgradeV47());
		UPGRADE_MAP.put(Integer.valueOf(48), new UpgradeV48());
		UPGRADE_MAP.put(Integer.valueOf(49), new UpgradeV49());

		UPGRADE_MAP.put(Integer.valueOf(50), new UpgradeV50());
		UPGRADE_MAP.put(Integer.valueOf(51), new UpgradeV51());
		UPGRADE_MAP.put(Integer.valueOf(52), new UpgradeV52());
		UPGRADE_MAP.put(Integer.valueOf(53), new UpgradeV53());
		UPGRADE_MAP.put(Integer.valueOf(54), new UpgradeV54());
	}

	/**
	 * Derived as the largest key, 54 here, so adding an entry raises it automatically; it must
	 * stay declared after the static block that fills the map, since Collections.max on an empty
	 * key set throws NoSuchElementException.
	 */
	public static final int CURRENT_OM_VERSION = Collections.max(UPGRADE_MAP.keySet()).intValue();

	/**
	 * upgradeDatabase reads omVersion and lastUpgradedCDPVersion from the first row only;
	 * checkForVersionTable just prepares this query.
	 */
	public static final String SELECT_VERSION_TABLE = "SELECT * FROM R1DERBYUSER.CDPSERVER";
	protected static final String INSERT_VERSION_TABLE = "INSERT INTO R1DERBYUSER.CDPSERVER (CDPSERVERIDLEAST,CDPSERVERIDMOST,OMVERSION,LASTUPGRADEDCDPVERSION) VALUES (?,?,?,?)";

	public static final String CREATE_SCHEMA = "CREATE SCHEMA IF NOT EXISTS R1DERBYUSER";
	public static final String CREATE_TRANSACTION_SEQUENCE = "CREATE SEQUENCE IF NOT EXISTS TRANSACTION_ID_SEQ START WITH 0 INCREMENT BY 1";
	public static final String SELECT_ALL_FROM_TABLE_FORMAT = "SELECT * FROM R1DERBYUSER.%s";
	public static final String INSERT_INTO_TABLE_FORMAT = "INSERT INTO R1DERBYUSER.%s (%s) VALUES (%s)";
	public static final List<String> TABLES_TO_IMPORT;

	static {
		// Tables are copied in exactly this order inside one transaction; a listed table the
		// source rejects with SQLState 42X05 is skipped by importFromTable.
		TABLES_TO_IMPORT = new ArrayList<String>(Arrays.asList("CDPSERVER",
				"CDPSERVERDATA",
				"TRANSACTIONS",
				"SERVICERECORD",
				"R1_USER",
				"R1GROUP",
				"AGENT",
				"VOLUME",
				"USERDATA",
				"AGENTDATA",
				"VOLUMEDATA",
				"DISKSAFEPOINTER",
				"TASKINSTANCE",
				"AGENTTASKINSTANCE",
				"CONTROLPANELINSTANCE",
				"CPINSTANCE_TASKINSTANCE",
				"DISKSAFETASKINSTANCE",
				"HYPERVINSTANCE",
				"REPORTINGTASKINSTANCE",
				"TASKINSTANCEDATA",
				"TASKSCHEDULE",
				"GROUPAGENTPERMISSION",
				"GROUPUSERS",
				"REPORTRECIPIENT_GROUPS",
				"REPORTRECIPIENT_USERS",
				"REPORTVIEW_GROUPS",
				"REPORTVIEW_USERS",
				"USERADMINS",
				"USERAGENTPERMISSION",
				"VOLUMEGROUPS",
				"VOLUMEUSERS"));
	}

	/**
	 * Any failing statement rolls back the whole set before the exception is rethrown; no version
	 * row is written here, so setVersionTable or an imported CDPSERVER table supplies it.
	 */
	public static void initDatabase(Connection conn) throws SQLException {
		Boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			executeSimpleQuery(conn, CREATE_SCHEMA);
			executeSimpleQuery(conn, CREATE_TRANSACTION_SEQUENCE);
			for (String table : OMConstants.CREATE_QUERY_ORDER) {
				executeSimpleQuery(conn, table);
			}
			conn.commit();
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	/**
	 * All tables are inserted on the target in one transaction and committed together; on an
	 * SQLException the target rolls back and the transition step below is never reached.
	 */
	public static void importFromDerby(Connection from, Connection to) throws SQLException {
		Boolean autoCommit = to.getAutoCommit();
		to.setAutoCommit(false);
		try {
			for (String table : TABLES_TO_IMPORT) {
				importFromTable(from, to, table);
			}
			to.commit();
		} catch (SQLException e) {
			to.rollback();
			throw e;
		} finally {
			to.setAutoCommit(autoCommit);
		}
		try {
			// Runs only after a successful commit; an IOException here is logged and swallowed, so
			// the imported data stays committed.
			DerbyToH2Util.initiateTransition();
		} catch (IOException e) {
			logger.error(e, "Messages.Error.failed-to-initiate-derby-to-h2-transition");
		}
	}

	/**
	 * Mirrors the source table's columns: it reads them from the result metadata, builds a
	 * matching INSERT and copies each row with setObject by column name, one executeUpdate per
	 * row.
	 */
	public static void importFromTable(Connection from, Connection to, String table) throws SQLException {
		debug.debug("Importing data from " + table);
		String sql = String.format(SELECT_ALL_FROM_TABLE_FORMAT, table);
		PreparedStatement ps = null;
		try {
			ps = from.prepareStatement(sql);
			ResultSet r = null;
			try {
				r = ps.executeQuery();
				List<String> columnNameList = new ArrayList<String>();
				List<String> questionMarkList = new ArrayList<String>();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
					String name = r.getMetaData().getColumnName(i);
					// Skipping a column drops it from both lists, so names and placeholders stay
					// aligned; for source columns ID, DEFAULT_PRIORITY, NAME the insert becomes
					// INSERT INTO R1DERBYUSER.T (ID,NAME) VALUES (?,?).
					if ("DEFAULT_PRIORITY".equals(name)) continue; //DEFAULT_PRIORITY is not copied
					columnNameList.add(name);
					questionMarkList.add("?");
				}
				String columnNames = StringUtils.join(columnNameList, ',');
				String questionMarks = StringUtils.join(questionMarkList, ',');
				String insert = String.format(INSERT_INTO_TABLE_FORMAT, table, columnNames, questionMarks);
				PreparedStatement p = null;
				try {
					p = to.prepareStatement(insert);
					while (r.next()) {
						// Parameter index i binds the value read by name from entry i-1, matching
						// the column order written into the INSERT.
						for (int i = 1; i <= columnNameList.size(); i++) {
							String columnName = columnNameList.get(i - 1);
							p.setObject(i, r.getObject(columnName));
						}
						p.executeUpdate();
					}
				} finally {
					if (p != null) p.close();
				}
			} finally {
				if (r != null) r.close();
			}
		} catch (SQLException e) {
			// Only SQLState 42X05 is swallowed, leaving that table without imported rows; any
			// other error propagates and rolls back the whole import.
			if (!e.getSQLState().equals("42X05")) { //did not exist, but we wanted to import it, and it does not matter.
				throw e; //we want to know about other problems
			}
		} finally {
			if (ps != null) ps.close();
		}
	}

	/**
	 * Returns true when preparing the SELECT on the version table succeeds and false on any
	 * SQLException; the query itself is never executed.
	 */
	public static Boolean checkForVersionTable(Connection conn) {
		try {
			PreparedStatement selectStatement = conn.prepareStatement(SELECT_VERSION_TABLE);
			try {
				return true;
			} finally {
				selectStatement.close();
			}
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Unlike the Derby variant, this also rolls back on RuntimeException, so a downgrade
	 * IllegalStateException or a wrapped Upgrade failure triggers a rollback, and auto-commit is
	 * restored in every case, including the early return.
	 */
	public static void upgradeDatabase(Connection conn) throws SQLException {
		Boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			int databaseVersion = 0;
			String lastUpgradedCDPVersion = null;
			// Get version number
			PreparedStatement selectStatement = conn.prepareStatement(SELECT_VERSION_TABLE);
			try {
				ResultSet resultSet = selectStatement.executeQuery();
				try {
					if (resultSet.next()) {
						databaseVersion = resultSet.getInt("omVersion");
						lastUpgradedCDPVersion = resultSet.getString("lastUpgradedCDPVersion");
					}
				} finally {
					resultSet.close();
				}
			} catch (SQLException e) {
				// Any SQLException other than state 42X05 propagates; with 42X05 the version stays
				// 0 and every Upgrade from 22 upward runs.
				if (!e.getSQLState().equals("42X05")) {
					throw e;
				}
			} finally {
				selectStatement.close();
			}
			if (lastUpgradedCDPVersion == null) lastUpgradedCDPVersion = "(never)";

			String nameOfProduct = "";
			nameOfProduct = I18NUtil.getLocalizedMessage("Messages.UI.cdp-server");

			logger.info("Messages.Main.found-database-version",
					Integer.valueOf(databaseVersion), nameOfProduct, lastUpgradedCDPVersion);

			if (databaseVersion == CURRENT_OM_VERSION) {
				return; //database is up-to-date
			}

			if (databaseVersion > CURRENT_OM_VERSION) {
				// downgrade scenario
				logger.error("Messages.Main.warning-attention");
				logger.error("Errors.Main.database-downgrade-detected-warning", nameOfProduct);
				logger.error("Errors.Main.database-downgrade-help", nameOfProduct, lastUpgradedCDPVersion);
				logger.error("Messages.Main.warning-attention");
				throw new IllegalStateException(logger.getMsgString("Errors.Main.database-downgrade-detected-warning"));
			}

			// Keys at or below the stored version are skipped; a database at 52 runs UpgradeV53
			// then UpgradeV54 before the single commit.
			for (Integer version : UPGRADE_MAP.keySet()) {
				if (version.intValue() <= databaseVersion) continue;

				logger.info("Messages.Main.upgrading-database-to-version", version);

				Upgrade upgrade = UPGRADE_MAP.get(version);
				try {
					upgrade.upgrade(conn);
				} catch (javax.persistence.PersistenceException e) {
					throw new RuntimeException(e);
				} catch (IllegalArgumentException e) {
					throw new RuntimeException(e);
				} catch (SecurityException e) {
					throw new RuntimeException(e);
				}
			}
			conn.commit();
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} catch (RuntimeException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	/**
	 * Inserts a row with a new random UUID, CURRENT_OM_VERSION and the fixed string 6.18.7; the
	 * UUID is kept only in this local, and the insert runs under whatever auto-commit mode the
	 * caller set.
	 */
	public static void setVersionTable(Connection conn) throws SQLException {
		UUID cdpUUID = UUID.randomUUID();
		PreparedStatement insertStatement = conn.prepareStatement(INSERT_VERSION_TABLE);
		try {
			insertStatement.setLong(1, cdpUUID.getLeastSignificantBits());
			insertStatement.setLong(2, cdpUUID.getMostSignificantBits());
			insertStatement.setInt(3, CURRENT_OM_VERSION);
			insertStatement.setString(4, "6.18.7");

			insertStatement.executeUpdate();
		} finally {
			insertStatement.close();
		}
	}

	/**
	 * Uses a plain Statement rather than a prepared one and closes it whenever creation succeeded,
	 * even if execute throws.
	 */
	protected static void executeSimpleQuery(Connection conn, String stmt) throws SQLException {
		Statement s = null;
		try {
			s = conn.createStatement();
			s.execute(stmt);
		} finally {
			if (s != null) s.close();
		}
	}
}
