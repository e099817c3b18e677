/*
 * Gathers the recovery point IDs that a disk safe merge should process, saves them in the task
 * execution context, and then merges them while holding that disk safe's merge lock. setUp reads
 * the IDs from the task instance data, except on CDP-scheduled runs. If it still has no IDs, it
 * opens the disk safe and selects points up to the configured merge limit. run calls setUp first
 * and then tries the merge lock without waiting. mergeRecoveryPoints reopens the disk safe,
 * records its encryption and compression settings, and passes the sorted IDs to doMerge.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public class MergeRecoveryPointsTask extends BaseMergeTask {
	static final long serialVersionUID = 1L;

	/**
	 * The puts in mergeRecoveryPoints use literal strings equal to these values, so changing a
	 * constant here does not change the stored keys.
	 */
	public static final String ENCRYPTION_TYPE_KEY = "encryptionType";
	public static final String COMPRESSION_TYPE_KEY = "compressionType";
	public static final String COMPRESSION_LEVEL_KEY = "compressionLevel";
	/**
	 * Filled in setUp and sorted ascending there, so doMerge receives the IDs in ascending order.
	 */
	protected List<Long> recoveryPointIDs = new ArrayList<Long>();

	public MergeRecoveryPointsTask(TaskExecutionContext context) {
		super(context);
	}

	public boolean scheduleable() {
		return true;
	}

	protected void setUp() throws TaskException {
		super.setUp();
		if (this.recoveryPointIDs == null) {
			this.recoveryPointIDs = new ArrayList<Long>();
		}
		// CDP-scheduled runs skip the IDs stored on the task instance, so they depend on the
		// limit-based selection below.
		if (!TaskExecutedByType.CDP_SCHEDULED.equals(this.ctx.getExecutedBy().getExecutedByType())) {
			List<Long> taskInstanceDataRas = (List<Long>) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance,
					"recoveryPointIDs");

			if (taskInstanceDataRas != null) {
				this.recoveryPointIDs.addAll(taskInstanceDataRas);
			}
		}

		// The disk safe is opened here only to pick points, and returnDiskSafe in the finally
		// block runs even when openDiskSafe returns false or an exception is caught.
		if (this.recoveryPointIDs.isEmpty()) {
			try {
				if (openDiskSafe()) {
					Integer mergeLimit = CDPServerFacade.make().getServerProperties().getMergeLimit();
					// For example, a stored limit of -1 becomes 10 only when the license check
					// also passes; any other value is passed through unchanged.
					if ((mergeLimit == -1) && LicenseFacade.make().isBigSkyBuild()) {
						mergeLimit = 10;
					}
					List<Long> points = getRecoveryPointsToMergeGivenLimit(mergeLimit);
					if (points != null) {
						this.recoveryPointIDs.addAll(points);
					}
				}
			} catch (IOException e) {
				assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point",
						"Messages.UI.could-not-load-server-properties-file", new Object[0]);
			} catch (MetaDataException e) {
				assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-merging-recovery-point",
						"Errors.UI.could-not-merge-recovery-points", new Object[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				returnDiskSafe();
			}
		} else {
			// The arguments are the count and a plural suffix: one ID gives "" and three IDs give
			// "s".
			info("Errors.Main.processing-x-recovery-points",
					new Serializable[] { Integer.valueOf(this.recoveryPointIDs.size()),
							this.recoveryPointIDs.size() == 1 ? "" : "s" });
		}
		if (this.recoveryPointIDs == null) {
			this.recoveryPointIDs = new ArrayList<Long>();
		}
		// A copy is saved in the context, so later changes to the field do not alter the saved
		// list.
		Collections.sort(this.recoveryPointIDs);
		setContextData("recoveryPointIDs", new ArrayList<Long>(this.recoveryPointIDs));
		saveTaskExecutionContext();
	}

	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.errors-encountered-while-merging-recovery-point", "Errors.unknown-task-error",
					new Object[0]);
			return;
		}
		File diskSafeDirectory = new File(this.diskSafePointer.getFullDiskSafePath());
		Lock lock = DiskSafeManager.getInstance().getDiskSafeMergeLock(diskSafeDirectory);
		try {
			// tryLock returns immediately; if the lock for this directory is already held, the
			// task raises an alert and ends without merging.
			if (!lock.tryLock()) {
				alertError("Errors.API.failed-to-lock-disk-safe-for-merge",
						"Errors.API.failed-to-lock-disk-safe-for-merge");
				return;
			}
			try {
				mergeRecoveryPoints();
			} finally {
				lock.unlock();
			}
		} finally {
			// The lock is returned to DiskSafeManager even when tryLock failed, because this
			// finally block wraps the whole attempt.
			DiskSafeManager.getInstance().returnDiskSafeMergeLock(diskSafeDirectory, lock);
		}
	}

	protected void mergeRecoveryPoints() throws InterruptedException {
		checkInterrupt();
		if (!openDiskSafe()) {
			return;
		}
		try {
			EncryptionType encType = this.dsmd.getEncryptionType();
			CompressionType compType = this.dsmd.getCompType();
			Integer compLevel = this.dsmd.getCompLevel();

			// The settings are saved before doMerge runs, so the context shows what was in force
			// for this merge even if the merge fails.
			Map<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("encryptionType", encType);
			contextData.put("compressionType", compType);
			contextData.put("compressionLevel", compLevel);
			setContextData(contextData);
			saveTaskExecutionContext();
			doMerge(this.recoveryPointIDs);
		} finally {
			returnDiskSafe();
		}
	}
}
