/*
 * Restores a MySQL table by sending SQL over DatabaseConnection objects, wrapping each
 * DatabaseInstanceException or SQLException in a WorkerException that carries a message key and
 * the names involved. Most steps call checkInterrupt, connect if needed and run USE on the
 * connection's own database, so backticked table names resolve there. Row data moves in
 * restoreData: it creates a FEDERATED table pointing at the destination, copies rows into it in
 * batches of bulkSelectSize through copyRows, counts them on the inherited restoredTable and then
 * drops that table through delete.
 */
package com.dalralin.backup.server.worker.db.restore.mysql;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.DatabaseVersion;
import com.dalralin.backup.server.db.mysql.discovery.MySQLTableDiscovery;
import com.dalralin.backup.server.db.mysql.info.MySQLDatabaseVersion;
import com.dalralin.backup.server.db.restore.mysql.FederatedConnectionInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredTableConstraint;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.restore.DatabaseRestoreTableWorker;

import java.sql.ResultSet;
import java.sql.SQLException;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

public class MySQLRestoreTableWorker extends DatabaseRestoreTableWorker {
	protected Logger logger = LoggerFactory.getLogger(MySQLRestoreTableWorker.class);

	@I18NMessage("Federated tables is not enabled for configuration")
	public final static String FEDERATED_TABLES_NOT_ENABLED="Errors.Main.federated-tables-not-enabled";

	@I18NMessage("Could not create federated table ''{0}''")
	public final static String COULD_NOT_CREATE_FEDERATED_TABLE="Errors.Main.could-not-create-federated-table";

	@I18NMessage("Could not copy rows from table ''{0}'' to table ''{1}''")
	public final static String COULD_NOT_COPY_ROWS_FROM_TABLE_TO_TABLE="Errors.Main.could-not-copy-rows-from-table-to-table";

	@I18NMessage("Could not connect to source database")
	public final static String COULD_NOT_CONNECT_TO_SOURCE_DATABASE="Errors.Main.could-not-connect-to-source-database";

	@I18NMessage("Could not connect to destination database")
	public final static String COULD_NOT_CONNECT_TO_DESTINATION_DATABASE="Errors.Main.could-not-connect-to-destination-database";

	@I18NMessage("Could not restore trigger ''{0}'' on table ''{1}''")
	public final static String COULD_NOT_RESTORE_TRIGGER_ON_TABLE="Errors.Main.could-not-restore-trigger-on-table";

	@I18NMessage("Copying rows {0}-{1} of {2} from table ''{0}'' to table ''{1}''")
	public final static String COPYING_ROWS="Messages.Main.copying-rows";

	@I18NMessage("Creating federated table ''{0}''")
	public final static String CREATING_FEDERATED_TABLE="Messages.Main.creating-federated-table";

	@I18NMessage("Dropping federated table ''{0}''")
	public final static String DROPPING_FEDERATED_TABLE="Messages.Main.dropping-federated-table";

	@I18NMessage("{0} rows restored")
	public final static String ROWS_RESTORED="Messages.Main.rows-restored";

	/**
	 * Placeholders are an empty string or the DELAYED keyword, the target table, the source table,
	 * the batch size and the starting row, so a batch of 10000 from row 20000 ends in LIMIT 10000
	 * OFFSET 20000.
	 */
	protected final static String COPY_ROWS_QUERY="INSERT %s INTO `%s` SELECT * FROM `%s` LIMIT %s OFFSET %s";
	/**
	 * Placeholders are the new table name, the saved column list, the keyword COMMENT or
	 * CONNECTION, and the connection string, which is wrapped in single quotes.
	 */
	protected final static String CREATE_FEDERATED_TABLE_QUERY="CREATE TABLE `%s` %s ENGINE=FEDERATED DEFAULT CHARSET=latin1 %s='%s'";
	protected final static String CREATE_TABLE_QUERY="CREATE TABLE `%s` %s %s";
	protected final static String DISABLE_FOREIGN_KEYS_QUERY="SET foreign_key_checks = 0";
	protected final static String DISABLE_KEYS_QUERY="/*!40000 ALTER TABLE `%s` DISABLE KEYS */";
	protected final static String DROP_TABLE_QUERY="DROP TABLE `%s`";
	protected final static String ENABLE_FOREIGN_KEYS_QUERY="SET foreign_key_checks = 1";
	protected final static String ENABLE_KEYS_QUERY="/*!40000 ALTER TABLE `%s` ENABLE KEYS */";
	protected final static String RENAME_TABLE_QUERY="rename table `%s` TO `%s`";
	protected final static String USE_DATABASE_QUERY="use `%s`";
	protected final static String SHOW_ENGINES = "show engines";
	protected final static String TABLE_ROW_COUNT_KEY="TABLE_ROWS";

	protected String sourceDBName;
	protected String destDBName;
	/**
	 * When true, copyRows adds DELAYED to the INSERT; the flag is read anew for each batch.
	 */
	protected Boolean useDelayedInsert = false;
	/**
	 * Rows per batch in restoreData, used both as each batch's LIMIT and as the step the offset
	 * advances by, so a value of 0 would never advance the loop.
	 */
	protected Long bulkSelectSize = 10000L;

	protected MySQLRestoreTableWorker(TaskExecutionContext ctx) {
		super(ctx);
	}

	public MySQLRestoreTableWorker(TaskExecutionContext ctx, DatabaseConnection source, DatabaseConnection dest,
			DatabaseVersion destVersion, DatabaseTable table, RestoredDatabase restorationDatabase) {
		super(ctx, source,dest,destVersion,table,restorationDatabase);
	}

	public Boolean getUseDelayedInsert() {
		return useDelayedInsert;
	}

	public void setUseDelayedInsert(Boolean useDelayedInsert) {
		this.useDelayedInsert = useDelayedInsert;
	}

	public Long getBulkSelectSize() {
		return bulkSelectSize;
	}

	public void setBulkSelectSize(Long bulkSelectSize) {
		this.bulkSelectSize = bulkSelectSize;
	}
	/**
	 * Runs SHOW ENGINES, reading the engine name from column 1 and its support level from column 2
	 * of every row, and returns true when the FEDERATED row reports YES or DEFAULT; any other
	 * level, such as NO or DISABLED, or no FEDERATED row at all, gives false.
	 */
	private boolean restoreCheckFederated(DatabaseConnection connection) throws InterruptedException, WorkerException, SQLException, DatabaseInstanceException {

		String engine;
		String supported;
		boolean federated = false;

		if (!connection.connected()) {
			connection.connect();
		}

		ResultSet rs = connection.query(String.format(SHOW_ENGINES));

		while (rs.next()) {
			engine = rs.getString(1);
			supported = rs.getString(2);

			if (logger.isDebugEnabled()) {
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "engine=" + engine });
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "supported=" + supported });
			}

			if (engine.equals("FEDERATED") && (supported.equals("YES") || supported.equals("DEFAULT"))) {
				federated = true;
			}

		}

		return federated;
	}

	/**
	 * Returns true when FEDERATED is usable and throws otherwise, so it never returns false;
	 * connection and SQL failures during the check share one validation message key.
	 */
	public boolean restoreCheck(DatabaseConnection connection) throws InterruptedException, WorkerException {
		checkInterrupt();

		try {
			if (!restoreCheckFederated(connection)) {
				info(FEDERATED_TABLES_NOT_ENABLED);
				throw new WorkerException(FEDERATED_TABLES_NOT_ENABLED);
			}

			return true;
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.failed-to-validate-remote-database-instance");
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.failed-to-validate-remote-database-instance");
		}

	}

	/**
	 * Drops tableName from the connection's database; restoreData also uses it to drop the
	 * federated table, and the query is logged only after exec succeeds.
	 */
	public void delete(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException {
		checkInterrupt();

		try {
			if (!connection.connected())
				connection.connect();

			connection.exec(String.format(USE_DATABASE_QUERY, connection.getConnectionInfo().getDatabaseName()));

			String query = String.format("DROP TABLE `%s`", tableName);

			connection.exec(query);
			if (logger.isDebugEnabled())
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "query=" + query });


		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-drop-table",tableName);
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-drop-table",tableName);
		}

	}

	/**
	 * A plain SET changes foreign_key_checks only for this connection's session, so loads that
	 * rely on it must run over the same connection; enableConstraints sets it back to 1.
	 */
	public void disableConstraints(DatabaseConnection connection) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		try {
			if (!connection.connected())
				connection.connect();

			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));
			connection.exec(DISABLE_FOREIGN_KEYS_QUERY);
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-disable-constraints-on-database",databaseName);
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-disable-constraints-on-database",databaseName);
		}

	}

	/**
	 * On MyISAM tables ALTER TABLE ... DISABLE KEYS stops updating non-unique indexes until
	 * enableKeys rebuilds them.
	 */
	public void disableKeys(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		try {
			if (!connection.connected())
				connection.connect();

			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));
			connection.exec(String.format(DISABLE_KEYS_QUERY, tableName));
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-disable-keys-on-table",tableName);
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-disable-keys-on-table",tableName);
		}

	}

	/**
	 * Turning foreign_key_checks back to 1 does not recheck rows loaded while it was 0.
	 */
	public void enableConstraints(DatabaseConnection connection) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		try {
			if (!connection.connected())
				connection.connect();

			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));
			connection.exec(ENABLE_FOREIGN_KEYS_QUERY);
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-enable-constraints-on-database",databaseName);
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-enable-constraints-on-database",databaseName);
		}

	}

	public void enableKeys(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		try {
			if (!connection.connected())
				connection.connect();

			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));
			connection.exec(String.format(ENABLE_KEYS_QUERY, tableName));
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-enable-keys-on-table",tableName);
		} catch (SQLException e) {
			throw new WorkerException(  e, "Errors.Main.could-not-enable-keys-on-table",tableName);
		}

	}

	public void flush(DatabaseConnection connection, String tableName) throws InterruptedException, WorkerException {
		String databaseName = connection.getConnectionInfo().getDatabaseName();
	}

	public void lock(DatabaseConnection connection, String tableName) throws WorkerException {
		String databaseName = connection.getConnectionInfo().getDatabaseName();

	}

	/**
	 * RENAME TABLE fails when finalTableName already exists in the database, and that failure
	 * surfaces as a WorkerException naming both tables.
	 */
	public void rename(DatabaseConnection connection, String origTableName, String finalTableName) throws InterruptedException,WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();

		try {
			if (!connection.connected()) {
				connection.connect();
			}
			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));

			String query = String.format(RENAME_TABLE_QUERY, origTableName, finalTableName);
			connection.exec(query);
			if (logger.isDebugEnabled()) {
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "query=" + query });
			}

		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-rename-table-to",origTableName,finalTableName);
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-rename-table-to",origTableName,finalTableName);
		}

	}

	public void restoreConstraint(DatabaseConnection connection,DatabaseTableConstraint constraint, String tempTableName) throws InterruptedException, WorkerException {
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		RestoredTableConstraint restoredConstraint = new RestoredTableConstraint(constraint.getName(),constraint.getSchema());

	}

	/**
	 * Copies table's rows through a federated table created on connection, whose connection string
	 * is built from destConnection's user, port, database and password plus the connectTo host.
	 * Either connection is opened here if needed, each with its own error key. The row total comes
	 * from the table's stats, not from a count. A failure in any batch propagates before the drop,
	 * leaving the federated table until createFederatedTable drops it on a later call.
	 */
	public void restoreData(DatabaseConnection connection, DatabaseConnection destConnection, DatabaseTable table, String connectTo) throws InterruptedException, WorkerException {
		String query;
		Integer major = 0;
		Integer minor = 0;
		Integer rev = 0;

		checkInterrupt();

		// For a table named orders this is orders_federated, so an existing table with that name
		// would be dropped and replaced by createFederatedTable.
		String federatedTableName = table.getName()+"_federated";

		if (!connection.connected()) {
			try {
				connection.connect();
			} catch (DatabaseInstanceException e) {
				throw new WorkerException( e, COULD_NOT_CONNECT_TO_SOURCE_DATABASE);
			} catch (SQLException e) {
				throw new WorkerException( e, COULD_NOT_CONNECT_TO_SOURCE_DATABASE);
			}
		}

		checkInterrupt();

		if (!destConnection.connected()) {
			try {
				destConnection.connect();
			} catch (DatabaseInstanceException e) {
				throw new WorkerException( e, COULD_NOT_CONNECT_TO_DESTINATION_DATABASE);
			} catch (SQLException e) {
				throw new WorkerException( e, COULD_NOT_CONNECT_TO_DESTINATION_DATABASE);
			}
		}

		checkInterrupt();

		FederatedConnectionInfo fed = new FederatedConnectionInfo();

		fed.setUserName(destConnection.getConnectionInfo().getUserName());
		fed.setPort(destConnection.getConnectionInfo().getPort());
		fed.setDatabaseName(destConnection.getConnectionInfo().getDatabaseName());
		fed.setPassword(destConnection.getConnectionInfo().getPassword());

		// destVersion must be a MySQLDatabaseVersion or the cast throws ClassCastException; a
		// DatabaseInstanceException is printed and swallowed, leaving the parts not yet read at 0.
		try {
			major = ((MySQLDatabaseVersion)destVersion).getVersionMajor();
			minor = ((MySQLDatabaseVersion)destVersion).getVersionMinor();
			rev = ((MySQLDatabaseVersion)destVersion).getVersionRevision();
		} catch (DatabaseInstanceException e) {
			e.printStackTrace();
		}

		checkInterrupt();
		// The connection string goes into COMMENT only for 5.0.x with revision 13 or lower and
		// into CONNECTION otherwise: 5.0.12 gives COMMENT, while 5.0.45, 5.1.0 and an unread
		// version of 0.0.0 give CONNECTION.
		query = String.format(CREATE_FEDERATED_TABLE_QUERY,federatedTableName,((MySQLDatabaseTable)table).getSchemaColumns(),(major == 5 && minor == 0 && rev <= 13) ? "COMMENT" : "CONNECTION",fed.getDatabaseURL(connectTo));

		if (logger.isDebugEnabled()) {
			logger.debug("Messages.Main.generic-debug-message", new Object[]{ "federatedTable=" + federatedTableName });
		}

		info(CREATING_FEDERATED_TABLE,federatedTableName);
		createFederatedTable(connection, federatedTableName, query);

		// A stat that is not a decimal number makes Long.parseLong throw NumberFormatException
		// after the federated table has been created.
		long rowCount = Long.parseLong(table.getStats().get(TABLE_ROW_COUNT_KEY));
		long offset = 0;

		restoredTable.setTotalRowCount(rowCount);

		// With 25000 rows and a batch of 10000 the loop copies at offsets 0, 10000 and 20000, the
		// last batch taking the remaining 5000; with 0 rows no batch runs, but the federated table
		// is still created and dropped.
		while (offset < rowCount) {
			checkInterrupt();
			// The range shown is offset to offset plus batch size, so the last one can pass the
			// total, e.g. 20000-30000 of 25000.
			this.setVerboseRunningStatus(COPYING_ROWS,offset,offset+bulkSelectSize,rowCount,table.getName(),federatedTableName);

			if (logger.isDebugEnabled()) {
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "offset=" + offset });
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "federatedTableName=" + federatedTableName });
			}
			Long restoredRows = copyRows(connection, table.getName(), federatedTableName, bulkSelectSize, offset);

			// Adds the value exec returned for this batch's INSERT, so the restored count sums
			// what each batch reports rather than the offsets.
			restoredTable.incrementRestoredRowCount(restoredRows);
			offset += bulkSelectSize;
		}

		info(ROWS_RESTORED,restoredTable.getRestoredRowCount());
		checkInterrupt();
		info(DROPPING_FEDERATED_TABLE,federatedTableName);
		delete(connection, federatedTableName);


	}

	public void restoreIndex(DatabaseConnection connection, DatabaseTableIndex index, String tempTableName) throws InterruptedException, WorkerException {
		String databaseName = connection.getConnectionInfo().getDatabaseName();
	}

	/**
	 * Creates table name from the column and metadata clauses saved with the backed-up table,
	 * which must be a MySQLDatabaseTable; errors report the backed-up table's name, not the name
	 * being created.
	 */
	public void restoreSchema(DatabaseConnection connection, DatabaseTable table, String name) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();

		try {
			if (!connection.connected()) {
				connection.connect();
			}

			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));

			MySQLDatabaseTable mysqlTable = (MySQLDatabaseTable)table;
			String query = String.format(CREATE_TABLE_QUERY,name,mysqlTable.getSchemaColumns(),mysqlTable.getSchemaMetadata());

			connection.exec(query);
			if (logger.isDebugEnabled()) {
				logger.debug(query);
			}

		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-restore-table-schema-for-table",table.getName());
		} catch (SQLException e) {
			throw new WorkerException( e, "Errors.Main.could-not-restore-table-schema-for-table",table.getName());
		}

	}

	/**
	 * Hands the trigger to a MySQLRestoreTriggerWorker given tempTableName before it runs; its
	 * WorkerException is rewrapped with the trigger and table names, while InterruptedException
	 * passes through unchanged.
	 */
	public void restoreTrigger(DatabaseConnection connection,DatabaseTableTrigger trigger, String tempTableName) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		MySQLRestoreTriggerWorker worker = new MySQLRestoreTriggerWorker(ctx, connection, trigger);

		worker.setTempTableName(tempTableName);

		try {
			worker.run();
		} catch (WorkerException e) {
			throw new WorkerException( e, COULD_NOT_RESTORE_TRIGGER_ON_TABLE,trigger.getName(),tempTableName);
		}
	}

	/**
	 * Asks MySQLTableDiscovery, scoped to the connection's database, whether the table exists;
	 * unlike the other steps it neither connects nor issues USE here.
	 */
	public boolean exists(DatabaseConnection connection, String destinationTableName) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();

		try {
			MySQLTableDiscovery discover = new MySQLTableDiscovery(destinationTableName,connection);
			discover.setDatabaseName(databaseName);

			return discover.exists();
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, "Errors.Main.could-not-check-to-see-if-table-exists",destinationTableName);
		}

	}


	public void unlock(DatabaseConnection connection, String tempTableName) throws InterruptedException, WorkerException {
		String databaseName = connection.getConnectionInfo().getDatabaseName();
	}

	public boolean verify(DatabaseTable table, String name) throws InterruptedException, WorkerException {
		return true;
	}

	/**
	 * Runs one INSERT ... SELECT batch and returns what exec returns for it. With DELAYED on,
	 * destTable t_federated, sourceTable t, limit 10000 and offset 20000 the query reads INSERT
	 * DELAYED  INTO `t_federated` SELECT * FROM `t` LIMIT 10000 OFFSET 20000.
	 */
	protected Long copyRows(DatabaseConnection connection, String sourceTable, String destTable, long limit, long offset) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();

		try {
			if (!connection.connected()) {
				connection.connect();
			}
			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));
			String query = String.format(COPY_ROWS_QUERY, useDelayedInsert ? " DELAYED " : "", destTable, sourceTable, limit,offset);
			if (logger.isDebugEnabled()) {
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "COPY_ROWS=" + query });
			}
			return connection.exec(query);

		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, COULD_NOT_COPY_ROWS_FROM_TABLE_TO_TABLE,sourceTable,destTable);
		} catch (SQLException e) {
			throw new WorkerException( e, COULD_NOT_COPY_ROWS_FROM_TABLE_TO_TABLE,sourceTable,destTable);
		}

	}

	/**
	 * Drops any table already named federatedTableName, ignoring every error from that drop so a
	 * missing table does not stop the run, then executes the prepared CREATE query; failures of
	 * connect, USE or CREATE are reported naming the federated table.
	 */
	protected void createFederatedTable(DatabaseConnection connection,String federatedTableName, String query) throws InterruptedException, WorkerException {
		checkInterrupt();
		String databaseName = connection.getConnectionInfo().getDatabaseName();
		try {
			if (!connection.connected()) {
				connection.connect();
			}
			connection.exec(String.format(USE_DATABASE_QUERY, databaseName));

			try {
				connection.exec(String.format(DROP_TABLE_QUERY, federatedTableName));
			} catch (Exception e) { /* nothing to do here... */ }

			if (logger.isDebugEnabled()) {
				logger.debug("Messages.Main.generic-debug-message", new Object[]{ "federation=" + federatedTableName });
			}

			connection.exec(query);
		} catch (DatabaseInstanceException e) {
			throw new WorkerException( e, COULD_NOT_CREATE_FEDERATED_TABLE,federatedTableName);
		} catch (SQLException e) {
			throw new WorkerException( e, COULD_NOT_CREATE_FEDERATED_TABLE,federatedTableName);
		}

	}

}
