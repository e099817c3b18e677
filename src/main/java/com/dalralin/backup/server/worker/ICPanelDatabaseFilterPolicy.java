/*
 * Decides, for each database name, whether that database is included.
 */
package com.dalralin.backup.server.worker;

public abstract interface ICPanelDatabaseFilterPolicy {
	public abstract boolean shouldIncludeDatabase( String databaseName );
}
