/*
 * Immutable record of block-store header statistics: total blocks and bytes plus unique blocks and
 * bytes, fixed at construction and only read through getters.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/*
 * An object used to capture the BlockStore Header Statistics
 */
public final class BlockStoreStats {
	private final long blocksInStore;
	private final long blockBytesInStore;
	private final long uniqueBlocksInStore;
	private final long uniqueBytesInStore;

	/**
	 * Stats whose unique counts equal the total counts.
	 */
	protected BlockStoreStats(long blocksInStore, long blockBytesInStore) {
		this.blocksInStore = blocksInStore;
		this.blockBytesInStore = blockBytesInStore;
		this.uniqueBlocksInStore = blocksInStore;
		this.uniqueBytesInStore = blockBytesInStore;
	}

	/**
	 * All four values are stored as given, with no range checks.
	 */
	public BlockStoreStats(long blocksInStore, long blockBytesInStore,
			long uniqueBlocksInStore, long uniqueBytesInStore) {
		super();
		this.blocksInStore = blocksInStore;
		this.blockBytesInStore = blockBytesInStore;
		this.uniqueBlocksInStore = uniqueBlocksInStore;
		this.uniqueBytesInStore = uniqueBytesInStore;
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
