/*
 * Extends file-restore stats with two byte counters, compressed bytes streamed and bytes read from
 * disk safe, each kept as a current tally, last-period value and running total.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.uuid.UUID;

public class StreamControlPanelUsersArchiveStats extends FileRestoreStats {
	static final long serialVersionUID = 1L;

	/**
	 * Only the totals are serialized; per-period tallies are transient.
	 */
	protected transient Long currentCompressedBytes = 0l;
	protected transient Long lastPeriodCompressedBytes = 0l;
	protected Long totalCompressedBytes = 0l;

	protected transient Long currentBytesReadFromDiskSafe = 0l;
	protected transient Long lastPeriodBytesReadFromDiskSafe = 0l;
	protected Long totalBytesReadFromDiskSafe = 0l;

	public StreamControlPanelUsersArchiveStats(UUID executionContextID) {
		super(executionContextID);
	}

	/**
	 * After the parent samples, current tallies become last-period values, are added to totals and
	 * reset; e.g. 500 bytes reported gives last-period 500, total +500.
	 */
	@Override
	protected synchronized void sample(long sampleTimestamp) {
		super.sample(sampleTimestamp);
		this.lastPeriodCompressedBytes = this.currentCompressedBytes;
		this.totalCompressedBytes += this.lastPeriodCompressedBytes;
		this.currentCompressedBytes = 0l;

		this.lastPeriodBytesReadFromDiskSafe = this.currentBytesReadFromDiskSafe;
		this.totalBytesReadFromDiskSafe += this.lastPeriodBytesReadFromDiskSafe;
		this.currentBytesReadFromDiskSafe = 0l;
	}

	/**
	 * Synchronized with sample so bytes added during a reset are not lost.
	 */
	public synchronized void compressedBytesStreamed(long nBytes) {
		this.currentCompressedBytes += nBytes;
	}

	@Override
	public Long getTotalCompressedBytes() {
		return totalCompressedBytes;
	}

	public synchronized void bytesReadFromDiskSafe(long nBytes) {
		this.currentBytesReadFromDiskSafe += nBytes;
	}

	public Long getTotalBytesReadFromDiskSafe() {
		return totalBytesReadFromDiskSafe;
	}
}
