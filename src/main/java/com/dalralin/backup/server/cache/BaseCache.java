/*
 * Keeps a concurrent map from pointers to cache entries, with subclasses creating entries on
 * demand and refreshing the cache. start() runs one synchronous update, then launches a
 * CacheUpdateThread that keeps calling update(). shutdown() uses that thread, so it only works
 * after start() has run.
 */
package com.dalralin.backup.server.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public abstract class BaseCache<T> implements Cache<T> {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseCache.class);
	protected static final Logger debug = Logger.getLogger(BaseCache.class);
	CacheUpdateThread updaterThread = null;
	protected final ConcurrentHashMap<T, CacheEntry<T>> cacheMap = new ConcurrentHashMap<T, CacheEntry<T>>();
	
	@Override
	public CacheEntry<T> getCacheEntry(T pointer) {
		CacheEntry<T> cacheEntry = null;
		try{
			cacheEntry = getCacheEntry(pointer, false);
		}catch (CacheUpdateException e) {
			logger.error(e, "Messages.Error.failed-to-find-cache-entry");
		}
		return cacheEntry;
	}
	
	@Override
	public CacheEntry<T> getCacheEntry(T pointer, boolean forceUpdate)
			throws CacheUpdateException {
		
		// A new entry is built on every call, even when one is already cached. putIfAbsent then
		// keeps the existing entry, so concurrent callers share one instance per pointer. A null
		// from the subclass returns null and leaves the map unchanged.
		CacheEntry<T> entry = getNewCacheEntry(pointer);
		if ( entry != null) {
			CacheEntry<T> tmp = cacheMap.putIfAbsent(pointer, entry);
			if (tmp != null) entry = tmp;

			try {
				if (forceUpdate) {
					entry.update();
				}
			} catch (CacheUpdateException e) {
				throw e;
			}
			return entry;
		} else {
			return null;
		}
	}
	
	@Override
	public Map<T, CacheEntry<T>> getCacheMap() {
		return cacheMap;
	}
	
	@Override
	public void shutdown() {
		updaterThread.shutdown();
	}
	
	@Override
	public void start() {
		try {
			update(new AtomicBoolean(false));
		} catch (Throwable error) {
			logger.error(error, "Errors.Main.error-updating-cache");
		}

		updaterThread = new CacheUpdateThread(this);
		updaterThread.start();
	}
	
	@Override
	public abstract void update(AtomicBoolean shutdownFlag);
	protected abstract CacheEntry<T> getNewCacheEntry(T pointer);
}
