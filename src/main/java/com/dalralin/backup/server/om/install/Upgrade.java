/*
 * upgrade runs one schema step's statements on the given JDBC connection, and getVersion names the
 * schema version the database reaches after it.
 */
package com.dalralin.backup.server.om.install;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One schema step of the backup server's database. getVersion is the version it brings the
 * database to; at start the steps above the stored version run in order.
 */
public interface Upgrade {

	public void upgrade(Connection connection) throws SQLException;

	public int getVersion();
}
