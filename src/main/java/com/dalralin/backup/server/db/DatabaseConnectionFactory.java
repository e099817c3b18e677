/*
 * Picks the connection class that matches the type of the given connection info.
 */
package com.dalralin.backup.server.db;

import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;

public class DatabaseConnectionFactory {
	/**
	 * Builds an unconnected connection for the given connection info. Only MySQL is supported; any
	 * other info throws IllegalArgumentException.
	 */
	public static DatabaseConnection getDatabaseConnection(DatabaseConnectionInfo info) throws IllegalArgumentException {
		if (info instanceof MySQLDatabaseConnectionInfo) {
			return new MySQLDatabaseConnection((MySQLDatabaseConnectionInfo) info);
		}
		// A null info also ends up here, because instanceof is false for null; the message then
		// shows null instead of calling getDatabaseType.
		throw new IllegalArgumentException("Unsupported database type specified: " + (info == null ? null : info.getDatabaseType()));
	}
}
