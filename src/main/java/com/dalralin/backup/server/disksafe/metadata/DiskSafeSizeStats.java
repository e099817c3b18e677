/*
 * Serializable holder for a disk safe's size counters: bytes on disk, total and unique block
 * counts and bytes, free pages and page totals. Every counter starts at zero and is read through
 * getters. The unique counters have no setters and are fixed by the constructors.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.io.Serializable;

public class DiskSafeSizeStats implements Serializable {
	/**
	 * Java serialization reads this field whatever its access modifier, so changing the value
	 * stops earlier serialized instances from deserializing.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Boxed Long fields start at 0L, so a no-arg instance reports zeros, but the constructors and
	 * setters accept null, and callers that unbox a null get a NullPointerException.
	 */
	protected Long bytesOnDisk = 0L;
	protected Long blocksInDiskSafe = 0L;
	protected Long blockBytesInDiskSafe = 0L;
	protected Long uniqueBlocksInDiskSafe = 0L;
	protected Long uniqueBlockBytesInDiskSafe = 0L;
	protected Long totalFreePages = 0L;
	protected Long totalFreePagesBytes = 0L;
	protected Long totalPageCount = 0L;
	protected Long totalPageBytes = 0L;

	public DiskSafeSizeStats() {
	}

	/**
	 * Copies the block count and block bytes into the unique fields, so unique equals total:
	 * blocks 500 and bytes 2048000 give unique 500 and 2048000.
	 */
	public DiskSafeSizeStats(Long bytesOnDisk, Long blocksInDiskSafe, Long blockBytesInDiskSafe, Long totalFreePages, Long totalFreePagesBytes, Long totalPageCount, Long totalPageBytes) {
		this.bytesOnDisk = bytesOnDisk;
		this.blocksInDiskSafe = blocksInDiskSafe;
		this.blockBytesInDiskSafe = blockBytesInDiskSafe;
		this.uniqueBlocksInDiskSafe = blocksInDiskSafe;
		this.uniqueBlockBytesInDiskSafe = blockBytesInDiskSafe;
		this.totalFreePages = totalFreePages;
		this.totalFreePagesBytes = totalFreePagesBytes;
		this.totalPageCount = totalPageCount;
		this.totalPageBytes = totalPageBytes;
	}

	/**
	 * Lets the unique counts differ from the totals, for example 500 blocks of which 320 are
	 * unique.
	 */
	public DiskSafeSizeStats(Long bytesOnDisk, Long blocksInDiskSafe, Long blockBytesInDiskSafe, Long uniqueBlocksInDiskSafe, Long uniqueBlockBytesInDiskSafe, Long totalFreePages, Long totalFreePagesBytes, Long totalPageCount, Long totalPageBytes) {
		this.bytesOnDisk = bytesOnDisk;
		this.blocksInDiskSafe = blocksInDiskSafe;
		this.blockBytesInDiskSafe = blockBytesInDiskSafe;
		this.uniqueBlocksInDiskSafe = uniqueBlocksInDiskSafe;
		this.uniqueBlockBytesInDiskSafe = uniqueBlockBytesInDiskSafe;
		this.totalFreePages = totalFreePages;
		this.totalFreePagesBytes = totalFreePagesBytes;
		this.totalPageCount = totalPageCount;
		this.totalPageBytes = totalPageBytes;
	}
	
	public Long getBytesOnDisk() {
		return bytesOnDisk;
	}

	public void setBytesOnDisk(Long bytesOnDisk) {
		this.bytesOnDisk = bytesOnDisk;
	}

	/**
	 * Only a constructor sets this value.
	 */
	public Long getUniqueBlocksInDiskSafe() {
		return uniqueBlocksInDiskSafe;
	}

	public Long getBlocksInDiskSafe() {
		return blocksInDiskSafe;
	}

	/**
	 * Updates only the total, so a unique count copied in by the seven-argument constructor keeps
	 * its old value.
	 */
	public void setBlocksInDiskSafe(Long blocksInDiskSafe) {
		this.blocksInDiskSafe = blocksInDiskSafe;
	}

	public Long getUniqueBlockBytesInDiskSafe() {
		return uniqueBlockBytesInDiskSafe;
	}

	public Long getBlockBytesInDiskSafe() {
		return blockBytesInDiskSafe;
	}

	public void setBlockBytesInDiskSafe(Long blockBytesInDiskSafe) {
		this.blockBytesInDiskSafe = blockBytesInDiskSafe;
	}

	public Long getTotalFreePages() {
		return totalFreePages;
	}

	public void setTotalFreePages(Long totalFreePages) {
		this.totalFreePages = totalFreePages;
	}

	public Long getTotalFreePagesBytes() {
		return totalFreePagesBytes;
	}

	public void setTotalFreePagesBytes(Long totalFreePagesBytes) {
		this.totalFreePagesBytes = totalFreePagesBytes;
	}

	public Long getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(Long totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public Long getTotalPageBytes() {
		return totalPageBytes;
	}

	public void setTotalPageBytes(Long totalPageBytes) {
		this.totalPageBytes = totalPageBytes;
	}
}
