/*
 * Immutable snapshot of four store-wide counters: total blocks and bytes, and unique blocks and
 * bytes.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public final class HeaderStats {
	private final long blocksInStore;
	private final long blockBytesInStore;
	private final long uniqueBlocksInStore;
	private final long uniqueBytesInStore;
	
	/**
	 * Copies the totals into the unique counts, so HeaderStats(10, 40960) reports 10 unique blocks
	 * and 40960 unique bytes; only same-package code and subclasses can call it.
	 */
	protected HeaderStats(long blocksInStore_, long blockBytesInStore_) {
		this.blocksInStore = blocksInStore_;
		this.blockBytesInStore = blockBytesInStore_;
		this.uniqueBlocksInStore = blocksInStore_;
		this.uniqueBytesInStore = blockBytesInStore_;
	}
	
	public HeaderStats(long blocksInStore_, long blockBytesInStore_, long uniqueBlocksInStore_, long uniqueBytesInStore_) {
		this.blocksInStore = blocksInStore_;
		this.blockBytesInStore = blockBytesInStore_;
		this.uniqueBlocksInStore = uniqueBlocksInStore_;
		this.uniqueBytesInStore = uniqueBytesInStore_;
	}

	public long getBlocksInStore() {
		return blocksInStore;
	}

	public long getBlockBytesInStore() {
		return blockBytesInStore;
	}

	public long getUniqueBlocksInStore() {
		return uniqueBlocksInStore;
	}

	public long getUniqueBytesInStore() {
		return uniqueBytesInStore;
	}
}
