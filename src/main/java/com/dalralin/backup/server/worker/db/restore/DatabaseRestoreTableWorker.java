/*
 * Template for restoring one table: run fixes the order of the steps, and each abstract method
 * carries out one step for a particular database. restoreCheck runs on source; restoreData reads
 * from source and writes to dest; verify takes only the table and a name; every other step takes
 * dest. Any failure propagates as a WorkerException with no cleanup, and the next run drops the
 * leftover temporary table.
 */
package com.dalralin.backup.server.worker.db.restore;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.info.DatabaseVersion;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;
import com.dalralin.backup.server.worker.WorkerException;

/**
 * Restores one table from the source server (the one serving the recovery point's data) into the
 * destination server. The table is built under a temporary name, filled, given back its indexes,
 * constraints and triggers, checked, and only then put in place of the table of the same name.
 * The steps are the database's own.
 */
public abstract class DatabaseRestoreTableWorker extends BaseWorker {

	/**
	 * Appended to the table's name while it is being restored.
	 */
	public static final String TEMP_TABLE_SUFFIX = "_restore";

	protected DatabaseConnection source;
	protected DatabaseConnection dest;
	/**
	 * Kept for subclasses; run itself never reads it.
	 */
	protected DatabaseVersion destVersion;
	protected DatabaseTable table;
	protected RestoredDatabase restorationDatabase;
	/**
	 * What the task history shows for this table: rows to restore and rows restored.
	 */
	protected RestoredTable restoredTable;

	/**
	 * Leaves every field null; run reads table, source and dest, so a subclass using this
	 * constructor must set them first.
	 */
	protected DatabaseRestoreTableWorker(TaskExecutionContext ctx) {
		super(ctx);
	}

	protected DatabaseRestoreTableWorker(TaskExecutionContext ctx, DatabaseConnection source, DatabaseConnection dest,
			DatabaseVersion destVersion, DatabaseTable table, RestoredDatabase restorationDatabase) {
		super(ctx);
		this.source = source;
		this.dest = dest;
		this.destVersion = destVersion;
		this.table = table;
		this.restorationDatabase = restorationDatabase;
		// restoredTable is created only here, so the one-argument constructor leaves it null.
		this.restoredTable = new RestoredTable(restorationDatabase, table.getName());
	}

	public abstract boolean restoreCheck(DatabaseConnection connection) throws InterruptedException, WorkerException;

	public abstract boolean exists(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException;

	public abstract void delete(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException;

	public abstract void restoreSchema(DatabaseConnection connection, DatabaseTable table, String name) throws InterruptedException, WorkerException;

	public abstract void disableConstraints(DatabaseConnection connection) throws InterruptedException, WorkerException;

	public abstract void enableConstraints(DatabaseConnection connection) throws InterruptedException, WorkerException;

	public abstract void disableKeys(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException;

	public abstract void enableKeys(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException;

	/**
	 * Copies the rows of table on connection into the table connectTo of destConnection.
	 */
	public abstract void restoreData(DatabaseConnection connection, DatabaseConnection destConnection, DatabaseTable table, String connectTo) throws InterruptedException, WorkerException;

	public abstract void restoreIndex(DatabaseConnection connection, DatabaseTableIndex index, String tempTableName) throws InterruptedException, WorkerException;

	public abstract void restoreConstraint(DatabaseConnection connection, DatabaseTableConstraint constraint, String tempTableName) throws InterruptedException, WorkerException;

	public abstract void restoreTrigger(DatabaseConnection connection, DatabaseTableTrigger trigger, String tempTableName) throws InterruptedException, WorkerException;

	public abstract boolean verify(DatabaseTable table, String name) throws InterruptedException, WorkerException;

	public abstract void rename(DatabaseConnection connection, String origTableName, String finalTableName) throws InterruptedException, WorkerException;

	/**
	 * Fails before touching the destination when the source cannot serve the copy; a table left
	 * under the temporary name by an earlier run is dropped first. The table of the same name is
	 * replaced only once the restored one has been verified.
	 */
	@Override
	public void run() throws WorkerException, InterruptedException {
		String name = table.getName();
		// For example, the table "orders" is built as "orders_restore", and any table of that name
		// already in dest is dropped first.
		String tempName = name + TEMP_TABLE_SUFFIX;

		// A failed source check and a failed verify report the same key, with the table name and
		// the destination database name as arguments.
		if (!restoreCheck(source)) {
			throw new WorkerException("Errors.Main.mysql-errors-during-table-restore", name, dest.getConnectionInfo().getDatabaseName());
		}
		if (exists(dest, tempName)) {
			delete(dest, tempName);
		}
		restoreSchema(dest, table, tempName);

		// Constraint and key checks are off while rows are copied and indexes and constraints are
		// added. They are turned back on in reverse order before verify runs.
		disableConstraints(dest);
		disableKeys(dest, tempName);
		restoreData(source, dest, table, tempName);
		// A null list of indexes, constraints or triggers means there is nothing to add; each list
		// is walked in its own order.
		if (table.getIndexes() != null) {
			for (DatabaseTableIndex index : table.getIndexes()) {
				restoreIndex(dest, index, tempName);
			}
		}
		if (table.getConstraints() != null) {
			for (DatabaseTableConstraint constraint : table.getConstraints()) {
				restoreConstraint(dest, constraint, tempName);
			}
		}
		enableKeys(dest, tempName);
		enableConstraints(dest);

		if (!verify(table, tempName)) {
			throw new WorkerException("Errors.Main.mysql-errors-during-table-restore", name, dest.getConnectionInfo().getDatabaseName());
		}
		// The existing table is dropped only after verify passes, so a failed restore leaves it
		// untouched. Between the drop and the rename, dest has no table of that name.
		if (exists(dest, name)) {
			delete(dest, name);
		}
		rename(dest, tempName, name);
		// Triggers name their table, so they are made once it has its final name.
		if (table.getTriggers() != null) {
			for (DatabaseTableTrigger trigger : table.getTriggers()) {
				restoreTrigger(dest, trigger, name);
			}
		}
	}
}
