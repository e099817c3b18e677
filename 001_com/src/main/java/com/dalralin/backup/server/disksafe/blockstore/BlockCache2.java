/*
 * Keeps recently put block marks keyed by offset, up to maxSize entries. Each put moves its entry
 * to the front. When the map grows past maxSize, entries are dropped from the back and passed to
 * the block store's cleanFreeSpace. get does not reorder, so eviction follows put order only.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectCollection;

class BlockCache2 {
	int maxSize;
	BlockStore blockStore;
	Long2ObjectLinkedOpenHashMap<BlockMark> blocks;

	BlockCache2(BlockStore blockStore, int maxSize) {
		this.maxSize = maxSize;
		this.blocks = new Long2ObjectLinkedOpenHashMap<BlockMark>(this.maxSize);
		this.blockStore = blockStore;
	}

	/**
	 * A put that overflows by one evicts exactly one mark. With maxSize 0, every put evicts the
	 * mark it just added.
	 */
	public void put(long offset, BlockMark block) throws R1DBException {
		this.blocks.putAndMoveToFirst(offset, block);
		while (blocks.size() > maxSize) {
			BlockMark blockToRemove = this.blocks.removeLast();
			this.blockStore.cleanFreeSpace(blockToRemove.offset, blockToRemove);
		}
	}

	/**
	 * Unlike eviction, an explicit remove does not call cleanFreeSpace.
	 */
	public void remove(long offset) throws R1DBException {
		this.blocks.remove(offset);
	}

	public BlockMark get(long offset) {
		return this.blocks.get(offset);
	}

	public ObjectCollection<BlockMark> values() {
		return this.blocks.values();
	}
}
