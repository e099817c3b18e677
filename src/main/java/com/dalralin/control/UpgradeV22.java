/*
 * Version 22 copies the whole database from the current connection into the one returned by
 * getUpgradeDatabaseConnection. On that target it creates tables and constraints, copies each
 * listed table row by row through generated INSERT statements, then adds indexes, triggers and the
 * version table, with auto-commit off, committing at the end and rolling back if any SQL error
 * escapes.
 */
package com.dalralin.control;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.LoggerFactory;

public class UpgradeV22 implements Upgrade {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV22.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeV22.class);
	/**
	 * Error code checked in transferTable; a row failing with it is skipped instead of aborting
	 * the copy.
	 */
	public static final Integer HSQLDB_CONSTRAINT_VIOLATION_ERROR_CODE = -177;
	
	
	/**
	 * Copy order matters because constraints exist before any rows arrive, so a row that
	 * references a table copied later would break a constraint.
	 */
	protected static final List<String> tablesToTransfer = Arrays.asList(
		"CDPS",
		"USERS",
		"GROUPS",
		"SUBUSERADMIN",
		"USERDATA",
		"VOLUMES",
		"VOLUMEUSER",
		"GROUPUSER",
		"GROUPVOLUME",
		"AGENTS",
		"AGENTUSER",
		"AGENTGROUP",
		"DISKSAFES",
		"DEVICES",
		"POLICIES",
		"TASKINSTANCE",
		"TASKINSTANCEDATA",
		"TASKSCHEDULES",
		"REPORTINGTASKINSTANCE",
		"REPORTVIEW_USERS",
		"REPORTVIEW_GROUPS",
		"REPORTRECIPIENT_USERS",
		"REPORTRECIPIENT_GROUPS",
		"SEQUENCES",
		"TRANSACTIONS");
	
	@Override
	public void upgrade(DatabaseConnection mysql) throws SQLException {
		DatabaseConnection hsql = mysql.getUpgradeDatabaseConnection();
		try {
			// Auto-commit is turned off so the copy commits or rolls back as one unit; the saved
			// mode is restored only after a successful commit.
			boolean autoCommit = hsql.getConnection().getAutoCommit();
			hsql.getConnection().setAutoCommit(false);
			
			hsql.createTables();
			hsql.createConstraints();
			for (String table : tablesToTransfer) {
				transferTable(mysql, table, hsql);
			}
			hsql.createIndexes();
			hsql.createTriggers();
			hsql.initializeVersionTable(mysql.getDatabaseVersionInfo().getLastUpgradedByUUID());
			
			hsql.getConnection().commit();
			hsql.getConnection().setAutoCommit(autoCommit);
		} catch (SQLException ex) {
			// A rollback failure is ignored so the caller receives the original exception.
			try {
				hsql.getConnection().rollback();
			} catch (SQLException ex2) {
				
			}
			throw ex;
		}
	}

	@Override
	public int getVersion() {
		return 22;
	}

	/**
	 * For columns ID and NAME of table T this yields INSERT INTO T (ID,NAME) VALUES (?,?), with
	 * values bound later by position.
	 */
	protected String getInsertQuery(String table, ResultSet rs, ResultSetMetaData rsmd) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ");
		sb.append(table);
		sb.append(" (");
		for(int i = 1; i <= rsmd.getColumnCount(); i++) {
			sb.append(i > 1 ? "," : "");
			sb.append(rsmd.getColumnName(i));
		}
		sb.append(") VALUES (");
		for(int i = 1; i <= rsmd.getColumnCount(); i++) {
			sb.append(i > 1 ? ",?" : "?");
		}
		sb.append(")");
		return sb.toString();
	}

	protected void transferTable(DatabaseConnection from, String table, DatabaseConnection to) throws SQLException {
		PreparedStatement ps = from
					.getConnection()
					.prepareStatement(String.format("SELECT * FROM %s", table));
		try {
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			try {
				while(rs.next()) {
					// A new statement is prepared and closed for every row.
					PreparedStatement ps2 = to
							.getConnection()
							.prepareStatement(getInsertQuery(table, rs, rsmd));
					try {
						for(int i = 1; i <= rsmd.getColumnCount(); i++) {
							ps2.setObject(i, rs.getObject(i));
						}
						ps2.executeUpdate();
					} catch(SQLException ex) {
						// If we get a unique constraint violation then we have
						// an inconsistent database.  Continue to the next row.
						if(!HSQLDB_CONSTRAINT_VIOLATION_ERROR_CODE.equals(ex.getErrorCode())) {
							throw ex;
						}
					} finally {
						ps2.close();
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}
}
