/*
 * Keeps one cache entry per native disk, found by storage path, and fills each entry with totals
 * drawn from the disk safes stored on that disk. update first scans the filesystem roots and reads
 * or refreshes their disks, tracking repeated failures per path. It then groups every disk safe
 * pointer under its disk's entry and writes back the disk safe count, distinct agent count, backup
 * bytes and deduplication totals. getCacheEntry adds entries on demand for any path, and disk safe
 * cache events trigger a full update. pathMap maps many paths to one wrapper, while cacheMap holds
 * one entry per wrapper.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.event.DiskSafeCacheEvent;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.nat.NativeDisk;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class NativeDiskCache extends BaseCache<NativeDiskWrapper> {
	/**
	 * Matches a lower-case drive letter followed by ":\", so the letter can be upper-cased and
	 * "c:\data" and "C:\data" share one key; upper-case or non-Windows paths do not match and are
	 * kept as given.
	 */
	protected static final Pattern WINDOWS_DRIVE_LETTER_REGEX = Pattern.compile("^([a-z])(:\\\\.*)$");
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(NativeDiskCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(NativeDiskCache.class);
	protected final static NativeDiskCache instance = new NativeDiskCache();
	/**
	 * Several storage paths can map to the same wrapper when they sit on one disk;
	 * removeCacheEntry relies on this.
	 */
	protected final ConcurrentHashMap<String, NativeDiskWrapper> pathMap = new ConcurrentHashMap<String, NativeDiskWrapper>();
	/**
	 * Counts failed reads per path; the first failure is logged as an error, later ones are only
	 * counted, and a success logs the count and clears it.
	 */
	protected final ConcurrentHashMap<String, Long> pathErrorMap = new ConcurrentHashMap<String, Long>();
	protected final ConcurrentHashMap<String, NativeDiskWrapper> deviceMap = new ConcurrentHashMap<String, NativeDiskWrapper>();

	/**
	 * Block and byte totals summed over the open disk safes on one disk; the instances are plain
	 * mutable accumulators with no locking.
	 */
	public static class DeduplicationStats implements Serializable {
		static final long serialVersionUID = 1;
		private long totalBlocks = 0L;
		private long totalBlockBytes = 0L;
		private long uniqueBlocks = 0L;
		private long uniqueBlockBytes = 0L;

		public DeduplicationStats() {}

		public DeduplicationStats(long totalBlocks,
				long totalBlockBytes,
				long uniqueBlocks,
				long uniqueBlockBytes) {
			this();
			this.totalBlocks = totalBlocks;
			this.totalBlockBytes = totalBlockBytes;
			this.uniqueBlocks = uniqueBlocks;
			this.uniqueBlockBytes = uniqueBlockBytes;
		}

		public long getTotalBlocks() {
			return totalBlocks;
		}

		public void setTotalBlocks(long totalBlocks) {
			this.totalBlocks = totalBlocks;
		}

		public void incrementTotalBlocks(long totalBlocks) {
			this.totalBlocks += totalBlocks;
		}

		public long getTotalBlockBytes() {
			return totalBlockBytes;
		}

		public void setTotalBlockBytes(long totalBlockBytes) {
			this.totalBlockBytes = totalBlockBytes;
		}

		public void incrementTotalBlockBytes(long totalBlockBytes) {
			this.totalBlockBytes += totalBlockBytes;
		}

		public long getUniqueBlocks() {
			return uniqueBlocks;
		}

		public void setUniqueBlocks(long uniqueBlocks) {
			this.uniqueBlocks = uniqueBlocks;
		}

		public void incrementUniqueBlocks(long uniqueBlocks) {
			this.uniqueBlocks += uniqueBlocks;
		}

		public long getUniqueBlockBytes() {
			return uniqueBlockBytes;
		}

		public void setUniqueBlockBytes(long uniqueBlockBytes) {
			this.uniqueBlockBytes = uniqueBlockBytes;
		}

		public void incrementUniqueBlockBytes(long uniqueBlockBytes) {
			this.uniqueBlockBytes += uniqueBlockBytes;
		}

		/**
		 * Returns a fraction, not a value times 100: 250 unique of 1000 total blocks gives 0.25,
		 * and zero total blocks gives 0.0 rather than dividing by zero.
		 */
		public double getBlocksDeduplicatedPercentage() {
			return totalBlocks != 0L ?
				Double.valueOf(uniqueBlocks).doubleValue() / Double.valueOf(totalBlocks).doubleValue() :
				0.0;
		}

		/**
		 * Same ratio over bytes, for example 3072 unique of 4096 total bytes gives 0.75.
		 */
		public double getBytesDeduplicatedPercentage() {
			return totalBlockBytes != 0L ?
				Double.valueOf(uniqueBlockBytes).doubleValue() / Double.valueOf(totalBlockBytes).doubleValue() :
				0.0;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) return false;
			if (obj == this) return true;
			if (!(obj instanceof DeduplicationStats)) return false;
			DeduplicationStats that = (DeduplicationStats)obj;
			return new EqualsBuilder()
				.append(totalBlocks, that.totalBlocks)
				.append(uniqueBlocks, that.uniqueBlocks)
				.append(totalBlockBytes, that.totalBlockBytes)
				.append(uniqueBlockBytes, that.uniqueBlockBytes)
				.isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17,37)
				.append(totalBlocks)
				.append(uniqueBlocks)
				.append(totalBlockBytes)
				.append(uniqueBlockBytes)
				.toHashCode();
		}

		@Override
		public String toString() {
        	return new ToStringBuilder(this)
        			.append("totalBlocks", totalBlocks)
        			.append("totalBlockBytes", totalBlockBytes)
        			.append("uniqueBlocks", uniqueBlocks)
        			.append("uniqueBlockBytes", uniqueBlockBytes)
        			.toString();
		}
	}

	/**
	 * Private so that getInstance is the only way to reach the single shared cache.
	 */
	private NativeDiskCache() {}

	public static NativeDiskCache getInstance() {
		return instance;
	}

	@Override
	public void start() {
		super.start();
		// Subscribing here means a change in the disk safe cache triggers a full update of this
		// cache.
		EventQueues.lookup("diskSafeEventQueue", true).subscribe(DISK_SAFE_EVENT_LISTENER);
	};

	/**
	 * Performs a cache update by looking up native disk storage information by
	 * path using the native library and updating its path lookup table accordingly,
	 * then recomputes the disk safe counts, server counts, deduplication statistics
	 * and backup sizes of each cache entry.
	 */
	@Override
	public void update(AtomicBoolean shutdown) {
		Set<String> rootPaths = new HashSet<String>();
		// Only filesystem roots are scanned here; deeper storage paths enter pathMap through
		// getCacheEntry.
		for (File file : File.listRoots()) {
			rootPaths.add(file.getAbsolutePath());
		}
		// Several root paths can share one wrapper, and this set ensures each disk is read at most
		// once per pass.
		Set<NativeDiskWrapper> refreshedWrappers = new HashSet<NativeDiskWrapper>();
		for (String path: rootPaths) {
			try {
				// Checked before each root so a shutdown stops the scan; the aggregation below
				// still runs over whatever is cached.
				if (shutdown.get()) {
					break;
				}
				Matcher matcher = WINDOWS_DRIVE_LETTER_REGEX.matcher(path);
				if (matcher.matches()) {
					// For example "d:\" becomes "D:\" before any map lookup.
					path = matcher.group(1).toUpperCase()+matcher.group(2);
				}
				if (!this.pathMap.containsKey(path)) { // No cache entry for this path
					NativeDisk nativeDisk = null;
					try {
						nativeDisk = NativeDisk.getVolume(path);
						// Only volume types 3 and 4 are cached
						switch (nativeDisk.getType()) {
						case 3:
						case 4:
							break;
						default:
							// Here continue applies to the enclosing for loop, so the root is
							// skipped and nothing is put into pathMap for it.
							continue;
						}
						NativeDiskWrapper wrapper = new NativeDiskWrapper(nativeDisk);
						this.pathMap.put(path, wrapper);
						this.cacheMap.putIfAbsent(wrapper, new NativeDiskCacheEntry(wrapper));
						((NativeDiskCacheEntry) this.cacheMap.get(wrapper)).setNativeDisk(wrapper);
						refreshedWrappers.add(wrapper);
						if (this.pathErrorMap.containsKey(path)) {
							NativeDiskCache.logger.info("Errors.Main.updated-native-disk-cache-entry-for-storage-path-after-x-failed-attempts", path, this.pathErrorMap.get(path));
							this.pathErrorMap.remove(path);
						}
					} catch (NativeException e) {
						// putIfAbsent returns null only on the first failure for this path, so the
						// error is logged once and later failures just raise the counter.
						Long previousErrors = this.pathErrorMap.putIfAbsent(path, 0L);
						if (previousErrors == null) {
							NativeDiskCache.logger.error(e, "Errors.Main.failed-to-read-native-disk-for-storage-path", path);
						}
						this.pathErrorMap.put(path, this.pathErrorMap.get(path)+1L);
					} catch (VolumeNotFoundException e) {
						Long previousErrors = this.pathErrorMap.putIfAbsent(path, 0L);
						if (previousErrors == null) {
							NativeDiskCache.logger.error(e, "Errors.Main.failed-to-read-native-disk-for-storage-path", path);
						}
						this.pathErrorMap.put(path, this.pathErrorMap.get(path)+1L);
					}
				} else { // Cache entry exists for this path
					NativeDiskWrapper wrapper = this.pathMap.get(path);
					this.cacheMap.putIfAbsent(wrapper, new NativeDiskCacheEntry(wrapper));
					NativeDiskCacheEntry entry = (NativeDiskCacheEntry) this.cacheMap.get(wrapper);
					// If another root on the same disk already refreshed this wrapper in this
					// pass, the disk is not read again.
					if (!refreshedWrappers.contains(wrapper)) {
						try {
							entry.update();
							refreshedWrappers.add(wrapper);
							if (this.pathErrorMap.containsKey(wrapper.getPath())) {
								NativeDiskCache.logger.info("Errors.Main.updated-native-disk-cache-entry-for-native-disk-at-path-after-x-failed-attempts", wrapper.getPath(), this.pathErrorMap.get(wrapper.getPath()));
								this.pathErrorMap.remove(wrapper.getPath());
							}
						} catch (CacheUpdateException e) {
							Long previousErrors = this.pathErrorMap.putIfAbsent(path, 0L);
							if (previousErrors == null) {
								NativeDiskCache.logger.error(e, "Errors.Main.failed-to-read-native-disk-for-storage-path", path);
							}
							this.pathErrorMap.put(path, this.pathErrorMap.get(path)+1L);
						}
					}
				}
			} catch (NativeException e) {
				throw e;
			}
		}
		Map<NativeDiskCacheEntry, Integer> diskSafeCounts = new HashMap<NativeDiskCacheEntry, Integer>();
		Map<NativeDiskCacheEntry, Set<Object>> agentsByEntry = new HashMap<NativeDiskCacheEntry, Set<Object>>();
		Map<NativeDiskCacheEntry, DeduplicationStats> statsByEntry = new HashMap<NativeDiskCacheEntry, DeduplicationStats>();
		Map<NativeDiskCacheEntry, Long> sizeByEntry = new HashMap<NativeDiskCacheEntry, Long>();
		// Lookups use forceUpdate false, but a path not yet known is still read from the native
		// library and added to pathMap; a failed lookup leaves entry null and the disk safe is
		// left out of every total.
		for (DiskSafePointer diskSafe : DiskSafeFacade.make().getAllDiskSafePointers()) {
			NativeDiskCacheEntry entry = null;
			try {
				if (diskSafe.getVolume() == null) {
					entry = getCacheEntry(diskSafe.getDiskSafePath(), false);
				} else {
					entry = getCacheEntry(diskSafe.getVolume().getVolumePath(), false);
				}
			} catch (CacheUpdateException e) {}
			if (entry != null) {
				try {
					// Two disk safes on D:\ owned by the same agent give a disk safe count of 2
					// and a server count of 1, because agents go into a set.
					if (!diskSafeCounts.containsKey(entry)) {
						diskSafeCounts.put(entry, 0);
					}
					diskSafeCounts.put(entry, diskSafeCounts.get(entry)+1);
					if (diskSafe.getAgent() != null) {
						if (!agentsByEntry.containsKey(entry)) {
							agentsByEntry.put(entry, new HashSet<Object>());
						}
						agentsByEntry.get(entry).add(diskSafe.getAgent());
					}
					if (!statsByEntry.containsKey(entry)) {
						statsByEntry.put(entry, new DeduplicationStats());
					}
					if (!sizeByEntry.containsKey(entry)) {
						sizeByEntry.put(entry, 0L);
					}
					DiskSafeCacheEntry diskSafeEntry = null;
					try {
						diskSafeEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafe, false);
					} catch (CacheUpdateException e) {}
					// Bytes on disk count for every disk safe with a cache entry, open or not.
					if (diskSafeEntry != null) {
						sizeByEntry.put(entry, sizeByEntry.get(entry)+diskSafeEntry.getDiskSafeSizeStats().getBytesOnDisk());
					}
					// Block totals are added only for open disk safes, so a closed one still adds
					// to backup size but not to deduplication stats.
					if (diskSafeEntry != null && diskSafeEntry.getDiskSafePointer().getOpen()) {
						DeduplicationStats stats = statsByEntry.get(entry);
						stats.incrementTotalBlocks(diskSafeEntry.getDiskSafeSizeStats().getBlocksInDiskSafe());
						stats.incrementTotalBlockBytes(diskSafeEntry.getDiskSafeSizeStats().getBlockBytesInDiskSafe());
						stats.incrementUniqueBlocks(diskSafeEntry.getDiskSafeSizeStats().getUniqueBlocksInDiskSafe());
						stats.incrementUniqueBlockBytes(diskSafeEntry.getDiskSafeSizeStats().getUniqueBlockBytesInDiskSafe());
					}
				} catch (NativeException e) {
					throw e;
				}
			}
		}
		// Every cached disk gets zero defaults, so a disk whose last disk safe is gone is reset to
		// zero instead of keeping stale totals.
		for (NativeDiskCacheEntry entry : this.getCacheEntries()) {
			try {
				if (!diskSafeCounts.containsKey(entry)) {
					diskSafeCounts.put(entry, 0);
				}
			} catch (NativeException e) {
				throw e;
			}
			try {
				if (!agentsByEntry.containsKey(entry)) {
					agentsByEntry.put(entry, new HashSet<Object>());
				}
			} catch (NativeException e) {
				throw e;
			}
			try {
				if (!statsByEntry.containsKey(entry)) {
					statsByEntry.put(entry, new DeduplicationStats());
				}
			} catch (NativeException e) {
				throw e;
			}
			try {
				if (!sizeByEntry.containsKey(entry)) {
					sizeByEntry.put(entry, 0L);
				}
			} catch (NativeException e) {
				throw e;
			}
		}
		// Results are written into the entries only after all disk safes are grouped, and an
		// entry's previous stats object is replaced rather than added to.
		for (Map.Entry<NativeDiskCacheEntry, Integer> entry : diskSafeCounts.entrySet()) {
			entry.getKey().setDiskSafeCount(entry.getValue());
		}
		for (Map.Entry<NativeDiskCacheEntry, Set<Object>> entry : agentsByEntry.entrySet()) {
			entry.getKey().setServerCount(entry.getValue().size());
		}
		for (Map.Entry<NativeDiskCacheEntry, DeduplicationStats> entry : statsByEntry.entrySet()) {
			entry.getKey().setDeduplicationStats(entry.getValue());
		}
		for (Map.Entry<NativeDiskCacheEntry, Long> entry : sizeByEntry.entrySet()) {
			entry.getKey().setSizeOfBackupsOnDisk(entry.getValue());
		}
	}

	/**
	 * Removes the path from the path lookup table, and removes its cache entry
	 * when no other path refers to the same native disk.
	 *
	 * @param path the storage path to remove
	 */
	public void removeCacheEntry(String path) {
		// The path is looked up exactly as given, without the drive-letter upper-casing that
		// getCacheEntry applies.
		NativeDiskWrapper wrapper = this.pathMap.get(path);
		if (wrapper != null) {
			boolean found = false;
			// With "C:\" and "C:\backup" both mapped to one disk, removing "C:\backup" keeps the
			// shared entry, and removing the last path for it drops the entry as well.
			for (String other : this.pathMap.keySet()) {
				if (!other.equals(path) && this.pathMap.get(other).equals(wrapper)) {
					found = true;
					break;
				}
			}
			if (!found) {
				this.cacheMap.remove(wrapper);
			}
			this.pathMap.remove(path);
		}
	}

	public NativeDiskCacheEntry getCacheEntry(String path) throws CacheUpdateException {
		return getCacheEntry(path, false);
	}

	public NativeDiskCacheEntry getCacheEntry(String path, boolean forceUpdate) throws CacheUpdateException {
		Matcher matcher = WINDOWS_DRIVE_LETTER_REGEX.matcher(path);
		if (matcher.matches()) {
			path = matcher.group(1).toUpperCase()+matcher.group(2);
		}
		// Unlike update, this branch caches the volume whatever its type.
		if (!this.pathMap.containsKey(path)) {
			try {
				NativeDiskWrapper wrapper = new NativeDiskWrapper(NativeDisk.getVolume(path));
				this.pathMap.put(path, wrapper);
				this.cacheMap.putIfAbsent(wrapper, new NativeDiskCacheEntry(wrapper));
				((NativeDiskCacheEntry) this.cacheMap.get(wrapper)).setNativeDisk(wrapper);
			} catch (NativeException e) {
				throw new CacheUpdateException(e, "Errors.Main.failed-to-read-native-disk-for-storage-path", path);
			} catch (VolumeNotFoundException e) {
				throw new CacheUpdateException(e, "Errors.Main.failed-to-identify-native-disk-for-storage-path", path);
			}
		} else {
			NativeDiskWrapper wrapper = this.pathMap.get(path);
			this.cacheMap.putIfAbsent(wrapper, new NativeDiskCacheEntry(wrapper));
			// A failed forced refresh is only logged, and the entry with its last known data is
			// still returned.
			if (forceUpdate) {
				try {
					this.cacheMap.get(wrapper).update();
				} catch (CacheUpdateException e) {
					NativeDiskCache.logger.error(e, "Errors.Main.failed-to-update-native-disk-cache-entry-for-native-disk-for-storage-path", wrapper.getPath());
				}
			}
		}
		// Looks the entry up again through pathMap, so both branches return the entry now stored
		// for the normalized path.
		return (NativeDiskCacheEntry) this.cacheMap.get(this.pathMap.get(path));
	}

	/**
	 * Gives one path per disk, because paths on the same disk share a wrapper and the set
	 * collapses duplicates.
	 */
	public Set<String> getNativeDiskPaths() throws CacheUpdateException {
		Set<String> paths = new HashSet<String>();
		for (NativeDiskWrapper wrapper : this.pathMap.values()) {
			paths.add(wrapper.getPath());
		}
		return paths;
	}

	@Override
	protected CacheEntry<NativeDiskWrapper> getNewCacheEntry(NativeDiskWrapper record) {
		return new NativeDiskCacheEntry(record);
	}

	/**
	 * Copies the entries into a new set so callers can iterate while cacheMap changes.
	 */
	public Collection<NativeDiskCacheEntry> getCacheEntries() {
		Collection<NativeDiskCacheEntry> cacheEntries = new HashSet<NativeDiskCacheEntry>();
		for (CacheEntry<NativeDiskWrapper> cacheEntry : this.cacheMap.values()) {
			cacheEntries.add((NativeDiskCacheEntry) cacheEntry);
		}
		return cacheEntries;
	}

	/**
	 * Runs an update when a disk safe cache entry is removed or updated.
	 */
	protected final EventListener DISK_SAFE_EVENT_LISTENER = new EventListener() {
		@Override
		public void onEvent(Event<?> event) {
			if (event instanceof DiskSafeCacheEvent) {
				if ("diskSafeCacheEntryRemoved".equals(event.getName()) || "diskSafeCacheEntryUpdated".equals(event.getName())) {
					// Passes the updater thread's shutdown flag so that stopping the updater also
					// cuts short the root scan.
					NativeDiskCache.this.update(NativeDiskCache.this.updaterThread.shutdown);
				}
			}
		}
	};
}
