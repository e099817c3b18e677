package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseWorkerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Backs up the structure of one MySQL instance. Each database is persisted to the disk safe
 * meta-data right away. Its tables are queued and persisted in batches.
 */
public class MySQLInstanceBackupWorker extends BaseWorker {
	protected static final Logger debug = Logger.getLogger(MySQLInstanceBackupWorker.class);
	protected static final String TYPE_TABLE = "BASE TABLE";
	protected static final String TYPE_VIEW = "VIEW";
	protected static final String SHOW_DATABASES_QUERY = "SHOW DATABASES";
	protected static final String SHOW_TABLE_STATUS_QUERY = "SHOW TABLE STATUS IN `%s`";

	/**
	 * Returns false only for names the list worker flags as information or performance schema.
	 * Every other name passes, including one differing only in case.
	 */
	public static boolean isValidDatabaseName(String name) {
		if (MySQLListDatabasesWorker.isInformationSchemaDatabase(name)) {
			return false;
		} else if (MySQLListDatabasesWorker.isPerformanceSchemaDatabase(name)) {
			return false;
		}
		return true;
	}

	// an empty schema; no schema is recorded
	public static final String EMPTY_SCHEMA = "";

	// size of flush cache
	public static final int listHighWaterMark = 500;

	// JDBC URL options
	public static final String JDBC_CONNECT_URL_OPTIONS = "useServerPrepStmts=true";
	protected Agent agent;
	protected DiskSafeMetaData dsmd;
	protected RecoveryPoint recoveryPoint;
	protected DatabaseInstanceSpec spec;
	protected com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance instance;
	protected MySQLInstanceBackupStats stats;
	protected ProxiedMysqlConnection connection;
	/**
	 * One instance is reused for every row. Each row overwrites all three fields before use.
	 */
	protected class InformationSchemaRowBasics {
		protected String databaseName;
		protected String tableName;
		protected String tableEngine;
	}
	protected boolean caseInsensitiveDatabaseAndTableNames = false;

	public MySQLInstanceBackupWorker(TaskExecutionContext ctx, Agent agent, DiskSafeMetaData dsmd, RecoveryPoint recoveryPointCreated, DatabaseInstanceSpec spec, com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance instance, MySQLInstanceBackupStats stats) {
		super(ctx);

		this.agent = agent;
		this.dsmd = dsmd;
		this.recoveryPoint = recoveryPointCreated;
		this.spec = spec;
		this.instance = instance;
		this.stats = stats;
	}	
	

		/**
		 * Does nothing until run has assigned the connection.
		 */
		public void closeChildThreads() {
			if (connection != null) {			
				// close the JDBC connection
				connection.close();
			}
		}

	@Override
	public void run() throws WorkerException, InterruptedException {

		// Stays false unless backupInstance returns normally. finishedInstance therefore records
		// failure on any exception or interrupt.
		boolean finished = false;

		info("Messages.Main.starting-mysql-instance-backup", spec.getName());
		stats.startInstance();
		
		// are we running on windows?  that means, case-insensitive database/table names
		if (agent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS) {
			caseInsensitiveDatabaseAndTableNames = true;
		}
		
		// Assigned before the try so that the finally closes it even when connect fails.
		connection = (ProxiedMysqlConnection) DatabaseWorkerFactory.getConnection(ctx, agent, spec);
		try {
			
			
			try {
				// Any connect failure, not only SQLException, is turned into a WorkerException.
				connection.connect(JDBC_CONNECT_URL_OPTIONS);
			} catch (Exception e) {
				throw new WorkerException(e, "Errors.Main.database-instance-backup-error");
			}
			
			backupInstance();

			// flag completion 
			finished = true;

		} finally {
			if (connection != null) {
				// OK, close the connection
				connection.close();
			}

			// get the stats done
			stats.finishedInstance(finished);
			info("Messages.Main.finished-mysql-instance-backup", spec.getName(), finished, stats.getDatabasesFound(), stats.getTablesFound());
		}
	}

	private void backupInstance() throws WorkerException, InterruptedException {
		// we only support MySQL 5+
		if (instance.getVersionMajor() < 5) {
			// Rejected before any query runs. The error carries the detected version and the
			// required major version 5.
			throw new WorkerException("Errors.Main.mysql-version-not-supported", instance.getDatabaseVersion(), 5);
		}
		
		// The finally flushes queued tables even when the scan throws, so tables read so far still
		// reach the meta-data.
		try {
			/*
			 * Backup algorithm:
			 * 		Use either simple show databases and table status queries
			 */
			backupDBsTablesFromShowDBAndInformationSchema();
		} finally {
			// flush to meta-data the objects
			flushObjectsToMetaData();
		}
	}
	
	
	private void backupDBsTablesFromShowDBAndInformationSchema() throws WorkerException, InterruptedException {

		/*
		 * First we do the SHOW DATABASES, building a list of databases to back up.
		 * Then SHOW TABLE STATUS IN each database, adding each table to the flush list.
		 */

		List<String> goodDbList = new ArrayList<String>();
		// first, get DB list
		PreparedStatement prepareStatement = null;
		ResultSet rs = null;
		// The whole database list is read and this statement closed before any per-database query
		// runs on the same connection.
		try {
			prepareStatement = connection.getConnection().prepareStatement( 
				SHOW_DATABASES_QUERY,
				ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
			prepareStatement.setFetchSize(1000);
			rs = prepareStatement.executeQuery();
			while (rs.next()) {
				// abort work?
				checkInterrupt();

				String databaseName = rs.getString(1);

				// skip invalid databases
				if (databaseName == null || !isValidDatabaseName(databaseName)) {
					continue;
				}

				goodDbList.add(databaseName);
			}
		} catch (SQLException e) {
			throw new WorkerException(e, "Errors.Main.database-instance-backup-error");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (prepareStatement != null) {
					prepareStatement.close();
				}
			} catch (SQLException e) {
				// ignore close errors
			}
		}
		// Total for progress. Each database in the loop calls processedObject once, whether its
		// table query worked or failed.
		stats.setProgressObjectsFound(goodDbList.size());
		
		// backup tables for every database on this instance
		Statement statement = null;
		ResultSet rs2 = null;	
		try {
			InformationSchemaRowBasics basics = new InformationSchemaRowBasics();
			
			// we will step through all database, tables found and backup structure and stats
			statement = connection.getConnection().createStatement();
			for (String databaseName : goodDbList) {
				// make sure we have a good MySQL connection
				if (!connection.connected()) {
					assureAlertWarn("Errors.Main.error-getting-mysql-data", "Messages.Errors.Main.connection-reset");
					break;
				}

				checkInterrupt();

				// persist the database
				MySQLDatabase database = new MySQLDatabase();
				database.setDatabaseInstance(instance);
				database.setName(databaseName);
				if (debug.isDebugEnabled()) {
					debug.debug("PERSISTING DATABASE: " + databaseName);
				}
				// Persisted before its tables are read, so a database whose table query fails
				// still has a record.
				dsmd.persistObject(database);
				stats.databaseFound();
				
				// Closes the previous database's result set before the next query reuses the
				// statement.
				if(rs2 != null) {
					rs2.close();
				}
				try {
					rs2 = statement.executeQuery(String.format(SHOW_TABLE_STATUS_QUERY, databaseName));
				} catch (SQLException sqe) {
					// show table statement failed, skip just this database
					assureAlertWarnWithException(sqe, "Errors.Main.error-getting-mysql-data", "Errors.Main.error-getting-mysql-tables-for-database", databaseName);
					stats.processedObject();
					// try next database
					continue;
				}

				// SHOW TABLE STATUS reports a NULL Engine for views, so those rows are skipped.
				while (rs2.next()) {

					// copy in basic variables from row
					basics.databaseName = databaseName;
					basics.tableName = rs2.getString("Name");
					basics.tableEngine = rs2.getString("Engine");

					// skip rows with NULL engine
					if (basics.tableEngine == null) {
						// skip table
						if (debug.isDebugEnabled()) {
							debug.debug("Skipping database/table " + basics.databaseName + "." + basics.tableName + " engine " + basics.tableEngine);
						}
						continue;
					}
					
					// add table to flush list
					addObjectToFlushList(backupTableFromInformationSchema(basics, database, rs2));
					
				}

				// finished with processing database
				stats.processedObject();
			}
		} catch (SQLException e) {
			throw new WorkerException(e, "Errors.Main.database-instance-backup-error");
		} finally {
			try {
				if (rs2 != null) {
					rs2.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				// ignore close errors
			}
		}
		
		// done with the list of good databases
		goodDbList.clear();
	}

	/**
	 * Builds a table entity from the current SHOW TABLE STATUS row and counts it as found. Its
	 * stats map is never null. It is empty when the option is off and partly filled if reading
	 * fails midway.
	 */
	private MySQLDatabaseTable backupTableFromInformationSchema(
			InformationSchemaRowBasics basics, MySQLDatabase database,
			ResultSet rs2) throws SQLException {
		MySQLDatabaseTable result = new MySQLDatabaseTable();
		result.setDatabase(database);
		result.setName(basics.tableName);
		result.setEngine(basics.tableEngine);
		stats.tableFound();

		// no schema is recorded here
		result.setSchema(EMPTY_SCHEMA);
		
		// maybe gather the stats on this table?
		Map<String, String> tableStats = new HashMap<String, String>();						// empty set allocated at least for table
		if (spec.getDoTableStatsOption()) {			
			try {
				// Every column of the row is kept under its column name, for example Rows or
				// Data_length.
				int columnCount = rs2.getMetaData().getColumnCount();
				for (int j=1;j <= columnCount;j++) {
					String name = rs2.getMetaData().getColumnName(j);
					String value = rs2.getString(j);
					if (value == null) {
						// replace NULL with a string value so we can save in map
						value = EMPTY_SCHEMA;
					}
					tableStats.put(name, value);
				}
			} catch (Exception e) {
				// A stats failure raises an alert, but the table is still returned and queued.
				assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-during-database-instance-backup", "Errors.Main.error-getting-table-stats", getTablePath(basics.databaseName, basics.tableName));
			}
		}
		result.setStats(tableStats);
		return result;
	}

	/**
	 * For example, "shop" and "orders" give "shop.orders".
	 */
	private String getTablePath(String databaseName, String tableName) {
		StringBuffer result = new StringBuffer(databaseName);
		result.append(".");
		result.append(tableName);
		return result.toString();
	}

	/*
	 * Flush Batch object management
	 * 
	 * Backup objects (tables) are collected in a list and persisted to the
	 * meta-data in batches once the list reaches the high water mark.
	 */
	
	private List<Object> backgroundPersistList = new LinkedList<Object>();
	
	/**
	 * takes an entry to be added to the persist list
	 * @param object the object to persist; ignored if null
	 */
	private void addObjectToFlushList(Object object) {
		if (object == null)
			return;
		backgroundPersistList.add(object);
		if (isFlushListAtHighWaterMark()) {
			flushObjectsToMetaData();
		}
	}
	
	/**
	 * 
	 * @return true if there are enough objects to flush (triggers it)	
	 */
	private boolean isFlushListAtHighWaterMark() {
		// With 1200 tables, flushes happen at 500 and 1000, and the last 200 go out in the final
		// flush.
		if (backgroundPersistList.size() >= listHighWaterMark) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Persists all pending objects to the meta-data and clears the pending list.
	 */
	private void flushObjectsToMetaData() {
		// Exceptions never leave this method. The pending list is cleared before persistAll, so a
		// batch that fails to persist is dropped after the alert, not retried.
		try {
			List<Object> list = null;
			list = new ArrayList<Object>();
			if (backgroundPersistList.isEmpty()) {
				return;
			}

			// copy our memory references to a sub-list
			List<Object> subList = new ArrayList<Object>(backgroundPersistList);
			
			// clear the original list for future objects
			backgroundPersistList.clear();

			// copy into the list to persist and persist it
			for (Object object : subList) {
				list.add(object);
			}
			
			if (debug.isDebugEnabled()) {
				debug.debug("FLUSHING OBJECTS TO METADATA");
			}
			dsmd.persistAll(list);
			
		} catch (Exception e) {
			assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-during-database-instance-backup",
					"Errors.Main.error-writing-database-backup-object-to-disk-safe");
		}
	}
}
