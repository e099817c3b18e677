/*
 * Starts the embedded HyperSQL database as a singleton service. It opens one connection, has
 * InitDatabase create or upgrade the schema, and closes the connection. When the HyperSQL schema
 * has no DBVERSION table, it first tries to bring a MySQL database up to version 22. MySQL is
 * skipped when its JDBC driver is absent or no connection can be opened. shutdown clears the
 * started flag and then shuts HyperSQL down.
 */
package com.dalralin.control;

import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import java.sql.Connection;
import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DatabaseWrapper implements Wrapper {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(DatabaseWrapper.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(DatabaseWrapper.class);
	/**
	 * Upgrade ceiling for the MySQL schema in processMySQL, below InitDatabase.CURRENT_OM_VERSION.
	 */
	protected static final Integer MYSQL_DB_VERSION_LIMIT = Integer.valueOf(22);
	private static final String NAME = "Database Service";
	private static DatabaseWrapper instance = null;
	private boolean started = false;

	public static synchronized DatabaseWrapper getInstance() {
		if (instance == null) {
			instance = new DatabaseWrapper();
		}
		return instance;
	}

	/**
	 * hsql becomes the upgrade connection of the MySQL DatabaseConnection.
	 */
	private void processMySQL(DatabaseConnection hsql)
			throws StartupException {
		try {
			MySQLFacade.getInstance().init();
		} catch (StartupException ex) {
			// A missing MySQL driver ends MySQL handling without error; any other init failure
			// aborts startup.
			if ("Errors.Main.jdbc-driver-not-found".equals(ex.getMsgKey()))
				return;
			throw ex;
		}
		Connection connection = null;
		DatabaseConnection dbConnection = null;
		try {
			connection = MySQLFacade.getInstance().getConnection();
			dbConnection = new DatabaseConnection(connection,
					MySQLFacade.getInstance(), hsql);
			// InitDatabase.initialize reports failures as StartupException, which passes through
			// the catch below, while the finally block still closes the connection.
			InitDatabase.initialize(dbConnection, MYSQL_DB_VERSION_LIMIT);
		} catch (SQLException ex) {
			// an unreachable MySQL database is skipped
			if (connection != null)
				throw new StartupException(ex,
						"Errors.Main.unable-to-connect-to-database");
		} finally {
			if (connection != null)
				try {
					connection.close();
				} catch (Exception e) {
				}
		}
	}

	public void start() throws StartupException {
		HyperSQLFacade.getInstance().init();

		DatabaseConnection dbConnection = null;

		Connection connection = null;
		try {
			connection = HyperSQLFacade.getInstance().getConnection();
			dbConnection = new DatabaseConnection(connection,
					HyperSQLFacade.getInstance());
			// Checked before InitDatabase.initialize creates the HyperSQL tables, so MySQL is
			// considered only while HyperSQL has no DBVERSION table, as on a first start.
			if (!dbConnection.tableExists("DBVERSION")) {
				processMySQL(dbConnection);
			}

			InitDatabase.initialize(dbConnection);
		} catch (SQLException ex) {
			throw new StartupException(ex,
					"Errors.Main.unable-to-connect-to-database");
		} finally {
			if (connection != null)
				try {
					connection.close();
				} catch (Exception e) {
				}
		}
		// Reached only if every step succeeded; a StartupException leaves the service marked
		// stopped.
		this.started = true;
	}

	public void shutdown() throws ShutdownException {
		this.started = false;
		HyperSQLFacade.getInstance().shutdown();
	}

	public Boolean isStarted() {
		return Boolean.valueOf(this.started);
	}

	public String getName() {
		return "Database Service";
	}

	private DatabaseWrapper() {
	}
}
