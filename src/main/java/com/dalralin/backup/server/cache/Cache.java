/*
 * Contract for a cache keyed by the watched object. Callers fetch entries, optionally forcing a
 * refresh, and the lifecycle is start, then repeated update passes, then shutdown.
 */
package com.dalralin.backup.server.cache;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A cache of entries, one for each object it watches (a disk safe, a volume, a disk...), kept up
 * to date between start and shutdown.
 */
public interface Cache<T> {

	/**
	 * The entry of the object, made when there is none yet; not refreshed.
	 */
	CacheEntry<T> getCacheEntry(T pointer);

	/**
	 * The entry of the object, made when there is none yet, refreshed first when forceUpdate is
	 * true.
	 */
	CacheEntry<T> getCacheEntry(T pointer, boolean forceUpdate) throws CacheUpdateException;

	/**
	 * Gives every watched object mapped to its entry.
	 */
	Map<T, CacheEntry<T>> getCacheMap();

	void start();

	/**
	 * One pass over the entries; shutdownFlag turns true when the cache is shutting down.
	 */
	void update(AtomicBoolean shutdownFlag);

	/**
	 * Ends the update passes; during a pass this shows up as the shutdownFlag passed to update.
	 */
	void shutdown();

}
