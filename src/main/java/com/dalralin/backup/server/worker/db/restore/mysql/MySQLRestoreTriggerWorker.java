/*
 * Restores one saved MySQL trigger by running its schema statement on the worker's connection,
 * after switching to the connection's configured database. A caller may call setTempTableName
 * before run so that the trigger is created on that table instead of its own. The run method
 * checks for interruption, connects if needed, issues the use statement, and then runs the trigger
 * statement. It wraps any database failure in a WorkerException that carries the trigger name and
 * the temp table name.
 */
package com.dalralin.backup.server.worker.db.restore.mysql;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.sql.SQLException;

/**
 * Creates one saved MySQL trigger on a restored table, in the connection's database.
 */
public class MySQLRestoreTriggerWorker extends BaseWorker {

	/**
	 * Backquotes the database name, so a name such as my-db still parses; it is filled in from the
	 * connection info in run.
	 */
	protected static final String USE_DATABASE_QUERY = "use `%s`";

	protected final DatabaseConnection connection;
	/**
	 * Must be a MySQLDatabaseTableTrigger at run time, because run casts it.
	 */
	protected final DatabaseTableTrigger trigger;
	/**
	 * The table the trigger is created on; the trigger's own table when not set.
	 */
	protected String tempTableName = null;

	public MySQLRestoreTriggerWorker(TaskExecutionContext ctx, DatabaseConnection connection, DatabaseTableTrigger trigger) {
		super(ctx);
		this.connection = connection;
		this.trigger = trigger;
	}

	public void setTempTableName(String tempTableName) {
		this.tempTableName = tempTableName;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		checkInterrupt();
		// A trigger of another subtype fails here with a ClassCastException, not a
		// WorkerException.
		MySQLDatabaseTableTrigger mysqlTrigger = (MySQLDatabaseTableTrigger) trigger;
		String query = (tempTableName == null) ? mysqlTrigger.getTriggerSchemaStatement()
				: mysqlTrigger.getTriggerSchemaStatement(tempTableName);
		try {
			if (!connection.connected()) {
				connection.connect();
			}
			// Runs before the trigger statement so that it executes in the connection's configured
			// database, not in whatever database the connection last used.
			connection.exec(String.format(USE_DATABASE_QUERY, connection.getConnectionInfo().getDatabaseName()));
			connection.exec(query);
		} catch (DatabaseInstanceException e) {
			// tempTableName is passed as given, so it is null in the message when no temp table
			// was set.
			throw new WorkerException(e, MySQLRestoreTableWorker.COULD_NOT_RESTORE_TRIGGER_ON_TABLE, trigger.getName(), tempTableName);
		} catch (SQLException e) {
			throw new WorkerException(e, MySQLRestoreTableWorker.COULD_NOT_RESTORE_TRIGGER_ON_TABLE, trigger.getName(), tempTableName);
		}
	}
}
