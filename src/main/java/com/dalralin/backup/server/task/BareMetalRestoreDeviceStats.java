/*
 * Records statistics for one device restore in a bare metal restore run: its state, block and
 * compressed byte counts, transfer rates, read and write timings, and progress counts. Transfer
 * code reports each block through processedBlock or processedBlocks, which add to period counters.
 * sample, overridden from the base statistics class, then folds those counters into totals and
 * updates the minimum and maximum rates. Each of startedDevice, startTiming, endTiming and
 * finishedDevice overwrites the state, so the one called last decides it. Derived getters turn
 * block counts into bytes using the source device's file system block size, and compute percent
 * done and time remaining.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BareMetalRestoreDeviceStats extends BaseBytesProcessedStats {

	static final long serialVersionUID = 1L;
	/**
	 * Lifecycle of one device restore. The static helpers test membership in the arrays below by
	 * reference equality, so a null state matches none of them and every helper returns false for
	 * it.
	 */
	public static enum BareMetalRestoreDeviceState {
		TODO, STARTED, TRANSFER, TRANSFER_ENDED, ERROR, FINISHED;

		private static final BareMetalRestoreDeviceState[] EndedStates = { FINISHED,
			ERROR };
	private static final BareMetalRestoreDeviceState[] UnfinishedStates =
		{ TODO, STARTED, TRANSFER, TRANSFER_ENDED };
	/**
	 * Holds every constant, so isScheduled is true for any non-null state.
	 */
	private static final BareMetalRestoreDeviceState[] ScheduledStates =
		{ TODO, STARTED, TRANSFER, TRANSFER_ENDED, ERROR, FINISHED };
	private static final BareMetalRestoreDeviceState[] FailedStates =
		{ ERROR };
	private static final BareMetalRestoreDeviceState[] HasDetailsStates =
		{ STARTED, TRANSFER, TRANSFER_ENDED, FINISHED, ERROR };

	/**
	 * Each helper scans its array linearly and returns a boxed Boolean, which callers such as the
	 * instance isEnded unbox.
	 */
	public static Boolean isEnded(BareMetalRestoreDeviceState state) {
		for (BareMetalRestoreDeviceState s : EndedStates) {
			if (state == s) {
				return true;
			}
		}
		return false;
	}
	public static Boolean isHasDetails(BareMetalRestoreDeviceState state) {
		for (BareMetalRestoreDeviceState s : HasDetailsStates) {
			if (state == s) {
				return true;
			}
		}
		return false;
	}
	public static Boolean isUnfinished(BareMetalRestoreDeviceState state) {
		for (BareMetalRestoreDeviceState s : UnfinishedStates) {
			if (state == s) {
				return true;
			}
		}
		return false;
	}
	public static Boolean isScheduled(BareMetalRestoreDeviceState state) {
		for (BareMetalRestoreDeviceState s : ScheduledStates) {
			if (state == s) {
				return true;
			}
		}
		return false;
	}
	public static Boolean isFailed(BareMetalRestoreDeviceState state) {
		for (BareMetalRestoreDeviceState s : FailedStates) {
			if (state == s) {
				return true;
			}
		}
		return false;
	}
	};

	// The current status of the device restore
	protected BareMetalRestoreDeviceState state;

	// The device being restored from
	protected Device sourceDevice;

	// The target device
	protected Device targetDevice;

	// The total number of blocks transferred
	protected long totalBlocks = 0;

	// The total number of compressed block bytes transferred
	protected long totalCompressedBlockBytes = 0;

	// The maximum transferred number of blocks per second at any one point in
	// time
	protected long maxBlocksPerSecond = 0;

	// The minimum transferred number of blocks per second at any one point in
	// time, excluding zeros
	protected long minBlocksPerSecond = 0;

	// The date and time the device restore was started
	protected Date startedDeviceTimestamp = null;

	// The date and time the device restore finished
	protected Date finishedDeviceTimestamp = null;

	// The time in milliseconds spent reading from the DiskSafe
	protected long timeSpentInDiskSafeReadMillis = 0;

	// The time in millisecond spent writing data to the peer
	protected long timeSpentInNetworkWriteMillis = 0;

	// Current progress of the device restore
	protected long progressTotalBlocksProcessed = 0;
	/**
	 * Total blocks the restore expects to handle. progressTotalBlocksProcessed divided by this
	 * gives getProgressPercent, and a value of zero or less makes progress unavailable.
	 */
	protected long progressTotalBlocksToProcess = 0;

	// The amount of blocks transferred since the last accumulation period when
	// sample was called.
	protected transient  long currentBlocks = 0;

	// The amount of blocks transferred in the last accumulation period. This
	// value is copied from the value of currentBlocks.
	protected transient  long lastPeriodBlocks = 0;

	// The amount of compressed bytes transferred in the current period
	protected transient  long currentCompressedBlockBytes = 0;

	// The amount of compressed bytes transferred since the last period
	protected transient  long lastPeriodCompressedBlockBytes = 0;

	/**
	 * Wall-clock start of the current DiskSafe read, set by startDiskSafeRead and read by
	 * finishDiskSafeRead; it is zero until the first start.
	 */
	protected transient  long lastDiskSafeReadStartTimestampMillis = 0;

	/**
	 * Wall-clock start of the current network write, set by startNetworkWrite and read by
	 * finishNetworkWrite.
	 */
	protected transient  long lastNetworkWriteStartTimestampMillis = 0;

	public BareMetalRestoreDeviceStats(TaskExecutionContext taskExecutionContext,
			Device sourceDevice, Device targetDevice) {

		super(taskExecutionContext.getId());
		this.sourceDevice = sourceDevice;
		this.targetDevice = targetDevice;
	}

	public BareMetalRestoreDeviceStats(UUID contextId, Device sourceDevice,
			Device targetDevice) {
		super(contextId);
		this.sourceDevice = sourceDevice;
		this.targetDevice = targetDevice;
	}

	public BareMetalRestoreDeviceState getState() {
		return state;
	}

	public void setState(BareMetalRestoreDeviceState state) {
		this.state = state;
	}

	public Device getSourceDevice() {
		return sourceDevice;
	}

	public void setSourceDevice(Device sourceDevice) {
		this.sourceDevice = sourceDevice;
	}

	public Device getTargetDevice() {
		return targetDevice;
	}

	public void setTargetDevice(Device targetDevice) {
		this.targetDevice = targetDevice;
	}

	public long getTotalBlocks() {
		return totalBlocks;
	}

	public void setTotalBlocks(long totalBlocks) {
		this.totalBlocks = totalBlocks;
	}

	public synchronized long getTotalCompressedBlockBytes() {
		return totalCompressedBlockBytes;
	}

	public synchronized void setTotalCompressedBlockBytes(
			long totalCompressedBlockBytes) {
		this.totalCompressedBlockBytes = totalCompressedBlockBytes;
	}

	public synchronized long getMaxBlocksPerSecond() {
		return maxBlocksPerSecond;
	}

	public synchronized void setMaxBlocksPerSecond(long maxBlocksPerSecond) {
		this.maxBlocksPerSecond = maxBlocksPerSecond;
	}

	public synchronized long getMinBlocksPerSecond() {
		return minBlocksPerSecond;
	}

	public synchronized void setMinBlocksPerSecond(long minBlocksPerSecond) {
		this.minBlocksPerSecond = minBlocksPerSecond;
	}

	/**
	 * Returns and stores copies of the Date, so callers cannot change the stored timestamp through
	 * an object they hold or passed in; null passes through as null.
	 */
	public synchronized Date getStartedDeviceTimestamp() {
		if (startedDeviceTimestamp == null) {
			return null;
		}

		return new Date(startedDeviceTimestamp.getTime());
	}

	public synchronized void setStartedDeviceTimestamp(Date startedDeviceTimestamp) {
		if (startedDeviceTimestamp == null) {
			this.startedDeviceTimestamp = null;
		} else {
			this.startedDeviceTimestamp = new Date(
				startedDeviceTimestamp.getTime());
		}
	}

	public synchronized Date getFinishedDeviceTimestamp() {
		if (finishedDeviceTimestamp == null) {
			return null;
		}

		return new Date(finishedDeviceTimestamp.getTime());
	}

	public synchronized void setFinishedDeviceTimestamp(Date finishedDeviceTimestamp) {
		if (finishedDeviceTimestamp == null) {
			this.finishedDeviceTimestamp = null;
		} else {
			this.finishedDeviceTimestamp = new Date(
				finishedDeviceTimestamp.getTime());
		}
	}

	/**
	 * Reads and writes timeSpentInDiskSafeReadMillis, the total accumulated by finishDiskSafeRead.
	 */
	public long getTimeSpentInNetworkReadMillis() {
		return timeSpentInDiskSafeReadMillis;
	}

	public void setTimeSpentInNetworkReadMillis(long timeSpentInDiskSafeReadMillis) {
		this.timeSpentInDiskSafeReadMillis = timeSpentInDiskSafeReadMillis;
	}

	/**
	 * Reads and writes timeSpentInNetworkWriteMillis, the total accumulated by finishNetworkWrite.
	 */
	public long getTimeSpentWritingBlocksMillis() {
		return timeSpentInNetworkWriteMillis;
	}

	public void setTimeSpentWritingBlocksMillis(long timeSpentInNetworkWriteMillis) {
		this.timeSpentInNetworkWriteMillis = timeSpentInNetworkWriteMillis;
	}

	public long getProgressTotalBlocksProcessed() {
		return progressTotalBlocksProcessed;
	}

	public void setProgressTotalBlocksProcessed(long progressTotalBlocksProcessed) {
		this.progressTotalBlocksProcessed = progressTotalBlocksProcessed;
	}

	public long getProgressTotalBlocksToProcess() {
		return progressTotalBlocksToProcess;
	}

	public void setProgressTotalBlocksToProcess(long progressTotalBlocksToProcess) {
		this.progressTotalBlocksToProcess = progressTotalBlocksToProcess;
	}

	public synchronized long getCurrentBlocks() {
		return currentBlocks;
	}

	public synchronized void setCurrentBlocks(long currentBlocks) {
		this.currentBlocks = currentBlocks;
	}

	public synchronized long getLastPeriodBlocks() {
		return lastPeriodBlocks;
	}

	public synchronized void setLastPeriodBlocks(long lastPeriodBlocks) {
		this.lastPeriodBlocks = lastPeriodBlocks;
	}

	public synchronized long getCurrentCompressedBlockBytes() {
		return currentCompressedBlockBytes;
	}

	public synchronized void setCurrentCompressedBlockBytes(
			long currentCompressedBlockBytes) {
		this.currentCompressedBlockBytes = currentCompressedBlockBytes;
	}

	public long getLastPeriodCompressedBlockBytes() {
		return lastPeriodCompressedBlockBytes;
	}

	public void setLastPeriodCompressedBlockBytes(long lastPeriodCompressedBlockBytes) {
		this.lastPeriodCompressedBlockBytes = lastPeriodCompressedBlockBytes;
	}

	public long getLastNetworkWriteStartTimestampMillis() {
		return lastNetworkWriteStartTimestampMillis;
	}

	public void setLastNetworkWriteStartTimestampMillis(long lastNetworkWriteStartTimestampMillis) {
		this.lastNetworkWriteStartTimestampMillis = lastNetworkWriteStartTimestampMillis;
	}

	/**
	 * Mark the start timestamp and move the state to transfer
	 */
	@Override
	public synchronized void startTiming() {
		super.startTiming();
		this.state = BareMetalRestoreDeviceState.TRANSFER;
	}

	@Override
	public void endTiming() {
		// Replaces TRANSFER with TRANSFER_ENDED, which is not an ended state. Among the lifecycle
		// methods, only finishedDevice moves the state to FINISHED or ERROR.
		super.endTiming();
		this.state = BareMetalRestoreDeviceState.TRANSFER_ENDED;
	}

	public boolean isEnded() {
		return BareMetalRestoreDeviceState.isEnded(state);
	}
	public boolean getEnded() {
		return isEnded();
	}

	public boolean isHasDetails() {
		return BareMetalRestoreDeviceState.isHasDetails(state);
	}
	public boolean getHasDetails() {
		return isHasDetails();
	}

	public boolean isRunning() {
		return state != (BareMetalRestoreDeviceState.TODO) &&
			isEnded() == false;
	}
	public boolean getRunning() {
		return isRunning();
	}

	/**
	 * Bulk add to processed blocks, along with compressed bytes
	 *
	 * @param blocks
	 */
	public synchronized void processedBlocks(List<BackupProto.BlockData> blocks) {
		// Holds the lock for the whole list, so a concurrent sample sees either none or all of
		// these blocks.
		for (BackupProto.BlockData block : blocks) {
			processedBlock(block);
		}
	}

	/**
	 * Each block adds one to currentBlocks, passes its serialized message size to the base class's
	 * processedBytes, and adds its block payload length to currentCompressedBlockBytes. None of
	 * these reach the totals until the next sample.
	 */
	public synchronized void processedBlock(BackupProto.BlockData block) {
		this.processedBytes(block.getSerializedSize());
		this.currentBlocks++;
		this.currentCompressedBlockBytes += block.getBlockBytes().size();
	}

	@Override
	public synchronized void clearLastPeriod() {
		// Also zeroes the block count of the last period; lastPeriodCompressedBlockBytes is left
		// as it is.
		super.clearLastPeriod();
		this.lastPeriodBlocks = 0;
	}

	@Override
	protected synchronized void sample(long timestamp) {
		// Runs the base sampling first, then uses the base field lastPeriodLengthMilis as the
		// length of the period being closed.
		super.sample(timestamp);

		// Copy the previous period block count and compressed block bytes,
		// before resetting them to zero
		this.lastPeriodBlocks = this.currentBlocks;
		// totalBlocks and totalCompressedBlockBytes grow only here, so between samples they trail
		// getCurrentTotalBlocks.
		this.totalBlocks += this.lastPeriodBlocks;
		this.lastPeriodCompressedBlockBytes = this.currentCompressedBlockBytes;
		this.totalCompressedBlockBytes += this.currentCompressedBlockBytes;

		// Calculate the blocks per second of the last period
		double lastPeriodSeconds = (double) lastPeriodLengthMilis / 1000.0;
		// For example, 500 blocks over a 2000 ms period gives 500 / 2.0 = 250 blocks per second,
		// truncated to a whole number.
		long blocksPerSecond = (long) (this.lastPeriodBlocks / lastPeriodSeconds);

		// Calculate the minimum number of blocks per second - excluding zeroes
		if (this.minBlocksPerSecond == 0) {
			// A zero minimum counts as unset and takes the current rate, even a zero one. The
			// second test ignores zero rates once a minimum is set, so rates 0, 300, 200, 0 leave
			// the minimum at 0, 300, 200, 200.
			this.minBlocksPerSecond = blocksPerSecond;
		}
		if (blocksPerSecond < this.minBlocksPerSecond && blocksPerSecond > 0) {
			this.minBlocksPerSecond = blocksPerSecond;
		}

		// Calculate the maximum number of blocks per second
		if (blocksPerSecond > this.maxBlocksPerSecond) {
			this.maxBlocksPerSecond = blocksPerSecond;
		}

		// Clear the current blocks
		this.currentBlocks = 0;
		// Zeroing after the copy starts the next period empty. Without it, the same blocks would
		// be added to the totals again on every sample.
		this.currentCompressedBlockBytes = 0;
	}

	/**
	 * Average bytes per second over the whole run: the whole-run blocks-per-second rate times the
	 * source block size, e.g. 250 × 4096 = 1,024,000. Returns zero when the device or its file
	 * system properties are missing, or the rate is not positive.
	 */
	public long getTotalThroughput() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		if (this.getTotalBlocksPerSecond() <= 0) {
			return 0;
		}

		return this.getTotalBlocksPerSecond() *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	public long getLastPeriodThroughput() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		// Same as getTotalThroughput, but uses the rate of the last sampled period.
		if (this.getLastPeriodBlocksPerSecond() <= 0) {
			return 0;
		}

		return this.getLastPeriodBlocksPerSecond() *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * Calls must pair with finishDiskSafeRead. Each finish adds the time since the most recent
	 * start, so overlapping reads on one object are measured only from the latest start.
	 */
	public void startDiskSafeRead() {
		this.lastDiskSafeReadStartTimestampMillis = System.currentTimeMillis();
	}

	public void finishDiskSafeRead() {
		long endTimestamp = System.currentTimeMillis();
		long deltaMillis = endTimestamp - this.lastDiskSafeReadStartTimestampMillis;
		this.timeSpentInDiskSafeReadMillis += deltaMillis;
	}

	/**
	 * Pairs with finishNetworkWrite in the same way as the DiskSafe read timing.
	 */
	public void startNetworkWrite() {
		this.lastNetworkWriteStartTimestampMillis = System.currentTimeMillis();
	}

	public void finishNetworkWrite() {
		long endTimestamp = System.currentTimeMillis();
		long deltaMillis = endTimestamp - this.lastNetworkWriteStartTimestampMillis;
		this.timeSpentInNetworkWriteMillis += deltaMillis;
	}

	/**
	 * Adds the blocks counted since the last sample, which totalBlocks does not yet hold.
	 */
	public synchronized  long getCurrentTotalBlocks() {
		return this.totalBlocks + this.currentBlocks;
	}

	/**
	 * Uses totalBlocks, so blocks counted since the last sample are left out; returns zero when
	 * the base class reports no elapsed time.
	 */
	public long getTotalBlocksPerSecond() {
		if (getTotalTimeSecondsDecimal() <= 0) {
			return 0;
		}

		return (long) ((double) this.totalBlocks / getTotalTimeSecondsDecimal());
	}

	public long getTotalBlocksPerMilliSecond() {
		if (getTotalTimeMilis() <= 0) {
			return 0;
		}

		// Integer division truncates, so 500 blocks over 2000 ms gives 0.
		return this.totalBlocks / getTotalTimeMilis();
	}

	public synchronized  long getLastPeriodBlocksPerSecond() {
		// Recomputes the rate from the stored last-period count, so it reflects only the most
		// recent sample.
		double lastPeriodSeconds = (double) lastPeriodLengthMilis / 1000.0;
		return (long) (this.lastPeriodBlocks / lastPeriodSeconds);
	}

	/**
	 * Converts the sampled totalBlocks to bytes with the source block size, e.g. 1000 blocks ×
	 * 4096 = 4,096,000. Returns zero without a device or file system properties.
	 */
	public long getTotalUnCompressedBytes() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		return this.totalBlocks *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	public synchronized  long getLastPeriodUnCompressedBytes() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		return lastPeriodBlocks *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * Compressed payload bytes divided by uncompressed bytes, so 1,024,000 over 4,096,000 gives
	 * 0.25. Returns zero before any compressed bytes are sampled.
	 */
	public double getCompressionRatio() {
		if (this.getTotalCompressedBlockBytes() == 0) {
			return 0.0;
		}

		return (double) this.getTotalCompressedBlockBytes() /
			(double) this.getTotalUnCompressedBytes();
	}

	/**
	 * Sets STARTED and the start time; a later startTiming overwrites the state with TRANSFER.
	 */
	public void startedDevice() {
		this.startedDeviceTimestamp = new Date();
		this.setState(BareMetalRestoreDeviceState.STARTED);
	}

	/**
	 * Reaching an ended state here makes getProgressPercent report 1.0 and the time estimate
	 * report zero.
	 */
	public void finishedDevice(boolean wasSuccessful) {
		this.finishedDeviceTimestamp = new Date();
		this.setState(wasSuccessful ? BareMetalRestoreDeviceState.FINISHED : BareMetalRestoreDeviceState.ERROR);
	}

	/**
	 * While the context runs and the device is unfinished, measures up to now. Once the context
	 * stops with the device unfinished, measures up to the context's completion time. Otherwise it
	 * is the span between the device's own timestamps, and zero if the device never started.
	 */
	public long getTimeElapsedForDeviceMillis(TaskExecutionContext context) {
		if (this.startedDeviceTimestamp == null) {
			return 0;
		}

		if (context.isRunning() && this.finishedDeviceTimestamp == null) {
			return (new Date().getTime() - this.startedDeviceTimestamp.getTime());
		}

		if (context.isRunning() == false &&
				this.finishedDeviceTimestamp == null) {

			return context.getCompletionTime().getTime() -
				this.startedDeviceTimestamp.getTime();
		}

		return finishedDeviceTimestamp.getTime() -
			this.startedDeviceTimestamp.getTime();
	}

	public long getTimeElapsedForDeviceMillis() {
		if (this.startedDeviceTimestamp == null) {
			return 0;
		}

		// Loads the context by the id held in the base class, then applies the same three cases as
		// the overload that takes a context.
		TaskExecutionContext context = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, contextID);

		if (context.isRunning() && this.finishedDeviceTimestamp == null) {
			return (new Date().getTime() - this.startedDeviceTimestamp.getTime());
		}

		if (context.isRunning() == false && this.finishedDeviceTimestamp == null) {
			return context.getCompletionTime().getTime() -
					this.startedDeviceTimestamp.getTime();
		}

		return finishedDeviceTimestamp.getTime() -
			this.startedDeviceTimestamp.getTime();
	}

	public long getProgressTotalBytesProcessed() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		return this.getProgressTotalBlocksProcessed() *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	public long getProgressTotalBytesToProcess() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		return this.getProgressTotalBlocksToProcess() *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * Needs a positive total to process, a state with details, and a state of TRANSFER,
	 * TRANSFER_ENDED or FINISHED, so STARTED and ERROR report no progress.
	 */
	public boolean isProgressAvailable() {
		if (this.getProgressTotalBlocksToProcess() <= 0) {
			return false;
		}

		if (this.getHasDetails() == false) {
			return false;
		}

		if (this.getState() != (BareMetalRestoreDeviceState.TRANSFER) &&
				this.getState() != (BareMetalRestoreDeviceState.TRANSFER_ENDED) &&
				this.getState() != (BareMetalRestoreDeviceState.FINISHED)) {
			return false;
		}

		return true;
	}
	public boolean getProgressAvailable() { return isProgressAvailable(); }

	public int getProgress() {
		// The product is truncated, so 0.999 gives 99, and 100 appears only when
		// getProgressPercent returns exactly 1.0.
		int intProgress = (int) (100.0 * getProgressPercent());
		if (intProgress < 1 && intProgress > 0) {
			return 1;
		}
		return intProgress;
	}

	/**
	 * Ended states report 1.0 without looking at the counts, so an ERROR device shows as complete.
	 * Counts above the total are clamped, so 1200 of 1000 gives 1.0.
	 */
	public double getProgressPercent() {
		if (this.isEnded()) {
			return 1.0;
		}

		if (this.isProgressAvailable() == false) {
			return 0.0;
		}

		double progress = (double) getProgressTotalBlocksProcessed() /
			(double) this.getProgressTotalBlocksToProcess();

		if (progress > 1.0) {
			progress = 1.0;
		}

		return progress;
	}

	/**
	 * Can go negative when processed exceeds the total; getEstimatedTimeRemainingSeconds turns a
	 * negative estimate into zero.
	 */
	public long getProgressBlocksRemaining() {
		return this.getProgressTotalBlocksToProcess() -
			this.getProgressTotalBlocksProcessed();
	}

	public long getProgressBytesPerSecond() {
		if (sourceDevice == null) {
			return 0;
		}

		if (sourceDevice.getLastFileSystemProperties() == null) {
			return 0;
		}

		return this.getProgressBlocksPerSecond() *
			sourceDevice.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * The rate is the whole-run average from getTotalBlocksPerSecond, already truncated to a whole
	 * number before it is widened to double.
	 */
	public double getProgressBlocksPerSecondDouble() {
		return this.getTotalBlocksPerSecond();
	}

	public Long getProgressBlocksPerSecond() {
		return (long) getProgressBlocksPerSecondDouble();
	}

	/**
	 * Returns null when progress is unavailable, and zero when the rate is zero or the device is
	 * done. Otherwise it divides remaining blocks by the average rate, e.g. 10,000 remaining at
	 * 250 blocks per second gives 40 seconds.
	 */
	public Long getEstimatedTimeRemainingSeconds() {
		if (isProgressAvailable() == false) {
			return null;
		}

		if (this.getProgressBlocksPerSecondDouble() == 0.0) {
			return 0L;
		}

		if (this.isEnded() || this.getProgress() == 100.0) {
			return 0L;
		}

		double estimatedTimeRemainingSeconds = (double) this.getProgressBlocksRemaining() /
			this.getProgressBlocksPerSecondDouble();

		if (estimatedTimeRemainingSeconds < 0.0) {
			return 0L;
		}

		return (long) estimatedTimeRemainingSeconds;
	}

	public Long getEstimatedTimeRemainingMillis() {
		Long estimatedTimeRemainingSeconds = this.getEstimatedTimeRemainingSeconds();
		// No estimate is available when progress is not available
		if (estimatedTimeRemainingSeconds == null) {
			return null;
		}
		// For example, 40 seconds becomes 40,000 milliseconds.
		return estimatedTimeRemainingSeconds * 1000;
	}

	/**
	 * Check whether or not this is equal to another restore device statistics object.
	 *
	 * @param obj The other restore device statistics object
	 *
	 * @return True if this is equal to the other object otherwise false.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null) { return false; }
		if(obj == this) { return true; }
		// Comparing exact classes means a subclass instance never equals an instance of this
		// class.
		if(obj.getClass() != getClass()) {
			return false;
		}

		BareMetalRestoreDeviceStats rhs = (BareMetalRestoreDeviceStats) obj;
		// Identity is the context id plus the source and target devices. State, counters and
		// timestamps are left out, so two objects for the same device pair in one context compare
		// equal whatever their progress.
		return new EqualsBuilder()
			.append(this.contextID, rhs.contextID)
			.append(this.sourceDevice, rhs.sourceDevice)
			.append(this.targetDevice, rhs.targetDevice)
			.isEquals();
	}

	/**
	 * Get the hash code of this object.
	 *
	 * @return The current hash code.
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects always get the same hash code.
		return new HashCodeBuilder(17, 37)
			.append(this.contextID)
			.append(this.sourceDevice)
			.append(this.targetDevice)
			.toHashCode();
	}
}
