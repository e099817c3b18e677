/*
 * Tracks statistics for one device during a backup run: block and checksum counters, phase
 * timestamps, accumulated timings and progress figures. It turns them into rates, byte counts,
 * progress percentages and time estimates. processedBlock and processedMD5Request add to
 * per-period current counters, and each sample call moves those into last-period and total fields,
 * updates the min and max per-second rates, and zeroes them. Phase methods stamp dates and move
 * the state field, which the running, progress and estimate methods read. Byte figures multiply
 * block counts by the device's last file system block size, and fall back to 0 when the device or
 * those properties are missing.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Adds block-level figures to the byte-rate bookkeeping of the base class, reading its
 * lastPeriodLengthMilis, total time and contextID. Fields marked transient hold the current
 * period's working counts and in-flight start times; they are left out of serialization and also
 * out of equals and hashCode.
 */
public class DataProtectionPolicyDeviceStats extends BaseBytesProcessedStats implements IDeviceStats {

	static final long serialVersionUID = 1L;

	public static final String MBPS = " MiB/s";
	public static final String MILLISEC = " ms";
	public static final String NOT_APPLICABLE = "N/A";

	/**
	 * When false, getAgentNetworkWriteTime and getAgentNetworkRate return N/A and do not format
	 * the agent figures.
	 */
	protected boolean agentNetworkRateInfoPresent = false;

	protected DataProtectionPolicyDeviceState state = null;
	protected Device device = null;
	protected RecoveryPointMembership.BackupType backupType = null;

	/**
	 * Holds 1024 * 1024 = 1048576 as a double, so dividing a bytes-per-second figure by it stays
	 * in floating point and gives MiB/s.
	 */
	protected static double BYTES_IN_ONE_MB = 1024 * 1024;

	/**
	 * Totals grow only inside sample, so between samples they lag the current counters;
	 * getCurrentTotalBlocks adds the unsampled part.
	 */
	protected long totalBlocks = 0;
	protected long totalCompressedBlockBytes = 0;

	/**
	 * Per-second extremes across samples; a min of 0 means no positive rate has been seen yet.
	 */
	protected long maxBlocksPerSecond = 0;
	protected long minBlocksPerSecond = 0;

	protected long totalMD5Requests = 0;
	protected long maxMD5RequestsPerSecond = 0;
	protected long minMD5RequestsPerSecond = 0;

	protected long totalBlockMD5sSent = 0;
	protected long maxBlockMD5sSentPerSecond = 0;
	protected long minBlockMD5sSentPerSecond = 0;

	/**
	 * Each stays null until its phase method runs; the elapsed-time methods return 0 while the
	 * start stamp is null.
	 */
	protected Date startedDeviceTimestamp = null;
	protected Date finishedDeviceTimestamp = null;
	protected Date startedSnapshotTimestamp = null;
	protected Date finishedSnapshotTimestamp = null;
	protected Date startedExcludesTimestamp = null;
	protected Date finishedExcludesTimestamp = null;

	/**
	 * Summed over every start/finish pair of the matching timing methods.
	 */
	protected long timeSpentInNetworkReadMilis = 0;
	protected long timeSpentInsertingBlocksMilis = 0;
	protected long timeSpentReadingMD5SumsMilis = 0;
	protected long timeSpentWritingMD5SumsToNetworkMilis = 0;

	/**
	 * Set from outside through the setters; their ratio drives getProgressPercent and the time
	 * estimate.
	 */
	protected long progressTotalBlocksProcessed = 0;
	protected long progressTotalBlocksToProcess = 0;
	
	/**
	 * Figures reported for the agent side, used only by the agent rate and write-time strings.
	 */
	protected long progressAgentTotalBytesProcessed = 0;
	protected long progressAgentTotalNetworkWriteTimeMilis = 0;

	/**
	 * Grouped digits with at most one fractional digit, so with English locale symbols 12345.67
	 * formats as "12,345.7" and 4.0 as "4".
	 */
	protected static final String numberDisplayFormat = "###,###.#";

	/**
	 * Counts since the last sample; sample copies it into lastPeriodBlocks and adds it to
	 * totalBlocks.
	 */
	protected transient long currentBlocks = 0;
	protected transient long lastPeriodBlocks = 0;

	protected transient long currentCompressedBlockBytes = 0;
	protected transient long lastPeriodCompressedBlockBytes = 0;

	protected transient long currentMD5Requests = 0;
	protected transient long currentBlockMD5sSent = 0;

	protected transient long lastPeriodMD5Requests = 0;
	protected transient long lastPeriodBlockMD5sSent = 0;
	
	/**
	 * Millisecond clock readings taken by the start methods; each finish method subtracts the
	 * matching one from the current time.
	 */
	protected transient long lastNetworkReadStartTimestampMilis =0;
	protected transient long lastInsertBlocksStartTimestampMilis =0;
	protected transient long lastReadMD5SumsTimestampMilis =0;
	protected transient long lastWriteMD5SumsToNetworkMilis =0;

	public DataProtectionPolicyDeviceStats(UUID contextID, Device device) {
		super(contextID);
		this.device = device;
		this.state = DataProtectionPolicyDeviceState.TODO;

	}

	public void setBackupType(RecoveryPointMembership.BackupType backupType) {
		this.backupType = backupType;
	}

	public RecoveryPointMembership.BackupType getBackupType() {
		return this.backupType;
	}
	
	/**
	 * Pairs with finishNetworkRead; a second start before the finish overwrites the stored start,
	 * so only the latest interval is added.
	 */
	public void startNetworkRead(){
		this.lastNetworkReadStartTimestampMilis = System.currentTimeMillis();
	}
	
	public void finishNetworkRead(){
		long endTimeMilis = System.currentTimeMillis();
		// For example, a start at 1000 ms and a finish at 1250 ms add 250 ms; further pairs keep
		// adding to the same total.
		this.timeSpentInNetworkReadMilis+=(endTimeMilis-this.lastNetworkReadStartTimestampMilis);
	}
	
	/**
	 * Same start/finish pairing as the network read timer, feeding timeSpentInsertingBlocksMilis.
	 */
	public void startInsertBlocks(){
		this.lastInsertBlocksStartTimestampMilis = System.currentTimeMillis();
	}
	
	public void finishInsertBlocks(){
		long endTimeMilis = System.currentTimeMillis();
		this.timeSpentInsertingBlocksMilis+=(endTimeMilis-this.lastInsertBlocksStartTimestampMilis);
	}
	
	/**
	 * Same pairing, feeding timeSpentReadingMD5SumsMilis.
	 */
	public void startReadMD5Sums(){
		this.lastReadMD5SumsTimestampMilis  = System.currentTimeMillis();
	}
	
	public void finishReadMD5Sums(){
		long endTimeMilis = System.currentTimeMillis();
		this.timeSpentReadingMD5SumsMilis+=(endTimeMilis-this.lastReadMD5SumsTimestampMilis);
	}
	
	/**
	 * Same pairing, feeding timeSpentWritingMD5SumsToNetworkMilis.
	 */
	public void startWriteMD5SumsToNetwork(){
		this.lastWriteMD5SumsToNetworkMilis = System.currentTimeMillis();
	}
	
	public void finishWriteMD5SumsToNetwork(){
		long endTimeMilis = System.currentTimeMillis();
		this.timeSpentWritingMD5SumsToNetworkMilis += (endTimeMilis - this.lastWriteMD5SumsToNetworkMilis);
	}
	
	@Override
	public synchronized void startTiming() {
		super.startTiming();
		this.state = DataProtectionPolicyDeviceState.TRANSFER;

	}


	@Override
	public synchronized void endTiming() {
		super.endTiming();
		this.state = DataProtectionPolicyDeviceState.TRANSFER_ENDED;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * The block's data length goes both to the base byte counter and to the compressed-byte count;
	 * uncompressed bytes are derived later from the block count times the file system block size.
	 */
	public synchronized void processedBlock(Block block) {
		super.processedBytes(block.getBlockData().length);
		this.currentBlocks++;
		this.currentCompressedBlockBytes+=block.getBlockData().length;
	}

	/**
	 * The argument is the number of block checksums in the request, so processedMD5Request(64)
	 * adds 1 request and 64 checksums to the current period.
	 */
	public synchronized void processedMD5Request(long blocks) {
		// processing md5sums starts the timer
		this.startTiming();

		this.currentMD5Requests++;
		this.currentBlockMD5sSent += blocks;
	}

	@Override
	public synchronized void clearLastPeriod() {
		super.clearLastPeriod();
		lastPeriodBlocks = 0;
		lastPeriodMD5Requests = 0;
		lastPeriodBlockMD5sSent = 0;
		lastNetworkReadStartTimestampMilis = 0;
		lastInsertBlocksStartTimestampMilis = 0;
		lastReadMD5SumsTimestampMilis = 0;
		lastWriteMD5SumsToNetworkMilis = 0;
	}

	@Override
	protected synchronized void sample(long sample) {
		super.sample(sample);

		lastPeriodBlocks = currentBlocks;
		totalBlocks += lastPeriodBlocks;
		
		lastPeriodCompressedBlockBytes = currentCompressedBlockBytes;
		totalCompressedBlockBytes += lastPeriodCompressedBlockBytes;
		
		lastPeriodMD5Requests = currentMD5Requests;
		totalMD5Requests += lastPeriodMD5Requests;

		lastPeriodBlockMD5sSent = currentBlockMD5sSent;
		totalBlockMD5sSent += lastPeriodBlockMD5sSent;

		// Milliseconds to seconds: a 5000 ms period gives 5.0, so 400 blocks in it give 80 blocks
		// per second.
		double lastPeriodSecondsDouble = ((double) lastPeriodLengthMilis) / 1000;
		

		// A zero-length period divides by 0.0: a nonzero count gives Infinity, which casts to
		// Long.MAX_VALUE, and a zero count gives NaN, which casts to 0.
		long blocksPerSecond = (long) (lastPeriodBlocks / lastPeriodSecondsDouble);

		// While min is 0 the first rate seeds it, and a zero rate never lowers a positive min, so
		// the rates 0, 50, 30, 0 leave min at 0, 50, 30, 30 in turn.
		if (minBlocksPerSecond == 0) {
			minBlocksPerSecond = blocksPerSecond;
		}
		if ((blocksPerSecond < minBlocksPerSecond) && (blocksPerSecond > 0)) {
			minBlocksPerSecond = blocksPerSecond;
		}
		if (blocksPerSecond > maxBlocksPerSecond) {
			maxBlocksPerSecond = blocksPerSecond;
		}

		// Same min/max rule as blocks, applied to checksum requests per second.
		long md5RequestsPerSecond = (long) (lastPeriodMD5Requests / lastPeriodSecondsDouble);

		if (minMD5RequestsPerSecond == 0) {
			minMD5RequestsPerSecond = md5RequestsPerSecond;
		}
		if ((md5RequestsPerSecond < minMD5RequestsPerSecond)
				&& (md5RequestsPerSecond > 0)) {
			minMD5RequestsPerSecond = md5RequestsPerSecond;
		}
		if (md5RequestsPerSecond > maxMD5RequestsPerSecond) {
			maxMD5RequestsPerSecond = md5RequestsPerSecond;
		}

		// Same min/max rule, applied to block checksums per second.
		long blockMD5sSentPerSecond = (long) (lastPeriodBlockMD5sSent / lastPeriodSecondsDouble);

		if (minBlockMD5sSentPerSecond == 0) {
			minBlockMD5sSentPerSecond = blockMD5sSentPerSecond;
		}
		if ((blockMD5sSentPerSecond < minBlockMD5sSentPerSecond)
				&& (blockMD5sSentPerSecond > 0)) {
			minBlockMD5sSentPerSecond = blockMD5sSentPerSecond;
		}
		if (blockMD5sSentPerSecond > maxBlockMD5sSentPerSecond) {
			maxBlockMD5sSentPerSecond = blockMD5sSentPerSecond;
		}

		// Zeroing after the totals are updated starts the next period fresh; without it the next
		// sample would add the same blocks to the totals again.
		currentBlocks = 0;
		currentCompressedBlockBytes = 0;
		currentMD5Requests = 0;
		currentBlockMD5sSent = 0;
	}

	/**
	 * Bytes per second over the whole run, found from sampled blocks per second times the block
	 * size: 200 blocks/s at 4096 bytes gives 819200.
	 */
	public long getTotalThroughput() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}

		if (getTotalBlocksPerSecond() <= 0) {
			return 0;
		}

		return getTotalBlocksPerSecond()
				* device.getLastFileSystemProperties().getBlockSize().intValue();

	}

	/**
	 * Same conversion using only the last sampled period; returns 0 when that period's rate is not
	 * positive.
	 */
	public long getLastPeriodThroughput() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}

		if (getLastPeriodBlocksPerSecond() <= 0) {
			return 0;
		}
		return getLastPeriodBlocksPerSecond()
				* device.getLastFileSystemProperties().getBlockSize().intValue();

	}

	/**
	 * @return the totalBlocks
	 */
	public long getTotalBlocks() {
		return totalBlocks;
	}

	/**
	 * @return the maxBlocksPerSecond
	 */
	public long getMaxBlocksPerSecond() {
		return maxBlocksPerSecond;
	}

	/**
	 * @return the minBlocksPerSecond
	 */
	public long getMinBlocksPerSecond() {
		return minBlocksPerSecond;
	}

	/**
	 * @return the currentBlocks
	 */
	public synchronized long getCurrentBlocks() {
		return currentBlocks;
	}

	/**
	 * @return the lastPeriodBlocks
	 */
	public synchronized long getLastPeriodBlocks() {
		return lastPeriodBlocks;
	}

	/**
	 * Includes blocks counted since the last sample, unlike getTotalBlocks.
	 */
	public synchronized long getCurrentTotalBlocks() {
		return (totalBlocks + currentBlocks);
	}

	/**
	 * Uses only sampled blocks over the base class total seconds: 9000 blocks over 45.0 s gives
	 * 200.
	 */
	public long getTotalBlocksPerSecond() {
		if (getTotalTimeSecondsDecimal() <= 0.0) {
			return (long) 0;
		}
		return (long) (totalBlocks / getTotalTimeSecondsDecimal());
	}

	/**
	 * Integer division truncates: 9000 blocks over 45000 ms gives 0.
	 */
	public long getTotalBlocksPerMilliSecond() {
		if (getTotalTimeMilis() <= 0) {
			return 0;
		}
		return totalBlocks / getTotalTimeMilis();
	}

	/**
	 * Unlike the checksum variant below, there is no guard here, so a zero-length period gives the
	 * same cast results as in sample.
	 */
	public synchronized long getLastPeriodBlocksPerSecond() {
		return (long) (lastPeriodBlocks / (((double) lastPeriodLengthMilis) / 1000.0));
	}

	/**
	 * Checking the count first returns 0 for an empty period before any division, even when the
	 * period length is 0.
	 */
	public synchronized long getLastPeriodBlockMD5sSentPerSecond() {
		if (lastPeriodBlockMD5sSent <= 0) {
			return 0;
		}
		return (long) (lastPeriodBlockMD5sSent / (((double) lastPeriodLengthMilis) / 1000.0));
	}

	/**
	 * Block count times block size: 1000 blocks of 4096 bytes give 4,096,000 bytes.
	 */
	public long getTotalUnCompressedBytes() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}
		return totalBlocks * device.getLastFileSystemProperties().getBlockSize().intValue();
	}

	public synchronized long getLastPeriodUnCompressedBytes() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}

		return lastPeriodBlocks * device.getLastFileSystemProperties().getBlockSize().intValue();
	}

	public long getTotalCompressedBlockBytes() {
		return totalCompressedBlockBytes;
	}

	public synchronized long getLastPeriodCompressedBlockBytes() {
		return lastPeriodCompressedBlockBytes;
	}

	/**
	 * @return the totalMD5Requests
	 */
	public long getTotalMD5Requests() {
		return totalMD5Requests;
	}

	/**
	 * @return the maxMD5RequestsPerSecond
	 */
	public long getMaxMD5RequestsPerSecond() {
		return maxMD5RequestsPerSecond;
	}

	/**
	 * @return the minMD5RequestsPerSecond
	 */
	public long getMinMD5RequestsPerSecond() {
		return minMD5RequestsPerSecond;
	}

	/**
	 * @return the totalBlockMD5sSent
	 */
	public long getTotalBlockMD5sSent() {
		return totalBlockMD5sSent;
	}

	/**
	 * Only the count is guarded; with a positive count and zero total time the division gives
	 * Infinity, which casts to Long.MAX_VALUE.
	 */
	public long getTotalBlockMD5sSentPerSecond() {
		if (getTotalBlockMD5sSent() <= 0) {
			return 0;
		}
		return (long) (totalBlockMD5sSent / getTotalTimeSecondsDecimal());
	}

	/**
	 * @return the maxBlockMD5sSentPerSecond
	 */
	public long getMaxBlockMD5sSentPerSecond() {
		return maxBlockMD5sSentPerSecond;
	}

	/**
	 * @return the minBlockMD5sSentPerSecond
	 */
	public long getMinBlockMD5sSentPerSecond() {
		return minBlockMD5sSentPerSecond;
	}

	/**
	 * @return the currentMD5Requests
	 */
	public synchronized long getCurrentMD5Requests() {
		return currentMD5Requests;
	}

	/**
	 * @return the currentBlockMD5sSent
	 */
	public synchronized long getCurrentBlockMD5sSent() {
		return currentBlockMD5sSent;
	}

	/**
	 * @return the lastPeriodMD5Requests
	 */
	public synchronized long getLastPeriodMD5Requests() {
		return lastPeriodMD5Requests;
	}

	/**
	 * @return the lastPeriodBlockMD5sSent
	 */
	public synchronized long getLastPeriodBlockMD5sSent() {
		return lastPeriodBlockMD5sSent;
	}
	
	/**
	 * Uncompressed over stored bytes: 4,096,000 over 1,024,000 gives 4.0. Gives 0.0 when nothing
	 * is stored, and also when the device properties are missing, because the uncompressed figure
	 * is then 0.
	 */
	public double getCompressionRatio(){
		if(getTotalCompressedBlockBytes()==0){
			return 0.0;
		}
		return (getTotalUnCompressedBytes()/(double)getTotalCompressedBlockBytes());
	}

	/**
	 * @return the state
	 */
	public DataProtectionPolicyDeviceState getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(DataProtectionPolicyDeviceState state) {
		this.state = state;
	}

	/**
	 * The get-prefixed methods below return the same values as their is-prefixed counterparts.
	 */
	public boolean isEnded() {
		return DataProtectionPolicyDeviceState.isEnded(state);
	}

	public boolean getEnded() {
		return this.isEnded();
	}

	public boolean isHasDetails() {
		return DataProtectionPolicyDeviceState.isHasDetails(state);
	}

	public boolean getHasDetails() {
		return this.isHasDetails();
	}

	public boolean isRunning() {
		return ((state != DataProtectionPolicyDeviceState.TODO) && !this
				.isEnded());
	}

	public boolean getRunning() {
		return this.isRunning();
	}

	public void startedDevice() {
		this.startedDeviceTimestamp = new Date();
		this.setState(DataProtectionPolicyDeviceState.STARTED);
	}

	/**
	 * The finish stamp is set on success and failure alike, so elapsed device time stops growing
	 * either way.
	 */
	public void finishedDevice(boolean success) {
		this.finishedDeviceTimestamp = new Date();
		if (success) {
			this.setState(DataProtectionPolicyDeviceState.FINISHED);
		} else {
			this.setState(DataProtectionPolicyDeviceState.ERROR);
		}

	}

	public void startedSnapshot() {
		this.startedSnapshotTimestamp = new Date();
		this.setState(DataProtectionPolicyDeviceState.SNAPSHOT);
	}

	/**
	 * Does not change the state; it stays SNAPSHOT until another phase method or startTiming sets
	 * it.
	 */
	public void finishedSnapshot() {
		this.finishedSnapshotTimestamp = new Date();
	}

	public void startedExcludes() {
		this.startedExcludesTimestamp = new Date();
		this.setState(DataProtectionPolicyDeviceState.EXCLUDES);
	}

	public void finishedExcludes() {
		this.finishedExcludesTimestamp = new Date();
	}

	public boolean isHasStartedSnapshot() {
		if (this.startedSnapshotTimestamp != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getHasStartedSnapshot() {
		return this.isHasStartedSnapshot();
	}

	public boolean isHasFinishedSnapshot() {
		if (this.finishedSnapshotTimestamp != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getHasFinishedSnapshot() {
		return this.isHasFinishedSnapshot();
	}

	/**
	 * An ERROR state wins, so a snapshot that started and never finished is not reported as still
	 * running after a failure.
	 */
	public boolean getIsPerformingSnapshot() {
		if (this.state == DataProtectionPolicyDeviceState.ERROR) {
			return false;
		}
		return (this.getHasStartedSnapshot() && !this
				.getHasFinishedSnapshot());
	}

	public boolean isHasStartedExcludes() {
		if (this.startedExcludesTimestamp != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getHasStartedExclueds() {
		return this.isHasStartedExcludes();
	}

	public boolean isHasFinishedExcludes() {
		if (this.finishedExcludesTimestamp != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getHasFinishedExcludes() {
		return this.isHasFinishedExcludes();
	}

	/**
	 * Same rule as getIsPerformingSnapshot, applied to the excludes phase.
	 */
	public boolean getIsPerformingExcludes() {
		if (this.state == DataProtectionPolicyDeviceState.ERROR) {
			return false;
		}

		return (this.isHasStartedExcludes() && !this
				.isHasFinishedExcludes());
	}

	/**
	 * Returns a new Date with the same time, so changing the returned object leaves the stored
	 * stamp as it was; null when unset.
	 */
	public Date getStartedDeviceTimestamp() {
		if (startedDeviceTimestamp == null) {
			return null;
		}
		return new Date(startedDeviceTimestamp.getTime());
	}

	public Date getFinishedDeviceTimestamp() {
		if (finishedDeviceTimestamp == null) {
			return null;
		}
		return new Date(finishedDeviceTimestamp.getTime());
	}

	public Date getStartedSnapshotTimestamp() {
		if (startedSnapshotTimestamp == null) {
			return null;
		}
		return new Date(startedSnapshotTimestamp.getTime());
	}

	public Date getFinishedSnapshotTimestamp() {
		if (finishedSnapshotTimestamp == null) {
			return null;
		}
		return new Date(finishedSnapshotTimestamp.getTime());
	}

	public Date getStartedExcludesTimestamp() {
		if (startedExcludesTimestamp == null) {
			return null;
		}
		return new Date(startedExcludesTimestamp.getTime());
	}

	public Date getFinishedExcludesTimestamp() {
		if (finishedExcludesTimestamp == null) {
			return null;
		}
		return new Date(finishedExcludesTimestamp.getTime());
	}

	/**
	 * Picks the end point: the finish stamp if set, else the current time while ctx is running,
	 * else ctx's completion time. A start at 1,000,000 ms with no finish and a completion at
	 * 1,300,000 ms gives 300,000. ctx must be non-null once a start stamp exists.
	 */
	public long getTimeElapsedForDeviceMilis(TaskExecutionContext ctx) {
		if (startedDeviceTimestamp == null) {
			return 0;
		}

		if (ctx.isRunning() && (finishedDeviceTimestamp == null)) {
			return (new Date().getTime()) - startedDeviceTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedDeviceTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedDeviceTimestamp.getTime();
		}

		return finishedDeviceTimestamp.getTime() - startedDeviceTimestamp.getTime();
	}

	/**
	 * Same logic, but loads the context by contextID through EntityManagerFacade on each call; the
	 * null start check returns early, before any lookup.
	 */
	public long getTimeElapsedForDeviceMilis() {
		if (startedDeviceTimestamp == null) {
			return 0;
		}
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, this.contextID);
		
		if (ctx.isRunning() && (finishedDeviceTimestamp == null)) {
			return (new Date().getTime()) - startedDeviceTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedDeviceTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedDeviceTimestamp.getTime();
		}

		return finishedDeviceTimestamp.getTime() - startedDeviceTimestamp.getTime();
	}

	/**
	 * Same three-way choice of end point as the device version, for the snapshot phase.
	 */
	public long getTimeElapsedForSnapshotMilis(TaskExecutionContext ctx) {
		if (startedSnapshotTimestamp == null) {
			return 0;
		}

		if (ctx.isRunning() && (finishedSnapshotTimestamp == null)) {
			return (new Date().getTime()) - startedSnapshotTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedSnapshotTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedSnapshotTimestamp.getTime();
		}

		return finishedSnapshotTimestamp.getTime()
				- startedSnapshotTimestamp.getTime();
	}

	public long getTimeElapsedForSnapshotMilis() {
		if (startedSnapshotTimestamp == null) {
			return 0;
		}
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, this.contextID);
		
		if (ctx.isRunning() && (finishedSnapshotTimestamp == null)) {
			return (new Date().getTime()) - startedSnapshotTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedSnapshotTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedSnapshotTimestamp.getTime();
		}

		return finishedSnapshotTimestamp.getTime()
				- startedSnapshotTimestamp.getTime();
	}

	/**
	 * Same three-way choice of end point, for the excludes phase.
	 */
	public long getTimeElapsedForExcludesMilis(TaskExecutionContext ctx) {
		if (startedExcludesTimestamp == null) {
			return 0;
		}

		if (ctx.isRunning() && (finishedExcludesTimestamp == null)) {
			return (new Date().getTime()) - startedExcludesTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedExcludesTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedExcludesTimestamp.getTime();
		}

		return finishedExcludesTimestamp.getTime()
				- startedExcludesTimestamp.getTime();
	}

	public long getTimeElapsedForExcludesMilis() {
		if (startedExcludesTimestamp == null) {
			return 0;
		}
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, this.contextID);
		
		if (ctx.isRunning() && (finishedExcludesTimestamp == null)) {
			return (new Date().getTime()) - startedExcludesTimestamp.getTime();
		}

		if (!ctx.isRunning() && (finishedExcludesTimestamp == null)) {
			return ctx.getCompletionTime().getTime()
					- startedExcludesTimestamp.getTime();
		}

		return finishedExcludesTimestamp.getTime()
				- startedExcludesTimestamp.getTime();
	}

	public long getTimeSpentInNetworkReadMilis() {
		return timeSpentInNetworkReadMilis;
	}

	public long getTimeSpentInsertingBlocksMilis() {
		return timeSpentInsertingBlocksMilis;
	}

	public long getTimeSpentReadingMD5SumsMilis() {
		return timeSpentReadingMD5SumsMilis;
	}

	public long getTimeSpentWritingMD5SumsToNetworkMilis() {
		return timeSpentWritingMD5SumsToNetworkMilis;
	}

	public long getProgressTotalBlocksProcessed() {
		return progressTotalBlocksProcessed;
	}

	public void setProgressTotalBlocksProcessed(long totalBlocksProcessed) {
		this.progressTotalBlocksProcessed = totalBlocksProcessed;
	}

	@Override
	public long getProgressTotalBlocksToProcess() {
		return progressTotalBlocksToProcess;
	}

	public void setProgressTotalBlocksToProcess(long totalBlocksToProcess) {
		this.progressTotalBlocksToProcess = totalBlocksToProcess;
	}

	/**
	 * Processed blocks times block size: 2500 blocks of 4096 bytes give 10,240,000.
	 */
	public long getProgressTotalBytesProcessed() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}
		return this.getProgressTotalBlocksProcessed()
				* device.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * Total blocks to process times block size; 0 when the device or its properties are missing.
	 */
	public long getProgressTotalBytesToProcess() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}
		return this.getProgressTotalBlocksToProcess()
				* device.getLastFileSystemProperties().getBlockSize().intValue();
	}

	/**
	 * @return the agentNetworkRateInfoPresent
	 */
	public boolean isAgentNetworkRateInfoPresent() {
		return agentNetworkRateInfoPresent;
	}

	/**
	 * @param agentNetworkRateInfoPresent
	 *            the agentNetworkRateInfoPresent to set
	 */
	public void setAgentNetworkRateInfoPresent(
			boolean agentNetworkRateInfoPresent) {
		this.agentNetworkRateInfoPresent = agentNetworkRateInfoPresent;
	}

	public long getProgressAgentTotalBytesProcessed() {
		return progressAgentTotalBytesProcessed;
	}


	public void setProgressAgentTotalBytesProcessed(
			long progressAgentTotalBytesProcessed) {
		this.progressAgentTotalBytesProcessed = progressAgentTotalBytesProcessed;
	}

	public long getProgressAgentTotalNetworkWriteTimeMilis() {
		return progressAgentTotalNetworkWriteTimeMilis;
	}


	public void setProgressAgentTotalNetworkWriteTimeMilis(
			long progressAgentTotalNetworkWriteTimeMilis) {
		this.progressAgentTotalNetworkWriteTimeMilis = progressAgentTotalNetworkWriteTimeMilis;
	}

	/**
	 * 2500 ms gives 2.5 s.
	 */
	public double getProgressAgentTotalNetworkWriteTimeSec() {
		return getProgressAgentTotalNetworkWriteTimeMilis() / 1000.0;
	}

	/**
	 * 10,485,760 bytes over 2.5 s gives 4,194,304 bytes per second; 0.0 when no write time has
	 * been reported.
	 */
	public double getProgressAgentTotalBytesProcessedPerSecond() {
		if (getProgressAgentTotalNetworkWriteTimeSec() <= 0.0) {
			return 0.0;
		}

		return (double) progressAgentTotalBytesProcessed
				/ getProgressAgentTotalNetworkWriteTimeSec();

	}

	/**
	 * For example, 2500 ms of write time reads "2500 ms".
	 */
	public String getAgentNetworkWriteTime() {
		if (this.isAgentNetworkRateInfoPresent()) {
			return String.valueOf(getProgressAgentTotalNetworkWriteTimeMilis())
					+ DataProtectionPolicyDeviceStats.MILLISEC;
		} else {
			return DataProtectionPolicyDeviceStats.NOT_APPLICABLE;
		}

	}

	/**
	 * 4,194,304 bytes per second divided by 1,048,576 gives 4.0, formatted as "4 MiB/s".
	 */
	public String getAgentNetworkRate() {
		if (this.isAgentNetworkRateInfoPresent()) {

			DecimalFormat format = new DecimalFormat(
					DataProtectionPolicyDeviceStats.numberDisplayFormat);
			double totalSpeedMegaBytes = getProgressAgentTotalBytesProcessedPerSecond()
					/ BYTES_IN_ONE_MB;

			return format.format(totalSpeedMegaBytes)
					+ DataProtectionPolicyDeviceStats.MBPS;
		} else {
			return DataProtectionPolicyDeviceStats.NOT_APPLICABLE;
		}
	}

	/**
	 * All of these must hold: the backup type is set, a non-PARTITION_TABLE type has a positive
	 * total to process, the state has details, and the state is TRANSFER, TRANSFER_ENDED or
	 * FINISHED.
	 */
	public boolean isProgressAvailable() {
		if (this.backupType == null) {
			return false;
		}

		// PARTITION_TABLE skips the total check, so getProgressPercent may divide by a zero total:
		// 0/0 gives NaN, which casts to 0 in getProgress, and x/0 gives Infinity, which is clamped
		// to 1.0.
		if ((this.backupType != RecoveryPointMembership.BackupType.PARTITION_TABLE)
				&& (this.getProgressTotalBlocksToProcess() <= 0)) {
			return false;
		}

		if (!this.getHasDetails()) {
			return false;
		}

		if ((getState() != DataProtectionPolicyDeviceState.TRANSFER)
				&& (getState() != DataProtectionPolicyDeviceState.TRANSFER_ENDED)
				&& (getState() != DataProtectionPolicyDeviceState.FINISHED)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean getProgressAvailable() {
		return this.isProgressAvailable();
	}

	/**
	 * Truncates the fraction to a whole percent: 0.456 gives 45 and 0.999 gives 99, so 100 appears
	 * only when the fraction is 1.0.
	 */
	public int getProgress() {
		int progress = (int) (getProgressPercent() * 100.0);
		if (progress < 1) {
			if (progress > 0) {
				return 1;
			}
		}
		return progress;
	}

	/**
	 * An ended state reports 1.0 whatever the counters say. Otherwise 750 of 1000 gives 0.75, and
	 * 1100 of 1000 is clamped to 1.0.
	 */
	public double getProgressPercent() {
		if (isEnded()) {
			return 1.0;
		}

		if (!this.isProgressAvailable()) {
			return 0;
		}

		double progress = ((double) this.getProgressTotalBlocksProcessed())
				/ ((double) this.getProgressTotalBlocksToProcess());

		if (progress > 1.0) {
			progress = 1.0;
		}
		return progress;
	}

	/**
	 * Goes negative when the processed count passes the total; getEstimatedTimeRemainingSeconds
	 * turns the resulting negative estimate into 0.
	 */
	public long getProgressBlocksRemaining() {
		return this.getProgressTotalBlocksToProcess()
				- this.getProgressTotalBlocksProcessed();
	}

	/**
	 * Only checksum backups report a scan rate. It uses the progress count and not the sampled
	 * blocks: 12000 processed over 60.0 s gives 200.0.
	 */
	public double getAverageBlocksScannedPerSecondDouble() {
		if ((this.backupType == null)
				|| !this.isBackupTypeChecksum()) {
			return 0;
		}

		if (this.getTotalTimeSecondsDecimal() <= 0.0) {
			return 0.0;
		}

		double scanned = 0.0;
		scanned = this.getProgressTotalBlocksProcessed();

		return scanned / this.getTotalTimeSecondsDecimal();
	}

	public long getAverageBlocksScannedPerSecond() {
		return (long) getAverageBlocksScannedPerSecondDouble();
	}

	/**
	 * Bytes per second shown as MiB without a unit suffix: 819200 divided by 1048576 gives
	 * 0.78125, shown as "0.8".
	 */
	public String getProgressMegaBytesPerSecond() {
		DecimalFormat format = new DecimalFormat(
				DataProtectionPolicyDeviceStats.numberDisplayFormat);
		double totalSpeedMegaBytes = getProgressBytesPerSecond()
				/ BYTES_IN_ONE_MB;

		return format.format(totalSpeedMegaBytes);
	}

	/**
	 * The blocks-per-second figure is already truncated to a whole number before it is multiplied
	 * by the block size.
	 */
	public long getProgressBytesPerSecond() {
		if ((device == null) || (device.getLastFileSystemProperties() == null)) {
			return 0;
		}

		long val = this.getProgressBlocksPerSecond()
				* device.getLastFileSystemProperties().getBlockSize().intValue();

		return val;
	}

	/**
	 * Checksum backups use the scan rate from the progress counter; other types use the sampled
	 * transfer rate, which is already a whole number.
	 */
	public double getProgressBlocksPerSecondDouble() {
		if (this.isBackupTypeChecksum()) {
			return this.getAverageBlocksScannedPerSecondDouble();
		}
		return this.getTotalBlocksPerSecond();
	}

	public Long getProgressBlocksPerSecond() {
		return (long) this.getProgressBlocksPerSecondDouble();
	}

	/**
	 * Returns null when progress is unavailable. The zero-rate check comes before the division so
	 * it never divides by 0.0. For example, 3000 blocks left at 200 blocks/s gives 15 seconds.
	 */
	public Long getEstimatedTimeRemainingSeconds() {
		if (!this.isProgressAvailable()) {
			return null;
		}

		if (this.getProgressBlocksPerSecondDouble() == 0.0) {
			return 0L;
		}

		if (this.isEnded() || (this.getProgress() == 100)) {
			return 0L;
		}

		double blocksLeft = this.getProgressBlocksRemaining();

		double result = blocksLeft
				/ this.getProgressBlocksPerSecondDouble();

		if (result < 0.0) {
			return 0L;
		}
		return (long) result;
	}

	@Override
	public Long getEstimatedTimeRemainingMilis() {
		// A null from the seconds estimate is passed on as null.
		Long seconds = this.getEstimatedTimeRemainingSeconds();
		// no estimate while progress is unavailable
		if (seconds == null) {
			return null;
		}
		// 15 seconds becomes 15000 ms.
		return seconds * 1000;
	}

	/**
	 * Enum constants are compared by identity; a null type is never checksum, change tracking or
	 * seed.
	 */
	public boolean isBackupTypeChecksum() {
		if (this.backupType == null) {
			return false;
		}

		if (this.backupType == RecoveryPointMembership.BackupType.CHECKSUM) {
			return true;
		}
		return false;
	}

	public boolean isBackupTypeChangeTracking() {
		if (this.backupType == null) {
			return false;
		}

		if (this.backupType == RecoveryPointMembership.BackupType.CHANGE_TRACKING) {
			return true;
		}
		return false;
	}

	public boolean isBackupTypeSeed() {
		if (this.backupType == null) {
			return false;
		}

		if (this.backupType == RecoveryPointMembership.BackupType.SEED) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		final DataProtectionPolicyDeviceStats rhs = (DataProtectionPolicyDeviceStats) obj;
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.device, rhs.device)
				.append(totalBlocks, rhs.totalBlocks)
				.append(totalCompressedBlockBytes,rhs.totalCompressedBlockBytes)
				.append(maxBlocksPerSecond, rhs.maxBlocksPerSecond).append(minBlocksPerSecond, rhs.minBlocksPerSecond)
				.append(totalMD5Requests, rhs.totalMD5Requests).append(maxMD5RequestsPerSecond, rhs.maxMD5RequestsPerSecond)
				.append(minMD5RequestsPerSecond, rhs.minMD5RequestsPerSecond).append(totalBlockMD5sSent, rhs.totalBlockMD5sSent)
				.append(maxBlockMD5sSentPerSecond, rhs.maxBlockMD5sSentPerSecond)
				.append(minBlockMD5sSentPerSecond, rhs.minBlockMD5sSentPerSecond)
				.append(startedDeviceTimestamp, rhs.startedDeviceTimestamp)
				.append(finishedDeviceTimestamp, rhs.finishedDeviceTimestamp)
				.append(startedSnapshotTimestamp, rhs.startedSnapshotTimestamp)
				.append(finishedSnapshotTimestamp, rhs.finishedSnapshotTimestamp)
				.append(startedExcludesTimestamp, rhs.startedExcludesTimestamp)
				.append(finishedExcludesTimestamp, rhs.finishedExcludesTimestamp)
				.append(timeSpentInNetworkReadMilis, rhs.timeSpentInNetworkReadMilis)
				.append(timeSpentInsertingBlocksMilis, rhs.timeSpentInsertingBlocksMilis)
				.append(timeSpentReadingMD5SumsMilis, rhs.timeSpentReadingMD5SumsMilis)
				.append(timeSpentWritingMD5SumsToNetworkMilis, rhs.timeSpentWritingMD5SumsToNetworkMilis)
				.append(progressTotalBlocksProcessed, rhs.progressTotalBlocksProcessed)
				.append(progressTotalBlocksToProcess, rhs.progressTotalBlocksToProcess)
				.append(progressAgentTotalBytesProcessed, rhs.progressAgentTotalBytesProcessed)
				.append(progressAgentTotalNetworkWriteTimeMilis, rhs.progressAgentTotalNetworkWriteTimeMilis).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields in the same order as equals, so equal objects hash alike. The hash
		// changes whenever a counter advances, so an instance placed in a hashed collection is no
		// longer found there after it is updated.
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(device).append(totalBlocks)
				.append(totalCompressedBlockBytes)
				.append(maxBlocksPerSecond).append(minBlocksPerSecond)
				.append(totalMD5Requests).append(maxMD5RequestsPerSecond)
				.append(minMD5RequestsPerSecond).append(totalBlockMD5sSent)
				.append(maxBlockMD5sSentPerSecond)
				.append(minBlockMD5sSentPerSecond)
				.append(startedDeviceTimestamp)
				.append(finishedDeviceTimestamp)
				.append(startedSnapshotTimestamp)
				.append(finishedSnapshotTimestamp)
				.append(startedExcludesTimestamp)
				.append(finishedExcludesTimestamp)
				.append(timeSpentInNetworkReadMilis)
				.append(timeSpentInsertingBlocksMilis)
				.append(timeSpentReadingMD5SumsMilis)
				.append(timeSpentWritingMD5SumsToNetworkMilis)
				.append(progressTotalBlocksProcessed)
				.append(progressTotalBlocksToProcess)
				.append(progressAgentTotalBytesProcessed)
				.append(progressAgentTotalNetworkWriteTimeMilis)
				.toHashCode();
	}
}
