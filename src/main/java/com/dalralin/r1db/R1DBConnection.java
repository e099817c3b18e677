/*
 * Wraps one JDBC connection and tracks the R1DBStatements prepared on it. openV2 builds the driver
 * properties from the open flags and the settings in R1DB, connects, and applies the soft heap
 * limit. Every other call goes through getConnection, which fails with R1DBException until open
 * succeeds and again after dispose. Statements are listed when they are prepared and remove
 * themselves through forget when they are disposed, so dispose can close those still open before
 * it closes the connection.
 */
package com.dalralin.r1db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A connection to one database file of the embedded database (SQLite through its JDBC driver).
 * Open it with open or openV2, prepare statements on it, and dispose of it when done, which also
 * disposes of the statements it prepared. Not for use by several threads at once.
 */
public class R1DBConnection {

	/**
	 * SQLite open flags, as openV2 takes them.
	 */
	private static final int SQLITE_OPEN_READWRITE = 0x00000002;
	private static final int SQLITE_OPEN_CREATE = 0x00000004;

	private final File databaseFile;
	private Connection connection;
	/**
	 * Statements prepared and not yet disposed.
	 */
	private final List<R1DBStatement> statements = new ArrayList<R1DBStatement>();

	public R1DBConnection(File databaseFile) {
		this.databaseFile = databaseFile;
	}

	public File getDatabaseFile() {
		return databaseFile;
	}

	/**
	 * Opens the file for reading and writing, creating it when it does not exist.
	 */
	public void open() throws R1DBException {
		openV2(SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE);
	}

	/**
	 * Opens the file with SQLite's open flags (SQLITE_OPEN_READWRITE, SQLITE_OPEN_CREATE ...).
	 * Opening an open connection does nothing.
	 */
	public void openV2(int flags) throws R1DBException {
		if (isOpen()) {
			return;
		}
		Properties properties = new Properties();
		// The flags go to the driver as a decimal string, so open() sends "6" (2 | 4).
		properties.setProperty("open_mode", Integer.toString(flags));
		if (R1DB.isSharedCache()) {
			properties.setProperty("shared_cache", "true");
		}
		try {
			connection = DriverManager.getConnection(R1DB.URL_PREFIX + databaseFile.getAbsolutePath(), properties);
			// Only a positive limit is sent; 0 or less sends nothing. exec works here only because
			// connection has already been assigned.
			if (R1DB.getSoftHeapLimit() > 0) {
				exec("PRAGMA soft_heap_limit = " + R1DB.getSoftHeapLimit());
			}
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	public boolean isOpen() {
		try {
			// An isClosed call that fails reads as closed.
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Runs one SQL statement (DDL, PRAGMA, BEGIN, COMMIT ...) and drops any rows it gives.
	 */
	public void exec(String sql) throws R1DBException {
		try {
			// A fresh Statement for each call is closed in finally, so neither its results nor an
			// error leave it open.
			Statement statement = getConnection().createStatement();
			try {
				statement.execute(sql);
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * Prepares sql for binding and stepping.
	 */
	public R1DBStatement prepare(String sql) throws R1DBException {
		return prepare(sql, true);
	}

	/**
	 * As prepare(String). The flag of the native API (whether the statement is cached) has no
	 * meaning here.
	 */
	public R1DBStatement prepare(String sql, boolean cached) throws R1DBException {
		try {
			R1DBStatement statement = new R1DBStatement(this, getConnection().prepareStatement(sql));
			// A statement is listed only after prepareStatement succeeds; a failure leaves the
			// list unchanged.
			statements.add(statement);
			return statement;
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}

	/**
	 * The number of rows changed by the last INSERT, UPDATE or DELETE on this connection.
	 */
	public int getChanges() throws R1DBException {
		// changes() and last_insert_rowid() are counted per connection, so they must run on this
		// connection to see its own writes; each call prepares and closes its own statement.
		return (int) queryLong("SELECT changes()");
	}

	/**
	 * The rowid of the last row inserted on this connection.
	 */
	public long getLastInsertId() throws R1DBException {
		return queryLong("SELECT last_insert_rowid()");
	}

	/**
	 * Growth step of the file (SQLITE_FCNTL_CHUNK_SIZE). The JDBC driver gives no access to
	 * SQLite's file controls, so the file grows by pages, as it does without the hint.
	 */
	public void setChunkSize(String databaseName, int chunkSize) throws R1DBException {
		// The getConnection call still makes this fail on a connection that is not open.
		getConnection();
	}

	/**
	 * Expected final size of the file (SQLITE_FCNTL_SIZE_HINT). As with setChunkSize, the driver
	 * gives no access to it, and SQLite works the same without it.
	 */
	public void setSizeHint(String databaseName, long sizeHint) throws R1DBException {
		getConnection();
	}

	/**
	 * Closes the connection and every statement prepared on it. Safe to call more than once.
	 */
	public void dispose() {
		// A copy is iterated because each statement's dispose calls forget, which removes it from
		// statements; looping over the list itself would throw ConcurrentModificationException.
		for (R1DBStatement statement : new ArrayList<R1DBStatement>(statements)) {
			statement.dispose();
		}
		statements.clear();
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// nothing more can be done with a connection that fails to close
			}
			// Setting the field to null makes isOpen false and lets openV2 open the file again on
			// this object.
			connection = null;
		}
	}

	void forget(R1DBStatement statement) {
		statements.remove(statement);
	}

	private Connection getConnection() throws R1DBException {
		if (connection == null) {
			throw new R1DBException(new SQLException("connection to " + databaseFile + " is not open"));
		}
		return connection;
	}

	/**
	 * Reads the first column of the first row; the queries passed here always give exactly one
	 * row.
	 */
	private long queryLong(String sql) throws R1DBException {
		try {
			PreparedStatement statement = getConnection().prepareStatement(sql);
			try {
				ResultSet rs = statement.executeQuery();
				rs.next();
				return rs.getLong(1);
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw R1DB.translate(e);
		}
	}
}
