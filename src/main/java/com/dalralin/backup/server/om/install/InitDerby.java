/*
 * Creates a fresh Derby schema and brings an existing one up to the current object-model version.
 * initDatabase runs the function, sequence and table DDL, then writes the CDPServer row carrying
 * CURRENT_OM_VERSION, so a fresh database reads as current. upgradeDatabase reads that row,
 * compares its omVersion with CURRENT_OM_VERSION and applies each registered Upgrade above the
 * stored version in key order on one connection, committing once at the end. Both paths leave the
 * server identity in the static cdpUUID.
 */
package com.dalralin.backup.server.om.install;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.OMConstants;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class InitDerby {
	protected static final Logger logger = LoggerFactory.getLogger(InitDerby.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(InitDerby.class);

	/**
	 * Must equal the highest key in UPGRADE_MAP: upgradeDatabase returns early when the stored
	 * version equals this value, so an upgrade keyed above it would never run on a database
	 * already at this version.
	 */
	public static final int CURRENT_OM_VERSION = 21;

	/**
	 * A LinkedHashMap keeps insertion order and upgradeDatabase iterates its keys in that order,
	 * so entries must be added in ascending version order; a database at version 19 runs only
	 * UpgradeV20 and then UpgradeV21.
	 */
	protected static final Map<Integer,Upgrade> UPGRADE_MAP = new LinkedHashMap<Integer,Upgrade>();
	static {
		UPGRADE_MAP.put(Integer.valueOf(1),new UpgradeV1());
		UPGRADE_MAP.put(Integer.valueOf(2),new UpgradeV2());
		UPGRADE_MAP.put(Integer.valueOf(3),new UpgradeV3a());
		UPGRADE_MAP.put(Integer.valueOf(4),new UpgradeV4());
		UPGRADE_MAP.put(Integer.valueOf(5),new UpgradeV5());
		UPGRADE_MAP.put(Integer.valueOf(6),new UpgradeV6());
		UPGRADE_MAP.put(Integer.valueOf(7),new UpgradeV7());

		UPGRADE_MAP.put(Integer.valueOf(8),new UpgradeV8());
		UPGRADE_MAP.put(Integer.valueOf(9),new UpgradeV9());
		UPGRADE_MAP.put(Integer.valueOf(10),new UpgradeV10());
		UPGRADE_MAP.put(Integer.valueOf(11),new UpgradeV11());
		UPGRADE_MAP.put(Integer.valueOf(12),new UpgradeV12());

		UPGRADE_MAP.put(Integer.valueOf(13), new UpgradeV13());
		UPGRADE_MAP.put(Integer.valueOf(14), new UpgradeV14());

		UPGRADE_MAP.put(Integer.valueOf(15), new UpgradeV15());
		UPGRADE_MAP.put(Integer.valueOf(16), new UpgradeV16());
		UPGRADE_MAP.put(Integer.valueOf(17), new UpgradeV17());
		UPGRADE_MAP.put(Integer.valueOf(18), new UpgradeV18());
		UPGRADE_MAP.put(Integer.valueOf(19), new UpgradeV19());
		UPGRADE_MAP.put(Integer.valueOf(20), new UpgradeV20());
		UPGRADE_MAP.put(Integer.valueOf(21), new UpgradeV21());

	}
//	TODO: Derby specific - these function calls are not standard SQL.  These may need to move into Upgrade Script(s)
	protected static final String CREATE_BITWISE_AND_FUNCTION = "CREATE FUNCTION bitwiseAnd(val Integer, mask int) returns int " +
			"PARAMETER STYLE JAVA " +
			"NO SQL LANGUAGE JAVA EXTERNAL NAME 'com.dalralin.backup.server.om.DerbyFunctions.bitwiseAnd'";

	/**
	 * Like the AND function, binds a SQL function name to a Java method through EXTERNAL NAME;
	 * initDatabase creates both before any table.
	 */
	protected static final String CREATE_BITWISE_OR_FUNCTION = "CREATE FUNCTION bitwiseOr(val Integer, mask int) returns int " +
			"PARAMETER STYLE JAVA " +
			"NO SQL LANGUAGE JAVA EXTERNAL NAME 'com.dalralin.backup.server.om.DerbyFunctions.bitwiseOr'";

	/**
	 * The UUID is stored as two BIGINT halves forming the composite key; upgradeDatabase reads
	 * only the first row returned.
	 */
	protected static final String CREATE_VERSION_TABLE = "CREATE TABLE CDPServer (" +
			"CDPServerIDLeast BIGINT NOT NULL, " +
			"CDPServerIDMost BIGINT NOT NULL, " +
			"omVersion INT NOT NULL, " +
			"lastUpgradedCDPVersion VARCHAR(255) NOT NULL, " +
			"PRIMARY KEY (CDPServerIDLeast, CDPServerIDMost))";

	protected static final String SELECT_VERSION_TABLE = "SELECT * FROM CDPServer";
	protected static final String INSERT_VERSION_TABLE = "INSERT INTO CDPServer VALUES(?,?,?,?)";
	public static final String CREATE_TBL_TRANSACTIONS = "CREATE TABLE TRANSACTIONS (" +
			"OBJECTTYPE varchar(3) NOT NULL, " +
			"OBJECTIDLEAST BIGINT NOT NULL, " +
			"OBJECTIDMOST BIGINT NOT NULL, " +
			"TRANSACTIONTYPE varchar(1) NOT NULL, " +
			"TRANSACTIONID INT, " +
			"TRANSACTIONTIME timestamp, " +
			"PRIMARY KEY ( OBJECTTYPE, OBJECTIDLEAST, OBJECTIDMOST))";
	public static final String CREATE_TRANSACTION_SEQUENCE = "CREATE SEQUENCE TRANSACTION_ID_SEQ AS INT START WITH 0 INCREMENT BY 1";

	/**
	 * Set by upgradeDatabase from the stored row or by createVersionTable with a new random UUID;
	 * left unchanged when no version row is found.
	 */
	public static UUID cdpUUID;

	/**
	 * Order matters: the functions and sequence exist before the tables in
	 * OMConstants.CREATE_QUERY_ORDER are created, and the version row comes last. No commit or
	 * rollback is issued here, so the connection's auto-commit setting decides how the steps are
	 * committed.
	 */
	public static void initDatabase( Connection conn ) throws SQLException {
		executeSimpleQuery(conn, CREATE_BITWISE_AND_FUNCTION);
		executeSimpleQuery(conn, CREATE_BITWISE_OR_FUNCTION);
		executeSimpleQuery(conn, CREATE_TRANSACTION_SEQUENCE);
		for (String table : OMConstants.CREATE_QUERY_ORDER) {
			executeSimpleQuery(conn, table);
		}
		createVersionTable(conn,CURRENT_OM_VERSION);
	}

	public static void upgradeDatabase(Connection conn) throws SQLException {
		int databaseVersion = 0;
		String lastUpgradedCDPVersion = null;

		// All upgrade steps then share one transaction, committed only after the last Upgrade; an
		// SQLException anywhere rolls the whole run back.
		conn.setAutoCommit(false);
		try {
			// Get version number
			PreparedStatement selectStatement = null;
			try {
				selectStatement = conn.prepareStatement(SELECT_VERSION_TABLE);
				ResultSet resultSet = selectStatement.executeQuery();
				try {
					if (resultSet.next()) {
						databaseVersion = resultSet.getInt("omVersion");
						lastUpgradedCDPVersion = resultSet.getString("lastUpgradedCDPVersion");
						cdpUUID = new UUID();
						cdpUUID.setLeastSignificantBits(resultSet.getLong("CDPServerIDLeast"));
						cdpUUID.setMostSignificantBits(resultSet.getLong("CDPServerIDMost"));
					}
				} finally {
					resultSet.close();
				}
			} catch (SQLException e) {
				// Only SQLState 42X05 is tolerated here; the version then stays 0, so every entry
				// in UPGRADE_MAP is applied.
				if (!e.getSQLState().equals("42X05")) {
					throw e;
				}
			} finally {
				if (selectStatement != null) selectStatement.close();
			}
			if (lastUpgradedCDPVersion == null) lastUpgradedCDPVersion = "(never)";

			String nameOfProduct="";
			nameOfProduct = I18NUtil.getLocalizedMessage("Messages.UI.cdp-server");

			logger.info("Messages.Main.found-database-version",
					new Object[] {Integer.valueOf(databaseVersion),nameOfProduct,lastUpgradedCDPVersion});

			// Returns before any commit; nothing has been written at this point.
			if (databaseVersion==CURRENT_OM_VERSION)
				return;//database is up-to-date

			if (databaseVersion>CURRENT_OM_VERSION) {
				// downgrade scenario
				logger.error("Messages.Main.warning-attention");
				logger.error("Errors.Main.database-downgrade-detected-warning",nameOfProduct);
				logger.error("Errors.Main.database-downgrade-help",nameOfProduct,lastUpgradedCDPVersion);
				logger.error("Messages.Main.warning-attention");
				throw new IllegalStateException(logger.getMsgString("Errors.Main.database-downgrade-detected-warning"));
			}

			for (Integer version : UPGRADE_MAP.keySet()) {
				if (version.intValue()<=databaseVersion) continue;

				logger.info( "Messages.Main.upgrading-database-to-version", version );

				Upgrade upgrade = UPGRADE_MAP.get(version);
				try {
					// Only these three unchecked types are wrapped; an SQLException from the
					// upgrade reaches the outer catch and rolls back.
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

		}catch(SQLException e ){
			conn.rollback();
			throw e;
		}//catch
	}//upgradeDatabase

	/**
	 * Generates a fresh random identity, replacing any cdpUUID read earlier, and inserts it with
	 * the given version and the fixed product string 6.18.7.
	 */
	protected static void createVersionTable(Connection conn, int omVersion ) throws SQLException {
		cdpUUID = UUID.randomUUID();
		PreparedStatement insertStatement = conn.prepareStatement(INSERT_VERSION_TABLE);
		try {
			insertStatement.setLong(1, cdpUUID.getLeastSignificantBits());
			insertStatement.setLong(2, cdpUUID.getMostSignificantBits());
			insertStatement.setInt(3, omVersion);
			insertStatement.setString(4,"6.18.7");

			insertStatement.executeUpdate();
		} finally {
			insertStatement.close();
		}
	}

	/**
	 * Runs one DDL or update statement through a PreparedStatement and closes it even when execute
	 * throws.
	 */
	protected static void executeSimpleQuery(Connection conn, String stmt) throws SQLException {
		PreparedStatement preparedStatement = conn.prepareStatement(stmt);
		try {
			preparedStatement.execute();
		} finally {
			preparedStatement.close();
		}
	}
}
