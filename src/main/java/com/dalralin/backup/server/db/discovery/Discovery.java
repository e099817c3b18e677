/*
 * Holds the state shared by each discovered database object: the connection it queries, a version,
 * its own name, the database and parent names it sits under, and a discovered flag. Subclasses
 * implement discover and set the flag themselves. Equality compares only the object, database and
 * parent names, treating two nulls as equal. The connection, version and flag play no part in it.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.DatabaseVersion;

public abstract class Discovery {
	/**
	 * Protected, so subclasses can reach it directly as well as through getConnection.
	 */
	protected DatabaseConnection dbConnection = null;

	private DatabaseVersion dbVersion = null;

	private String objectName = null;
	private String databaseName = null;
	private String parentName = null;

	private boolean discovered = false;

	public Discovery(DatabaseConnection conn) {
		dbConnection = conn;
	}

	public DatabaseConnection getConnection() {
		return dbConnection;
	}

	public void setConnection(DatabaseConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public void setDatabaseName(String dbName) {
		databaseName = dbName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDiscovered(boolean isDiscovered) {
		discovered = isDiscovered;
	}

	public boolean getDiscovered() {
		return discovered;
	}

	public void setParent(String parent) {
		parentName = parent;
	}

	public String getParent() {
		return parentName;
	}

	public void setVersion(DatabaseVersion dbVersion) {
		this.dbVersion = dbVersion;
	}

	public DatabaseVersion getVersion() {
		return dbVersion;
	}

	public String getName() {
		return objectName;
	}

	public void setName(String objectName) {
		this.objectName = objectName;
	}

	public abstract void discover() throws DatabaseInstanceException;

	/**
	 * Only instanceof Discovery is checked, so objects of different subclasses can be equal; for
	 * example, a table and a view with the same three names compare equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof Discovery)) {
			return false;
		}

		Discovery disc = (Discovery) obj;

		// Each name gets three checks: null on one side only fails, both set compares with equals,
		// and both null passes.
		if (objectName != null && disc.objectName == null) {
			return false;
		}

		if (objectName == null && disc.objectName != null) {
			return false;
		}

		if (objectName != null && disc.objectName != null) {
			if (!objectName.equals(disc.objectName)) {
				return false;
			}
		}

		if (databaseName != null && disc.databaseName == null) {
			return false;
		}

		if (databaseName == null && disc.databaseName != null) {
			return false;
		}

		if (databaseName != null && disc.databaseName != null) {
			if (!databaseName.equals(disc.databaseName)) {
				return false;
			}
		}

		if (parentName != null && disc.parentName == null) {
			return false;
		}

		if (parentName == null && disc.parentName != null) {
			return false;
		}

		if (parentName != null && disc.parentName != null) {
			if (!parentName.equals(disc.parentName)) {
				return false;
			}
		}
		return true;
	}
}
