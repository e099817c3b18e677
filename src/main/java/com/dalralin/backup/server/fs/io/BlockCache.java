/*
 * Keeps recently read blocks in a least-recently-used map keyed by block number, holding as many
 * blocks as fit in cacheSize bytes. Every lookup updates hit, miss and read counters. The
 * constructor stores the sizes, then init zeroes the counters and builds the map through newSlab.
 * clearCache rebuilds the map for a new block size and keeps the counters. close leaves the map
 * null, so it must be the last call.
 */
package com.dalralin.backup.server.fs.io;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;

public class BlockCache {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(BlockCache.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(BlockCache.class);
	
	
	protected void newSlab() {
		// Integer division drops any remainder: 1048576 bytes of 4096-byte blocks gives 256
		// entries, and 1048576 / 3000 gives 349.
		cacheSizeBlocks = (int)(cacheSize / blockSize);
		slab = new LRUMap(cacheSizeBlocks);
	}
	
	protected void init() {
		cacheHits = 0;
		cacheMisses = 0;
		totalReads = 0;
		
		newSlab();
		
		if (debug.isDebugEnabled()) {
			debug.debug("BlockCache created:");
			debug.debug("blockSize: " + blockSize);
			debug.debug("cacheSize: " + cacheSize);
			debug.debug("cacheSizeBlocks: " + cacheSizeBlocks);
		}
	}
	
	public BlockCache(int blockSize, long cacheSize) {
		this.blockSize = blockSize;
		this.cacheSize = cacheSize;
		
		init();
	}
	
	//
	// Public methods
	//
	
	public Object getBlockFromCache(long blockNum) {
		Object block = null;
		
		// The long key is boxed to Long, so entries are found only by the same numeric block.
		block = slab.get(blockNum);
		
		// A missing block and a stored null value both count as misses.
		if (block == null) {
			cacheMisses++;
		} else {
			cacheHits++;
		}
		totalReads++;
		
		return block;
	}
	
	public void addBlockToCache(long blockNum, Object block) {
		// When the map is full, the least recently used block is dropped to make room.
		slab.put(blockNum, block);
	}
	
	/**
	 * cacheSize stays the same, so capacity is recalculated from the new block size: 1048576 /
	 * 1024 gives 1024 blocks.
	 */
	public void clearCache(int blockSize) {
		slab.clear();
		slab = null;
		
		this.blockSize = blockSize;
		
		newSlab();
	}
	
	public void close() {
		slab.clear();
		slab = null;
		
		if (debug.isDebugEnabled()) {
			debug.debug("BlockCache closed:");
			debug.debug("blockSize: " + blockSize);
			debug.debug("cacheSize: " + cacheSize);
			debug.debug("cacheSizeBlocks: " + cacheSizeBlocks);
			debug.debug("cacheHits: " + cacheHits);
			debug.debug("cacheMisses: " + cacheMisses);
			debug.debug("totalReads: " + totalReads);
		}
	}
	
	//
	// Getters
	//
	
	public long getCacheSize() {
		return cacheSize;
	}
	
	public int getCacheSizeBlocks() {
		return cacheSizeBlocks;
	}
	
	public int getBlockSize() {
		return blockSize;
	}
	
	public long getCacheHits() {
		return cacheHits;
	}
	
	public long getCacheMisses() {
		return cacheMisses;
	}
	
	public long getTotalReads() {
		return totalReads;
	}
	
	
	//
	// Member data to cache
	//
	
	private LRUMap slab;
	private int blockSize;
	private long cacheSize;
	private int cacheSizeBlocks;
	
	private long cacheHits;
	private long cacheMisses;
	private long totalReads;
}
