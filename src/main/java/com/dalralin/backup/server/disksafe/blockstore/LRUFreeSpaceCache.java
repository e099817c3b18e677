/*
 * Bounded cache of CachedFreeSpace entries keyed by long and kept in order of last put. When it
 * grows past maxSize, the oldest entry is passed to the block info store's cleanFreeSpace together
 * with its page. Only put refreshes an entry's position; get does not.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectCollection;

class LRUFreeSpaceCache {
	DedupHomeBrewBlockInfoStore blobStore;
	Long2ObjectLinkedOpenHashMap<CachedFreeSpace> map;
	int maxSize;
	
	LRUFreeSpaceCache(DedupHomeBrewBlockInfoStore blobStore, int maxSize) {
		this.maxSize = maxSize;
		this.map = new Long2ObjectLinkedOpenHashMap<CachedFreeSpace>(maxSize);
		this.blobStore = blobStore;
	}
	
	/**
	 * With maxSize 2, putting keys 1, 2 and 3 evicts key 1 and cleans it; putting an existing key
	 * replaces it and moves it to the front without evicting anything. The entry leaves the map
	 * before cleanFreeSpace runs, so if that call throws, the entry is already gone.
	 */
	public void put(long key, CachedFreeSpace value) throws R1DBException  {
		this.map.putAndMoveToFirst(key, value);
		while (this.map.size() > maxSize) {
			CachedFreeSpace cachedFreeSpace = this.map.removeLast();
			this.blobStore.cleanFreeSpace(cachedFreeSpace.page, cachedFreeSpace);
		}
	}
	
	/**
	 * Drops the entry without calling cleanFreeSpace.
	 */
	public void remove(long key) throws R1DBException  {
		this.map.remove(key);
	}
	
	public CachedFreeSpace get(long key) {
		return this.map.get(key);
	}
	
	public ObjectCollection<CachedFreeSpace> values() {
		return this.map.values();
	}
}
