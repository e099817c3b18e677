/*
 * Starts and stops five caches as one unit behind a lazily created singleton: start runs them in
 * the static block's order, shutdown runs them in reverse, and a started flag turns repeated calls
 * into no-ops.
 */
package com.dalralin.control;

import com.dalralin.Wrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.Cache;
import com.dalralin.control.cache.DiskSafeCache;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.UserCache;
import com.dalralin.control.cache.VolumeCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public class CacheWrapper implements Wrapper {
	private static CacheWrapper instance;
	private static final String NAME = "Control Cache";
	/**
	 * A LinkedHashSet keeps insertion order, and both start and shutdown rely on that order.
	 */
	private static final LinkedHashSet<Cache> CACHES = new LinkedHashSet<Cache>();

	static {
		CACHES.add(CDPCache.getInstance());
		CACHES.add(UserCache.getInstance());
		CACHES.add(VolumeCache.getInstance());
		CACHES.add(PolicyCache.getInstance());
		CACHES.add(DiskSafeCache.getInstance());
	}
	
	private boolean started = false;
	
	private CacheWrapper() { }

	public static synchronized CacheWrapper getInstance() {
		if (CacheWrapper.instance == null) {
			CacheWrapper.instance = new CacheWrapper();
		}
		return CacheWrapper.instance;
	}

	public String getName() {
		return NAME;
	}

	public Boolean isStarted() {
		return started;
	}

	public synchronized void shutdown() throws ShutdownException {
		if (!started) return;
		// Shut caches down in reverse start order
		ArrayList<Cache> cacheList = new ArrayList<Cache>(CACHES);
		// Reversing a copy leaves the shared set's order intact for the next start.
		Collections.reverse(cacheList);
		for (Cache cache : cacheList) {
			cache.shutdown();
		}
		started = false;
	}

	public synchronized void start() throws StartupException {
		if (started) return;
		for (Cache cache : CACHES) {
			cache.start();
		}
		// The flag is set only after every cache has started, so an exception from one cache
		// leaves it false and a retry walks the whole set again.
		started = true;
	}
}
