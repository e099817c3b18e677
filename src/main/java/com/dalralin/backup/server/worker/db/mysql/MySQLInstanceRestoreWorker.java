/*
 * Restores MySQL databases from a backup recovery point onto an agent's instance. run() discovers
 * the destination instance, maps source file paths in the recovery point to paths under a fresh
 * temporary folder (database folders, the mysql database, InnoDB data and log files when needed,
 * Aria logs, performance_schema, sys), copies them to the agent and starts a temporary mysqld
 * there. With quick-restore support each database goes to QuickMySQLRestoreWorker; otherwise
 * pooled connection pairs copy tables in parallel, then routines, triggers, events and views.
 * Helpers read fields that run() sets first, such as the path separator, data-directory tokens and
 * tempDirectoryName.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnection;
import com.dalralin.backup.server.db.mysql.MySQLDatabaseConnectionInfo;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeMySQLDatabaseLister;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentRestoreFilesWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.EstimateFileRestoreSizeWorker;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseWorkerFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * One worker drives one restore task with run() as its entry point; fields filled during it
 * (temporary instance spec, discovered destination, thread pool, connection pool, flush list) are
 * not reset, so the object carries state from one step to the next.
 */
public class MySQLInstanceRestoreWorker extends BasicAgentWorker
{

	private final static Logger debug = Logger.getLogger(MySQLInstanceRestoreWorker.class);
	
	/**
	 * Number of source/destination connection pairs preCacheMySQLConnections tries to open.
	 * doSlowRestore sizes the table thread pool from how many it gets, keeping one pair back for
	 * database-level work; with all 5 obtained, 4 table threads run.
	 */
	public static final int DEFAULT_TABLE_RESTORE_THREADS = 5;
	/**
	 * Seconds each poll of the completion service waits for a finished table; an empty poll calls
	 * checkInterrupt and polls again, so a cancelled task stops waiting within about this long.
	 */
	public static final int TIME_OUT_SECONDS = 5;
	
	/**
	 * Name prefix removed by encodeIdentifierNameToFileName before the rest of the name is encoded
	 * into a folder name, for sources at version 5.1 or later.
	 */
	public static final String MYSQL_50_UPGRADE_PREFIX = "#mysql50#";
	/**
	 * Appended to an InnoDB table's name to look for its own tablespace file in the database
	 * folder, e.g. table orders gives orders.ibd.
	 */
	public static final String 	EXT_IDB = ".ibd"; // InnoDB table file extension
	public static final String MYSQL_ENGINE_INNODB = "InnoDB";
	public static final String MYSQL_DATABASE_NAME = "mysql";
	
	public static final String MYISAM_ENGINE_TYPE = "MyISAM";
	
	public static final String MERGE_ENGINE_TYPE = "MERGE";
	public static final String MERGE_ENGINE_TYPE_ALIAS = "MRG_MYISAM";
	public static final String MEMORY_ENGINE_TYPE = "MEMORY";
	public static final String MEMORY_ENGINE_TYPE_ALIAS = "HEAP";
	public static final String BLACKHOLE_ENGINE_TYPE = "BLACKHOLE";
	
	// When restoring tables with the following engines, the rows are not restored
	public static final List<String> ENGINES_SKIP_RESTORE_ROWS = new ArrayList<String>();
	/**
	 * Major version from which the destination also needs ib_buffer_pool, mysql.ibd and the sys
	 * folder, unless it is MariaDB.
	 */
	private static final int MYSQL_VERSION_8 = 8;
	
	/**
	 * run() appends a random UUID to this prefix, giving every restore its own folder under the
	 * temp root.
	 */
	public static final String DALRALIN_TEMP_FOLDER_PREFIX = "dalralin-mysql-restore-tmp-";
	
	/**
	 * Statements run on the destination connection in restoreDatabase. The SET statements change
	 * session variables, so they apply only to that connection's session, not to any other
	 * connection taken from the pool.
	 */
	public static final String	DROP_DATABASE_QUERY = "DROP DATABASE IF EXISTS `%s`";
	public static final String	DISABLE_FOREIGN_KEYS_QUERY = "SET foreign_key_checks = 0";
	public static final String	DISABLE_UNIQUE_CHECKS = "SET UNIQUE_CHECKS=0";
	public static final String	SET_NO_AUTO_MODE = "SET SQL_MODE='NO_AUTO_VALUE_ON_ZERO'";
	
	/**
	 * Shared WHERE fragment for both table queries below: keeps base tables and views and drops
	 * other TABLE_TYPE values; UPPER on both sides makes the type match ignore case.
	 */
	protected static final String INFORMATION_SCHEMA_WHERE_TYPE_CLAUSE = "UPPER(TABLE_TYPE) = UPPER('BASE TABLE') OR UPPER(TABLE_TYPE) = UPPER('VIEW')";
	
	/**
	 * %s takes the schema name as a string literal. Both sides are upper-cased, so 'Shop' matches
	 * schema shop; this is the form for case-insensitive names.
	 */
	public static final String INFORMATION_SCHEMA_QUERY_TABLES_CASE_INSENSITIVE =
		new StringBuffer("SELECT TABLES.TABLE_SCHEMA, TABLES.TABLE_NAME, TABLES.TABLE_TYPE, TABLES.ENGINE FROM INFORMATION_SCHEMA.TABLES ")
		.append("WHERE UPPER(TABLES.TABLE_SCHEMA) = UPPER('%s') AND (")
		.append(INFORMATION_SCHEMA_WHERE_TYPE_CLAUSE)
		.append(") ORDER BY TABLES.TABLE_NAME ASC")
		.toString();
	
	/**
	 * Case-sensitive counterpart: the schema column is compared under the utf8_bin collation, a
	 * byte-wise comparison, so 'Shop' does not match shop.
	 */
	public static final String INFORMATION_SCHEMA_QUERY_TABLES_CASE_SENSITIVE =
		new StringBuffer("SELECT TABLES.TABLE_SCHEMA, TABLES.TABLE_NAME, TABLES.TABLE_TYPE, TABLES.ENGINE FROM INFORMATION_SCHEMA.TABLES ")
		.append("WHERE TABLES.TABLE_SCHEMA collate utf8_bin = '%s' AND (")
		.append(INFORMATION_SCHEMA_WHERE_TYPE_CLAUSE)
		.append(") ORDER BY TABLES.TABLE_NAME ASC")
		.toString();
	
	/**
	 * These wrap %s in backticks; callers pass names through quoteIdentifier so a backtick inside
	 * a name is doubled and cannot end the identifier.
	 */
	public static final String SHOW_CREATE_DATABASE_QUERY = "SHOW CREATE DATABASE `%s`";
	public static final String USE_DATABASE_QUERY = "USE `%s`";
	public static final String SHOW_CREATE_VIEW_QUERY = "SHOW CREATE VIEW `%s`";
	public static final String TABLE_ROW_COUNT_QUERY = "SELECT COUNT(*) FROM `%s`";
	
	/**
	 * Routine listing reads mysql.proc by its db column; %s sits inside quotes, so callers pass
	 * the name through escapeLiteral.
	 */
	public static final String SHOW_ROUTINES_FOR_DATABASE_QUERY_CASE_INSENSITIVE = "SELECT * FROM mysql.proc WHERE UPPER(db) = UPPER('%s')";
	public static final String SHOW_ROUTINES_FOR_DATABASE_QUERY_CASE_SENSITIVE = "SELECT * FROM mysql.proc WHERE db='%s'";
	public static final String ROUTINE_TYPE_COLUMN = "type";
	public static final String ROUTINE_NAME_COLUMN = "name";
	public static final String FUNCTION_TYPE = "FUNCTION";
	public static final String PROCEDURE_TYPE = "PROCEDURE";
	
	public static final String SHOW_CREATE_FUNCTION_QUERY = "SHOW CREATE FUNCTION `%s`";
	public static final String SHOW_CREATE_PROCEDURE_QUERY = "SHOW CREATE PROCEDURE `%s`";
	
	/**
	 * Lists every table and view of one database with Name, Engine and Comment columns;
	 * restoreTablesAndViewsUsingInformationSchema uses these to tell tables from views.
	 */
	public static final String SHOW_TABLE_STATUS_QUERY = "SHOW TABLE STATUS IN `%s`";
	
	/**
	 * Triggers are listed from INFORMATION_SCHEMA.TRIGGERS; the case-insensitive form is chosen on
	 * Windows agents.
	 */
	public static final String SHOW_TRIGGERS_FOR_DATABASE_QUERY_CASE_INSENSITIVE = "SELECT * FROM INFORMATION_SCHEMA.TRIGGERS WHERE UPPER(TRIGGER_SCHEMA) = UPPER('%s')";
	public static final String SHOW_TRIGGERS_FOR_DATABASE_QUERY_CASE_SENSITIVE = "SELECT * FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA='%s'";
	public static final String TRIGGER_NAME_COLUMN = "TRIGGER_NAME";
	public static final String SHOW_CREATE_TRIGGER_QUERY = "SHOW CREATE TRIGGER `%s`";
	
	/**
	 * Events are listed from mysql.event by its db column, in the same two case forms as routines
	 * and triggers.
	 */
	public static final String SHOW_EVENTS_FOR_DATABASE_QUERY_CASE_INSENSITIVE = "SELECT * FROM mysql.event WHERE UPPER(db) = UPPER('%s')";
	public static final String SHOW_EVENTS_FOR_DATABASE_QUERY_CASE_SENSITIVE = "SELECT * FROM mysql.event WHERE db='%s'";
	public static final String EVENT_NAME_COLUMN = "name";
	public static final String SHOW_CREATE_EVENT_QUERY = "SHOW CREATE EVENT `%s`";
	
	/**
	 * Used with String.format and Pattern.quote of the old name to rename the database in its
	 * CREATE statement. (?i) ignores keyword case, group 1 keeps the leading CREATE DATABASE text,
	 * group 2 captures the opening quote and \2 requires the same closing quote. For old name shop
	 * and new name shop_copy, CREATE DATABASE `shop` DEFAULT CHARACTER SET utf8 becomes CREATE
	 * DATABASE `shop_copy` DEFAULT CHARACTER SET utf8.
	 */
	public static final String CREATE_DATABASE_REPLACE_DATABASE_NAME_REGEX = "(?i)(\\s*CREATE\\s+DATABASE\\s+)([`'\"])%s\\2";
	
	/**
	 * Keys looked up in the destination's configuration map from discovery; a missing or null
	 * value leaves the matching local variable at null or false.
	 */
	public static final String MYSQL_SOCKET_PATH_VARIABLE = "socket";
	public static final String MYSQL_VERSION_VARIABLE = "version";
	public static final String	MYSQL_SLOW_LOG_VARIABLE = "slow_query_log";
	
	public static final int SMALL_BATCH = 1;
	public static final int BIG_BATCH = 1000;
	/**
	 * Connector/J URL options for the restore connection pool: cursor fetch with server-side
	 * prepared statements lets result sets be read in chunks instead of all at once, zero dates
	 * come back as null, and text is exchanged as UTF-8.
	 */
	public static final String JDBC_CONNECTION_URL_OPTIONS = "useCursorFetch=true&useServerPrepStmts=true&zeroDateTimeBehavior=convertToNull&noDatetimeStringSync=true&noTimezoneConversionForTimeType=true&characterEncoding=UTF-8&useUnicode=true";
	
	/**
	 * Size at which addRestoredTableToFlushList calls flushObjectsToEMF; with 500, the 500th
	 * queued table triggers a flush.
	 */
	public static final int listHighWaterMark = 500;
	
	/**
	 * Fills ENGINES_SKIP_RESTORE_ROWS with each engine name and its alias, so either spelling in a
	 * table's Engine column marks a table whose rows are not copied; isSkipRestoreRowsEngineType
	 * compares ignoring case.
	 */
	static
	{
		ENGINES_SKIP_RESTORE_ROWS.add(MERGE_ENGINE_TYPE);
		ENGINES_SKIP_RESTORE_ROWS.add(MERGE_ENGINE_TYPE_ALIAS);
		ENGINES_SKIP_RESTORE_ROWS.add(MEMORY_ENGINE_TYPE);
		ENGINES_SKIP_RESTORE_ROWS.add(MEMORY_ENGINE_TYPE_ALIAS);
		ENGINES_SKIP_RESTORE_ROWS.add(BLACKHOLE_ENGINE_TYPE);
	}
	
	/**
	 * Destination agent; its OS type chooses path syntax for MySQLUtil.appendToPath and, for
	 * Windows, case-insensitive name handling.
	 */
	private Agent agent;
	/**
	 * Backup metadata: database names, table lists and table engines of the source instance.
	 */
	private DiskSafeMetaData dsmd;
	/**
	 * Backed-up file tree read to locate database folders, InnoDB files and Aria logs; its OS type
	 * sets the path separator in run().
	 */
	private RecoveryPoint recoverypoint;
	private DatabaseRestoreSpec dbRestoreSpec;
	private DatabaseInstanceSpec dbInstanceSpec;
	/**
	 * Source instance as recorded at backup time: version, server variables (data dir, InnoDB
	 * paths, log count), credentials and port.
	 */
	private MySQLDatabaseInstance instanceSrcInMetaData;
	private DatabaseRestoreStats dbRestoreStats;
	private CommonProto.SystemVersionInfo.OsFlags osFlags;
	
	/**
	 * Filled by startTemporaryMySQLInstance; doDatabaseUpgrade, doQuickRestore and doSlowRestore
	 * read its credentials and port, so they only work after that call.
	 */
	private MySQLInstanceSetupWorker.MySQLInstanceSetupSpec tempInstanceSpec;
	/**
	 * Set in run() by the discovery worker and read by the MySQL 8 checks, getMySQLBaseDir and the
	 * quick restore; null until discovery succeeds.
	 */
	private MySQLDatabaseInstance discoveredInstanceOnDestination;
	/**
	 * Source data directory, with the container prefix when there is a container ID; the next
	 * field holds its tokens after any symlink is followed, and the file mapping uses those
	 * tokens.
	 */
	private String mysqlDataDirForSrcFiles;
	private List<String> mysqlDataDirComponentsForSrcFiles;
	
	/**
	 * Set in run() for Windows agents; selects the UPPER() query forms and makes
	 * areMySQLIdentifiersEqual ignore case.
	 */
	private boolean caseInsensitiveDatabaseAndTableNames = false;
	/**
	 * Random per-run folder name; getTempFilesPath appends it, so temp paths are only meaningful
	 * after run() sets it.
	 */
	private String tempDirectoryName = null;
	private String sourcePathDelim; // e.g. "/"
	private String sourcePathDelimRegex; // e.g. "\\", '/' works either way
	
	// We need to restore the global InnoDB tablespace files and the log files unless every InnoDB table
	// of the databases being restored has its own .ibd file
	private boolean requiresGlobalInnoDBTableSpace = true;
	/**
	 * Whether the connected agent reported Windows; picks the Windows temp root in
	 * getDestinationDataDir and is passed to the file restore.
	 */
	private boolean connectedToWindows = false;
	
	/**
	 * Created in doSlowRestore. One completion service serves all databases, which works because
	 * restoreTablesAndViewsUsingInformationSchema takes back exactly as many results as it
	 * submitted before it returns.
	 */
	private ExecutorService tableRestoreThreadPool;
	private CompletionService<RestoredTable> tableRestoreService;
	
	/**
	 * Table results waiting to be flushed, appended by addRestoredTableToFlushList.
	 */
	private List<RestoredTable> restoredTableBackgroundPersist = new LinkedList<RestoredTable>();
	private MySQLRestoreConnectionPool connectionPool;
	/**
	 * Set by doDatabaseUpgrade; true makes run() restart the temporary instance before the quick
	 * restore.
	 */
	private boolean upgraded = false;

	/**
	 * Only stores its arguments. The separator fields get an agent-based value here, but run()
	 * replaces both from the recovery point's OS, so path tokenizing has to wait until run() has
	 * begun.
	 */
	public MySQLInstanceRestoreWorker(TaskExecutionContext ctx,
			Agent agent, DiskSafeMetaData dsmd, RecoveryPoint recoverypoint,
			DatabaseRestoreSpec dbRestoreSpec, DatabaseInstanceSpec dbInstanceSpec,
			MySQLDatabaseInstance instanceSrcInMetaData,
			DatabaseRestoreStats dbRestoreStats, AgentChannel channel,
			CommonProto.SystemVersionInfo.OsFlags osFlags)
	{
		super(ctx, channel);
		this.tempInstanceSpec = new MySQLInstanceSetupWorker.MySQLInstanceSetupSpec();
		this.agent = agent;
		this.dsmd = dsmd;
		this.recoverypoint = recoverypoint;
		this.dbRestoreSpec = dbRestoreSpec;
		this.dbInstanceSpec = dbInstanceSpec;
		this.instanceSrcInMetaData = instanceSrcInMetaData;
		this.dbRestoreStats = dbRestoreStats;
		this.osFlags = osFlags;
		this.sourcePathDelim = MySQLUtil.getSourcePathDelimiter(this.agent.getAgentOSType());
		this.sourcePathDelimRegex = MySQLUtil.getSourcePathDelimiter(this.agent.getAgentOSType());
	}
	
	/**
	 * Incoming master messages are not acted on here; the sub-workers created in run() receive the
	 * same channel.
	 */
	@Override
	public void acceptMessage(MasterProto.MasterMessage message)
			throws AgentWorkerException {
	}

	@Override
	public void fire() throws AgentWorkerException {
		
	}


	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}


	@Override
	public boolean requiresAuthentication() {
		return true;
	}
	
	
	@Override
	public void run() throws AgentWorkerException, InterruptedException
	{
		// Chooses the path at the end of run(): quick restore per database, or the table-by-table
		// slow restore.
		boolean quickRestoreSupport = AgentFacade.make().getQuickMySQLRestoreSupport(this.agent);
		// create a temp folder name
		tempDirectoryName = DALRALIN_TEMP_FOLDER_PREFIX + UUID.randomUUID().toString();
		
		// determine if database and table names are case insensitive
		if (com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.agent.getAgentOSType()))
		{
			// Windows agents get case-insensitive name comparison and the UPPER() query forms.
			caseInsensitiveDatabaseAndTableNames = true;
		}

		this.connectedToWindows = this.osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows;
		// The paths being split are backup paths, so the separator follows the recovery point's
		// OS, not the agent's. String.split takes a regex and a lone backslash is an incomplete
		// escape, hence the doubled form for Windows backups; / is used as is.
		sourcePathDelim = recoverypoint.getOsType().getPathSeparator();

		if (sourcePathDelim.equals("\\"))
		{
			sourcePathDelimRegex = "\\\\";
		}
		else
		{
			sourcePathDelimRegex = sourcePathDelim;
		}
		
		// Needs the separator set just above, since resolving tokenizes the path. If the data
		// directory was backed up as a symlink, the tokens of its target are used instead.
		mysqlDataDirForSrcFiles = computeMySQLDataDirForSrcFiles();
		mysqlDataDirComponentsForSrcFiles = resolveMySQLDataDirComponents(mysqlDataDirForSrcFiles);
		
		try
		{
			// With a container ID, the temp path given to discovery sits under the data directory;
			// otherwise the plain temp path is used.
			String discoveryTempPath = !GlobalUtil.isNullOrEmpty(getVirtuozzoContainerID()) ?
					MySQLUtil.appendToPath(this.agent.getAgentOSType(), getDataDirectory(), getTempFilesPath(connectedToWindows)) :
					getTempFilesPath(connectedToWindows);
			MySQLInstanceDiscoveryWorker discoveryWorker =
				new MySQLInstanceDiscoveryWorker(this.ctx, this._channel, this.agent, dbInstanceSpec,
					quickRestoreSupport, discoveryTempPath);
			discoveryWorker.run();
			this.discoveredInstanceOnDestination = (MySQLDatabaseInstance) discoveryWorker.getDatabaseInstance();
		}
		catch (Exception e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Alerts.Main.error-connecting-to-mysql-restore-target-instance");
			// A failure this early aborts everything, so every selected database is counted as
			// failed and the stats saved before the exception propagates.
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			throw new AgentWorkerException(e, "Alerts.Main.error-connecting-to-mysql-restore-target-instance");
		}
		
		// Keys are source path tokens inside the recovery point, values destination tokens; a
		// database folder maps to its folder name, e.g. [var, lib, mysql, shop] to [shop].
		Map<List<String>,List<String>> filesToRestore = new HashMap<List<String>,List<String>>();
		List<String> dbFolders = new ArrayList<String>();
		
		// May set requiresGlobalInnoDBTableSpace and, in restore-all mode, adds a spec per
		// database found, which doQuickRestore later iterates.
		try
		{
			// get the path to each DB that we need files from
			getFilesToRestore(filesToRestore, dbFolders);
		}
		catch (Exception e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Errors.Main.failed-to-restore-files-for-databases");
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-files-for-database");
		}

		List<String> ibdFolders = new ArrayList<String>();
		List<String> ibLogFolders = new ArrayList<String>();

		// Runs after getFilesToRestore, which is where the flag can change; when set, ibdata files
		// and InnoDB log files are added and their names collected for size estimation.
		if (requiresGlobalInnoDBTableSpace)
		{
			getInnoDBFiles(filesToRestore, ibdFolders, ibLogFolders);
		}
		// Aria logs are added whether or not InnoDB files are; putAll replaces any entry with the
		// same source path.
		Map<List<String>,List<String>> ariaFiles = getAriaFiles();
		filesToRestore.putAll(ariaFiles);
		
		// Save the DatabaseRestoreStats before the files are restored
		setContextData("databaseRestoreStats", dbRestoreStats);
		// Persisting here makes the selected and failed counts visible while the long file copy
		// runs.
		saveTaskExecutionContext();
		
		// restore the files to a temp folder on the destination
		try
		{
			restoreDatabaseFiles(filesToRestore, dbFolders, ibdFolders, ibLogFolders);
		}
		catch (Exception e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Errors.Main.failed-to-restore-files-for-databases");
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-files-for-databases");
		}
		
		checkInterrupt();

		// start a temp MySQL instance so we may restore the files into tables and views, and create other mysql objects
		UUID instanceID = null;
		
		try
		{
			// Stays null if startup throws, so the finally below only tears down an instance that
			// was started.
			instanceID = startTemporaryMySQLInstance();
			if (quickRestoreSupport)
			{
				// An upgrade failure raised as AgentWorkerException is alerted inside
				// doDatabaseUpgrade and leaves upgraded false, so the quick restore still runs on
				// the unchanged instance.
				doDatabaseUpgrade();
				if (upgraded)
				{
					// The upgraded files are picked up by stopping and starting a new temporary
					// instance; instanceID is replaced so the finally tears down the new one.
					stopTemporaryMySQLInstance(instanceID);
					instanceID = startTemporaryMySQLInstance();
				}
				doQuickRestore();
			}
			else
			{
				doSlowRestore();
			}
		}
		finally
		{
			// Runs on success, failure and interruption alike, so a started temporary instance
			// does not outlive the task.
			if (instanceID != null)
			{
				killTemporaryMySQLInstance(instanceID);
			}
		}
	}

	/**
	 * This method runs an upgrade of the temporary MySQL instance
	 * @throws InterruptedException
	 */
	private void doDatabaseUpgrade() throws InterruptedException
	{
		String versionString = null;
		// Version string from the destination's discovered variables; stays null when absent or
		// null.
		Map<String,String> variables = discoveredInstanceOnDestination.getConfiguration();
		if (variables != null && variables.containsKey(MYSQL_VERSION_VARIABLE))
		{
			if (variables.get(MYSQL_VERSION_VARIABLE) != null)
			{
				versionString = variables.get(MYSQL_VERSION_VARIABLE);
			}
		}
		// Plain temp path without the container prefix; the container ID is passed separately, as
		// null when empty.
		String tempDirectory = getTempFilesPath(osFlags);
		MySQLUpgradeInstanceWorker upgradeWorker = new MySQLUpgradeInstanceWorker(this.ctx, this._channel,
			tempInstanceSpec.getUsername(), tempInstanceSpec.getPassword(), tempInstanceSpec.getPortNumber() ,
			getMySQLBaseDir(), tempDirectory, versionString, !GlobalUtil.isNullOrEmpty(dbRestoreSpec.getVirtuozzoContainerID()) ?
				dbRestoreSpec.getVirtuozzoContainerID() : null);
		try
		{
			upgradeWorker.run();
			upgraded = upgradeWorker.isUpgraded();
		}
		catch (AgentWorkerException e)
		{
			// Reported, not rethrown: run() continues with upgraded still false.
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-to-restore", e.getMsgKey(), e.getVarArgs());
		}
		
	}

	private void stopTemporaryMySQLInstance(UUID instanceID) throws InterruptedException
	{
		MySQLStopInstanceWorker stopWorker = new MySQLStopInstanceWorker(this.ctx, this._channel, instanceID.toString());
		try
		{
			stopWorker.run();
		}
		catch (AgentWorkerException e)
		{
			// Failures are alerted and swallowed; run() then starts a new instance anyway.
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-to-restore", e.getMsgKey(), e.getVarArgs());
		}
		
	}

	/**
	 * This method restores each selected database from the temporary instance to the destination instance
	 * @throws InterruptedException
	 */
	private void doQuickRestore() throws InterruptedException 
	{
		// Source side is the temporary instance from tempInstanceSpec, target side the destination
		// spec given to this worker.
		String username = tempInstanceSpec.getUsername();
		String password = tempInstanceSpec.getPassword();
		Integer port = tempInstanceSpec.getPortNumber();
		String dstUsername = dbInstanceSpec.getUsername();
		String dstPassword = dbInstanceSpec.getPassword();
		Integer dstPort = dbInstanceSpec.getPortNumber();
		String mysqlBaseDir = getMySQLBaseDir();
		String socketPath = null;
		String versionString = null;
		boolean isSlowQueryLogEnabled = false;
		
		Map<String,String> variables = discoveredInstanceOnDestination.getConfiguration();
		if (variables != null)
		{
			if (variables.containsKey(MYSQL_SOCKET_PATH_VARIABLE) && variables.get(MYSQL_SOCKET_PATH_VARIABLE) != null)
			{
				socketPath = variables.get(MYSQL_SOCKET_PATH_VARIABLE);
			}
			if (variables.containsKey(MYSQL_SLOW_LOG_VARIABLE) && variables.get(MYSQL_SLOW_LOG_VARIABLE) != null)
			{
				// Only ON, in any case, counts as enabled; OFF, 1 or an absent value leave it
				// false.
				isSlowQueryLogEnabled = "ON".equalsIgnoreCase(variables.get(MYSQL_SLOW_LOG_VARIABLE));
			}
			if (variables.containsKey(MYSQL_VERSION_VARIABLE) && variables.get(MYSQL_VERSION_VARIABLE) != null)
			{
				versionString = variables.get(MYSQL_VERSION_VARIABLE);
			}
		}
		String tempFilesPath;
		
		// Inside a Virtuozzo container the temp files path and the socket path are prefixed with the data directory
		if (!GlobalUtil.isNullOrEmpty(dbRestoreSpec.getVirtuozzoContainerID()) && com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX.equals(this.agent.getAgentOSType()))
		{
			// On Linux with a container ID both the temp files path and the socket path are
			// rebased under the data directory.
			tempFilesPath = MySQLUtil.appendToPath(this.agent.getAgentOSType(), getDataDirectory(), getTempFilesPath(osFlags));
			
			if (!GlobalUtil.isNullOrEmpty(socketPath))
			{
				socketPath = MySQLUtil.appendToPath(this.agent.getAgentOSType(), getDataDirectory(), socketPath);
			}
		}
		else
		{
			tempFilesPath = getTempFilesPath(osFlags);
		}
		
		for (DatabaseRestoreSpec.DatabaseChildSpec spec : dbRestoreSpec.getDatabases())
		{
			String dbName = spec.getDatabaseName();
			// An empty alternate name falls back to the original, so the database is restored
			// under its own name.
			String newName =
				(spec.getAlternateDatabaseName() != null && !spec.getAlternateDatabaseName().isEmpty()) ?
					spec.getAlternateDatabaseName() :
					spec.getDatabaseName();
			// The slow query log is switched off only when the target database is named mysql (any
			// case) and the destination has it ON; restoring into shop never disables it.
			boolean disableSlowQueryLog = isSlowQueryLogEnabled && MYSQL_DATABASE_NAME.equalsIgnoreCase(newName);
			QuickMySQLRestoreWorker worker =
				new QuickMySQLRestoreWorker(this.ctx, this._channel, username, password, port,
					dbName, dstUsername, dstPassword, dstPort, newName, tempFilesPath,
					mysqlBaseDir, socketPath, disableSlowQueryLog, dbRestoreSpec.getVirtuozzoContainerID(), versionString,
					dbRestoreSpec.getMysqldCommandLineOptions());
			setRunningStatusAndLogInfo("Messages.restoring-database-to", dbName, newName);
			try
			{
				// The counters move only for a completed run; an AgentWorkerException goes to the
				// catch, which alerts and moves on to the next database.
				worker.run();
				if (worker.isSuccessful())
				{
					dbRestoreStats.incrementDatabasesRestored();
				}
				else
				{
					dbRestoreStats.incrementDatabasesFailed();
				}
				
			}
			catch (AgentWorkerException e)
			{
				assureAlertErrorWithException(e,
					"Alerts.Main.one-or-more-databases-failed-to-restore",
					"Errors.Main.mysql-errors-during-database-restore", dbName);
			}
		}
		
	}

	/**
	 * This method performs the restore of each table within a database individually
	 * @throws InterruptedException
	 */
	private void doSlowRestore() throws AgentWorkerException, InterruptedException 
	{
		// Connection details for the temporary instance, taken from the spec filled when it
		// started.
		MySQLDatabaseConnectionInfo socketProxyConnectionInfo = new MySQLDatabaseConnectionInfo();
		socketProxyConnectionInfo.setHostName(tempInstanceSpec.getHostName());
		socketProxyConnectionInfo.setUseAlternateHost(tempInstanceSpec.getuseAlternateHost());
		socketProxyConnectionInfo.setPassword(tempInstanceSpec.getPassword());
		socketProxyConnectionInfo.setPort(tempInstanceSpec.getPortNumber());
		socketProxyConnectionInfo.setUserName(tempInstanceSpec.getUsername());
		socketProxyConnectionInfo.setDatabaseType(SupportedDatabaseType.MYSQL);
		
		// Built from dbInstanceSpec, the destination instance; the pool serves destination
		// connections from this and source connections from the temporary-instance info above.
		MySQLDatabaseConnectionInfo tempMySQLConnectionInfo =
			DatabaseWorkerFactory.getConnectionInfoFromSpec(dbInstanceSpec);
		connectionPool =
			new MySQLRestoreConnectionPool(this.ctx, agent,
				JDBC_CONNECTION_URL_OPTIONS, tempMySQLConnectionInfo,
				socketProxyConnectionInfo);
		try
		{
			// If the pool cannot start no database can be copied, so all selected databases are
			// counted as failed before the exception.
			connectionPool.start();
		}
		catch (WorkerException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Errors.Main.failed-to-start-proxy-services");
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			
			throw new AgentWorkerException(e, "Errors.Main.failed-to-start-proxy-services");
		}
		
		// determine how many connection pairs are available, to size the table restore thread pool
		int mysqlThreads = preCacheMySQLConnections(MySQLInstanceRestoreWorker.DEFAULT_TABLE_RESTORE_THREADS);
		
		MySQLDatabaseConnection dstConn = null;
		MySQLDatabaseConnection srcConn = null;
		
		try
		{
			try
			{
				checkInterrupt();
				// Destination connection first, then source; failing to get either counts all
				// selected databases as failed and aborts.
				dstConn = connectionPool.getDstInstanceConnection();
			}
			catch (Throwable e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Alerts.Main.error-connecting-to-mysql-restore-target-instance", e.getLocalizedMessage());
				dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
				setContextData("databaseRestoreStats", dbRestoreStats);
				saveTaskExecutionContext();
				throw new AgentWorkerException(e, "Alerts.Main.error-connecting-to-mysql-restore-target-instance");
			}
			
			try
			{
				checkInterrupt();
				srcConn = connectionPool.getSrcInstanceConnection();
			}
			catch (Throwable e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Alerts.Main.error-connecting-to-mysql-temporary-source-instance");
				dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
				setContextData("databaseRestoreStats", dbRestoreStats);
				saveTaskExecutionContext();
				throw new AgentWorkerException(e, "Alerts.Main.error-connecting-to-mysql-temporary-source-instance");
			}
			
			// Turns the number of pairs obtained into a thread count: 0 gives 1, 1 stays 1, and
			// more loses one for the pair this thread holds, so 5 gives 4.
			if (mysqlThreads == 0)
			{
				// we have no idea how many threads we can use. so just pick one
				mysqlThreads = 1;
			}
			else if ((mysqlThreads) > 1)
			{
				// one connection pair is held by this thread for the database level work
				--mysqlThreads;
			}
			
			info("Messages.Main.using-x-threads-for-parallel-table-restores", mysqlThreads);
			// The pool and completion service must exist before restoreDatabases, whose table step
			// submits to them.
			tableRestoreThreadPool = Executors.newFixedThreadPool(mysqlThreads);
			tableRestoreService = new ExecutorCompletionService<RestoredTable>(tableRestoreThreadPool);
			
			restoreDatabases(dstConn, srcConn);
		}
		finally
		{
			// shutdownNow interrupts table tasks still running when an error or interrupt ends the
			// restore early. Each cleanup step has its own try so one failing close does not skip
			// the rest.
			if (tableRestoreThreadPool != null)
			{
				tableRestoreThreadPool.shutdownNow();
			}
			try
			{
				if (dstConn != null)
				{
					connectionPool.returnDstInstanceConnection(dstConn);
				}
			}
			catch (Throwable e)
			{
				logErrorException(e, "Errors.Main.mysql-error-closing-connection");
			}
			
			try
			{
				if (srcConn != null)
				{
					connectionPool.returnSrcInstanceConnection(srcConn);
				}
			}
			catch (Throwable e)
			{
				logErrorException(e, "Errors.Main.mysql-error-closing-connection");
			}
			
			try
			{
				if (connectionPool != null)
				{
					connectionPool.stop();
				}
			}
			catch (Throwable e)
			{
				logErrorException(e, "Errors.Main.mysql-error-closing-connection");
			}
		}
	}

	/**
	 * This method ensures we have a cached connection to the source and destination databases for the purpose of restoring tables
	 * @param count The number of connections that should be cached
	 * @return The number of cached connections
	 * @throws AgentWorkerException Thrown when the method fails to cache connections
	 */
	private int preCacheMySQLConnections(int count) throws AgentWorkerException
	{
		int cnt = 0;
		// Pairs are held until the finally block; holding them all at once is what measures how
		// many the pool hands out at the same time.
		List<MySQLDatabaseConnection> list1 = new ArrayList<MySQLDatabaseConnection>();
		List<MySQLDatabaseConnection> list2 = new ArrayList<MySQLDatabaseConnection>();
					
		try
		{
			for (int x = 0; x < count; ++x)
			{
				MySQLDatabaseConnection dstConn = connectionPool.getDstInstanceConnection();
				MySQLDatabaseConnection srcConn = connectionPool.getSrcInstanceConnection();
				// A null from either side means the pool is out of connections: the half obtained
				// is returned and the count so far reported. If pairs 1 and 2 succeed and pair 3's
				// source is null, pair 3's destination goes back and 2 is returned.
				if (dstConn == null || srcConn == null)
				{
					
					if (dstConn != null)
					{
						connectionPool.returnDstInstanceConnection(dstConn);				
					}
					if (srcConn != null)
					{
						connectionPool.returnSrcInstanceConnection(srcConn);				
					}
					// we're unable to get new connections, break out
					return cnt;
				}
				// since we got to this point, we're ok, so save our reference to the connection so we return it to the pool
				list1.add(dstConn);
				list2.add(srcConn);
				++cnt;				
			}
		}
		catch (Throwable e)
		{
			// An exception, unlike a null, aborts the restore with all selected databases counted
			// as failed.
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Alerts.Main.error-counting-max-mysql-connections", e.getLocalizedMessage());
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			throw new AgentWorkerException(e, "Alerts.Main.error-counting-max-mysql-connections");
		}
		finally
		{
			// Runs on every exit, the early return included, so none of the test connections stay
			// checked out.
			for (MySQLDatabaseConnection db : list1)
			{
				try
				{
					connectionPool.returnDstInstanceConnection(db);	
				}
				catch (Throwable e2)
				{
				}
			}
			for (MySQLDatabaseConnection db : list2)
			{
				try
				{
					connectionPool.returnSrcInstanceConnection(db);	
				}
				catch (Throwable e2)
				{
				}
			}
		}
		return cnt;
	}

	/**
	 * This method iterate through all databases that have been selected for restore and issues the restore commands
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance
	 * @throws InterruptedException
	 */
	private void restoreDatabases(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn) throws InterruptedException
	{
		try
		{
			// Restore-all takes every database name in the backup metadata with tables included;
			// otherwise tables come along only when the spec restores any.
			if (dbRestoreSpec.getRestoreAllDatabases())
			{
				for (String database : dsmd.getDatabaseNames(instanceSrcInMetaData))
				{
					checkInterrupt();
					restoreDatabase(dstConn, srcConn, database, null, true, true, true, true,  true, true, true);
				}
			}
			else
			{
				for (DatabaseRestoreSpec.DatabaseChildSpec spec : dbRestoreSpec.getDatabases())
				{
					checkInterrupt();
					restoreDatabase(dstConn, srcConn, spec.getDatabaseName(), spec.getAlternateDatabaseName(),
						spec.restoringAnyTables(), true, true, true, true, true, true);
				}	
			}
		}
		finally
		{
			// Runs even when a database throws, so queued table results still reach the flush.
			flushObjectsToEMF();
		}
	}

	/***
	 * This method restores a database issues the restore commands
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance
	 * @param databaseName The name of the database to restore
	 * @param alternateDatabaseName The name to restore to instead of the original
	 * @param restoreTables Indicates if tables should be restored
	 * @param restoreViews Indicates if views should be restored
	 * @param restoreTriggers Indicates if triggers should be restored
	 * @param restoreEvents Indicates if events should be restored, only applicable for MySQL 5.1 and newer
	 * @param restoreProcedures Indicates if procedures should be restored
	 * @param restoreFunctions Indicates if functions should be restored
	 * @param ignoreSkippableEngines Currently unused
	 * @throws InterruptedException
	 */
	private void restoreDatabase(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName,
		String alternateDatabaseName, boolean restoreTables, boolean restoreViews,
		boolean restoreTriggers, boolean restoreEvents,
		boolean restoreProcedures, boolean restoreFunctions, boolean ignoreSkippableEngines) throws InterruptedException
	{
		RestoredDatabase rdb = null;
		// Only the alternate name goes through escapeSql, which doubles single quotes; the result
		// is later backtick-quoted through quoteIdentifier wherever it is used.
		String targetDBName = (alternateDatabaseName != null) ? StringEscapeUtils.escapeSql(alternateDatabaseName) : databaseName;
		rdb = new RestoredDatabase(ctx, databaseName);
		rdb.setTargetDatabaseName(targetDBName);
		rdb.setDisplayAllDetails(true);
		
		Statement dstStatement = null;
		Statement srcStatement = null;
		ResultSet resultSet = null;
		
		try
		{
			dstConn.getConnection().setAutoCommit(true);
			dstStatement = dstConn.getConnection().createStatement();	
			srcStatement = srcConn.getConnection().createStatement();
			// Runs against the temporary instance; column 2 of SHOW CREATE DATABASE holds the
			// CREATE statement.
			resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_DATABASE_QUERY, quoteIdentifier(databaseName)));
			if (resultSet.next())
			{
				String createDatabaseQuery = resultSet.getString(2);
				resultSet.close();
				resultSet = null;
				
				// apply the alternate name if given
				if (alternateDatabaseName != null)
				{
					// Pattern.quote and Matcher.quoteReplacement make regex and $ characters in
					// either name literal. Without a match the statement keeps the old name.
					createDatabaseQuery = createDatabaseQuery.replaceFirst(
						String.format(CREATE_DATABASE_REPLACE_DATABASE_NAME_REGEX, Pattern.quote(quoteIdentifier(databaseName))),
						"$1$2" + Matcher.quoteReplacement(quoteIdentifier(targetDBName)) + "$2");
				}
				
				// Makes this database the source connection's default, so the later unqualified
				// SHOW CREATE VIEW, TRIGGER, FUNCTION, PROCEDURE and EVENT queries, each on its
				// own statement, resolve here.
				srcStatement.execute(String.format(USE_DATABASE_QUERY, quoteIdentifier(databaseName)));
				srcStatement.close();

				// drop and re-create the target
				String dropDatabaseQuery = String.format(DROP_DATABASE_QUERY, quoteIdentifier(targetDBName));
				logInfo("Messages.Main.executing-on-target-mysql-instance", dropDatabaseQuery);
				// Drop then create: whatever the target database held before is removed.
				dstStatement.execute(dropDatabaseQuery);
				logInfo("Messages.Main.executing-on-target-mysql-instance", createDatabaseQuery);
				dstStatement.execute(createDatabaseQuery);
				
				// disable foreign key checks
				logInfo("Messages.Main.executing-on-target-mysql-instance", DISABLE_FOREIGN_KEYS_QUERY);
				// With NO_AUTO_VALUE_ON_ZERO set below, a 0 inserted into an AUTO_INCREMENT column
				// stays 0 instead of drawing the next value.
				dstStatement.execute(DISABLE_FOREIGN_KEYS_QUERY);
				
				// disable unique checks
				logInfo("Messages.Main.executing-on-target-mysql-instance", DISABLE_UNIQUE_CHECKS);
				dstStatement.execute(DISABLE_UNIQUE_CHECKS);
				
				// setup other things
				logInfo("Messages.Main.executing-on-target-mysql-instance", SET_NO_AUTO_MODE);
				dstStatement.execute(SET_NO_AUTO_MODE);
				
				// switch to the target database
				dstStatement.execute(String.format(USE_DATABASE_QUERY, quoteIdentifier(targetDBName)));
				// After the USE just above, unqualified CREATE statements copied from the source
				// land in the target database, a renamed one included.
				dstStatement.close();
				
				boolean currentDatabaseSuccessfulFlag = true;
				
				// Order matters: tables and views first, then routines, then triggers, which
				// attach to existing tables, then events.
				if (restoreTables || restoreViews)
				{
					if (!restoreTablesAndViewsUsingInformationSchema(dstConn, srcConn, databaseName, targetDBName, rdb, restoreTables, restoreViews))
					{
						currentDatabaseSuccessfulFlag = false;
					}
				}
				
				if (restoreFunctions || restoreProcedures)
				{
					if (!restoreFunctionsAndProcedures(dstConn, srcConn, databaseName, restoreFunctions, restoreProcedures))
					{
						currentDatabaseSuccessfulFlag = false;
					}
				}
				
				if (restoreTriggers)
				{
					if (!restoreTriggers(dstConn, srcConn, databaseName))
					{
						currentDatabaseSuccessfulFlag = false;
					}
				}
				
				// Events are restored only when the source version is 5.1 or newer.
				// Example: 5.1 and 8.0 pass, 5.0 does not.
				if (restoreEvents &&
					(instanceSrcInMetaData.getVersionMajor() > 5 ||
					(instanceSrcInMetaData.getVersionMajor() == 5 && instanceSrcInMetaData.getVersionMinor() > 0)))
				{
					if (!restoreEvents(dstConn, srcConn, databaseName))
					{
						currentDatabaseSuccessfulFlag = false;
					}
				}
				
				// The database counts as restored once created even if some children failed; that
				// partial result is carried only by setAllChildrenSuccessful.
				rdb.setSuccessful(true);
				rdb.setAllChildrenSuccessful(currentDatabaseSuccessfulFlag);
				dbRestoreStats.incrementDatabasesRestored();
			}
			else
			{
				// no rows returned
				assureAlertError("Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-database-restore", databaseName);
				rdb.setSuccessful(false);
			}
		}
		catch (SQLException e)
		{
			// A SQL failure up to here, drop and create included, ends this database only;
			// restoreDatabases goes on with the next one.
			assureAlertErrorWithException(e,
				"Alerts.Main.one-or-more-databases-failed-to-restore",
				"Errors.Main.mysql-errors-during-database-restore", databaseName);
			rdb.setSuccessful(false);
			dbRestoreStats.incrementDatabasesFailed();
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();	
				}
				
				if (dstStatement != null)
				{
					dstStatement.close();
				}
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				srcStatement = null;
				dstStatement = null;
			}
			catch (SQLException e2)
			{
			}
		}
	}

	/**
	 * This method restores events for a database.
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance
	 * @param databaseName The name of the database to restore
	 * @return A bool indicating where or not the events have been restored. An exception inside the method will generate an alert in DalraLin.
	 * @throws InterruptedException
	 */
	private boolean restoreEvents(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName) throws InterruptedException
	{
		checkInterrupt();
		// Two passes on one source statement: collect names first, then SHOW CREATE EVENT for
		// each, because re-running that statement would close the listing result set.
		List<String> eventNames = new ArrayList<String>();
		Statement srcStatement = null;
		Statement dstStatement = null;
		ResultSet resultSet = null;

		try
		{
			try
			{
				String query = null;
				srcStatement = srcConn.getConnection().createStatement();
				dstStatement = dstConn.getConnection().createStatement();
				
				// Exactly one of these two branches applies, chosen by the agent's case rule.
				if (caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_EVENTS_FOR_DATABASE_QUERY_CASE_INSENSITIVE, escapeLiteral(databaseName));
				}
				if (!caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_EVENTS_FOR_DATABASE_QUERY_CASE_SENSITIVE, escapeLiteral(databaseName));
				}
				resultSet = srcStatement.executeQuery(query);
				while (resultSet.next())
				{
					checkInterrupt();
					String eventName = resultSet.getString(EVENT_NAME_COLUMN);
					if (eventName == null)
					{
						continue;
					}
					
					eventNames.add(eventName);
				}
			}
			catch (SQLException e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.error-restoring-mysql-event", "Errors.Main.error-getting-event-list-from-mysql-for-restore", databaseName);
				// Listing failure returns false before anything is created; the outer finally
				// still closes both statements.
				return false;
			}
			finally
			{
				try
				{
					if (resultSet != null)
					{
						resultSet.close();
					}
				}
				catch (SQLException e2)
				{
				}
				resultSet = null;
			}
			
			boolean successful = true;
			for (String s : eventNames)
			{
				checkInterrupt();
				try
				{
					resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_EVENT_QUERY, quoteIdentifier(s)));
					if (resultSet.next())
					{
						// Column 4 of SHOW CREATE EVENT holds the CREATE EVENT statement.
						dstStatement.executeUpdate(resultSet.getString(4));
					}
					else
					{
						assureAlertError("Alerts.Main.error-restoring-mysql-event", "Errors.Main.error-restoring-event-from-mysql-no-result-on-show-create", s, databaseName);
						// A missing row or SQL error fails only this event; the loop goes on with
						// the rest.
						successful = false;
					}
				}
				catch (SQLException e2)
				{
					assureAlertErrorWithException(e2, "Alerts.Main.error-restoring-mysql-event", "Errors.Main.error-restoring-event-from-mysql", s, databaseName);
					successful = false;
				}
				finally
				{
					try
					{
						if (resultSet != null)
						{
							resultSet.close();
						}
					}
					catch (SQLException e2)
					{
					}
					resultSet = null;	
				}
			}
			return successful;
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				if (dstStatement != null)
				{
					dstStatement.close();
				}
				srcStatement = null;
				dstStatement = null;
				resultSet = null;
			}
			catch (SQLException e)
			{
			}
		}
	}
	
	/**
	 * This method restores triggers for a database.
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance
	 * @param databaseName The name of the database to restore
	 * @return A bool indicating where or not the triggers have been restored. An exception inside the method will generate an alert in DalraLin.
	 * @throws InterruptedException
	 */
	private boolean restoreTriggers(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName) throws InterruptedException
	{
		checkInterrupt();
		// Same two passes as restoreEvents: list trigger names, then run each trigger's CREATE
		// statement on the destination, where its table already exists.
		List<String> triggerNames = new ArrayList<String>();
		Statement srcStatement = null;
		Statement dstStatement = null;
		ResultSet resultSet = null;

		try
		{
			try
			{
				String query = null;
				srcStatement = srcConn.getConnection().createStatement();
				dstStatement = dstConn.getConnection().createStatement();
				
				if (caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_TRIGGERS_FOR_DATABASE_QUERY_CASE_INSENSITIVE, escapeLiteral(databaseName));
				}
				if (!caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_TRIGGERS_FOR_DATABASE_QUERY_CASE_SENSITIVE, escapeLiteral(databaseName));
				}
				
				resultSet = srcStatement.executeQuery(query);
				while (resultSet.next())
				{
					checkInterrupt();
					// Rows with a null TRIGGER_NAME are skipped rather than failing the listing.
					String triggerName = resultSet.getString(TRIGGER_NAME_COLUMN);
					if (triggerName == null)
					{
						continue;
					}
					
					triggerNames.add(triggerName);
				}
			}
			catch (SQLException e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.error-restoring-mysql-trigger", "Errors.Main.error-getting-trigger-list-from-mysql-for-restore", databaseName);
				return false;
			}
			finally
			{
				try
				{
					if (resultSet != null)
					{
						resultSet.close();
					}
				}
				catch (SQLException e2)
				{
				}
				resultSet = null;
			}
			
			boolean successful = true;
			for (String s : triggerNames)
			{
				checkInterrupt();
				try
				{
					// columns are 1 based, the trigger statement is the 3rd column
					resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_TRIGGER_QUERY, quoteIdentifier(s)));
					if (resultSet.next())
					{
						dstStatement.executeUpdate(resultSet.getString(3));
					}
					else
					{
						assureAlertError("Alerts.Main.error-restoring-mysql-trigger", "Errors.Main.error-restoring-trigger-from-mysql-no-result-on-show-create", s, databaseName);
						successful = false;
					}
				}
				catch (SQLException e2)
				{
					assureAlertErrorWithException(e2, "Alerts.Main.error-restoring-mysql-trigger", "Errors.Main.error-restoring-trigger-from-mysql", s, databaseName);
					successful = false;
				}
				finally
				{
					try
					{
						if (resultSet != null)
						{
							resultSet.close();
						}
					}
					catch (SQLException e2)
					{
					}
					resultSet = null;	
				}
				
			}
			return successful;
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				if (dstStatement != null)
				{
					dstStatement.close();
				}
				srcStatement = null;
				dstStatement = null;
				resultSet = null;
			}
			catch (SQLException e)
			{
			}
		}
	}
	
	/**
	 * This method restores functions and /or procedures for a database.
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance\
	 * @param databaseName The name of the database to restore
	 * @param restoreFunctions Indicates if functions should be restored
	 * @param restoreProcedures Indicates if procedures should be restored
	 * @return A bool indicating where or not the functions and/or procedures have been restored. An exception inside the method will generate an alert in DalraLin.
	 * @throws InterruptedException
	 */
	private boolean restoreFunctionsAndProcedures(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName, boolean restoreFunctions, boolean restoreProcedures) throws InterruptedException
	{
		checkInterrupt();
		// One listing query over mysql.proc serves both kinds; each row goes to the function or
		// procedure list by its type column, and only if that kind is requested.
		List<String> functionNames = new ArrayList<String>();
		List<String> procedureNames = new ArrayList<String>();
		Statement srcStatement = null;
		Statement dstStatement = null;
		ResultSet resultSet = null;

		try
		{
			try
			{
				String query = null;
				srcStatement = srcConn.getConnection().createStatement();
				dstStatement = dstConn.getConnection().createStatement();
				
				if (caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_ROUTINES_FOR_DATABASE_QUERY_CASE_INSENSITIVE, escapeLiteral(databaseName));
				}
				if (!caseInsensitiveDatabaseAndTableNames)
				{
					query = String.format(SHOW_ROUTINES_FOR_DATABASE_QUERY_CASE_SENSITIVE, escapeLiteral(databaseName));
				}
				
				resultSet = srcStatement.executeQuery(query);
				while (resultSet.next())
				{
						checkInterrupt();
						String type = resultSet.getString(ROUTINE_TYPE_COLUMN);
						String routineName = resultSet.getString(ROUTINE_NAME_COLUMN);
						
						if (routineName == null || type == null)
						{
							continue;
						}
						
						// Other types, or a kind not requested, are dropped; a PROCEDURE row with
						// restoreProcedures false is ignored.
						if (type.equalsIgnoreCase(FUNCTION_TYPE) && restoreFunctions)
						{
							functionNames.add(routineName);
						}
						else if (type.equalsIgnoreCase(PROCEDURE_TYPE) && restoreProcedures)
						{
							procedureNames.add(routineName);
						}
				}
			}
			catch (SQLException e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.error-restoring-mysql-routine", "Errors.Main.error-getting-routine-list-from-mysql-for-restore", databaseName);
				return false;
			}
			finally
			{
				try
				{
					if (resultSet != null)
					{
						resultSet.close();
					}
				}
				catch (SQLException e2)
				{
				}
				resultSet = null;
			}
			
			boolean successful = true;
			// Functions are created before procedures; column 3 of both SHOW CREATE forms holds
			// the statement.
			for (String s : functionNames)
			{
				checkInterrupt();
				try
				{
					resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_FUNCTION_QUERY, quoteIdentifier(s)));
					if (resultSet.next())
					{
						dstStatement.executeUpdate(resultSet.getString(3));
					}
					else
					{
						assureAlertError("Alerts.Main.error-restoring-mysql-routine", "Errors.Main.error-restoring-routine-from-mysql-no-result-on-show-create", s, databaseName);
						successful = false;
					}
				}
				catch (SQLException e2)
				{
					assureAlertErrorWithException(e2, "Alerts.Main.error-restoring-mysql-routine", "Errors.Main.error-restoring-routine-from-mysql", s, databaseName);
					successful = false;
				}
				finally
				{
					try
					{
						if (resultSet != null)
						{
							resultSet.close();
						}
					}
					catch (SQLException e2)
					{
					}
					resultSet = null;	
				}
			}
			
			for (String s : procedureNames)
			{
				checkInterrupt();
				try
				{
					resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_PROCEDURE_QUERY, quoteIdentifier(s)));
					if (resultSet.next())
					{
						dstStatement.executeUpdate(resultSet.getString(3));
					}
					else
					{
						assureAlertError("Alerts.Main.error-restoring-mysql-routine", "Errors.Main.error-restoring-routine-from-mysql-no-result-on-show-create", s, databaseName);
						successful = false;
					}
				}
				catch (SQLException e2)
				{
					assureAlertErrorWithException(e2, "Alerts.Main.error-restoring-mysql-routine", "Errors.Main.error-restoring-routine-from-mysql", s, databaseName);
					successful = false;
				}
				finally
				{
					try
					{
						if (resultSet != null)
						{
							resultSet.close();
						}
					}
					catch (SQLException e2)
					{
					}
					resultSet = null;	
				}
				
			}
			return successful;
		}
		finally
		{
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				if (dstStatement != null)
				{
					dstStatement.close();
				}
				srcStatement = null;
				dstStatement = null;
				resultSet = null;
			}
			catch (SQLException e)
			{
			}
		}
	}
	
	private boolean restoreView(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName, RestoredDatabase rdb, String viewName) throws InterruptedException
	{
		// Copies one view's CREATE statement, column 2 of SHOW CREATE VIEW, from the temporary
		// instance; on failure it alerts, marks rdb unsuccessful and returns false.
		boolean successful = true;
		Statement dstStatement = null;
		Statement srcStatement = null;
		ResultSet resultSet = null;
		
		try
		{
			srcStatement = srcConn.getConnection().createStatement();
			dstStatement = dstConn.getConnection().createStatement();
			resultSet = srcStatement.executeQuery(String.format(SHOW_CREATE_VIEW_QUERY, quoteIdentifier(viewName)));
			if (resultSet.next())
			{
				dstStatement.executeUpdate(resultSet.getString(2));
			}
			else
			{
				assureAlertError("Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-view-restore", viewName, databaseName);
				rdb.setSuccessful(false);
				successful = false;
			}
		}
		catch (SQLException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-view-restore", viewName, databaseName);
			rdb.setSuccessful(false);
			successful = false;
		}
		finally
		{
			try 
			{
				if (resultSet != null)
				{
					resultSet.close();	
				}	
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				if (dstStatement != null)
				{
					dstStatement.close();
				}
				resultSet = null;
				srcStatement = null;
				dstStatement = null;
			}
			catch (SQLException e2)
			{
				
			}
		}
		
		return successful;
	}
	
	/**
	 * Doubles backticks so the name stays one identifier inside the backticks the format strings
	 * add: a`b becomes a``b. A null identifier throws.
	 */
	private static String quoteIdentifier(String identifier)
	{
		return identifier.replace("`", "``");
	}
	
	/**
	 * Doubles backslashes, then escapeSql doubles single quotes, so the value stays one string
	 * literal inside quotes: O'Brien\x becomes O''Brien\\x.
	 */
	private static String escapeLiteral(String value)
	{
		return StringEscapeUtils.escapeSql(value.replace("\\", "\\\\"));
	}
	
	private boolean isSkipRestoreRowsEngineType(String engineType)
	{
		// A null engine is treated as a normal table, so its rows are copied.
		if (engineType == null)
		{
			return false;
		}
		
		for (String s : ENGINES_SKIP_RESTORE_ROWS)
		{
			if (s.equalsIgnoreCase(engineType))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * This method restores tables and views within a  database.
	 * @param dstConn The MySQLDatabaseConnection object used to connect to the destination MySQL instance
	 * @param srcConn The MySQLDatabaseConnection object used to connect to the temp MySQL instance
	 * @param databaseName The name of the database to restore
	 * @param targetDBName The target database to restore to
	 * @param rdb A reference to the RestoredDatabase object to update
	 * @param restoreTables True if tables should be restored
	 * @param restoreViews True if views should be restored
	 * @return True when the tables and views where restored successfully
	 * @throws InterruptedException
	 */
	private boolean restoreTablesAndViewsUsingInformationSchema(MySQLDatabaseConnection dstConn, MySQLDatabaseConnection srcConn, String databaseName, String targetDBName, RestoredDatabase rdb, boolean restoreTables, boolean restoreViews) throws InterruptedException
	{
		// Lists the database with SHOW TABLE STATUS, queues a task per table, waits for all
		// row-copying tasks, then the skip-rows tasks, then creates views on this thread. Returns
		// false if any table or view fails.
		boolean successful = true;
		checkInterrupt();
		Statement srcStatement = null;
		Statement srcStatementForTableCount = null;
		ResultSet tableStatusResult = null;
		ResultSet rowCountResult = null;
		
		List<MySQLTableRestoreCallable> callables = new ArrayList<MySQLTableRestoreCallable>();
		List<MySQLTableRestoreCallable> skipRestoreCallables = new ArrayList<MySQLTableRestoreCallable>();
		List<String> views = new ArrayList<String>();
		MySQLTableToRestore tableToRestore = null;
		
		try 
		{
			srcStatement = srcConn.getConnection().createStatement();
			// A second statement for row counts, since running a query on srcStatement would close
			// the SHOW TABLE STATUS result still being read.
			srcStatementForTableCount = srcConn.getConnection().createStatement();
			tableStatusResult = srcStatement.executeQuery(String.format(SHOW_TABLE_STATUS_QUERY, quoteIdentifier(databaseName)));
			while (tableStatusResult.next())
			{
				tableToRestore = new MySQLTableToRestore();
				tableToRestore.name = tableStatusResult.getString("Name");
				
				if (tableToRestore.name == null)
				{
					continue;
				}
				
				boolean tmpIsTable = true;
				String commentVal = tableStatusResult.getString("Comment");
				
				// A row is a view only when its Comment is VIEW and its Engine is null; a table
				// with the comment VIEW but an engine stays a table.
				if (commentVal != null)
				{
					if (commentVal.equalsIgnoreCase("VIEW"))
					{
						if (tableStatusResult.getString("Engine") == null)
						{
							// if the engine is null, we know its a view
							tmpIsTable = false;
						}
					}
				}
				
				// its a table
				if (tmpIsTable && restoreTables)
				{
					tableToRestore.engine = tableStatusResult.getString("Engine");
					
					if (isSkipRestoreRowsEngineType(tableToRestore.engine))
					{
						// Skip-row tables get a task with false as last argument and are kept
						// apart, to run after the others.
						skipRestoreCallables.add(new MySQLTableRestoreCallable(this.ctx, this.connectionPool, databaseName,
							targetDBName, tableToRestore, false));					
					}
					else
					{
						try
						{
							// The row count only orders the tasks; if it cannot be read the table
							// is recorded as failed with an empty schema and gets no task.
							String query = String.format(TABLE_ROW_COUNT_QUERY, quoteIdentifier(tableToRestore.name));
							rowCountResult = srcStatementForTableCount.executeQuery(query);
							try
							{
								if (rowCountResult.next())
								{
									tableToRestore.rowCount = rowCountResult.getLong(1);
								}
								else
								{
									throw new WorkerException("Errors.Main.error-query-returned-no-results", query);
								}
							}
							finally
							{
								rowCountResult.close();	
							}
						}
						catch (Throwable e2)
						{
							assureAlertErrorWithException(e2, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.error-getting-row-count-from-mysql");
							RestoredTable rt = new RestoredTable(tableToRestore.name);
							rt.setSchema("");
							rt.setSuccessful(false);
							addRestoredTableToFlushList(rt);
							continue;
						}
						
						callables.add(new MySQLTableRestoreCallable(this.ctx, this.connectionPool, databaseName,
							targetDBName, tableToRestore, true));
					}
				} 
				
				// Views are collected even when restoreViews is false; they are only created when
				// it is true.
				if (!tmpIsTable)
				{
					views.add(tableToRestore.name);
				}
			}
		}
		catch (SQLException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.error-getting-table-list-from-mysql-for-restore", databaseName);
			rdb.setSuccessful(false);
			return false;
		}
		finally
		{
			try 
			{
				if (tableStatusResult != null)
				{
					tableStatusResult.close();	
				}
				if (rowCountResult != null)
				{
					rowCountResult.close();	
				}
				
				if (srcStatement != null)
				{
					srcStatement.close();
				}
				if (srcStatementForTableCount != null)
				{
					srcStatementForTableCount.close();
				}
				
				tableStatusResult = null;
				rowCountResult = null;
				srcStatement = null;
				srcStatementForTableCount = null;
			}
			catch (SQLException e2)
			{
			}
		}
		
		// sort the callables by rowcount in descending order
		Collections.sort(callables, Collections.reverseOrder(MySQLTableRestoreCallable.NATURAL_ORDER_BY_ROW_COUNT_COMPARATOR));
		
		// Tasks were sorted by row count, largest first, so long copies start early: counts 10,
		// 1000000 and 500 run as 1000000, 500, 10.
		for (MySQLTableRestoreCallable callable : callables)
		{
			// submit all the jobs to the threadpool
			tableRestoreService.submit(callable);
		}
		
		// Takes one result per submitted task, in completion order. An ExecutionException is
		// alerted and leaves t null, so that table adds nothing to the list.
		for (int x = 0; x < callables.size (); ++x)
		{
			checkInterrupt();
			// gather the responses from the executor handling the callables
			RestoredTable t = null;
			
			try
			{
				Future<RestoredTable> future = null;
				
				// poll returns null after TIME_OUT_SECONDS with nothing done; checkInterrupt in
				// between lets a cancel end the wait.
				while ((future = tableRestoreService.poll(TIME_OUT_SECONDS, TimeUnit.SECONDS)) == null)
				{
					checkInterrupt();
				}
				
				t = future.get();
			}
			catch (ExecutionException e2)
			{
				assureAlertErrorWithException(e2, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-database-restore", databaseName);
			}
			if (t != null)
			{
				if (!t.getSuccessful())
				{
					// if any table is non successful, then the whole thing is non successful
					successful = false;
				}
				t.setRestoredDatabase(rdb);
				addRestoredTableToFlushList(t);
			}
		}
		
		// now do the tables whose rows are not restored
		for (MySQLTableRestoreCallable callable : skipRestoreCallables)
		{
			// submit all the jobs to the threadpool
			checkInterrupt();
			// Skip-row tables are only submitted after every row-copying result has been taken.
			tableRestoreService.submit(callable);
		}
		
		for (int x = 0; x < skipRestoreCallables.size (); ++x)
		{
			// gather the responses from the executor handling the callables
			RestoredTable t = null;
			
			checkInterrupt();
			try
			{
				Future<RestoredTable> future = null;
				while ((future = tableRestoreService.poll(TIME_OUT_SECONDS, TimeUnit.SECONDS)) == null)
				{
					checkInterrupt();
				}
				t = future.get();
			}
			catch (ExecutionException e2)
			{
				assureAlertErrorWithException(e2, "Alerts.Main.one-or-more-databases-failed-to-restore", "Errors.Main.mysql-errors-during-database-restore", databaseName);
			}
			if (t != null)
			{
				if (!t.getSuccessful())
				{
					// if any table is non successful, then the whole thing is non successful
					successful = false;
				}
				t.setRestoredDatabase(rdb);
				addRestoredTableToFlushList(t);
			}
		}
		
		if (restoreViews)
		{
			// finally do the views
			for (String viewName : views)
			{
				// Views come last so the tables they select from exist on the destination.
				checkInterrupt();
				if (!restoreView(dstConn, srcConn, databaseName, rdb, viewName))
				{
					successful = false;
				}
			}
		}
		
		return successful;
	}
	
	/***
	 * This method restores the required files needed to restore a database or database to a temp folder
	 * @param filesToRestore The files to restore, mapped by source and destination
	 * @param dbFoldersToRestore The folders for each DB to restore
	 * @param ibdFolders The global InnoDB data files to restore
	 * @param ibLogFolders The InnoDB log files to restore
	 * @throws WorkerException
	 * @throws InterruptedException
	 */
	private void restoreDatabaseFiles(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore,
		List<String> ibdFolders, List<String> ibLogFolders) throws WorkerException, InterruptedException
	{
		checkInterrupt();
		info("Messages.Main.restoring-needed-files-for-databases");
		// Records where the files will go, with the container prefix when there is a container ID,
		// and saves it before the copy.
		if (!GlobalUtil.isNullOrEmpty(getVirtuozzoContainerID()))
		{
			dbRestoreStats.setTempFilesPath(MySQLUtil.appendToPath(this.agent.getAgentOSType(), getDataDirectory(), getTempFilesPath(osFlags)));
		}
		else
		{
			dbRestoreStats.setTempFilesPath(getTempFilesPath(osFlags));
		}
		saveTaskExecutionContext();
		
		FileRestoreSpec frs = new FileRestoreSpec();
		frs.setRecoveryPointID(dbRestoreSpec.getRecoveryPointID());
		
		// Files go to the alternate location, the temp folder, without overwriting; a size
		// estimate is requested.
		frs.setUseAlternateLocation(true);
		frs.setEstimateRestoreSize(true);
		
		frs.setOverWriteExisting(false);
		frs.setRestoringNTFSSACLs(true); // we always force this
		frs.setRestoringNTFSDACLs(true); // we always force this
		
		FileRestoreStats frStats = new FileRestoreStats(ctx.getId());

		try
		{
			// Stats are published before estimating, since estimation can take long.
			frStats.setRecoveryPointCreatedOnTimeStamp(recoverypoint.getCreatedOnTimestamp());
			frStats.startedEstimate();
			setContextData("fileRestoreStats", frStats); // create an initial empty stats obj since this may take a while
			saveTaskExecutionContext();
			try
			{
				// determine restore sizes
				frs.setBasePath(this.mysqlDataDirForSrcFiles);
				// The estimate runs up to three times with different base paths and child names,
				// summing counts and sizes: database folders under the data directory, then ibdata
				// names under the InnoDB data directory, then log names under the log directory.
				// 120 and 4 objects give 124.
				frs.setChildTokens(dbFoldersToRestore);
				EstimateFileRestoreSizeWorker estWorker = new EstimateFileRestoreSizeWorker(this.ctx, frs, this.recoverypoint);
				checkInterrupt();
				estWorker.run();
				frStats.setEstimatedObjectCount(estWorker.getObjectsProcessed());
				frStats.setEstimatedRestoreSize(estWorker.getEstimatedRestoreSize());
				
				if (requiresGlobalInnoDBTableSpace)
				{
					// add in the global InnoDB files, if required
					frs.setBasePath(getInnoDBDataDir());
					frs.setChildTokens(ibdFolders);
					estWorker = new EstimateFileRestoreSizeWorker(this.ctx, frs, this.recoverypoint);
					checkInterrupt();
					estWorker.run();
					frStats.setEstimatedObjectCount(frStats.getEstimatedObjectCount() + estWorker.getObjectsProcessed());
					frStats.setEstimatedRestoreSize(frStats.getEstimatedRestoreSize() + estWorker.getEstimatedRestoreSize());
					
					// add in the InnoDB log files
					frs.setBasePath(getInnoDBLogDir());
					frs.setChildTokens(ibLogFolders);
					estWorker = new EstimateFileRestoreSizeWorker(this.ctx, frs, this.recoverypoint);
					checkInterrupt();
					estWorker.run();
					frStats.setEstimatedObjectCount(frStats.getEstimatedObjectCount() + estWorker.getObjectsProcessed());
					frStats.setEstimatedRestoreSize(frStats.getEstimatedRestoreSize() + estWorker.getEstimatedRestoreSize());
				}
			}
			catch (Exception e)
			{
				// A failed estimate only alerts; the copy below still runs with whatever was
				// summed.
				assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-during-database-restore", "Errors.Main.error-calculating-size-of-mysql-files-to-restore");
			}
			frStats.finishedEstimate();

			checkInterrupt();
			frs.setWindows(connectedToWindows);
			this._channel.openIfClosed(); // be sure the channel is open
			
			checkInterrupt();
			connectedToWindows = this.osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows;
			frs.setWindows(connectedToWindows);
			
			if (!GlobalUtil.isNullOrEmpty(dbRestoreSpec.getVirtuozzoContainerID()) && com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX.equals(this.agent.getAgentOSType()))
			{
				frs.setAlternateLocation(MySQLUtil.appendToPath(this.agent.getAgentOSType(), getDataDirectory(), getTempFilesPath(osFlags)));
			}
			else
			{
				frs.setAlternateLocation(getTempFilesPath(osFlags));
			}
			info("Messages.Main.restoring-mysql-database-files-to", frs.getAlternateLocation());
			// Base path and child list are cleared so the copy follows only the explicit
			// source-to-destination map.
			frs.setBasePath("");
			frs.setChildTokens(null);
			frs.setSourceToDestPaths(filesToRestore);
			AgentRestoreFilesWorker fileRestoreWorker = new AgentRestoreFilesWorker(this.ctx, frs, frStats, getChannel(),
				connectedToWindows, recoverypoint);
			checkInterrupt();
			fileRestoreWorker.run();
			frStats.finishedTransfer();
		}
		finally
		{
			// Timing ends and the stats are stored whether or not the copy succeeded.
			frStats.endTiming();
			setContextData("fileRestoreStats", frStats); // save this last update
		}
		info("Messages.Main.file-restore-complete");
	}
	
	/**
	 * This method gets a list of the Aria logs in a data directory
	 * @return A Map containing source and destination paths
	 */
	private Map<List<String>,List<String>> getAriaFiles() {
		// Finds entries whose name starts with aria_log in the backed-up Aria log directory and
		// maps each to the same name under the temp folder. aria_log.00000001 and aria_log_control
		// both match; an error reading the directory logs a warning and returns the map built so
		// far.
		Map<List<String>,List<String>> filesToRestore = new HashMap<List<String>,List<String>>();
		
		// Find all aria log files in the aria log directory, falling back to the data dir when it is not set
		String ariaLogDirPath = this.instanceSrcInMetaData.getVarAriaLogDir();
		if (ariaLogDirPath == null)
		{
			ariaLogDirPath = mysqlDataDirForSrcFiles;
		}
		List<String> ariaLogDirTokens = RecoveryPoint.tokenizePath(ariaLogDirPath);
		// Unlike database folders, destinations here are full temp-folder paths, tokenized with
		// RecoveryPoint.tokenizePath.
		List<String> destAriaLogDirTokens = RecoveryPoint.tokenizePath(this.getDestinationDataDir());
		
		try
		{
			Directory ariaFilesDirectory;
			debug.debug("MySQLInstanceRestoreWorker: getAriaFiles: Looking for Aria log files in " + ariaLogDirPath);
			
			ariaFilesDirectory = (Directory) recoverypoint.openFSObject(ariaLogDirTokens, true);
			Set<String> possibleAriaLogFilePaths = ariaFilesDirectory.getInodePtrMap().keySet();
			for (String possibleAriaLogFilePath : possibleAriaLogFilePaths) {
				if (possibleAriaLogFilePath.matches("^aria_log.*$")) {
					debug.debug("MySQLInstanceRestoreWorker: getAriaFiles: Found Aria file: " + possibleAriaLogFilePath);
					
					// ListUtils.union appends the file name to the directory tokens in a new list,
					// leaving both inputs unchanged.
					List<String> sourceTokens = ListUtils.union(ariaLogDirTokens, Arrays.asList(possibleAriaLogFilePath));
					List<String> destTokens = ListUtils.union(destAriaLogDirTokens, Arrays.asList(possibleAriaLogFilePath));
					
					filesToRestore.put(sourceTokens, destTokens);
				}
			}
		}
		catch (MetaDataException e)
		{
			warn("Messages.failed-to-check-directory-for-aria-log-files", mysqlDataDirForSrcFiles);
		}
		
		return filesToRestore;
	}
	
	private void getInnoDBFiles(Map<List<String>,List<String>> filesToRestore, List<String> ibdFolders, List<String> ibLogFolders)
	{
		// Maps each file named in innodb_data_file_path and each InnoDB log file to a flat name in
		// the temp folder, and records their original names for size estimation.
		String absoluteName;
		long logFileCount = 0;
		String fileSpecString = this.instanceSrcInMetaData.getVarInnodbDataFilePath();
		// A null innodb_log_files_in_group means no log files. A non-numeric value throws
		// NumberFormatException.
		logFileCount = (this.instanceSrcInMetaData.getVarInnodbLogFilesInGroup() == null) ? 0 :
			Long.parseLong(this.instanceSrcInMetaData.getVarInnodbLogFilesInGroup());
	
		// Entries are separated by ; and a name ends at the first colon. For
		// ibdata1:12M;data2:50M:autoextend the names are ibdata1 and data2, restored as ibdata1
		// and ibdata2 by position.
		String[] dataFiles = fileSpecString.split(";");
		int dataFileNumber = 1;
		for (String dataFileSpec : dataFiles)
		{
			String fileName = dataFileSpec.split(":")[0];
			ibdFolders.add(fileName);
			absoluteName = MySQLUtil.appendToPath(this.agent.getAgentOSType(), getInnoDBDataDir(), fileName);
			List<String> sourceObjectPath = tokenizePath(absoluteName);
			// data files are restored as ibdata1, ibdata2, ...
			filesToRestore.put(sourceObjectPath, tokenizePath("ibdata" + dataFileNumber));
			++dataFileNumber;
		}

		// Log files are ib_logfileN counting from 0: a count of 2 gives ib_logfile0 and
		// ib_logfile1, and a null count gives none.
		for (int x = 0; x < logFileCount; ++x)
		{
			String currentLogFile = "ib_logfile" + x;
			ibLogFolders.add(currentLogFile);
			absoluteName = MySQLUtil.appendToPath(this.agent.getAgentOSType(), getInnoDBLogDir(), currentLogFile);
			List<String> sourceObjectPath = tokenizePath(absoluteName);
			filesToRestore.put(sourceObjectPath, tokenizePath(currentLogFile));
		}

		// Runs whatever the log count is.
		addMySQL8SpecificInnoDbFiles(filesToRestore, ibLogFolders);
	}
	
	private void addMySQL8SpecificInnoDbFiles(Map<List<String>,List<String>> filesToRestore, List<String> ibLogFolders)
	{
		// For MySQL 8 (not MariaDB), the buffer pool dump and the mysql.ibd tablespace are restored as well
		if (!discoveredInstanceOnDestination.isMariaDb() && discoveredInstanceOnDestination.getVersionMajor() >= MYSQL_VERSION_8)
		{
			// Chosen by the destination's version, not the source's. Both files are read from the
			// InnoDB log directory and listed with the log files so the log-dir estimate covers
			// them.
			for (String file : Arrays.asList("ib_buffer_pool", "mysql.ibd"))
			{
				ibLogFolders.add(file);
				String absoluteName = MySQLUtil.appendToPath(this.agent.getAgentOSType(), getInnoDBLogDir(), file);
				List<String> sourceObjectPath = tokenizePath(absoluteName);
				filesToRestore.put(sourceObjectPath, tokenizePath(file));
			}
		}
	}
	
	private void getFilesToRestore(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore)
		throws AgentWorkerException, InterruptedException
	{
		// Restore-all lists databases from the backed-up data directory, counting each and giving
		// it a spec, then adds any database known only to the metadata; selected mode counts the
		// given specs and adds the mysql database if absent.
		if (dbRestoreSpec.getRestoreAllDatabases())
		{
			// look everything up from the data directory
			FsObject obj;
			try
			{
				obj = recoverypoint.openFSObject(mysqlDataDirComponentsForSrcFiles);
			}
			catch (MetaDataException e)
			{
				throw new AgentWorkerException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
			}
			
			if (!(obj instanceof Directory))
			{
				throw new AgentWorkerException("Messages.the-specified-path-for-the-data-directory-is-not-a-directory", mysqlDataDirForSrcFiles);
			}

			DiskSafeMySQLDatabaseLister lister = new DiskSafeMySQLDatabaseLister(recoverypoint,
				(Directory) obj, mysqlDataDirForSrcFiles, instanceSrcInMetaData, null, false, null);
			try
			{
				for (Database db : lister.getMySQLDatabases())
				{
					checkInterrupt();
					// update statistics
					dbRestoreStats.addDatabaseSelected();
					DatabaseRestoreSpec.DatabaseChildSpec spec = new DatabaseRestoreSpec.DatabaseChildSpec(db.getName());
					// The added spec is what doQuickRestore later iterates in restore-all mode.
					dbRestoreSpec.getDatabases().add(spec);
					getPathForDatabaseAndCheckMySQL(filesToRestore, dbFoldersToRestore, db.getName(), true);
				}
			}
			catch (DiskSafeException e)
			{
				throw new AgentWorkerException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
			}
			
			for (String dbName : dsmd.getDatabaseNames(instanceSrcInMetaData))
			{
				checkInterrupt();
				// Folders are stored under encoded names, so the check encodes too; a database
				// already listed from disk is skipped.
				if (dbFoldersToRestore.contains(encodeIdentifierNameToFileName(dbName))) // skip databases that were already added
				{
					continue;
				}
				
				// update statistics
				dbRestoreStats.addDatabaseSelected();
				getPathForDatabaseAndCheckMySQL(filesToRestore, dbFoldersToRestore, dbName, true);
			}

			// Zero means neither the directory listing nor the metadata produced a database.
			if (dbRestoreStats.getDatabasesSelected() == 0)
			{
				// no databases to restore, so error
				throw new AgentWorkerException("Messages.restore-all-databases-was-selected-but-no-databases-were-found-in-the-backup-data-to-restore");
			}
		}
		else
		{
			boolean mysqlFound = false;
			// Counted once from the spec list; the mysql database added below when absent is not
			// counted.
			dbRestoreStats.setDatabasesSelected(dbRestoreSpec.getDatabases().size());
			for (DatabaseRestoreSpec.DatabaseChildSpec spec : dbRestoreSpec.getDatabases())
			{
				checkInterrupt();
				// get the path for each database
				if (areMySQLIdentifiersEqual(spec.getDatabaseName(), MYSQL_DATABASE_NAME))
				{
					mysqlFound = true;
				}
				
				getPathForDatabaseAndCheckMySQL(filesToRestore, dbFoldersToRestore, spec.getDatabaseName(), spec.restoringAnyTables());
			}
			
			// the temp instance needs the mysql database, so if one hasn't been selected, we add it
			if (!mysqlFound)
			{
				// Added with tables even though not selected; a missing mysql folder throws from
				// the wrapper and aborts the restore.
				getPathForDatabaseAndCheckMySQL(filesToRestore, dbFoldersToRestore, MYSQL_DATABASE_NAME, true);
			}
		}
		// performance_schema and, for MySQL 8, sys are added in both modes when present in the
		// backup.
		addPerformanceSchemaFolders(filesToRestore, dbFoldersToRestore);
		getPathForMySQL8SpecificFolders(filesToRestore, dbFoldersToRestore);
	}
	
	/**
	 * Unless they didn't exist, we always restore the performance schema folders.
	 * @param filesToRestore A map of source to destination paths separated by tokens
	 * @param dbFoldersToRestore A list of Database folders to restore
	 */
	private void addPerformanceSchemaFolders(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore)
	{
		addExtraDirectoriesForRestore(filesToRestore, dbFoldersToRestore, "performance_schema");
	}
	
	/**
	 * Unless they didn't exist, we always perform file restore operations on MySQL 8 (not MariaDB) specific folders.
	 * @param filesToRestore A map of source to destination paths separated by tokens
	 * @param dbFoldersToRestore A list of Database folders to restore
	 */
	private void getPathForMySQL8SpecificFolders(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore)
	{
		if (discoveredInstanceOnDestination.getVersionMajor() >= MYSQL_VERSION_8 && !discoveredInstanceOnDestination.isMariaDb())
		{
			// Always restore MySQL SYS schema
			addExtraDirectoriesForRestore(filesToRestore, dbFoldersToRestore, "sys");
		}
	}
	
	private void addExtraDirectoriesForRestore(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore, String dir)
	{
		// Adds the folder only if it exists as a directory in the recovery point, raising no alert
		// when it does not.
		String encodedName = encodeIdentifierNameToFileName(dir);
		List<String> src = new ArrayList<String>();
		src.addAll(mysqlDataDirComponentsForSrcFiles);
		src.add(encodedName);
		
		List<String> dest = new ArrayList<String>();
		dest.add(encodedName);
		if (isValidPathInRecoveryPoint(encodedName, src, MySQLUtil.appendToPath(this.agent.getAgentOSType(), mysqlDataDirForSrcFiles, encodedName), false))
		{
			filesToRestore.put(src, dest);
			dbFoldersToRestore.add(encodedName);
		}
	}
	
	// Wrapper method for determining the path for a database. In short, we ensure the "mysql" database exists
	// since it is always required.
	private void getPathForDatabaseAndCheckMySQL(Map<List<String>,List<String>> filesToRestore, List<String> dbFoldersToRestore, String database, boolean restoreTables)
		throws AgentWorkerException, InterruptedException
	{
		// Works on scratch collections so a database whose folder is missing adds nothing; only a
		// found path is merged into the caller's map.
		Map<List<String>,List<String>> tmpFilesToRestore = new HashMap<List<String>,List<String>>();
		List<String> tmpDbFolders = new ArrayList<String>();
		boolean pathFound = getPathForDatabase(tmpFilesToRestore, tmpDbFolders, database, true);
		if (areMySQLIdentifiersEqual(database, MYSQL_DATABASE_NAME))
		{
			// For mysql, a missing folder or empty map aborts with an exception instead of being
			// skipped.
			if (tmpFilesToRestore.isEmpty() || !pathFound)
			{
				// the MySQL database is empty so it wasn't backed up, or we couldn't find it
				throw new AgentWorkerException("Errors.Main.error-finding-mysql-mysql-database-path");
			}
		}
		
		if (pathFound)
		{
			// add in the files and folders for restore
			filesToRestore.putAll(tmpFilesToRestore);
			dbFoldersToRestore.addAll(tmpDbFolders);
		}
	}
	
	private boolean getPathForDatabase(Map<List<String>,List<String>> filesToRestore,
		List<String> dbFoldersToRestore, String database, boolean restoreTables) throws AgentWorkerException, InterruptedException
	{
		// The information schema has no folder to copy, so it is reported as not found, without
		// alerts.
		if (MySQLUtil.isInformationSchemaDatabase(database))
		{
			return false;
		}
		
		String encodedDatabaseName = encodeIdentifierNameToFileName(database);
		// add the path for the database
		List<String> currentPathTokens = new ArrayList<String>();
		currentPathTokens.addAll(mysqlDataDirComponentsForSrcFiles);
		currentPathTokens.add(encodedDatabaseName);
		List<String> destinationTokens = new ArrayList<String>();
		destinationTokens.add(encodedDatabaseName);
		// Entries are put before the directory check; on failure the caller drops the scratch map,
		// so nothing stays.
		filesToRestore.put(currentPathTokens, destinationTokens); // first we look for the whole database directory
		dbFoldersToRestore.add(encodedDatabaseName);
		String pathToDatabase = MySQLUtil.appendToPath(this.agent.getAgentOSType(), mysqlDataDirForSrcFiles, encodedDatabaseName);
		
		if (!isValidPathInRecoveryPoint(database, currentPathTokens, pathToDatabase, true))
		{
			return false;
		}
		
		// Only while the global tablespace is not yet required: checks each InnoDB table in the
		// metadata for its own .ibd file in this folder, and the first table without one sets
		// requiresGlobalInnoDBTableSpace and stops the scan.
		if (!requiresGlobalInnoDBTableSpace && restoreTables)
		{
			// every InnoDB table needs its own .ibd file, otherwise the global tablespace is required
			Map<String,InodePtr> dbFiles = null;

			try
			{
				// obtain a list of files from the recovery point for the current DB
				dbFiles = ((Directory) recoverypoint.openFSObject(currentPathTokens, true)).getInodePtrMap();
			}
			catch (Exception e)
			{
				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-file-restore", "Errors.Main.mysql-database-directory-not-found", pathToDatabase, database);
				return false;
			}

			if (dbFiles == null)
			{
				return true;
			}

			if (dbFiles.isEmpty())
			{
				return true;
			}

			// Without metadata for the database its files cannot be checked, so the global
			// tablespace is required.
			MySQLDatabase mysqlDbFromDSMD = (MySQLDatabase) dsmd.getDatabase(instanceSrcInMetaData, database);

			if (mysqlDbFromDSMD == null) {
				assureAlertWarn("Errors.Main.error-loading-mysql-database-object-from-disk-safe-metadata", database);
				requiresGlobalInnoDBTableSpace = true;
				return true;
			}

			try
			{
				// get list of tables from DSMD
				List<String> dbTables = dsmd.getMySQLTableNames(mysqlDbFromDSMD);

				if (dbTables == null) {
					return true;
				}

				for (String dbTable : dbTables)
				{
					checkInterrupt();
					DatabaseTablePK tablePK = new DatabaseTablePK();
					tablePK.setDatabase(mysqlDbFromDSMD);
					tablePK.name = dbTable;
					MySQLDatabaseTable table = dsmd.getMySQLTable(tablePK);
					if (table.getEngine().equalsIgnoreCase(MYSQL_ENGINE_INNODB))
					{
						// InnoDB table orders needs a folder entry orders.ibd; names are compared
						// with the agent's case rule.
						String nameOfIbdFile = table.getName() + EXT_IDB;
						boolean fileFound = false;
						for (String currentFileName : dbFiles.keySet())
						{
							if (areMySQLIdentifiersEqual(currentFileName, nameOfIbdFile))
							{
								fileFound = true;
								break;
							}
						}
						if (!fileFound) {
							requiresGlobalInnoDBTableSpace = true;
							return true;
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any metadata error also falls back to requiring the global tablespace, and the
				// database still counts as found.
				assureAlertWarnWithException(e, "Errors.Main.error-getting-mysql-data", "Errors.Main.error-loading-mysql-table-objects-from-disk-safe-metadata", database);
				requiresGlobalInnoDBTableSpace = true;
				return true;
			}
		}
		
		return true;
	}
	
	private boolean isValidPathInRecoveryPoint(String database, List<String> currentPathTokens, String pathToDatabase, boolean alert)
	{
		// True only when the path exists in the recovery point and its inode is a directory; alert
		// decides whether each failure raises an alert or just returns false.
		Inode dbDir = null;
		
		try
		{
			dbDir = recoverypoint.openFSInode(currentPathTokens, true);
		}
		catch (Exception e)
		{
			if (alert)
			{
				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-databases-failed-file-restore", "Errors.Main.mysql-database-directory-not-found", pathToDatabase, database);
			}
			return false;
		}
		
		if (dbDir == null)
		{
			if (alert)
			{
				assureAlertError("Alerts.Main.one-or-more-databases-failed-file-restore", "Errors.Main.mysql-database-directory-not-found", pathToDatabase, database);
			}
			return false;
		}
		else if ((dbDir.getMode() & 0xf000) != 0x4000) // file type bits must denote a directory
		{
			if (alert)
			{
				assureAlertError("Alerts.Main.one-or-more-databases-failed-file-restore", "Errors.Main.mysql-database-directory-not-a-folder", pathToDatabase, database);
			}
			return false;
		}
		
		return true;
	}
	
	
	private String getInnoDBDataDir()
		{
		// An empty innodb_data_home_dir means the data files sit in the data directory.
		String dataHomeDir = this.instanceSrcInMetaData.getVarInnodbDataHomeDir();
		if (dataHomeDir.equals(""))
		{
			return MySQLUtil.addEndingSeparator(this.agent.getAgentOSType(), mysqlDataDirForSrcFiles);
		}
		
		// if the path is not absolute, rebase it
		if (!(dataHomeDir.startsWith("/") || dataHomeDir.startsWith("\\") || dataHomeDir.startsWith("\\\\")) && !dataHomeDir.substring(1).startsWith(":\\"))
		{
			// Counts as absolute when it starts with / or \, or has :\ right after its first
			// character as in D:\ibdata; anything else, such as innodb, is rebased under the data
			// directory.
			dataHomeDir = MySQLUtil.appendToPath(this.agent.getAgentOSType(), mysqlDataDirForSrcFiles, dataHomeDir);
		}
		
		return MySQLUtil.addEndingSeparator(this.agent.getAgentOSType(), dataHomeDir);
	}
		
	private String getInnoDBLogDir()
	{
		String logHomeDir = this.instanceSrcInMetaData.getVarInnodbLogGroupHomeDir();
		// Only a leading / counts as absolute here, so a relative value such as ./ is rebased
		// under the data directory.
		if (!logHomeDir.startsWith("/")){
			
			logHomeDir = MySQLUtil.appendToPath(this.agent.getAgentOSType(), mysqlDataDirForSrcFiles, logHomeDir);
		}
		return MySQLUtil.addEndingSeparator(this.agent.getAgentOSType(), logHomeDir);
	}

	private String encodeIdentifierNameToFileName(String identifier)
	{
		String encodedIdentifier = identifier;
		
		// Sources older than 5.1 keep names as they are. The test passes for major above 5, or 5
		// with minor 1 or more: 5.0 returns unchanged, 5.1 and 8.0 go on to encoding.
		if (!(instanceSrcInMetaData.getVersionMajor() >= 5 && (instanceSrcInMetaData.getVersionMajor() != 5 || instanceSrcInMetaData.getVersionMinor() >= 1)))
		{
			return encodedIdentifier;
		}
		
		// #mysql50#old-name loses its prefix, becoming old-name, before MySQLUtil encodes it.
		if (identifier.startsWith(MYSQL_50_UPGRADE_PREFIX))
		{
			encodedIdentifier = identifier.substring(MYSQL_50_UPGRADE_PREFIX.length());
		}
		return MySQLUtil.getEncodedNameForDatabase(encodedIdentifier);
	}
	
	private List<String> resolveMySQLDataDirComponents(String mysqlDataDir2) throws AgentWorkerException
	{
		/*
		 * This method checks the data directory path to see if it is a symlink, if so it dereferences the symlink
		 * and returns the tokens of the final path.
		 */
		List<String> paths = tokenizePath(mysqlDataDir2);
		Inode dataDirInode = null;
		
		try
		{
			// A path absent from the recovery point stops the restore, since nothing can be mapped
			// without a data directory.
			dataDirInode = recoverypoint.openFSInode(paths);
		}
		catch (MetaDataException e)
		{
			throw new AgentWorkerException(e, "Errors.Main.mysql-data-directory-does-not-exist", mysqlDataDir2);
		}
		
		if ((dataDirInode.getMode() & 0xf000) == 0xa000) // symbolic link
		{
			try
			{
				// Only one link is followed: the target must itself be a directory, and its tokens
				// replace the original path's.
				SymLink symLink = (SymLink) recoverypoint.openFSObject(paths);
				String target = symLink.getLink();
				
				List<String> tmpMysqlDataDir = tokenizePath(target);
				dataDirInode = recoverypoint.openFSInode(tmpMysqlDataDir);
				if ((dataDirInode.getMode() & 0xf000) != 0x4000) // directory
				{
					throw new AgentWorkerException("Errors.Main.mysql-data-directory-path-is-a-symlink-that-does-not-point-to-a-directory", mysqlDataDir2);
				}
				return tmpMysqlDataDir;
			}
			catch (MetaDataException e)
			{
				throw new AgentWorkerException(e, "Errors.Main.could-not-resolve-mysql-data-directory-sym-link", mysqlDataDir2);
			}
		}
		return paths;
	}
	
	private String getMySQLBaseDir()
	{
		// Precedence: the spec's alternate base dir (checked only for null), then the source's
		// non-empty alternate install dir, then the destination's discovered basedir.
		if (dbRestoreSpec.getAlternateBaseDir() != null)
		{
			return dbRestoreSpec.getAlternateBaseDir();
		}
		
		String installDir = instanceSrcInMetaData.getAlternateInstallDir();
		if (installDir != null && !installDir.equals("")){
			return installDir;
		}
		
		return discoveredInstanceOnDestination.getVarBaseDir();
	}
	
	private List<String> tokenizePath(String target)
	{
		/*
		 * This method tokenizes a path, splitting by the source path separator, then drops
		 * empty tokens
		 */
		
		
		String[] splitTokens = target.split(sourcePathDelimRegex);
		// Splitting /var/lib/mysql on / yields an empty first token; removing it gives [var, lib,
		// mysql]. A LinkedList copy is needed because the list from Arrays.asList is fixed-size
		// and rejects remove.
		List<String> tokenList = new LinkedList<String>(Arrays.asList(splitTokens));
		for (int x = 0; x < tokenList.size(); ++x)
		{
			if (tokenList.get(x).equals("")){
				tokenList.remove(x);
			}
		}
		
		return tokenList;
	}
	
	private String getVirtuozzoContainerID()
	{
		// A container ID given in the spec wins over the one recorded with the source instance.
		return dbRestoreSpec.hasVirtuozzoContainerID() ? dbRestoreSpec.getVirtuozzoContainerID() : instanceSrcInMetaData.getVirtuozzoContainerID();
	}
	
	private String prefixVirtuozzoRootPath(String origPath)
	{
		// Only Linux destinations get the Virtuozzo data directory prefix
		if (!com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX.equals(this.agent.getAgentOSType()))
		{
			// Non-Linux agents, or no container ID, keep the path; otherwise MySQLUtil's default
			// container data-directory path is appended to it.
			return origPath;
		}
		
		if (GlobalUtil.isNullOrEmpty(getVirtuozzoContainerID()))
		{
			return origPath;
		}
		
		return MySQLUtil.appendToPath(this.agent.getAgentOSType(), origPath, MySQLUtil.DEFAULT_MYSQL_DATA_DIRECTORY_PATH_FOR_VIRTUOZZO);
	}
	
	private String computeMySQLDataDirForSrcFiles()
	{
		return prefixVirtuozzoRootPath(getDataDirectory());
	}
	
	private String getDataDirectory()
	{
		// Precedence: the spec's alternate data dir, then the source's alternate data dir, then
		// its datadir variable; empty strings count as unset.
		if (!GlobalUtil.isNullOrEmpty(dbRestoreSpec.getAlternateDataDir()))
		{
			return dbRestoreSpec.getAlternateDataDir();
		}
		return (GlobalUtil.isNullOrEmpty(instanceSrcInMetaData.getAlternateDataDir())) ? instanceSrcInMetaData.getVarDataDir() : instanceSrcInMetaData.getAlternateDataDir();
	}
	
	private boolean areMySQLIdentifiersEqual(String identifier1, String identifier2)
	{
		// Windows agents compare ignoring case, so Mysql equals mysql there but not on other
		// agents.
		if (caseInsensitiveDatabaseAndTableNames)
		{
			return identifier1.equalsIgnoreCase(identifier2);
		}
		else
		{
			return identifier1.equals(identifier2);
		}
	}
	
	private String getDestinationDataDir()
	{
		// The temp folder doubles as the temporary instance's data directory and its tmpdir.
		return getTempFilesPath(connectedToWindows);
	}

	private String getTempFilesPath(CommonProto.SystemVersionInfo.OsFlags osFlags)
	{
		// Windows only when the reported flags say Windows.
		return getTempFilesPath(osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows ? true : false);
	}
	
	private String getTempFilesPath(boolean windowsAgent)
	{
		// A spec temp root gets the run's folder name appended; otherwise the folder goes under
		// C:\Windows\Temp for Windows agents or /var/lib/dalralin/tmp for the rest.
		if (dbRestoreSpec.getTempFilesPath() != null)
		{
			return MySQLUtil.appendToPath(this.agent.getAgentOSType(), dbRestoreSpec.getTempFilesPath(), tempDirectoryName);
		}
		else {
			if (windowsAgent)
			{
				return MySQLUtil.appendToPath(this.agent.getAgentOSType(), "C:\\Windows\\Temp", tempDirectoryName);
			}
		}

		return MySQLUtil.appendToPath(this.agent.getAgentOSType(), "/var/lib/dalralin/tmp", tempDirectoryName);
	}
	
	private Boolean hasTmpAlternateSQLHost()
	{
		// with a Virtuozzo container ID the temp instance is reached through the source instance's hostname
		if (dbRestoreSpec.hasVirtuozzoContainerID())
		{
			// Any of a container ID, an alternate temp host or an alternate temp port makes the
			// temporary instance count as using an alternate host.
			return true;
		}
		
		if (dbRestoreSpec.hasAltTempSQLHost()) {
			return true;
		}
		
		
		if (dbRestoreSpec.hasAltTempSQLPort()) {
			return true;
		}
		
		return false;
	}
	
	private String getTmpSQLHost() {
		if (!hasTmpAlternateSQLHost()) {
			// Without alternates the temporary instance is reached on localhost; with a container
			// ID, on the source instance's hostname.
			return "localhost";
		}
		
		return dbRestoreSpec.hasVirtuozzoContainerID() ? instanceSrcInMetaData.getHostname() : dbRestoreSpec.getAltTempSQLHost();
	}
	
	private Integer getTmpSQLPort() {
		// The alternate temp port wins over the spec's temp instance port.
		return dbRestoreSpec.hasAltTempSQLPort() ? dbRestoreSpec.getAltTempSQLPort() : dbRestoreSpec.getTempInstancePort();
	}
	
	private Integer getOrigSQLPort() {
		return dbRestoreSpec.hasAlternateSQLPort() ? dbRestoreSpec.getAlternateSQLPort() : instanceSrcInMetaData.getPortNumber();
	}
	
	private UUID startTemporaryMySQLInstance() throws InterruptedException, AgentWorkerException
	{
		try
		{
			info("Messages.Main.setting-up-temporary-mysql-instance");
			// Fills the shared tempInstanceSpec that later steps read. Its data and tmp
			// directories are the temp folder holding the restored files; login credentials come
			// from the source metadata, while getUsername and getPassword fill the current-user
			// fields.
			tempInstanceSpec.setBaseDir(getMySQLBaseDir());
			tempInstanceSpec.setDataDir(getDestinationDataDir());
			tempInstanceSpec.setHostName(getTmpSQLHost());
			tempInstanceSpec.setuseAlternateHost(hasTmpAlternateSQLHost());
			tempInstanceSpec.setPassword(instanceSrcInMetaData.getPassword());
			tempInstanceSpec.setPortNumber(getTmpSQLPort());
			tempInstanceSpec.setTempDir(getDestinationDataDir());
			tempInstanceSpec.setUsername(instanceSrcInMetaData.getUsername());
			tempInstanceSpec.setMajorVersion(instanceSrcInMetaData.getVersionMajor());
			tempInstanceSpec.setMinorVersion(instanceSrcInMetaData.getVersionMinor());
			tempInstanceSpec.setVersionRevision(instanceSrcInMetaData.getVersionRevision());
			tempInstanceSpec.setVirtuozzoContainerID(dbRestoreSpec.getVirtuozzoContainerID());
			tempInstanceSpec.setMariaDb(instanceSrcInMetaData.isMariaDb());
		
			String valueStringValue = instanceSrcInMetaData.getVarInnodbFilePerTable();
			tempInstanceSpec.setInnodbFilePerTable((valueStringValue == null) ? "" : valueStringValue);
			valueStringValue = instanceSrcInMetaData.getVarInnodbLogFilesInGroup();
			// A null innodb_log_files_in_group gives 0 logs; a non-numeric value throws
			// NumberFormatException, which the WorkerException handler below does not catch.
			tempInstanceSpec.setInnodbLogCount((valueStringValue == null) ?
				0 :
				Integer.parseInt(valueStringValue));
			valueStringValue = instanceSrcInMetaData.getVarInnodbDataFilePath();
			tempInstanceSpec.setInnodbDataFilePath((valueStringValue == null) ? "" : valueStringValue);
			valueStringValue = instanceSrcInMetaData.getVarInnodbLogFileSize();
			tempInstanceSpec.setInnodbLogFileSize((valueStringValue == null) ? 0 : Long.parseLong(valueStringValue));
		
			tempInstanceSpec.setOriginalPort(getOrigSQLPort());
			tempInstanceSpec.setCurrentUsername(getUsername());
			tempInstanceSpec.setCurrentPassword(getPassword());
			tempInstanceSpec.setTestConnection(false);
			tempInstanceSpec.setMysqldCommandLineOptions(this.dbRestoreSpec.getMysqldCommandLineOptions());
		
			MySQLInstanceSetupWorker setupWorker = null;
			setupWorker = new MySQLInstanceSetupWorker(this.ctx, getChannel(), this.tempInstanceSpec);
			setupWorker.run();
			// The returned ID is what run() later passes to stop and teardown.
			return setupWorker.getInstanceID();
		}
		catch (WorkerException e)
		{
			assureAlertErrorWithException(e, "Alerts.Main.could-not-restore-database", "Errors.Main.failed-to-start-temp-instance");
			dbRestoreStats.incrementDatabasesFailed(dbRestoreStats.getDatabasesSelected());
			setContextData("databaseRestoreStats", dbRestoreStats);
			saveTaskExecutionContext();
			throw new AgentWorkerException(e, "Errors.Main.failed-to-start-temp-instance");
		}
	}
	
	private void killTemporaryMySQLInstance(UUID procuuid)
	{
		info("Messages.Main.cleaning-up-temporary-mysql-instance");
		// Teardown receives the original instance's port, from the spec's alternate port or else
		// the source metadata.
		Integer originalInstancePortNumber = dbRestoreSpec.hasAlternateSQLPort() ? dbRestoreSpec.getAlternateSQLPort() : instanceSrcInMetaData.getPortNumber();
		
		MySQLTeardownInstanceWorker teardownWorker = new MySQLTeardownInstanceWorker(this.ctx, getChannel(),
			procuuid, originalInstancePortNumber);
		try
		{
			teardownWorker.run();
		}
		catch (Exception e)
		{
			// Failure only warns, so cleanup in run()'s finally never replaces the exception that
			// ended the restore.
			warn("Errors.Main.failed-to-clean-up-temporary-mysql-instance");
		}
	}

	private String getPassword()
	{
		// The spec's alternate password if set, else the source's; getUsername below follows the
		// same rule.
		return dbRestoreSpec.hasAlternatePassword() ? dbRestoreSpec.getAlternatePassword() : instanceSrcInMetaData.getPassword();
	}
	
	private String getUsername()
	{
		return dbRestoreSpec.hasAlternateUsername() ? dbRestoreSpec.getAlternateUsername() : instanceSrcInMetaData.getUsername();
	}
	
	private void addRestoredTableToFlushList(RestoredTable t)
	{
		// Null results, such as from a failed future, are ignored here as well.
		if (t == null) {
			return;
		}
		
		restoredTableBackgroundPersist.add(t);
		if (isFlushListAtHighWaterMark())
		{
			// we have enough, so save em
			flushObjectsToEMF();
		}
	}
	
	private boolean isFlushListAtHighWaterMark()
	{
		// True from 500 queued items on: 499 gives false, 500 gives true.
		if (restoredTableBackgroundPersist.size() >= listHighWaterMark)
		{
			return true;
		}
		return false;
	}
	
	private void flushObjectsToEMF()	
	{
	}
	
}
