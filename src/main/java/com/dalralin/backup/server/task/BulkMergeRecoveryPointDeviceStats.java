/*
 * Holds merge statistics for one device in a bulk merge of recovery points, adding the device's
 * identity and file-system block size to the inherited bulk-delete counters. Timing methods
 * measure spans between inherited phase timestamps. When a span has no end, they use the current
 * time while the task execution context is running and its completion time once it has stopped.
 * Progress feeds the percent and integer views. The delete span feeds the rate and remaining-time
 * estimates.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointState;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BulkMergeRecoveryPointDeviceStats extends BulkDeleteRecoveryPointStats {

	public static final double PROGRESS_100_PERCENT = 100.0;
	static final long serialVersionUID = 1L;
	
	protected UUID contextID;
	protected String deviceID;
	protected String devicePath;
	protected String primaryMountPoint;
	protected Integer blockSize;

	/**
	 * Mount point and block size stay null when the device has no last file-system properties,
	 * which makes the uncompressed-byte methods report 0.
	 */
	public BulkMergeRecoveryPointDeviceStats(UUID contextID, Device device) {
		this.contextID = contextID;
		deviceID = device.getUniqueID();
		devicePath = device.getLastDevicePath();

		if (device.getLastFileSystemProperties() != null) {
			primaryMountPoint = device.getLastFileSystemProperties().getPrimaryMountPoint();
			blockSize = device.getLastFileSystemProperties().getBlockSize();
		}
	}
	
	public UUID getTaskExecutionContextID() {
		return contextID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public String getPrimaryMountPoint() {
		return primaryMountPoint;
	}

	public Integer getBlockSize() {
		return blockSize;
	}

	/**
	 * Looks up the task execution context by the stored ID on every call; the overloads taking a
	 * context let callers reuse one lookup across many devices.
	 */
	public long getTimeElapsedMilis() {
		return getTimeElapsedMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID()));
	}

	/**
	 * Returns 0 when the merge has not started or when no end time can be found.
	 */
	public long getTimeElapsedMilis(TaskExecutionContext ctx) {
		if (mergeStartTime == null)
			return 0;

		Date endTime = mergeEndTime;
		if (endTime == null) {
			if (ctx.isRunning()) {
				endTime = new Date();
			} else {
				endTime = ctx.getCompletionTime();
			}
		}
		if (endTime == null)
			return 0;
		return (endTime.getTime() - mergeStartTime.getTime());
	}

	public long getTimeElapsedCalculateBlocksMilis() {
		return getTimeElapsedCalculateBlocksMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID()));
	}

	/**
	 * The calculation phase ends at the delete start time, so this span keeps growing until
	 * deletion begins.
	 */
	public long getTimeElapsedCalculateBlocksMilis(TaskExecutionContext ctx) {
		if (calculationStartTime == null)
			return 0;

		Date endTime = deleteStartTime;
		if (endTime == null) {
			if (ctx.isRunning()) {
				endTime = new Date();
			} else {
				endTime = ctx.getCompletionTime();
			}
		}
		if (endTime == null)
			return 0;
		return (endTime.getTime() - calculationStartTime.getTime());
	}

	public long getTimeElapsedCalculateMilis() {
		return getTimeElapsedCalculateMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID()));
	}

	public long getTimeElapsedCalculateMilis(TaskExecutionContext ctx) {		
		return getTimeElapsedCalculateBlocksMilis(ctx);
	}

	/**
	 * Runs from deleteEndTime to mergeCompletedTime, using the same running or completed fallback
	 * for a missing end, and returns 0 while deleteEndTime is unset.
	 */
	public long getTimeElapsedDeleteMilis(TaskExecutionContext ctx) {		
		if (deleteEndTime == null)
			return 0;

		Date endTime = mergeCompletedTime;
		if (endTime == null) {
			if (ctx.isRunning()) {
				endTime = new Date();
			} else {
				endTime = ctx.getCompletionTime();
			}
		}
		if (endTime == null)
			return 0;
		return (endTime.getTime() - deleteEndTime.getTime());
	}

	public long getTimeElapsedDeleteSeconds(TaskExecutionContext ctx) {
		return getTimeElapsedDeleteMilis(ctx) / 1000;
	}

	/**
	 * Block count times block size, e.g. 1000 blocks at 4096 bytes gives 4096000.
	 */
	public long getUncompressedCalculatedBytes() {
		if (blockSize == null)
			return 0;
		return blockSize * getCalculatedBlocks();
	}
	
	public long getUncompressedBytesDeleted() {
		if (blockSize == null)
			return 0;
		return blockSize * getDeletedBlocks();
	}
	
	public boolean isProgressAvailable() {
		return BulkDeleteRecoveryPointState.isHasProgress(state);
	}

	/**
	 * Progress strictly between 0 and 1 percent reports 1, so a started merge never reads as 0
	 * (e.g. 0.4 gives 1); other values are truncated (57.9 gives 57).
	 */
	public int getProgress() {
		if (getProgressPercent() < 1.0 && getProgressPercent() > 0) {
			return 1;
		}
		return (int) getProgressPercent();

	}

	public double getProgressPercent() {
		return PROGRESS_100_PERCENT * getProgressPercentValue();
	}

	public long getDeletedBlocksPerSecond() {
		return getDeletedBlocksPerSecond(EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID()));
	}
	
	/**
	 * A zero elapsed time is raised to 1 ms so the division cannot fail; e.g. 5000 blocks over
	 * 2500 ms gives 2000 per second.
	 */
	public long getDeletedBlocksPerSecond(TaskExecutionContext ctx) {
		long elapsedTime = getTimeElapsedDeleteMilis(ctx);
		if (elapsedTime == 0)
			elapsedTime = 1;

		return (1000L * getDeletedBlocks()) / elapsedTime;
	}

	/**
	 * Returns null without progress and 0 when the rate is zero or the work is done; otherwise
	 * scales elapsed time by remaining over done work: numerator 250, denominator 1000, 30000 ms
	 * gives 750 × 30000 / (250 × 1000) = 90 seconds.
	 */
	public Long getEstimatedDeleteTimeRemainingSeconds(TaskExecutionContext ctx) {
		double estimatedRemaining = 0;

		if (!isProgressAvailable())
			return null;

		if (getDeletedBlocksPerSecond(ctx) == 0)
			return 0L;

		if (isFinished() || getProgress() == PROGRESS_100_PERCENT) {
			return 0L;
		}
		estimatedRemaining = ((double) (getProgressDenominator() - getProgressNumerator()) * (double)getTimeElapsedDeleteMilis(ctx)) / (double) (getProgressNumerator() * 1000L);
		if (estimatedRemaining < 0) {
			return 0L;
		}
		return (long) estimatedRemaining;
	}

	/**
	 * Checking progress availability first means the null that the seconds method returns for that
	 * case is never unboxed here.
	 */
	public Long getEstimatedDeleteTimeRemainingMilis() {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());
		if (!isProgressAvailable())
			return 0L;
		return getEstimatedDeleteTimeRemainingSeconds(ctx) * 1000L;
	}

	/**
	 * A finished state counts as complete even without counters; a numerator above the denominator
	 * is capped at 1.0.
	 */
	public double getProgressPercentValue() {
		if (isFinished())
			return 1.0;

		if (!isProgressAvailable())
			return 0;

		double result = ((double) getProgressNumerator() / (double) getProgressDenominator());
		if (result > 1.0)
			return 1.0;
		return result;

	}
	
	/**
	 * Clamped at 0 when free pages shrank.
	 */
	public long getPagesFreed() {
		if (getFreePagesAfter() < getFreePagesBefore())
			return 0;
		return getFreePagesAfter()-getFreePagesBefore();
	}
	
	public long getPageBytesFreed() {
		if (getFreePageBytesAfter() < getFreePageBytesBefore()) {
			return 0;
		}
		return getFreePageBytesAfter() - getFreePageBytesBefore();
	}

	/**
	 * Only context ID and device ID decide equality, and hashCode uses the same pair, so counters
	 * never affect it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this)
			return true;
		if (obj.getClass() != getClass()) {
			return false;
		}
		BulkMergeRecoveryPointDeviceStats rhs = (BulkMergeRecoveryPointDeviceStats) obj;
		return new EqualsBuilder()
		.append(contextID, rhs.contextID)
		.append(deviceID, rhs.deviceID)
		.isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(contextID).append(deviceID).toHashCode();
	}
}
