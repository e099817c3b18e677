/*
 * Holds two process-wide settings that R1DBConnection reads each time it opens a connection, so a
 * change affects only connections opened after it. translate turns an SQLException into
 * R1DBException or R1DBBusyException for the whole package. getSQLiteVersion opens and closes its
 * own database for its single query.
 */
package com.dalralin.r1db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Process-wide settings of the embedded database (SQLite, reached through its JDBC driver), and
 * the error translation that R1DBConnection and R1DBStatement share.
 */
public class R1DB {

	static final String URL_PREFIX = "jdbc:sqlite:";

	/**
	 * SQLite result code for a locked database file.
	 */
	private static final int SQLITE_BUSY = 5;

	/**
	 * volatile, so a setting made on one thread is seen by connections opened on another.
	 */
	private static volatile boolean sharedCache = false;
	private static volatile long softHeapLimit = 0;

	private R1DB() {
	}

	/**
	 * Connections opened from now on share their page cache (and may read uncommitted data with
	 * PRAGMA read_uncommitted).
	 */
	public static void setSharedCache(boolean enabled) {
		sharedCache = enabled;
	}

	static boolean isSharedCache() {
		return sharedCache;
	}

	/**
	 * The heap size above which SQLite starts giving cache memory back; 0 means no limit. Applied
	 * to every connection opened from now on.
	 */
	public static void setSoftHeapLimit(long limit) {
		softHeapLimit = limit;
	}

	static long getSoftHeapLimit() {
		return softHeapLimit;
	}

	/**
	 * The version of the SQLite library in use, such as "3.53.0".
	 */
	public static String getSQLiteVersion() throws R1DBException {
		try {
			// ":memory:" makes the driver open a fresh in-memory database, so no file is touched.
			Connection connection = DriverManager.getConnection(URL_PREFIX + ":memory:");
			try {
				Statement statement = connection.createStatement();
				try {
					ResultSet rs = statement.executeQuery("SELECT sqlite_version()");
					// sqlite_version() always gives exactly one row, so the result of next is not
					// checked.
					rs.next();
					return rs.getString(1);
				} finally {
					statement.close();
				}
			} finally {
				connection.close();
			}
		} catch (SQLException e) {
			throw translate(e);
		}
	}

	/**
	 * SQLite's heap counters (sqlite3_memory_used, sqlite3_status) are not reachable through the
	 * JDBC driver, so this always fails; callers treat the counters as unavailable.
	 */
	public static long getMemoryUsed() throws R1DBException {
		throw new R1DBException(new SQLException("sqlite3_memory_used is not available through JDBC"));
	}

	/**
	 * See getMemoryUsed: the status counters are not reachable, so this always fails.
	 */
	public static Status getStatus(int op, boolean reset) throws R1DBException {
		throw new R1DBException(new SQLException("sqlite3_status(" + op + ") is not available through JDBC"));
	}

	/**
	 * A busy (locked) database gives R1DBBusyException, any other error R1DBException.
	 */
	static R1DBException translate(SQLException e) {
		// SQLite's extended result codes keep the primary code in the low byte, so
		// SQLITE_BUSY_RECOVERY (5 | 1 << 8 = 261) also masks to 5 and counts as busy.
		if ((e.getErrorCode() & 0xff) == SQLITE_BUSY) {
			return new R1DBBusyException(e);
		}
		return new R1DBException(e);
	}

	/**
	 * One counter of sqlite3_status.
	 */
	public static class Status {
		private final long current;

		public Status(long current) {
			this.current = current;
		}

		public long getCurrent() {
			return current;
		}
	}
}
