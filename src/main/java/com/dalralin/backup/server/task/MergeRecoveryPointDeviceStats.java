/*
 * Reports per-device progress and timing for a recovery point merge, using the counters and phase
 * timestamps inherited from MergeStats. The constructor copies the device's identity, path, mount
 * point and block size, and everything else is worked out on demand. Phase durations close any
 * open interval at the current time or at the task's completion time. Block counts become bytes
 * through the block size, and deleted-block counts drive the rate, the remaining-time estimate and
 * the percentage. Overloads that take no context look up the TaskExecutionContext by the stored ID
 * on every call.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.MergeStats;
import com.dalralin.backup.server.disksafe.blockstore.DeleteRecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MergeRecoveryPointDeviceStats extends MergeStats {
	public static final double PROGRESS_100_PERCENT = 100.0;
	static final long serialVersionUID = 1L;

	protected UUID contextID;
	protected String deviceID;
	protected String devicePath;
	protected String primaryMountPoint;
	protected Integer blockSize;

	/**
	 * Mount point and block size stay null when the device has no last file system properties, so
	 * every byte getter then returns 0.
	 */
	public MergeRecoveryPointDeviceStats(UUID ctxID, Device device) {
		this.contextID = ctxID;
		this.deviceID = device.getUniqueID();
		this.devicePath = device.getLastDevicePath();
		if (device.getLastFileSystemProperties() != null) {
			this.primaryMountPoint = device.getLastFileSystemProperties().getPrimaryMountPoint();
			this.blockSize = device.getLastFileSystemProperties().getBlockSize();
		}
	}

	public UUID getTaskExecutionContextID() {
		return contextID;
	}

	public String getDeviceID() {
		return this.deviceID;
	}

	public String getDevicePath() {
		return this.devicePath;
	}

	public String getPrimaryMountPoint() {
		return this.primaryMountPoint;
	}

	public Integer getBlockSize() {
		return this.blockSize;
	}

	/**
	 * Looks up the context by its stored ID on each call; the overload that takes a context avoids
	 * repeating the lookup.
	 */
	public long getTimeElapsedMilis() {
		return getTimeElapsedMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	/**
	 * There are four cases. Not started gives 0; started, still running and with no end gives now
	 * minus start; stopped with no end closes the interval at the completion time; otherwise it is
	 * end minus start. For example, a start at 10:00:00 with no end, in a task completed at
	 * 10:00:30, gives 30000. The other phase timers follow the same scheme.
	 */
	public long getTimeElapsedMilis(TaskExecutionContext ctx) {

		if (this.calculateStart == null) {
			return 0L;
		} else if (ctx.isRunning() && this.calculateEnd == null) {
			return (new Date().getTime()) - this.calculateStart.getTime();
		} else if (ctx.isRunning() == false && this.calculateEnd == null) {
			return ctx.getCompletionTime().getTime() - this.calculateStart.getTime();
		} else {
			return this.calculateEnd.getTime() - this.calculateStart.getTime();
		}
	}

	public long getTimeElapsedCalculateUnallocatedMilis() {
		return getTimeElapsedCalculateUnallocatedMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	public long getTimeElapsedCalculateUnallocatedMilis(TaskExecutionContext ctx) {
		if (this.unallocatedStart == null) {
			return 0L;
		} else if (ctx.isRunning() && this.unallocatedEnd == null) {
			return (new Date().getTime()) - this.unallocatedStart.getTime();
		} else if (ctx.isRunning() == false && this.unallocatedEnd == null) {
			return ctx.getCompletionTime().getTime() - this.unallocatedStart.getTime();
		} else {
			return this.unallocatedEnd.getTime() - this.unallocatedStart.getTime();
		}
	}

	public long getTimeElapsedCalculateResizedMilis() {
		return getTimeElapsedCalculateResizedMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	public long getTimeElapsedCalculateResizedMilis(TaskExecutionContext ctx) {
		if (this.resizedStart == null) {
			return 0L;
		} else if (ctx.isRunning() && this.resizedEnd == null) {
			return (new Date().getTime()) - this.resizedStart.getTime();
		} else if (ctx.isRunning() == false && this.resizedEnd == null) {
			return ctx.getCompletionTime().getTime() - this.resizedStart.getTime();
		} else {
			return this.resizedEnd.getTime() - this.resizedStart.getTime();
		}
	}

	public long getTimeElapsedCalculateOverwrittenMilis() {
		return getTimeElapsedCalculateOverwrittenMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	public long getTimeElapsedCalculateOverwrittenMilis(TaskExecutionContext ctx) {
		if (this.overwrittenStart == null) {
			return 0L;
		} else if (ctx.isRunning() && this.overwrittenEnd == null) {
			return (new Date().getTime()) - this.overwrittenStart.getTime();
		} else if (ctx.isRunning() == false && this.overwrittenEnd == null) {
			return ctx.getCompletionTime().getTime() - this.overwrittenStart.getTime();
		} else {
			return this.overwrittenEnd.getTime() - this.overwrittenStart.getTime();
		}
	}

	public long getTimeElapsedCalculateMilis() {
		return getTimeElapsedCalculateMilis(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	/**
	 * Adds the three calculation phases; a phase that never started adds 0.
	 */
	public long getTimeElapsedCalculateMilis(TaskExecutionContext ctx) {
		return getTimeElapsedCalculateUnallocatedMilis(ctx) + getTimeElapsedCalculateResizedMilis(ctx)
				+ getTimeElapsedCalculateOverwrittenMilis(ctx);
	}

	public long getTimeElapsedDeleteMilis(TaskExecutionContext ctx) {
		if (this.deleteStart == null) {
			return 0L;
		} else if ((ctx.isRunning()) && this.deleteEnd == null) {
			return (new Date().getTime()) - this.deleteStart.getTime();
		} else if (ctx.isRunning() == false && this.deleteEnd == null) {
			return ctx.getCompletionTime().getTime() - this.deleteStart.getTime();
		} else {
			return this.deleteEnd.getTime() - this.deleteStart.getTime();
		}
	}

	/**
	 * Integer division truncates, so 1999 ms gives 1 second and anything under 1000 ms gives 0.
	 */
	public long getTimeElapsedDeleteSeconds(TaskExecutionContext ctx) {
		return getTimeElapsedDeleteMilis(ctx) / 1000;
	}

	/**
	 * Multiplies calculated blocks by block size, so 10 blocks of 4096 bytes give 40960; the
	 * result is 0 when the block size is unknown.
	 */
	public long getUncompressedCalculatedBytes() {
		if (blockSize == null) {
			return 0L;
		} else {
			return blockSize * getCalculatedBlocks();
		}
	}

	public long getUncompressedCalculatedUnallocatedBytes() {
		if (blockSize == null) {
			return 0L;
		} else {
			return blockSize * getCalculatedUnallocatedBlocks();
		}
	}

	public long getUncompressedCalculatedResizedBytes() {
		if (blockSize == null) {
			return 0L;
		} else {
			return blockSize * getCalculatedResizedBlocks();
		}
	}

	public long getUncompressedCalculatedOverwrittenBytes() {
		if (blockSize == null) {
			return 0L;
		} else {
			return blockSize * getCalculatedOverwrittenBlocks();
		}
	}

	public long getUncompressedBytesDeleted() {
		if (blockSize == null) {
			return 0L;
		} else {
			return blockSize * getDeletedBlocks();
		}
	}

	public boolean isProgressAvailable() {
		return DeleteRecoveryPointState.isHasProgress(status);

	}

	/**
	 * Positive progress under 1 percent is reported as 1, so a started delete never shows 0; other
	 * values are truncated, so 57.9 gives 57.
	 */
	public int getProgress() {
		if (getProgressPercent() < 1 && getProgressPercent() > 0) {
			return 1;
		} else {
			return (int) getProgressPercent();
		}
	}

	public double getProgressPercent() {
		return PROGRESS_100_PERCENT * getProgressPercentValue();
	}

	public long getDeletedBlocksPerSecond() {
		return getDeletedBlocksPerSecond(EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID()));
	}

	/**
	 * Checks whole seconds, so less than one second of deleting yields 0 instead of a division by
	 * zero; 5000 blocks over 20 s gives 250.
	 */
	public long getDeletedBlocksPerSecond(TaskExecutionContext ctx) {
		if (getTimeElapsedDeleteSeconds(ctx) == 0) {
			return 0;
		} else {
			return getDeletedBlocks() / getTimeElapsedDeleteSeconds(ctx);
		}
	}

	public long getBlocksToDeleteRemaining() {
		// Clamped at 0 in case deleted blocks exceed the calculated count.
		long remaining = getCalculatedBlocks() - getDeletedBlocks();
		if (remaining < 0) {
			remaining = 0;
		}
		return remaining;
	}

	/**
	 * Null means the current status has no progress; 0 covers an unknown rate, nothing left to
	 * delete, or completion. Otherwise it divides remaining blocks by the rate and truncates, so
	 * 1000 blocks at 250 per second gives 4.
	 */
	public Long getEstimatedDeleteTimeRemainingSeconds(TaskExecutionContext ctx) {
		if (!isProgressAvailable()) {
			return null;
		} else {
			if (getDeletedBlocksPerSecond(ctx) == 0L) {
				return 0L;
			} else if (getBlocksToDeleteRemaining() == 0) {
				return 0L;
			} else if (isFinished() || getProgress() == 100) {
				return 0L;
			} else {
				double d = ((double) getBlocksToDeleteRemaining()) / ((double) getDeletedBlocksPerSecond(ctx));
				if (d < 0) {
					return 0L;
				} else {
					return (long) d;
				}
			}
		}
	}

	public Long getEstimatedDeleteTimeRemainingMilis() {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				this.getTaskExecutionContextID());
		// Checking availability first returns 0 exactly where the seconds estimate would be null,
		// so the multiplication never unboxes null.
		if (isProgressAvailable() == false) {
			return 0L;
		} else {
			return (getEstimatedDeleteTimeRemainingSeconds(ctx) * 1000);
		}
	}

	/**
	 * Finished counts as 1.0 whatever the counters say; otherwise it is deleted over calculated
	 * blocks, capped at 1 if deletion goes past the calculated count.
	 */
	public double getProgressPercentValue() {
		if (isFinished()) {
			return 1.0d;
		} else if (isProgressAvailable() == false) {
			return 0.0d;
		} else {
			double i = ((double) getDeletedBlocks() / (double) getCalculatedBlocks());
			if (i > 1) {
				return 1.0d;
			} else {
				return i;
			}
		}
	}

	/**
	 * The growth in free pages between the before and after snapshots, so 100 then 130 gives 30; a
	 * drop is reported as 0.
	 */
	public long getPagesFreed() {
		if (this.getFreePagesAfter() < this.getFreePagesBefore()) {
			return 0L;
		} else {
			return this.getFreePagesAfter() - this.getFreePagesBefore();
		}
	}

	public long getPageBytesFreed() {
		if (this.getFreePageBytesAfter() < this.getFreePageBytesBefore()) {
			return 0L;
		} else {
			return this.getFreePageBytesAfter() - this.getFreePageBytesBefore();
		}
	}
	
	/**
	 * Equality rests only on context ID and device ID, and requires an exact class match, so stats
	 * for one device in one task are equal whatever their counters.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null){
			return false;
		}
		if(o == this){
			return true;
		}
		if(o.getClass() != this.getClass()){
			return false;
		}
		MergeRecoveryPointDeviceStats s = (MergeRecoveryPointDeviceStats) o;
		return new EqualsBuilder().append(this.contextID, s.contextID).append(this.deviceID, s.deviceID).isEquals();
	}
	
	/**
	 * Hashes the same two fields as equals, which keeps the two consistent in hash-based
	 * collections.
	 */
	@Override 
	public int hashCode(){
		return new HashCodeBuilder(17, 37)
		.append(this.contextID)
		.append(this.deviceID)
		.toHashCode();
	}
}
