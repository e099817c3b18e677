package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Summary information about what is currently in the store. 
 */
public final class StoreSummary {
	/** The count of blocks in the store. */
	private final long blocksInStore;
	/** The count of all block payload bytes in the store. */
	private final long blockBytesInStore;
	
	/**
	 * Values are stored unchecked. Only this package or subclasses can build a summary.
	 */
	protected StoreSummary(long blocksInStore, long blockBytesInStore) {
		this.blocksInStore = blocksInStore;
		this.blockBytesInStore = blockBytesInStore;
	}

	public long getBlocksInStore() {
		return blocksInStore;
	}

	public long getBlockBytesInStore() {
		return blockBytesInStore;
	}
}
