/*
 * Imports disk safes from a recovery drive in three stages: mount the drive, import each listed
 * disk safe, then clean up. setUp reads the drive settings map and the list of recovery metadata
 * from the task instance data and copies both into the context, together with a stats object. For
 * each entry, importDiskSafe chooses a UUID and then acts on the recovery action. It either
 * attaches the disk safe where it lies, copies it to a path or volume and attaches the copy, or
 * deletes an existing disk safe and puts the copy in its place. Each stage flag is set false on
 * entry and true on success; on failure a localized message is stored under that stage's error
 * key.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.AgentAttachAction;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.rest.RestException;
import com.dalralin.rest.system.RecoveryReadyDrive;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RecoveryDriveImportTask extends BaseTask {
	private static final long serialVersionUID = 1L;

	public static final String RECOVERY_DRIVE_IMPORT_STATS_KEY = "recoveryDriveImportStats";

	public static final String RECOVERY_DRIVE_PATH_KEY = "recoveryDrivePathKey";
	public static final String RECOVERY_DRIVE_SERIAL_KEY = "recoveryDriveSerialKey";
	public static final String RECOVERY_DRIVE_LABEL_KEY = "recoveryDriveLabelKey";
	public static final String RECOVERY_DRIVE_SIZE_KEY = "recoveryDriveSizeKey";

	public static final String RECOVERY_DRIVE_MAP_KEY = "recoveryDriveMapKey";

	public static final String DISKSAFES_KEY = "recoveryDiskSafesKey";

	/**
	 * Joining these parts gives the stage keys below, for example "stage" + "2" + "ErrorKey"
	 * equals STAGE2_ERROR_KEY.
	 */
	public static final String STAGE_PREFIX = "stage";
	public static final String STAGE_IMPORT_SUFFIX = "ImportKey";
	public static final String STAGE_ERROR_SUFFIX = "ErrorKey";

	public static final String STAGE1_IMPORT_KEY = "stage1ImportKey";
	public static final String STAGE1_ERROR_KEY = "stage1ErrorKey";

	public static final String STAGE2_IMPORT_KEY = "stage2ImportKey";
	public static final String STAGE2_ERROR_KEY = "stage2ErrorKey";

	public static final String STAGE3_IMPORT_KEY = "stage3ImportKey";
	public static final String STAGE3_ERROR_KEY = "stage3ErrorKey";

	public static final Integer STATUS_SLEEP_MS_TIME = Integer.valueOf(5000);

	/**
	 * Created in setUp and passed to setContextData, then incremented by importDiskSafe as each
	 * disk safe finishes.
	 */
	protected RecoveryDriveImportStats stats;

	protected RecoveryReadyDrive recoveryReadyDrive;

	protected LinkedList<RecoveryDriveUtil.RecoveryMetaData> recoveryMetaDatas;

	/**
	 * Set true after the first successful attach of any action; while it is true,
	 * unmountRecoveryDrive leaves the drive mounted.
	 */
	protected Boolean hasAtleastOneAttach;

	public RecoveryDriveImportTask(TaskExecutionContext context) {
		super(context);
		this.recoveryReadyDrive = new RecoveryReadyDrive();
		this.hasAtleastOneAttach = Boolean.valueOf(false);
	}

	/**
	 * Both the drive map and the disk safe list must be present in the task instance data; if
	 * either is null, the get or size call below throws NullPointerException.
	 */
	public void setUp() throws TaskException {
		super.setUp();

		this.stats = new RecoveryDriveImportStats();
		setContextData("recoveryDriveImportStats", this.stats);

		HashMap<String, Object> recoveryDriveSettings = (HashMap<String, Object>) TaskFacade.make()
				.getTaskInstanceData(this.ctx.getTaskInstance(), "recoveryDriveMapKey");

		this.recoveryReadyDrive.setPath((String) recoveryDriveSettings.get("recoveryDrivePathKey"));

		this.recoveryReadyDrive.setSerial((String) recoveryDriveSettings.get("recoveryDriveSerialKey"));

		this.recoveryReadyDrive.setLabel((String) recoveryDriveSettings.get("recoveryDriveLabelKey"));

		this.recoveryReadyDrive.setSize((Long) recoveryDriveSettings.get("recoveryDriveSizeKey"));

		setContextData("recoveryDriveMapKey", recoveryDriveSettings);

		this.recoveryMetaDatas = ((LinkedList<RecoveryDriveUtil.RecoveryMetaData>) TaskFacade.make()
				.getTaskInstanceData(this.ctx.getTaskInstance(), "recoveryDiskSafesKey"));

		setContextData("recoveryDiskSafesKey", this.recoveryMetaDatas);

		// This count is the denominator for the progress percentage.
		this.stats.setDiskSafeCount(Integer.valueOf(this.recoveryMetaDatas.size()));

		saveTaskExecutionContext();
	}

	/**
	 * A setUp failure raises an alert and returns without touching the drive. A TaskException from
	 * mounting or importing only sets success to false, and cleanup still runs in finally.
	 */
	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-recover-disk-safes",
					"Errors.unknown-task-error", new Object[0]);
			return;
		}
		Boolean success = Boolean.valueOf(true);
		try {
			mountRecoveryDrive();

			importDiskSafes();
		} catch (TaskException e) {
			success = Boolean.valueOf(false);
		} finally {
			// Because || short-circuits, unmountRecoveryDrive is called only when no execution
			// error has been recorded yet. A false return from it marks the task as errored.
			setErrorDuringExecution(isErrorDuringExecution() || !unmountRecoveryDrive(success));
		}
	}

	public boolean scheduleable() {
		return true;
	}

	/**
	 * A RestException from mounting is alerted, stored under stage1ErrorKey and rethrown as a
	 * TaskException, so run skips the import stage.
	 */
	protected void mountRecoveryDrive() throws InterruptedException, TaskException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Labels.UI.initializing-drive-x", new Object[] { this.recoveryReadyDrive.getPath() });

		setContextData("stage1ImportKey", Boolean.valueOf(false));
		try {
			RecoveryDriveUtil.mountRecoveryDrive(this.recoveryReadyDrive);
		} catch (RestException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-recover-disk-safes",
					"Errors.Main.failed-to-initialize-drive-x", new Object[] { this.recoveryReadyDrive.getPath() });

			setContextData("stage1ErrorKey",
					I18NUtil.getLocalizedMessage("Errors.Main.failed-to-initialize-drive-x",
							new Object[] { this.recoveryReadyDrive.getPath() }));

			throw new TaskException(e, "Errors.Main.failed-to-initialize-drive-x",
					new Object[] { this.recoveryReadyDrive.getPath() });
		}
		info("Labels.UI.initialized-drive", new Object[0]);

		setContextData("stage1ImportKey", Boolean.valueOf(true));
	}

	/**
	 * Copies the whole source directory to the target through copyDirectory, leaving out any entry
	 * named round_trip.md.
	 */
	protected void copyDiskSafe(RecoveryDriveUtil.RecoveryMetaData recoveryMetaData, String toDiskSafePath)
			throws TaskException, InterruptedException {
		info("Labels.UI.copying-disk-safe-x", new Object[] { recoveryMetaData.getDescription() });

		File fromDir = new File(recoveryMetaData.getPath());
		File toDir = new File(toDiskSafePath);
		List exclusions = new LinkedList();
		exclusions.add("round_trip.md");

		copyDirectory(fromDir, toDir, exclusions);
	}

	/**
	 * Builds a new pointer with the given UUID and links an agent only when the metadata has a
	 * server UUID and that agent exists. A DiskSafeException is wrapped in a TaskException, and in
	 * that case hasAtleastOneAttach is left unchanged.
	 */
	protected void attachDiskSafe(RecoveryDriveUtil.RecoveryMetaData recoveryMetaData, String atPath, UUID uuid,
			AgentAttachAction attachAction) throws TaskException {
		info("Labels.UI.attaching-disk-safe-x", new Object[] { recoveryMetaData.getDescription() });

		DiskSafePointer diskSafePointer = new DiskSafePointer(uuid);
		diskSafePointer.setDescription(recoveryMetaData.getDescription());
		if (recoveryMetaData.getServerUuid() != null) {
			Agent agent = AgentFacade.make().getAgentById(recoveryMetaData.getServerUuid());
			if (agent != null) {
				diskSafePointer.setAgent(agent);
			}
		}
		if (RecoveryDriveUtil.RecoveryAction.IMPORT_TO_VOLUME.equals(recoveryMetaData.getRecoveryAction())) {
			diskSafePointer.setVolume(recoveryMetaData.getToVolume());
			// For volume imports, the volume is set separately and the stored disk safe path is
			// the pointer's ID text, not atPath.
			diskSafePointer.setDiskSafePath(diskSafePointer.getId().toString());
		} else {
			diskSafePointer.setDiskSafePath(atPath);
		}
		try {
			DiskSafeFacade.make().attach(CDPServerFacade.make().buildActivitySource(), diskSafePointer, attachAction);

			this.logger.info("Messages.UI.successfully-opened-disk-safe-at",
					new Object[] { diskSafePointer.getDiskSafePath() });

			this.hasAtleastOneAttach = Boolean.valueOf(true);
		} catch (DiskSafeException e) {
			throw new TaskException(e, "Errors.UI.could-not-open-disk-safe",
					new Object[] { recoveryMetaData.getPath() });
		}
	}

	/**
	 * Keeps the UUID from the drive when no disk safe pointer has it yet; otherwise it generates a
	 * random one, so importing the same disk safe twice gives the second copy a new ID.
	 */
	protected UUID obtainUuid(RecoveryDriveUtil.RecoveryMetaData recoveryMetaData) {
		UUID uuid;
		if (DiskSafeFacade.make().getDiskSafePointerById(recoveryMetaData.getUuid()) == null)
			uuid = recoveryMetaData.getUuid();
		else {
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	/**
	 * Requires a registered disk safe with the same UUID. It deletes that disk safe, copies the
	 * drive's copy into the full path the old one used, and reattaches it under the original UUID.
	 * Deletion comes first, so if the copy or attach then fails, no disk safe is attached under
	 * this UUID.
	 */
	protected void replaceExisting(RecoveryDriveUtil.RecoveryMetaData recoveryMetaData)
			throws TaskException, InterruptedException {
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(recoveryMetaData.getUuid());

		if (diskSafePointer == null) {
			throw new TaskException("Error.Main.could-not-find-disk-safe-x",
					new Object[] { recoveryMetaData.getUuid() });
		}

		info("Messages.UI.deleting-disk-safe-x", new Object[] { diskSafePointer.getId().toString() });

		ActivitySource activitySource = new ActivitySource(ActivitySourceType.SBM,
				this.ctx.getExecutedByUserString(), this.ctx.getExecutedByHostname());
		try {
			DiskSafeFacade.make().delete(activitySource, diskSafePointer, true);
		} catch (DiskSafeException e) {
			throw new TaskException(e, "Messages.Main.failed-to-delete-disk-safe",
					new Object[] { diskSafePointer.getId().toString() });
		}
		copyDiskSafe(recoveryMetaData, diskSafePointer.getFullDiskSafePath());

		// The path is read from the pointer fetched before the delete, so the copy and the attach
		// use the same location the old disk safe had.
		String atPath = diskSafePointer.getFullDiskSafePath();
		UUID uuid = recoveryMetaData.getUuid();

		AgentAttachAction attachAction = AgentAttachAction.NONE;
		if (recoveryMetaData.getImportAgent().booleanValue()) {
			attachAction = AgentAttachAction.IMPORT;
		}
		attachDiskSafe(recoveryMetaData, atPath, uuid, attachAction);
	}

	protected void importDiskSafe(RecoveryDriveUtil.RecoveryMetaData recoveryMetaData)
			throws TaskException, InterruptedException {
		UUID uuid = obtainUuid(recoveryMetaData);

		AgentAttachAction attachAction = AgentAttachAction.NONE;
		if (recoveryMetaData.getImportAgent().booleanValue()) {
			attachAction = AgentAttachAction.IMPORT;
		}
		// For the two copy actions the target is the destination plus the UUID as a directory
		// name; for example, a path of /backups and UUID u give /backups/u.
		switch (recoveryMetaData.getRecoveryAction()) {
		case ATTACH_DIRECTLY:
			attachDiskSafe(recoveryMetaData, recoveryMetaData.getPath(), uuid, attachAction);
			break;
		case IMPORT_TO_DISK_LOCATION:
			String toDiskSafePath = recoveryMetaData.getToPath() + "/" + uuid.toString();
			copyDiskSafe(recoveryMetaData, toDiskSafePath);
			attachDiskSafe(recoveryMetaData, toDiskSafePath, uuid, attachAction);
			break;
		case IMPORT_TO_VOLUME:
			String toDiskSafePath2 = recoveryMetaData.getToVolume().getVolumePath() + "/" + uuid.toString();
			copyDiskSafe(recoveryMetaData, toDiskSafePath2);
			attachDiskSafe(recoveryMetaData, toDiskSafePath2, uuid, attachAction);
			break;
		case REPLACE_EXISTING:
			replaceExisting(recoveryMetaData);
			break;
		default:
			throw new IllegalArgumentException(
					"Unknown recovery action: " + recoveryMetaData.getRecoveryAction().getMessage());
		}
		// Counted only after the chosen action finishes without an exception.
		this.stats.increaseSuccessfulDiskSafe();
	}

	/**
	 * The first TaskException stops the loop, so later entries are not attempted and the stats
	 * count only the disk safes imported before it.
	 */
	protected void importDiskSafes() throws InterruptedException, TaskException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Labels.UI.importing-x-disk-safes",
				new Object[] { Integer.valueOf(this.recoveryMetaDatas.size()) });

		setContextData("stage2ImportKey", Boolean.valueOf(false));
		try {
			for (RecoveryDriveUtil.RecoveryMetaData recoveryMetaData : this.recoveryMetaDatas)
				importDiskSafe(recoveryMetaData);
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-recover-disk-safes",
					"Errors.Main.failed-to-import-disk-safes", new Object[0]);

			setContextData("stage2ErrorKey", e.getLocalizedMessage());

			throw e;
		}
		info("Labels.UI.imported-disk-safes", new Object[0]);

		setContextData("stage2ImportKey", Boolean.valueOf(true));
	}

	/**
	 * Returns false only when unmounting throws; otherwise it passes success through. When any
	 * disk safe was attached, the unmount is skipped but stage 3 is still marked complete.
	 */
	protected boolean unmountRecoveryDrive(Boolean success) throws InterruptedException {
		boolean atLeastOneAttach;
		checkInterrupt();
		setRunningStatusAndLogInfo("Labels.UI.cleaning-up-recovery-drive", new Object[0]);

		setContextData("stage3ImportKey", Boolean.valueOf(false));
		try {
			if (!this.hasAtleastOneAttach)
				RecoveryDriveUtil.unmountRecoveryDrive(this.recoveryReadyDrive);
		} catch (RestException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-recover-disk-safes",
					"Errors.Main.failed-to-clean-up-recovery-drive", new Object[0]);

			setContextData("stage3ErrorKey",
					I18NUtil.getLocalizedMessage("Errors.Main.failed-to-clean-up-recovery-drive"));

			atLeastOneAttach = false;

			return atLeastOneAttach;
		}
		setRunningStatusAndLogInfo("Labels.UI.process-complete", new Object[0]);

		setContextData("stage3ImportKey", Boolean.valueOf(true));

		return success.booleanValue();
	}

	/**
	 * Holds progress counters stored in the task context; it is Serializable like the other
	 * context values.
	 */
	public static class RecoveryDriveImportStats implements Serializable {
		private static final long serialVersionUID = 1L;
		protected Integer diskSafeCount = Integer.valueOf(0);
		protected Integer successfulDiskSafes = Integer.valueOf(0);

		public Integer getDiskSafeCount() {
			return this.diskSafeCount;
		}

		public void setDiskSafeCount(Integer diskSafeCount) {
			this.diskSafeCount = diskSafeCount;
		}

		public Integer getSuccessfulDiskSafes() {
			return this.successfulDiskSafes;
		}

		public void setSuccessfulDiskSafes(Integer successfulDiskSafes) {
			this.successfulDiskSafes = successfulDiskSafes;
		}

		public void increaseSuccessfulDiskSafe() {
			this.successfulDiskSafes = Integer.valueOf(this.successfulDiskSafes.intValue() + 1);
		}

		/**
		 * The double value is truncated, so two of three disk safes gives 66.66… and then 66.
		 */
		public Integer getProgressIntPercent() {
			return Integer.valueOf(getProgressDoublePercent().intValue());
		}

		/**
		 * For example, four disk safes with one success gives 25.0. A count of zero or null
		 * reports 100.0, so an empty import shows as complete.
		 */
		public Double getProgressDoublePercent() {
			Double percent = Double.valueOf(100.0D);
			if ((this.diskSafeCount != null) && (this.diskSafeCount.intValue() > 0)) {
				percent = Double.valueOf(
						percent.doubleValue() * (this.successfulDiskSafes.doubleValue() / this.diskSafeCount.doubleValue())
				);
			}
			return percent;
		}
	}
}
