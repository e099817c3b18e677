/*
 * Restores a database instance from a disk safe recovery point to an agent, for either MySQL or
 * SQL Server. setUp loads the saved DatabaseRestoreSpec and the instance metadata, picks the
 * target host mode and, for MySQL only, the SQL connection values, copying a few of these into the
 * task context. run then connects, opens the recovery point and hands off to one type-specific
 * restore method. The SQL Server path groups the chosen databases by VSS snapshot and runs one
 * worker per group. The MySQL path runs a single worker. Both paths save restore stats to the
 * context so progress can be read while the task runs.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker.RestoreWrapper;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceRestoreWorker;
import com.dalralin.backup.server.worker.db.sqlserver.SQLServerInstanceRestoreWorker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseRestoreTask extends BaseDiskSafeTask implements IRunningTaskStats {

	static final long serialVersionUID = 1L;

	public static final String DBRESTORE_SPEC_KEY = "databaseRestoreSpec";
	public static final String DBRESTORE_STATS_KEY = "databaseRestoreStats";
	public static final String FILE_RESTORE_STATS_KEY = "fileRestoreStats";

	public static final String OVERRIDE_BASEDIR_KEY = "databaseRestoreOverrideBaseDir";
	public static final String ALT_BASEDIR_KEY = "databaseRestoreAlternateBaseDir";
	public static final String OVERRIDE_DATADIR_KEY = "databaseRestoreOverrideDataDir";
	public static final String ALT_DATADIR_KEY = "databaseRestoreAlternateDataDir";
	public static final String SQL_PORT_KEY = "databaseRestoreSQLPort";

	public static final String DEFAULT_WINDOWS_TEMP_DIR = "C:\\Windows\\Temp";
	public static final String DEFAULT_UNIX_TEMP_DIR = "/var/lib/dalralin/tmp";

	/**
	 * Pairs the file restore stats with the list of files that were restored, so both can be
	 * handed around as one value.
	 */
	public static class DatabaseRestoredFilesStats {

		protected List<RestoredFile> restoredFiles;
		protected FileRestoreStats fileRestoreStats;

		public DatabaseRestoredFilesStats(FileRestoreStats fileRestoreStats,
				List<RestoredFile> restoredFiles) {
			this.fileRestoreStats = fileRestoreStats;
			this.restoredFiles = restoredFiles;
		}

		public FileRestoreStats getFileRestoreStats() {
			return fileRestoreStats;
		}

		public List<RestoredFile> getRestoredFiles() {
			return restoredFiles;
		}
	}

	/**
	 * Transient, so it is not serialized; readObject recreates it as an empty list.
	 */
	protected transient List<Database> listOfDatabases = new ArrayList<Database>();
	/**
	 * Created in run once the recovery point is open, and saved into the context under
	 * DBRESTORE_STATS_KEY before and during each restore.
	 */
	protected DatabaseRestoreStats dbRestoreStats;
	protected DatabaseInstance dbInstance;
	private DatabaseRestoreSpec dbRestoreSpec;
	/**
	 * These four connection values are only filled for MySQL instances; for SQL Server they stay
	 * null, so SQL_PORT_KEY is stored as null.
	 */
	private String sqlHostName = null;
	private Integer sqlPortNumber = null;
	private String sqlUserName = null;
	private String sqlUserPassword = null;
	
	public DatabaseRestoreTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();

		// If the disk safe can't be opened or the wait is interrupted, setUp returns with dsmd
		// unset, and run checks dsmd for null and stops.
		try {
			if (!openDiskSafe()) {
				return;
			}
		} catch (InterruptedException e) {
			return;
		}

		dbRestoreSpec = (DatabaseRestoreSpec) TaskFacade.make()
				.getTaskInstanceData(diskSafeTaskInstance, DBRESTORE_SPEC_KEY);

		dbInstance = dsmd.getDatabaseInstanceByID(dbRestoreSpec
				.getDatabaseInstanceID());

		// An alternate agent takes priority over an alternate hostname; with neither, hostMode
		// keeps whatever the base class set.
		if (dbRestoreSpec.hasAlternateAgent()) {
			hostMode = HostMode.ALTERNATE_AGENT;
			alternateAgent = AgentFacade.make().getAgentById(
					dbRestoreSpec.getAlternateAgent());
		} else if (dbRestoreSpec.hasAlternateHostname()) {
			hostMode = HostMode.ALTERNATE_HOSTNAME;
			alternateHostname = dbRestoreSpec.getAlternateHostname();
			alternatePort = dbRestoreSpec.getAlternateAgentPort();
			requireRecoveryMode = true;
		}

		if (SupportedDatabaseType.MYSQL.equals(dbInstance.getDataBaseType())) {
			MySQLDatabaseInstance mysqlDbInstance = (MySQLDatabaseInstance) dbInstance;
			// Each spec value replaces the instance's stored value only when its has-flag is set;
			// for example, an alternate SQL port of 3307 is used as given, otherwise the
			// instance's own port number is kept.
			sqlHostName = dbRestoreSpec.hasAlternateSQLHost().booleanValue() ? dbRestoreSpec
					.getAlternateSQLHost() : mysqlDbInstance.getHostname();

			sqlPortNumber = dbRestoreSpec.hasAlternateSQLPort().booleanValue() ? dbRestoreSpec
					.getAlternateSQLPort() : mysqlDbInstance.getPortNumber();

			sqlUserName = dbRestoreSpec.hasAlternateUsername().booleanValue() ? dbRestoreSpec
					.getAlternateUsername() : mysqlDbInstance.getUsername();

			sqlUserPassword = dbRestoreSpec.hasAlternatePassword()
					.booleanValue() ? dbRestoreSpec.getAlternatePassword()
					: mysqlDbInstance.getPassword();

		}
		// The port and the override flags are always written, but an alternate directory is stored
		// only when its override flag is true, so readers must check the flag before the directory
		// key.
		Map<String, Object> ctxData = new HashMap<String, Object>();
		ctxData.put(SQL_PORT_KEY, sqlPortNumber);

		ctxData.put(OVERRIDE_BASEDIR_KEY, dbRestoreSpec.getOverrideBaseDir());
		if (dbRestoreSpec.getOverrideBaseDir()) {
			ctxData.put(ALT_BASEDIR_KEY, dbRestoreSpec.getAlternateBaseDir());
		}

		ctxData.put(OVERRIDE_DATADIR_KEY, dbRestoreSpec.getOverrideDataDir());
		if (dbRestoreSpec.getOverrideDataDir()) {
			ctxData.put(ALT_DATADIR_KEY, dbRestoreSpec.getAlternateDataDir());
		}
		setContextData(ctxData);
	}

	public boolean scheduleable() {
		return true;
	}

	/*
	 * Build an instance of DatabaseInstanceSpec from instance data
	 */
	private DatabaseInstanceSpec getDatabasesInstanceSpec() {
		// Only MySQL instances produce a spec; any other type reaches the IllegalArgumentException
		// at the end.
		MySQLDatabaseInstance mysqlDBInstance = null;
		DatabaseInstanceSpec dbInstanceSpec = null;
		if (SupportedDatabaseType.MYSQL.equals(dbInstance.getDataBaseType())) {
			mysqlDBInstance = (MySQLDatabaseInstance) dbInstance;
			dbInstanceSpec = new DatabaseInstanceSpec(
					dbInstance.getDataBaseType(), sqlHostName, sqlPortNumber,
					sqlUserName, sqlUserPassword);
			dbInstanceSpec.setUseAlternateHostname(dbRestoreSpec
					.hasAlternateSQLHost());
			dbInstanceSpec.setName(mysqlDBInstance.getName());

			// If a Virtuozzo container ID is set and no alternate SQL host is
			// specified, mimic a hostname backup and pass in the container ID.
			if (dbRestoreSpec.hasVirtuozzoContainerID()
					&& (!dbRestoreSpec.hasAlternateSQLHost())) {
				dbInstanceSpec.setUseAlternateHostname(true);
				dbInstanceSpec.setHostname(mysqlDBInstance.getHostname());
				dbInstanceSpec.setVirtuozzoContainerID(dbRestoreSpec
						.getVirtuozzoContainerID());
			}
			return dbInstanceSpec;
		}
		throw new IllegalArgumentException("Unsupported database type");
	}

	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(
					e,
					"Messages.encountered-errors-while-restoring-database",
					"Errors.unknown-task-error");
			return;
		}
		if (dsmd == null) {
			return;
		}
		// Runs after the dsmd check, so no connection is opened when the disk safe could not be
		// opened.
		if (!connectAndAuthenticate()) {
			return;
		}

		RecoveryPoint recoveryPoint = null;
		try {
			// The cipher is set up before the recovery point is opened so the encrypted metadata
			// can be read with the key.
			if (this.encryptionKey != null) {
				dsmd.setupCipher(encryptionKey);
			}
			recoveryPoint = dsmd.openRecoveryPointForReading(dbRestoreSpec
					.getRecoveryPointID());
			dbRestoreStats = new DatabaseRestoreStats(ctx);
			dbRestoreStats.setRecoveryPointID(dbRestoreSpec
					.getRecoveryPointID());
			dbRestoreStats.setRecoveryPointCreatedOnTimeStamp(recoveryPoint
					.getCreatedOnTimestamp());
			// Switching on a null enum would throw NullPointerException, so a missing type is
			// turned into the same IllegalArgumentException as an unknown one.
			if (dbInstance.getDataBaseType() == null) {
				throw new IllegalArgumentException("Unsupported database type");
			}
			switch (dbInstance.getDataBaseType()) {
			case MYSQL:
				restoreMySQLDatabaseInstance(recoveryPoint);
				break;
			case SQLSERVER:
				restoreSQLServerDatabaseInstance(recoveryPoint);
				break;
			default:
				throw new IllegalArgumentException("Unsupported database type");
			}
		} catch (MetaDataException e) {
			alertErrorWithException(e,
					"Alerts.Main.could-not-restore-database",
					"Errors.Main.could-not-open-recovery-point");
			return;
		} catch (WorkerException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-restore-database",
					e.getMsgKey(), e.getVarArgs());
			return;
		} finally {
			// The recovery point, disk safe and connection are released on every exit, including
			// unchecked exceptions that leave run uncaught.
			if (recoveryPoint != null) {
				recoveryPoint.close();
			}
			returnDiskSafe();
			closeConnection();
		}
	}

	/**
	 * Used when restoring all databases: looks up the keys of every database in this instance tied
	 * to the given snapshot ID and wraps each with default settings, with no alternate name or
	 * file map.
	 */
	private List<RestoreWrapper> getSQLRestoreWrappersForVSID(
			String recoveryPointVSID) {
		List<RestoreWrapper> restoreWrappers = new ArrayList<AgentSendVSSComponentsWorker.RestoreWrapper>();
		List<DatabasePK> databaseIds = dsmd
				.getDatabaseIDBySnapshotIDAndRecoveryPoint(recoveryPointVSID,
						dbInstance);
		for (DatabasePK databaseId : databaseIds) {
			restoreWrappers.add(new RestoreWrapper(databaseId));
		}

		return restoreWrappers;
	}

	private void restoreSQLServerDatabaseInstance(RecoveryPoint recoveryPoint)
			throws AgentWorkerException {

		Map<String, List<RestoreWrapper>> databaseMap = new HashMap<String, List<RestoreWrapper>>();

		// Stats are saved before any work so the context already holds them while the first worker
		// runs.
		setContextData(DBRESTORE_STATS_KEY, dbRestoreStats);
		saveTaskExecutionContext();

		// Build a FileRestoreSpec and send to SQLServerInstanceRestoreWorker to
		// use for database restore
		DiskSafeFacade facade = DiskSafeFacade.make();
		// The agent that owns the disk safe is the default target; an alternate agent in the spec
		// replaces it.
		UUID restoreToAgentId = facade.getAgentIdFromPossibleLTADiskSafe(this.dbRestoreSpec.getDiskSafePointer());
		if(dbRestoreSpec.getAlternateAgent() != null) {
			restoreToAgentId = dbRestoreSpec.getAlternateAgent();
		} 
		
		Agent restoreToAgent = AgentFacade.make().getAgentById(restoreToAgentId);
		if(restoreToAgent == null) {
			throw new AgentWorkerException("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", restoreToAgentId);
		}
		// This spec always restores to an agent at an alternate location, overwriting existing
		// files and keeping NTFS ACLs; every snapshot group below reuses it.
		FileRestoreSpec restoreSpec = new FileRestoreSpec();

		restoreSpec.setRecoveryPointID(recoveryPoint.getId());
		restoreSpec.setRestoreToType(FileRestoreSpec.RestoreToType.AGENT);
		restoreSpec.setRestoreToAgent(restoreToAgent.getId());
		restoreSpec.setRestoreToHost(restoreToAgent.getHostname());
		restoreSpec.setRestoreToPort(restoreToAgent.getPortNumber());
		restoreSpec.setUseAlternateLocation(true);
		restoreSpec.setEstimateRestoreSize(true);
		restoreSpec.setOverWriteExisting(true);
		restoreSpec.setRestoringNTFSSACLs(true);
		restoreSpec.setRestoringNTFSDACLs(true);
		
		
	
		// Restoring all databases fills the map with snapshot IDs and null lists; the lists are
		// filled later from metadata in the loop.
		if (dbRestoreSpec.getRestoreAllDatabases()) {

			SQLServerDatabaseInstance sqlServerDatabaseInstance = (SQLServerDatabaseInstance) dbInstance;
			for (String vsSnapShotID : sqlServerDatabaseInstance
					.getVSSSnapShotIDs()) {
				databaseMap.put(vsSnapShotID, null);
			}
		} else {
			// Each named database gets its own wrapper, grouped under its snapshot ID; for
			// example, A and B in snapshot s1 and C in s2 give {s1: [A, B], s2: [C]}, so two
			// workers run.
			for (DatabaseRestoreSpec.DatabaseChildSpec childSpec : dbRestoreSpec.getDatabases()) {
				SQLServerDatabase sqlServerDatabase = (SQLServerDatabase) dsmd
						.getDatabase(dbInstance, childSpec.getDatabaseName());

				RestoreWrapper restoreWrapper = new RestoreWrapper();

				// Alternate name and file mappings apply only when the child spec asks for them;
				// otherwise the database restores under its original name and files.
				if (childSpec.getUseAlternateSettings()) {
					restoreWrapper.setAlternateName(childSpec
							.getAlternateDatabaseName());
					for (Map.Entry<String, String> entry : childSpec
							.getAlternateFileMap().entrySet()) {
						restoreWrapper.addToAlternateFileMap( entry.getKey(), entry.getValue());
					}
				}
				restoreWrapper.setID(sqlServerDatabase.getId());

				if (databaseMap.containsKey(sqlServerDatabase
						.getVSSSnapshotIDs())) {
					databaseMap.get(sqlServerDatabase.getVSSSnapshotIDs()).add(
							restoreWrapper);
				} else {
					List<RestoreWrapper> restoreWrapperList = new ArrayList<RestoreWrapper>();
					restoreWrapperList.add(restoreWrapper);
					databaseMap.put(sqlServerDatabase.getVSSSnapshotIDs(),
							restoreWrapperList);
				}
			}
		}

		boolean restoreSuccessfull = true;
		SQLServerInstanceRestoreWorker sqlInstanceRestoreWorker = null;
		for (Map.Entry<String, List<RestoreWrapper>> entry : databaseMap
				.entrySet()) {
			List<RestoreWrapper> restoreWrappers;
			restoreWrappers = entry.getValue();
			// A null list marks an entry from the restore-all branch, so its wrappers are built
			// here from the snapshot ID.
			if (null == restoreWrappers) {
				restoreWrappers = getSQLRestoreWrappersForVSID(entry.getKey());
			}
			try {
				sqlInstanceRestoreWorker = new SQLServerInstanceRestoreWorker(
						ctx, channel, dsmd, recoveryPoint, restoreWrappers,
						entry.getKey(), osFlags, dbRestoreStats, restoreSpec);
				sqlInstanceRestoreWorker.run();

				// A failed group does not stop the loop; success stays true only if every worker
				// succeeded, and stats are saved after each group.
				restoreSuccessfull = restoreSuccessfull
						&& sqlInstanceRestoreWorker.getSuccess();
				setContextData(DBRESTORE_STATS_KEY, dbRestoreStats);
				saveTaskExecutionContext();

			} catch (AgentWorkerException e) {
				restoreSuccessfull = false;
				assureAlertErrorWithException(
						e,
						"Alerts.Main.one-or-more-databases-failed-to-restore",
						"Errors.Main.sql-server-database-restore-failed");
			}
		}

		// With an empty map no worker runs, success stays true and no error is flagged.
		setErrorDuringExecution(!restoreSuccessfull);

	}

	private void restoreMySQLDatabaseInstance(RecoveryPoint recoveryPoint)
			throws InterruptedException, AgentWorkerException {
		setContextData(DBRESTORE_STATS_KEY, dbRestoreStats);
		saveTaskExecutionContext();

		DatabaseInstanceSpec dbInstanceSpec = getDatabasesInstanceSpec();

		// With an alternate agent the worker restores to that agent, otherwise to the task's own
		// agent.
		MySQLInstanceRestoreWorker mysqlRestoreWorker = new MySQLInstanceRestoreWorker(
				ctx, hostMode == HostMode.ALTERNATE_AGENT ? alternateAgent
						: agent, dsmd, recoveryPoint, dbRestoreSpec,
				dbInstanceSpec, (MySQLDatabaseInstance) dbInstance,
				dbRestoreStats, channel, osFlags);
		mysqlRestoreWorker.run();
		// Failures are read from the stats the worker filled, so even one failed database marks
		// the task as having errors.
		if (dbRestoreStats.getDatabasesFailed() > 0) {
			setErrorDuringExecution(true);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		// The transient list isn't restored when this object is deserialized,
		// so we instantiate it here
		listOfDatabases = new ArrayList<Database>();
	}

	/**
	 * Reads the latest file restore stats from the task context, which may be null before any file
	 * restore has started.
	 */
	protected FileRestoreStats getFileRestoreStats() {
		return (FileRestoreStats) TaskFacade.make()
				.getUpdatedTaskExecutionContextData(ctx, FILE_RESTORE_STATS_KEY);
	}

	/**
	 * No stats yet counts as no network I/O; otherwise network I/O lasts until the stats report
	 * finished.
	 */
	public boolean isDoingNetworkIO() {
		FileRestoreStats stats = getFileRestoreStats();
		if (stats == null) {
			return false;
		}
		return !stats.isFinished();
	}

	public boolean isRestoreTask() {
		return true;
	}

	public boolean isReplicationTask() {
		return false;
	}

	/**
	 * Reports 0 while no file restore stats exist.
	 */
	public long getLastPeriodNetworkBytesPerSecond() {
		FileRestoreStats stats = getFileRestoreStats();
		if (stats == null) {
			return 0;
		}
		return stats.getLastPeriodBytesPerSecond();
	}

	/**
	 * A SQL Server database chosen for restore, by its key, with the name and the MDF and LDF
	 * paths it is to be restored under; null alternates keep the original name and files.
	 */
	public static class SQLServerRestoreWrapper {
		private DatabasePK id;
		private String alternateDatabaseName;
		private String alternateMDFFilePath;
		private String alternateLDFFilePath;

		public DatabasePK getID() {
			return id;
		}

		public void setID(DatabasePK id) {
			this.id = id;
		}

		public String getAlternateDatabaseName() {
			return alternateDatabaseName;
		}

		public String getAlternateMDFFilePath() {
			return alternateMDFFilePath;
		}

		public String getAlternateLDFFilePath() {
			return alternateLDFFilePath;
		}
	}
}
