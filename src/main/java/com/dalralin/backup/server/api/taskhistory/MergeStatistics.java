/*
 * A plain bean of merge progress figures, neither Serializable nor JAXB-annotated. It holds the
 * blocks deleted and their average rate per second, and three elapsed-time counters: a calculate
 * part, a delete part and a total. It also holds the total and finished device counts, the bytes
 * deleted both uncompressed and compressed, a fractional progress percent, and the IDs of the
 * recovery points involved. Every numeric field starts at zero; the 0l literals are long zeros.
 * The setters store values unchecked, so nothing here ties the total time to its two parts or
 * keeps finishedDeviceCount at or below deviceCount.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.util.ArrayList;
import java.util.List;

public class MergeStatistics {

    protected long averageDeletedBlocksPerSecond = 0l;
    protected long blocksDeleted = 0l;
    protected long currentTotalTimeElapsedCalculateMillis = 0l;
    protected long currentTotalTimeElapsedDeleteMillis  = 0l;
    protected long currentTotalTimeElapsedMillis  = 0l;
    protected long deviceCount = 0l;
    protected long finishedDeviceCount = 0l;
    protected long uncompressedBytesDeleted = 0l;
    protected long compressedBytesDeleted = 0l;
    /**
     * A double, unlike the Integer percent in CustomTaskStats, so fractional progress such as 42.5
     * is kept. No range is enforced.
     */
    protected double progressPercentValue = 0.0;
    /**
     * Starts as an empty ArrayList, so a new instance reports no recovery points instead of null.
     */
    protected List<Long> recoveryPointIDs = new ArrayList<Long>();

	public long getAverageDeletedBlocksPerSecond() {
		return averageDeletedBlocksPerSecond;
	}

	public void setAverageDeletedBlocksPerSecond(
			long averageDeletedBlocksPerSecond) {
		this.averageDeletedBlocksPerSecond = averageDeletedBlocksPerSecond;
	}

	public long getBlocksDeleted() {
		return blocksDeleted;
	}

	public void setBlocksDeleted(long blocksDeleted) {
		this.blocksDeleted = blocksDeleted;
	}

	public long getCurrentTotalTimeElapsedCalculateMillis() {
		return currentTotalTimeElapsedCalculateMillis;
	}

	public void setCurrentTotalTimeElapsedCalculateMillis(
			long currentTotalTimeElapsedCalculateMillis) {
		this.currentTotalTimeElapsedCalculateMillis = currentTotalTimeElapsedCalculateMillis;
	}

	public long getCurrentTotalTimeElapsedDeleteMillis() {
		return currentTotalTimeElapsedDeleteMillis;
	}

	public void setCurrentTotalTimeElapsedDeleteMillis(
			long currentTotalTimeElapsedDeleteMillis) {
		this.currentTotalTimeElapsedDeleteMillis = currentTotalTimeElapsedDeleteMillis;
	}

	public long getCurrentTotalTimeElapsedMillis() {
		return currentTotalTimeElapsedMillis;
	}

	public void setCurrentTotalTimeElapsedMillis(
			long currentTotalTimeElapsedMillis) {
		this.currentTotalTimeElapsedMillis = currentTotalTimeElapsedMillis;
	}

	public long getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(long deviceCount) {
		this.deviceCount = deviceCount;
	}

	public long getFinishedDeviceCount() {
		return finishedDeviceCount;
	}

	public void setFinishedDeviceCount(long finishedDeviceCount) {
		this.finishedDeviceCount = finishedDeviceCount;
	}

	public long getUncompressedBytesDeleted() {
		return uncompressedBytesDeleted;
	}

	public void setUncompressedBytesDeleted(long uncompressedBytesDeleted) {
		this.uncompressedBytesDeleted = uncompressedBytesDeleted;
	}

	public long getCompressedBytesDeleted() {
		return compressedBytesDeleted;
	}

	public void setCompressedBytesDeleted(long compressedBytesDeleted) {
		this.compressedBytesDeleted = compressedBytesDeleted;
	}

	public double getProgressPercentValue() {
		return progressPercentValue;
	}

	public void setProgressPercentValue(double progressPercentValue) {
		this.progressPercentValue = progressPercentValue;
	}

	/**
	 * Returns the stored list itself, so a caller that adds IDs changes this object.
	 * setRecoveryPointIDs replaces the list and accepts null.
	 */
	public List<Long> getRecoveryPointIDs() {
		return recoveryPointIDs;
	}

	public void setRecoveryPointIDs(List<Long> recoveryPointIDs) {
		this.recoveryPointIDs = recoveryPointIDs;
	}

}
