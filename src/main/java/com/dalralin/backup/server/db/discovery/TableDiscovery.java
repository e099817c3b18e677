/*
 * Gathers constraints, schema, indexes, optional triggers and statistics for one named table, with
 * subclasses performing each lookup and storing results through the add and set methods. The
 * discover method runs the steps in a fixed order: constraints, schema, indexes, triggers, then
 * stats. Each step is bracketed by matching start and stop calls on the shared connection.
 * Triggers are skipped when the discoverTriggers flag is false. Unlike the database-level
 * discover, this one does not empty the constraint, index or trigger lists first.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.TableConstraint;
import com.dalralin.backup.server.db.info.TableIndex;
import com.dalralin.backup.server.db.info.TableSchema;
import com.dalralin.backup.server.db.info.TableStats;
import com.dalralin.backup.server.db.info.TableTrigger;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;

public abstract class TableDiscovery extends Discovery {

	@I18NMessage("Table discovery error")
	public static final String TABLE_DISCOVERY_ERROR = "Errors.DB.table-discovery-error";
	/**
	 * Values for tableType; a new object starts as TABLE_TYPE_NONE until setTableType is called.
	 */
	public final static int TABLE_TYPE_NONE = 0;
	public final static int TABLE_TYPE_TABLE = 1;
	public final static int TABLE_TYPE_VIEW = 2;

	/**
	 * A Boolean, not a boolean: setting it to null makes discover throw a NullPointerException
	 * when it is unboxed at the trigger check.
	 */
	private Boolean discoverTriggers = true;
	private TableSchema tableSchema = null;
	private ArrayList<TableConstraint> tableConstraints = new ArrayList<TableConstraint>();
	private ArrayList<TableIndex> tableIndexes = new ArrayList<TableIndex>();
	private ArrayList<TableTrigger> triggers = new ArrayList<TableTrigger>();
	private TableStats tableStats = null;
	private int tableType = TABLE_TYPE_NONE;

	public TableDiscovery(String tableName, DatabaseConnection conn) {
		super(conn);
		setName(tableName);
	}

	/**
	 * Passing false here makes discover skip trigger discovery; the other four steps still run.
	 */
	public TableDiscovery(String tableName, DatabaseConnection conn, Boolean discoverTriggers) {
		this(tableName, conn);
		setDiscoverTriggers(discoverTriggers);
	}

	public int getTableType() {
		return tableType;
	}

	public void setTableType(int type) {
		tableType = type;
	}

	public void addTrigger(TableTrigger trigger) {
		triggers.add(trigger);

	}

	public List<TableTrigger> getTriggers() {
		return triggers;
	}

	public List<TableConstraint> getTableConstraints() {
		return tableConstraints;
	}

	public List<TableIndex> getTableIndexes() {
		return tableIndexes;
	}

	public TableSchema getTableSchema() {
		return tableSchema;
	}

	public TableStats getTableStats() {
		return tableStats;
	}

	public void addConstraint(TableConstraint constraint) {
		tableConstraints.add(constraint);
	}

	public void addTableIndex(TableIndex index) {
		tableIndexes.add(index);
	}

	public void setTableSchema(TableSchema tableSchema) {
		this.tableSchema = tableSchema;
	}

	public void setTableStats(TableStats stats) {
		this.tableStats = stats;
	}

	public Boolean getDiscoverTriggers() {
		return discoverTriggers;
	}

	public void setDiscoverTriggers(Boolean discoverTriggers) {
		this.discoverTriggers = discoverTriggers;
	}

	public final void discover() throws DatabaseInstanceException {
		// Stop calls sit in finally blocks so each started phase is closed even when its lookup
		// throws. A throw ends discover early and leaves the discovered flag as it was.
		getConnection().startDiscoverTableConstraints();
		try {
			discoverConstraints();
		} finally {
			getConnection().stopDiscoverTableConstraints();
		}
		getConnection().startDiscoverTableSchema();
		try {
			discoverSchema();
		} finally {
			getConnection().stopDiscoverTableSchema();
		}

		getConnection().startDiscoverTableIndexes();
		try {
			discoverIndexes();
		} finally {
			getConnection().stopDiscoverTableIndexes();
		}

		if (discoverTriggers) {
			getConnection().startDiscoverTableTriggers();
			try {
				discoverTriggers();
			} finally {
				getConnection().stopDiscoverTableTriggers();
			}
		}

		getConnection().startDiscoverTableStats();
		try {
			discoverStats();
		} finally {
			getConnection().stopDiscoverTableStats();
		}

		setDiscovered(true);
	}

	public abstract void discoverConstraints() throws DatabaseInstanceException;

	public abstract void discoverSchema() throws DatabaseInstanceException;

	public abstract void discoverTriggers() throws DatabaseInstanceException;

	public abstract void discoverIndexes() throws DatabaseInstanceException;

	public abstract void discoverStats() throws DatabaseInstanceException;

	/**
	 * Not called by discover itself.
	 */
	public abstract boolean exists() throws DatabaseInstanceException;
}
