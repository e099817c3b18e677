/*
 * Copies a disk safe and its recovery points to another path, then may run a script afterwards.
 * setUp reads the recovery point ID, target path and replication action from the task instance
 * data and mirrors them into the task context. replicateDiskSafe opens the source, opens or
 * creates the replica at the target path and runs a replication worker between the two. Failures
 * raise alerts and set the context state to ERROR, which performAfterReplicationAction checks
 * before running the script. Each status update also fires a task history update event.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.DiskSafeReplicationWorker;
import com.dalralin.backup.server.worker.ExecuteScriptWorker;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DiskSafeReplicationTask extends BaseDiskSafeTask {
	private static final long serialVersionUID = 1L;

	public static final String REPLICATION_STATS_KEY = "replicationStats";
	public static final String RECOVERY_POINT_ID_KEY = "recoveryPointID";
	public static final String DISK_SAFE_PATH_KEY = "diskSafePath";
	public static final String CLOUD_STORAGE_WORKER_STATS_KEY = "cloudStorageWorkerStats";
	public static final String REPLICATION_ACTION_KEY = "replicationAction";
	public static final String REPLICATION_COMMAND_KEY = "replicationCommand";

	public static final String AMAZON_GLACIER_VAULT_KEY = "amazonGlaicerVault";
	public static final String AMAZON_GLACIER_END_POINT_KEY = "amazonGlacierEndPoint";
	public static final String AMAZON_GLACIER_ACCESS_KEY_KEY = "amazonGlacierAccessKey";
	public static final String AMAZON_GLACIER_SECRET_KEY_KEY = "amazonGlacierSecretKey";

	public static final String WORKER_EXCEPTION_MSG_KEY_KEY = "workerExceptionMsgKey";
	public static final String WORKER_EXCEPTION_MSG_PARAMS_KEY = "workerExceptionMsgParams";
	public static final String METADATA_EXCEPTION_MSG_KEY_KEY = "metadataExceptionMsgKey";
	public static final String METADATA_EXCEPTION_MSG_PARAMS_KEY = "metadataExceptionMsgParams";
	
	/**
	 * Neither DATE_FORMAT nor PACK_SIZE is read in this class; PACK_SIZE works out to 134217728
	 * bytes.
	 */
	protected final String DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
	protected final Integer PACK_SIZE = 128 * 1024 * 1024; // 128MB

	protected DiskSafeReplicationStats stats;
	protected Long recoveryPointID = 0L;
	protected File diskSafePath;
	/**
	 * Stays NONE when the instance data has no action key, which skips the after-replication step.
	 */
	protected Volume.ReplicationAction replicationAction = Volume.ReplicationAction.NONE;
	protected String command;

	protected String amazonGlacierVault;
	protected String amazonGlacierEndPoint;
	protected String amazonGlacierAccessKey;
	protected String amazonGlacierSecretKey;

	protected CloudStorageWorkerStats cloudStorageWorkerStats;
	protected String diskSafeUuid;
	protected String diskSafeName;

	/**
	 * The task instance data loaded in setUp, from which the recovery point, path, action and
	 * command are read.
	 */
	Map<String, Serializable> instData;

	public DiskSafeReplicationTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	public boolean scheduleable() {
		return false;
	}

	@Override
	public void setUp() throws TaskException {
		super.setUp();
		stats = new DiskSafeReplicationStats(ctx);

		setContextData(REPLICATION_STATS_KEY, stats);

		instData = TaskFacade.make().getTaskInstanceDataMap(
				ctx.getTaskInstance());
		recoveryPointID = (Long) instData.get(RECOVERY_POINT_ID_KEY);
		// The path key must hold a String; a missing path makes the File constructor throw.
		diskSafePath = new File((String) instData.get(DISK_SAFE_PATH_KEY));

		Map<String, Object> ctxData = new HashMap<String, Object>();
		ctxData.put(RECOVERY_POINT_ID_KEY, recoveryPointID);
		ctxData.put(DISK_SAFE_PATH_KEY, diskSafePath.getPath());

		if (instData.containsKey(REPLICATION_ACTION_KEY)) {
			replicationAction = Volume.ReplicationAction.fromString((String) instData
					.get(REPLICATION_ACTION_KEY));
		}
		ctxData.put(REPLICATION_ACTION_KEY, replicationAction.toString());

		// A command is read and stored only for EXECUTE_SCRIPT; for other actions it stays null.
		switch (replicationAction) {
		case EXECUTE_SCRIPT:
			command = (String) instData.get(REPLICATION_COMMAND_KEY);
			ctxData.put(REPLICATION_COMMAND_KEY, command);
			break;
		default:
			break;
		}

		setContextData(ctxData);
		saveTaskExecutionContext();

	}

	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
			replicateDiskSafe();
			performAfterReplicationAction();
		} catch (TaskException e) {
			assureAlertErrorWithException(e,
					"Messages.UI.failed-to-replicate-disk-safe",
					"Errors.unknown-task-error");
			return;
		}
	}

	protected void replicateDiskSafe() throws InterruptedException {

		setRunningStatusAndLogInfo("Labels.UI.replicating-disk-safe-x",
				diskSafePointer.getDescription());

		// If the source disk safe can't be opened the method returns without setting ERROR.
		if (!openDiskSafe()) {
			return;
		}

		DiskSafeManager m = DiskSafeManager.getInstance();

		DiskSafeMetaData dm = null;

		try {
			// validate the path we are replicating to
			DiskSafeFacade.make().validatePathForReplication(
					diskSafePath.toString());

			// An existing replica is converted first if its metadata is in an older format, since
			// opening follows conversion; a new replica is created with the source's encryption
			// type.
			if (m.doesDiskSafeExist(diskSafePath)) {
				// convert older metadata formats before opening the existing
				// disk safe
				if (MetadataConverter.needsConversion(diskSafePath)) {
					MetadataConverter.convertMetadata(diskSafePath);
				}

				dm = m.openDiskSafe(diskSafePath);
			} else {
				// validate the path we are creating a new disk safe at
				DiskSafeFacade.make().validatePathNonVolume(
						diskSafePath.toString());

				dm = m.createDiskSafe(diskSafePath, dsmd.getEncryptionType());

				// Copy the source disk safe's settings to the new replica
				dm.createSettings(dsmd);

				// Marks this folder as being an intentional replica.
				dm.setAttribute(DiskSafeFacade.DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute(), "true");

			}

			diskSafeUuid = dm.getUuid();
			diskSafeName = dm.getLastKnownDiskSafeName();

			try {
				checkInterrupt();
				DiskSafeReplicationWorker diskSafeReplicationWorker = new DiskSafeReplicationWorker(
						ctx, diskSafePointer, dsmd, dm, recoveryPointID, stats);
				diskSafeReplicationWorker.run();

				setRunningStatusAndLogInfo("Messages.UI.disksafe-successfully-replicated");
			} finally {
				// The replica is returned even if the worker throws, before the outer handlers
				// run.
				m.returnDiskSafe(diskSafePath, dm);
			}
		} catch (HardQuotaException e) {
			// Quota failures raise an alert and mark the task ERROR.
			assureAlertErrorWithException(ctx, e,
					"Messages.UI.failed-to-replicate-disk-safe", e.getMsgKey(),
					e.getVarArgs());
			// ERROR here also makes performAfterReplicationAction skip the script.
			ctx.setState(TaskState.ERROR);
		} catch (LocalizedException e) {
			assureAlertErrorWithException(e,
					"Messages.UI.failed-to-replicate-disk-safe",
					"Messages.UI.failed-to-replicate-disk-safe-x",
					diskSafePointer.getDescription());

			// ERROR is the state that blocks the
			// after-replication script.
			ctx.setState(TaskState.ERROR);
			Map<String, Object> ctxData = new HashMap<String, Object>();
			ctxData.put(METADATA_EXCEPTION_MSG_KEY_KEY, e.getMsgKey());
			// Parameters are stored as one string joined by "|"; for example, params "a" and "b"
			// become "a|b".
			ctxData.put(METADATA_EXCEPTION_MSG_PARAMS_KEY,
					StringUtils.join(Arrays.asList(e.getVarArgs()), "|"));
			setContextData(ctxData);
		} catch (IOException e) {
			assureAlertErrorWithException(ctx, e,
					"Errors.Metadata.Failed-to-convert-metadata",
					e.getLocalizedMessage());
			ctx.setState(TaskState.ERROR);
		} finally {
			// Always releases the source disk safe and saves the context, so error keys and state
			// set above are persisted.
			returnDiskSafe();
			saveTaskExecutionContext();
		}
	}

	protected void performAfterReplicationAction() throws InterruptedException {
		// Make sure replication was successful before running script
		if (TaskState.ERROR.equals(ctx.getState())) {
			return;
		}

		switch (replicationAction) {
		case EXECUTE_SCRIPT:
			performExecuteScriptAction();
			break;
		default:
			break;
		}
	}

	protected void performExecuteScriptAction() throws InterruptedException {

		setRunningStatusAndLogInfo("Messages.Main.executing-script");

		try {
			ExecuteScriptWorker worker = new ExecuteScriptWorker(ctx,
					diskSafeUuid, diskSafeName, command,
					diskSafePath.getAbsolutePath());
			worker.run();
		} catch (WorkerException e) {
			assureAlertErrorWithException(e,
					"Messages.Error.after-replication-action-failed",
					"Messages.Main.execution-of-command-failed", command);
			// A failed script marks the task ERROR, and the success message is not logged.
			ctx.setState(TaskState.ERROR);
			return;

		}
		setRunningStatusAndLogInfo("Messages.UI.successfully-executed-script");
	}

	
	@Override
	public void setRunningStatusAndLogInfo(String detailMsg, Serializable... detailMsgParams) {
		super.setRunningStatusAndLogInfo(detailMsg,detailMsgParams);
		
		 // The event fires only when a context exists, after the base class has set the status.
		 if(ctx != null){
			 EventFacade.make().fireTaskHistoryUpdateTask(ctx);
		 }
	}
	
}
