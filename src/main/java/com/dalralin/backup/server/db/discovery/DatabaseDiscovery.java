/*
 * Collects the tables, views and stored procedures of one named database through the shared
 * connection, with subclasses supplying each lookup. The discover method empties the three lists
 * and selects this database on the connection. It then runs table, view and stored procedure
 * discovery in that order, each wrapped in start and stop calls on the connection. It marks the
 * object discovered only when all three finish without throwing.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;

public abstract class DatabaseDiscovery extends Discovery {

	@I18NMessage("Database discovery error")
	public static final String DATABASE_DISCOVERY_ERROR = "Errors.DB.database-discovery-error";
	
	private ArrayList<TableDiscovery> tables = new ArrayList<TableDiscovery>();
	private ArrayList<ViewDiscovery> views = new ArrayList<ViewDiscovery>();
	private ArrayList<StoredProcedureDiscovery> storedProcedures = new ArrayList<StoredProcedureDiscovery>();

	public DatabaseDiscovery(String dbName, DatabaseConnection connection) {
		super(connection);
		// The database name is kept as the object name, which discover later passes to
		// setDatabaseUsed.
		setName(dbName);
	}

	public void addTable(TableDiscovery table) {
		tables.add(table);

	}

	public void addView(ViewDiscovery view) {
		views.add(view);
	}

	public void addStoredProcedure(StoredProcedureDiscovery storedProc) {
		storedProcedures.add(storedProc);

	}

	public List<TableDiscovery> getTables() {
		return tables;
	}

	public List<ViewDiscovery> getViews() {
		return views;
	}

	public List<StoredProcedureDiscovery> getStoredProcedures() {
		return storedProcedures;
	}

	/**
	 * Linear, case-sensitive scan returning the first table whose name equals tableName, or null
	 * when none does.
	 */
	public TableDiscovery getTableByName(String tableName) {
		for (TableDiscovery t : tables) {
			if (t.getName().equals(tableName)) {
				return t;
			}
		}
		return null;
	}

	public final void discover() throws DatabaseInstanceException {
		tables.clear();
		views.clear();
		storedProcedures.clear();

		// Selects this database on the connection before any of the three lookups run.
		getConnection().setDatabaseUsed(getName());

		getConnection().startDiscoverTables();
		try {
			discoverTables();
		} finally {
			// The finally makes the stop call happen even when discoverTables throws; that
			// exception skips the view and procedure steps and leaves the discovered flag as it
			// was.
			getConnection().stopDiscoverTables();
		}

		getConnection().startDiscoverViews();
		try {
			discoverViews();
		} finally {
			getConnection().stopDiscoverViews();
		}

		getConnection().startDiscoverStoredProcedures();
		try {
			discoverStoredProcedures();
		} finally {
			getConnection().stopDiscoverStoredProcedures();
		}
		setDiscovered(true);

	}

	public abstract boolean databaseExists() throws DatabaseInstanceException;

	public abstract void discoverTables() throws DatabaseInstanceException;

	public abstract void discoverViews() throws DatabaseInstanceException;

	public abstract void discoverStoredProcedures() throws DatabaseInstanceException;

}
