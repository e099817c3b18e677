/*
 * A singleton cache of disk safe entries keyed by pointer, filled in start() from every pointer
 * the facade returns. A listener on the disk safe event queue then creates, updates or removes
 * entries as events arrive. The inherited update thread retries only entries whose load failed.
 * pointerErrorMap tracks failures per pointer, so the first failure is logged as an error and a
 * later success logs the count.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.event.DiskSafeEvent;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DiskSafeCache extends BaseCache<DiskSafePointer> {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeCache.class);
	protected static final Logger debug = Logger
			.getLogger(DiskSafeCache.class);
	
	/**
	 * A missing key means no failure has been recorded since the last success.
	 */
	protected final ConcurrentHashMap<DiskSafePointer, Long> pointerErrorMap = new ConcurrentHashMap<DiskSafePointer, Long>();
	protected static final DiskSafeCache instance = new DiskSafeCache();
	protected static final HashSet<String> UPDATE_EVENTS = new HashSet<String>();
	protected static final HashSet<String> REMOVE_EVENTS = new HashSet<String>();
	static {
		UPDATE_EVENTS.add("diskSafeOpened");
		UPDATE_EVENTS.add("diskSafeCreated");
		UPDATE_EVENTS.add("diskSafeUpdated");
		UPDATE_EVENTS.add("diskSafeClosed");
		
		REMOVE_EVENTS.add("diskSafeDeleted");
		REMOVE_EVENTS.add("diskSafeRemoved");
	}

	private DiskSafeCache() {}
	
	public static synchronized DiskSafeCache getInstance() {
		return instance;
	}
	
	/**
	 * The removed event fires only when an entry was actually present; otherwise the method
	 * returns null.
	 */
	public synchronized DiskSafeCacheEntry removeCacheEntry(DiskSafePointer pointer) {
		DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) cacheMap.remove(pointer);
		if(cacheEntry != null){
			EventFacade.make().fireDiskSafeCacheEntryRemoved(cacheEntry);
		}
		return cacheEntry;
	}

	public synchronized void update(AtomicBoolean shutdownFlag) {
		// Iterates a read-only view of the live key set, not a copy. The containsKey check skips
		// pointers removed while the loop runs.
		for (DiskSafePointer diskSafePointer : Collections
				.unmodifiableSet(cacheMap.keySet())) {
			if (!cacheMap.containsKey(diskSafePointer)) {
				continue;
			}

			DiskSafeCacheEntry diskSafeCacheEntry = (DiskSafeCacheEntry) cacheMap
					.get(diskSafePointer);

			// Only entries flagged with a load exception are retried here; healthy entries are
			// left untouched by this loop.
			if (!diskSafeCacheEntry.hasLoadException()) {
				continue;
			}

			Long count;
			try {
				diskSafeCacheEntry.update();
				if (pointerErrorMap.containsKey(diskSafePointer)) {
					logger.info("Messages.Main.updated-disk-safe-cache-entry-for-disk-safe-at-path-after-x-failed-attempts",
							diskSafePointer.getFullDiskSafePath(), pointerErrorMap.get(diskSafePointer));
					pointerErrorMap.remove(diskSafePointer);
				}
			} catch (CacheUpdateException e1) {
				// putIfAbsent returns null only on the first failure since the last success, so
				// the error is logged once per streak. The count starts at 1 and is incremented at
				// once: one failure records 2, and three failures record 4.
				count = pointerErrorMap.putIfAbsent(diskSafePointer, 1L);
				if (count == null) {
					logger.error(e1, "Errors.Main.failed-to-update-disk-safe-cache-entry-for-disk-safe-at",
							diskSafePointer.getFullDiskSafePath());
				}

				pointerErrorMap.put(diskSafePointer,
						pointerErrorMap.get(diskSafePointer) + 1);
			}
		}
	}

	@Override
	protected CacheEntry<DiskSafePointer> getNewCacheEntry(
			DiskSafePointer pointer) {
		return new DiskSafeCacheEntry(pointer);
	}

	public synchronized void shutdown() {
	
	}

	public synchronized void start() {
		initCache();

		// Events that are not a DiskSafeEvent are ignored. For the rest, the event name chooses
		// between the update branch and the remove branch.
		EventQueues.lookup("diskSafeEventQueue", true).subscribe(new EventListener() {
				public void onEvent(Event<?> event) {
					if (!(event instanceof DiskSafeEvent)) {
						return;
					}

					if (UPDATE_EVENTS.contains(event.getName())) {
						DiskSafePointer diskSafePointer = (DiskSafePointer) event.getData();
						// Creates an entry for a pointer not yet cached, so that pointer enters
						// the cache on its first update event.
						cacheMap.putIfAbsent(diskSafePointer, new DiskSafeCacheEntry(diskSafePointer));
						Long pc;
						try {
							cacheMap.get(diskSafePointer).update();
							if (pointerErrorMap.containsKey(diskSafePointer)) {
								logger.info("Messages.Main.updated-disk-safe-cache-entry-for-disk-safe-at-path-after-x-failed-attempts",
										diskSafePointer.getFullDiskSafePath(), pointerErrorMap.get(diskSafePointer));
								pointerErrorMap.remove(diskSafePointer);
							}
						} catch (CacheUpdateException e1) {
							pc = pointerErrorMap.putIfAbsent(diskSafePointer, 1L);
							if (pc == null) {
								logger.error(e1, "Errors.Main.failed-to-update-disk-safe-cache-entry-for-disk-safe-at",
										diskSafePointer.getFullDiskSafePath());
							}
							
							pointerErrorMap.put(diskSafePointer,
									pointerErrorMap.get(diskSafePointer) + 1);
						}
					} else if (REMOVE_EVENTS.contains(event.getName())) {
						DiskSafePointer diskSafePointer = ((DiskSafeEvent)event).getData();
						DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) cacheMap.remove(diskSafePointer);
						if(cacheEntry != null){
							EventFacade.make().fireDiskSafeCacheEntryRemoved(cacheEntry);
						}
					}
				}
			}
		);
		// Unlike the base start(), no synchronous update runs here, because initCache has just
		// loaded every pointer.
		updaterThread = new CacheUpdateThread(this);
		updaterThread.start();
	}

	protected void initCache() {
		Throwable err = null; 
		Long count;
		for (DiskSafePointer diskSafePointer : DiskSafeFacade.make().getAllDiskSafePointers()) {
			DiskSafeCacheEntry cacheEntry = null;
			if (!cacheMap.containsKey(diskSafePointer)) {
				cacheEntry = new DiskSafeCacheEntry(diskSafePointer);
				cacheMap.put(diskSafePointer, cacheEntry);
			} else {
				cacheEntry = (DiskSafeCacheEntry) cacheMap.get(diskSafePointer);
			}

			try {
				cacheEntry.update();
				// Metadata cleanup runs only for disk safes reported open after a successful
				// update. A failure in the cleanup is counted like an update failure, because both
				// share the catch below.
				if (cacheEntry.getDiskSafePointer().isOpen()) {
					DiskSafeFacade.make().cleanupDSMetaData(cacheEntry.getDiskSafePointer());
				}
			} catch (Throwable e) {
				// Catches Throwable, so any failure for one pointer is counted and the loop moves
				// on to the next pointer.
				count = pointerErrorMap.putIfAbsent(diskSafePointer, 1L);
				try {
					if (count == null) {
						logger.error(e, "Errors.Main.failed-to-update-disk-safe-cache-entry-for-disk-safe-at",
								diskSafePointer.getFullDiskSafePath());
					}
				} catch (Throwable e1) {
					throw e1;
				}

				pointerErrorMap.put(diskSafePointer, pointerErrorMap.get(diskSafePointer) + 1);
			}
		}
	}
}
