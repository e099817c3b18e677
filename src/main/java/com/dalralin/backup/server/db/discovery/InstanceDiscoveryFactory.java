/*
 * Picks the instance discovery class that matches the runtime type of a connection.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.discovery.MySQLInstanceDiscovery;

public class InstanceDiscoveryFactory {
	/**
	 * Only MySQL connections are supported; any other connection throws IllegalArgumentException.
	 */
	public static InstanceDiscovery getInstanceDiscovery(DatabaseConnection connection) throws IllegalArgumentException {
		if (connection instanceof MySQLDatabaseConnection) {
			// The connection is passed without a cast, as the DatabaseConnection it was given.
			return new MySQLInstanceDiscovery(connection);
		}
		// A null connection also fails here, because instanceof is false for null; the message
		// then ends in "null".
		throw new IllegalArgumentException("Unsupported database connection: " + connection);
	}
}
