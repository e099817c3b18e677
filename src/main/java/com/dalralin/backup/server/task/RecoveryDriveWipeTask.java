/*
 * Holds the steps for wiping a recovery drive as a schedulable task. setUp reads the drive's path,
 * serial, label and size from the task instance data into a RecoveryReadyDrive, then stores a
 * fresh stats object in the context data and saves the context. run creates a wipe job through
 * RecoveryDriveUtil and polls its state until it leaves WORKING. It then finalizes the job with
 * the outcome and records the error flag in a finally block. Two stage flags in the context mark
 * the end of polling and the end of finalization, and an interrupt cancels the job before
 * rethrowing.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.rest.RestException;
import com.dalralin.rest.system.RecoveryReadyDrive;
import com.dalralin.rest.system.WipeDriveStatus;

import java.io.Serializable;

public class RecoveryDriveWipeTask extends BaseTask {

	private static final long serialVersionUID = 1L;

	/**
	 * setUp uses the stats key for context data and the four drive keys for task instance data.
	 */
	public static final String RECOVERY_DRIVE_IMPORT_STATS_KEY = "recoveryDriveImportStats";
	public static final String RECOVERY_DRIVE_PATH_KEY = "recoveryDrivePathKey";
	public static final String RECOVERY_DRIVE_SERIAL_KEY = "recoveryDriveSerialKey";
	public static final String RECOVERY_DRIVE_LABEL_KEY = "recoveryDriveLabelKey";
	public static final String RECOVERY_DRIVE_SIZE_KEY = "recoveryDriveSizeKey";
	public static final String DISKSAFES_KEY = "recoveryDiskSafesKey";
	public static final String STAGE_PREFIX = "stage";
	public static final String STAGE_IMPORT_SUFFIX = "ImportKey";
	public static final String STAGE_ERROR_SUFFIX = "ErrorKey";
	/**
	 * These keys resolve to "stage1ImportKey", "stage1ErrorKey" and so on. run sets the stage 1
	 * import flag once polling ends and the stage 2 import flag once finalization returns.
	 */
	public static final String STAGE1_IMPORT_KEY = STAGE_PREFIX + "1"
			+ STAGE_IMPORT_SUFFIX;

	public static final String STAGE1_ERROR_KEY = STAGE_PREFIX + "1"
			+ STAGE_ERROR_SUFFIX;

	public static final String STAGE2_IMPORT_KEY = STAGE_PREFIX + "2"
			+ STAGE_IMPORT_SUFFIX;
	public static final String STAGE2_ERROR_KEY = STAGE_PREFIX + "2"
			+ STAGE_ERROR_SUFFIX;

	/**
	 * A serializable pair of counters kept in the context data, from which progress is derived.
	 */
	public static class RecoveryDriveImportStats implements Serializable {
		private static final long serialVersionUID = 1L;

		protected Integer diskSafeCount;
		protected Integer successfulDiskSafes;

		public RecoveryDriveImportStats() {
			diskSafeCount = 0;
			successfulDiskSafes = 0;
		}

		public Integer getDiskSafeCount() {
			return diskSafeCount;
		}

		public void setDiskSafeCount(Integer diskSafeCount) {
			this.diskSafeCount = diskSafeCount;
		}

		public Integer getSuccessfulDiskSafes() {
			return successfulDiskSafes;
		}

		public void setSuccessfulDiskSafes(Integer successfulDiskSafes) {
			this.successfulDiskSafes = successfulDiskSafes;
		}

		/**
		 * The count must be non-null, because ++ unboxes it; the constructor starts it at 0.
		 */
		public void increaseSuccessfulDiskSafe() {
			this.successfulDiskSafes++;
		}

		public Integer getProgressIntPercent() {
			return getProgressDoublePercent().intValue();
		}

		/**
		 * Starts at 100 and scales by successful over total only when the total is positive, so a
		 * null or zero total reports 100. With 3 of 4 the result is 75.0; with 2 of 3 it is 66.67,
		 * which getProgressIntPercent truncates to 66.
		 */
		public Double getProgressDoublePercent() {
			Double percent = 100.0D;
			if ((this.diskSafeCount != null) && (this.diskSafeCount.intValue() > 0)) {
				percent *= (this.successfulDiskSafes.doubleValue() / this.diskSafeCount
						.doubleValue());
			}
			return percent;
		}
	}

	public static final Integer STATUS_SLEEP_MS_TIME = Integer.valueOf(5000);
	protected RecoveryDriveImportStats stats;
	protected RecoveryReadyDrive recoveryReadyDrive;

	/**
	 * The drive starts empty and is filled in by setUp.
	 */
	public RecoveryDriveWipeTask(TaskExecutionContext ctx) {
		super(ctx);
		this.recoveryReadyDrive = new RecoveryReadyDrive();
	}

	public void setUp() throws TaskException {
		super.setUp();
		this.stats = new RecoveryDriveImportStats();
		setContextData(RECOVERY_DRIVE_IMPORT_STATS_KEY, this.stats);

		this.recoveryReadyDrive.setPath((String) TaskFacade.make()
				.getTaskInstanceData(ctx.getTaskInstance(), RECOVERY_DRIVE_PATH_KEY));

		this.recoveryReadyDrive.setSerial((String) TaskFacade.make()
				.getTaskInstanceData(ctx.getTaskInstance(), RECOVERY_DRIVE_SERIAL_KEY));
		this.recoveryReadyDrive.setLabel((String) TaskFacade.make()
				.getTaskInstanceData(ctx.getTaskInstance(), RECOVERY_DRIVE_LABEL_KEY));
		// The stored size must be a Long, or this cast throws ClassCastException.
		this.recoveryReadyDrive.setSize((Long) TaskFacade.make().getTaskInstanceData(
				this.ctx.getTaskInstance(), RECOVERY_DRIVE_SIZE_KEY));

		// Persists the context now that it holds the new stats entry.
		saveTaskExecutionContext();
	}

	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			// If setup fails, the task raises an alert and returns before the wipe starts. The
			// error flag is left untouched on this path.
			assureAlertErrorWithException(e, "Labels.UI.wiping-recovery-drive-failed",
					"Errors.unknown-task-error", new Object[0]);
			return;
		}

		setRunningStatusAndLogInfo("Labels.UI.wiping-recovery-drive",
				this.recoveryReadyDrive.getPath());

		// errorDuringExecution starts true, so an interrupt or any unchecked exception that leaves
		// the block is still recorded as an error by the finally.
		boolean success = true;
		boolean errorDuringExecution = true;
		try {
			String wipeDriveId = RecoveryDriveUtil.createWipeDrive(this.recoveryReadyDrive);
			try {
				boolean finishedSuccessful = false;

				// On ERROR, the job's status text is alerted, success is set to false and the loop
				// stops. On WORKING, the task sleeps 2 s and polls again. Any other state stops
				// the loop with success unchanged. checkInterrupt runs on every pass, so a cancel
				// takes effect between polls.
				while (!finishedSuccessful) {
					WipeDriveStatus wipeDriveStatus = RecoveryDriveUtil
							.getWipeDriveStatus(wipeDriveId);

					if (WipeDriveStatus.WipeDriveState.ERROR.equals(wipeDriveStatus
							.getState())) {
						alertError(this.ctx,
								"Labels.UI.wiping-recovery-drive-failed",
								"Messages.Main.non-i18n-msg",
								new Object[] { wipeDriveStatus.getStatus() });
						success = false;
						finishedSuccessful = true;
					} else if (WipeDriveStatus.WipeDriveState.WORKING
							.equals(wipeDriveStatus.getState())) {
						Thread.sleep(2000L);
					} else {
						// any state other than working or error ends the wait
						finishedSuccessful = true;
					}
					checkInterrupt();
				}

				// This flag is set even when the wipe ended in ERROR.
				setContextData(STAGE1_IMPORT_KEY, Boolean.valueOf(true));

				// The outcome is passed so the util can finalize the job as succeeded or failed.
				RecoveryDriveUtil.finalizeWipeDrive(wipeDriveId, success);

				setContextData(STAGE2_IMPORT_KEY, Boolean.valueOf(true));

				errorDuringExecution = !success;

			} catch (InterruptedException e) {
				// The job is cancelled before the interrupt is rethrown. The finally then records
				// an error, because the flag is still true.
				RecoveryDriveUtil.cancelWipeDrive(wipeDriveId);
				throw e;
			}
		} catch (RestException e) {
			// A REST failure from any util call is recorded only through the error flag; no alert
			// is raised here.
			success = false;
			errorDuringExecution = !success;

		} finally {
			setErrorDuringExecution(errorDuringExecution);
		}

	}

	public boolean scheduleable() {
		return true;
	}
}
