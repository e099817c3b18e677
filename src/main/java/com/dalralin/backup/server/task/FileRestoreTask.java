/*
 * Restores files from a disk safe recovery point to the task's agent, to another agent, or to a
 * host and port. `run` calls `setUp`, which loads the `FileRestoreSpec` from the task instance
 * data, picks the host mode and writes the spec's settings into the context data. It then calls
 * `performRestore`. Unless a system file is being restored, `performRestore` opens the disk safe
 * and recovery point and can estimate the restore size. It then connects and runs
 * `AgentRestoreFilesWorker`, releasing its resources in nested finally blocks. The
 * `fileRestoreStats` field is shared with the `IRunningTaskStats` getters, which report progress
 * while the restore runs.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentRestoreFilesWorker;
import com.dalralin.backup.server.worker.EstimateFileRestoreSizeWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileRestoreTask extends BaseDiskSafeTask implements
		IRunningTaskStats {
	private static final long serialVersionUID = 1L;
	/**
	 * Context data keys; `setUp` and `performRestore` write entries under these same strings,
	 * written out as literals.
	 */
	public static final String RESTORE_SPEC_KEY = "fileRestoreSpec";
	public static final String RESTORE_STATS_KEY = "fileRestoreStats";
	public static final String RESTORE_TYPE_KEY = "fileRestoreType";
	public static final String RECOVERY_POINT_ID_KEY = "fileRestoreRecoveryPointID";
	public static final String ALT_LOCATION_KEY = "fileRestoreAlternateLocation";
	public static final String EST_RESTORE_KEY = "fileRestoreEstimateRestoreSize";
	public static final String RESTORE_SACL_KEY = "fileRestoreRestoreSACL";
	public static final String RESTORE_DACL_KEY = "fileRestoreRestoreDACL";
	public static final String RESTORE_USE_COMPRESSION = "fileRestoreUseCompression";
	public static final String RESTORE_HOST_MODE_KEY = "restoreHostMode";
	private FileRestoreSpec fileRestoreSpec;
	protected FileRestoreStats fileRestoreStats;
	/**
	 * Stays null until `performRestore` creates the worker.
	 */
	protected AgentRestoreFilesWorker restoreFilesWorker = null;

	public FileRestoreTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	public boolean scheduleable() {
		return true;
	}

	/**
	 * Must run before `performRestore`, which dereferences `fileRestoreSpec` without a null check;
	 * the spec's system-file flag is passed on to the base setup.
	 */
	protected void setUp() throws TaskException {
		this.diskSafeTaskInstance = ((DiskSafeTaskInstance) this.ctx
				.getTaskInstance());
		this.fileRestoreSpec = ((FileRestoreSpec) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, "fileRestoreSpec"));

		super.setUp(this.fileRestoreSpec.getRestoreSystemFile().booleanValue());
		Map map = new HashMap();
		map.put("fileRestoreType", this.fileRestoreSpec
				.getRestoreToType());

		map.put("fileRestoreRecoveryPointID", this.fileRestoreSpec
				.getRecoveryPointID());

		map.put("fileRestoreEstimateRestoreSize", this.fileRestoreSpec
				.getEstimateRestoreSize());

		map.put("fileRestoreRestoreSACL", this.fileRestoreSpec
				.isRestoringNTFSSACLs());

		map.put("fileRestoreRestoreDACL", this.fileRestoreSpec
				.isRestoringNTFSDACLs());

		map.put("fileRestoreUseCompression", this.fileRestoreSpec.getUseCompression());

		// The alternate location key is only present in the context map when the spec enables it.
		if (this.fileRestoreSpec.getUseAlternateLocation()) {
			map.put("fileRestoreAlternateLocation", this.fileRestoreSpec.getAlternateLocation());
		}

		// The restore goes to an alternate agent when the spec names one that differs from the
		// task's agent, or the task has no agent; for example, spec agent A and task agent B gives
		// `ALTERNATE_AGENT`. Otherwise a `HOST` target uses the spec's hostname and port and
		// requires recovery mode, and any other case keeps the `hostMode` already set.
		if ((this.fileRestoreSpec.getRestoreToAgent() != null)
				&& ((this.agent == null)
				|| (!this.fileRestoreSpec.getRestoreToAgent().equals(this.agent.getId())))) {
			this.hostMode = BaseAgentTask.HostMode.ALTERNATE_AGENT;
			this.alternateAgent = AgentFacade.make().getAgentById(this.fileRestoreSpec.getRestoreToAgent());
		} else if (this.fileRestoreSpec.getRestoreToType() == FileRestoreSpec.RestoreToType.HOST) {
			this.hostMode = BaseAgentTask.HostMode.ALTERNATE_HOSTNAME;
			this.alternateHostname = this.fileRestoreSpec.getRestoreToHost();
			this.alternatePort = this.fileRestoreSpec.getRestoreToPort();
			this.requireRecoveryMode = true;
		}

		// Written after the branch so the context records the mode actually chosen.
		map.put("restoreHostMode", this.hostMode);
		this.setContextData(map);
	}

	public void run() throws InterruptedException {
		try {
			this.setUp();
			performRestore();
		} catch(TaskException e){
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-files-failed-restore", "Errors.unknown-task-error");
		} 
	}

	protected void performRestore() throws InterruptedException {
		boolean restoreSystem = this.fileRestoreSpec.getRestoreSystemFile();
		// A fresh stats object for each run, tied to the context id; it is published in the
		// context before any disk safe or network work starts.
		this.fileRestoreStats = new FileRestoreStats(this.ctx.getId());
		try {
			this.setContextData("fileRestoreStats", this.fileRestoreStats);

			RecoveryPoint openedRP = null;
			DiskSafeMetaData meta = null;
			File diskSafeFile = null;
			// For a system file restore no disk safe is opened, so `meta` and `openedRP` stay null
			// and the worker receives a null recovery point.
			if (!restoreSystem) {
			  diskSafeFile = diskSafeTaskInstance.getDiskSafePointer().getDiskSafeFile(); 
			}
			try {
				if(!restoreSystem){
					meta = DiskSafeManager.getInstance().openDiskSafe(diskSafeFile);
					// The cipher is set up before the recovery point is opened for reading.
					meta.setupCipher(encryptionKey);
					
					openedRP = meta
							.openRecoveryPointForReading(this.fileRestoreSpec
									.getRecoveryPointID());
	
					this.fileRestoreStats.setRecoveryPointCreatedOnTimeStamp(openedRP
							.getCreatedOnTimestamp());
	
					// The estimate runs synchronously before connecting, and the context is saved
					// first so the started-estimate state is persisted.
					if (this.fileRestoreSpec.getEstimateRestoreSize()) {
						this.fileRestoreStats.startedEstimate();
	
						saveTaskExecutionContext();
	
						EstimateFileRestoreSizeWorker worker = new EstimateFileRestoreSizeWorker(
								this.ctx, this.fileRestoreSpec, openedRP);
	
						worker.run();
	
						this.fileRestoreStats.setEstimatedObjectCount(worker
								.getObjectsProcessed());
	
						this.fileRestoreStats.setEstimatedRestoreSize(worker
								.getEstimatedRestoreSize());
	
						this.fileRestoreStats.finishedEstimate();
					}
				}
				// A failed connection ends the restore here without an alert from this method;
				// both finally blocks still run.
				if (!connectAndAuthenticate()){
					return;
				}
				// The OS check is made after connecting, stored in the spec and passed to the
				// worker.
				boolean isWindows = osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows;
		
				this.fileRestoreSpec.setWindows(isWindows);
	
				// Persists the updated spec and stats before the transfer begins.
				saveTaskExecutionContext();
	
				this.restoreFilesWorker = new AgentRestoreFilesWorker(
						this.ctx, this.fileRestoreSpec,
						this.fileRestoreStats, this.channel, isWindows, openedRP);
	
				this.restoreFilesWorker.run();
	
				// Only reached when the worker returns normally.
				this.fileRestoreStats.finishedTransfer();
			} finally {
				// Even when the worker throws, the opened recovery point is closed and the disk
				// safe is handed back to the manager.
				if(!restoreSystem){
					if (openedRP != null) {
						openedRP.close();
					}
					DiskSafeManager.getInstance().returnDiskSafe(
							diskSafeFile, meta);
				}	
			}
		} catch (WorkerException e) {
			// Worker and metadata failures raise the same alert; any other exception propagates
			// after the outer finally.
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-files-failed-restore", "Errors.Main.errors-encountered-during-file-restore");
		} catch (MetaDataException e) {
			assureAlertErrorWithException(e, "Alerts.Main.one-or-more-files-failed-restore", "Errors.Main.errors-encountered-during-file-restore");
		} finally {
			// Runs on every exit, including the early return after a failed connection.
			closeConnection();
			this.fileRestoreStats.endTiming();
		}
	}

	public boolean isDoingNetworkIO() {
		// Reports no network I/O before `performRestore` has created the stats, and then until the
		// stats report finished.
		if (this.fileRestoreStats == null) {
			return false;
		}
		return !this.fileRestoreStats.isFinished();
	}

	public boolean isRestoreTask() {
		return true;
	}

	public boolean isReplicationTask() {
		return false;
	}

	public long getLastPeriodNetworkBytesPerSecond() {
		// Reports 0 until stats exist.
		if (this.fileRestoreStats == null) {
			return 0L;
		}
		return this.fileRestoreStats.getLastPeriodBytesPerSecond();
	}
}
