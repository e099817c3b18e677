/*
 * Keeps a single shared cache of native disk entries built from the Sigar file system map.
 * `cacheMap` holds one entry per mount point, and `pathMap` maps each requested or discovered path
 * to that shared entry, so several paths on one mount share one entry. `update()` reconciles both
 * maps with the current mounts and refreshes each known entry once per pass. It records per-path
 * read failures in `pathErrorMap`, then totals disk safe counts, distinct agents, dedup stats and
 * bytes on disk for each mount entry. `start()` subscribes to disk safe cache events so that a
 * removed or updated disk safe triggers a fresh `update()`.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.event.DiskSafeCacheEvent;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemMap;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

public class SigarDiskCache extends BaseCache<String>
{
 /**
  * Matches a lowercase drive letter followed by a colon, a backslash and any remainder; group 1 is
  * the letter and group 2 the rest, so update turns "c:\data" into "C:\data" before looking it up
  * in `pathMap`.
  */
 private static final Pattern windowsDriveLetterRegex = Pattern.compile("^([a-z])(:\\\\.*)$");
 private static final SigarDiskCache instance = new SigarDiskCache();
 private static final Sigar sigar;
 /**
  * Path to entry for every path resolved so far; two paths on the same mount map to the same
  * instance that `cacheMap` holds under its mount point.
  */
 private final ConcurrentHashMap<String, SigarDiskCacheEntry> pathMap = new ConcurrentHashMap();
 /**
  * Number of failed reads per path since its last success; a path leaves this map, with an info
  * log of the count, once it reads successfully again.
  */
 private final ConcurrentHashMap<String, Long> pathErrorMap = new ConcurrentHashMap();
 
 static {
   sigar = new Sigar();
 }
 
 /**
  * Reruns the full update with the updater thread's shutdown flag, so a long pass started by an
  * event still stops when shutdown is requested.
  */
 protected final EventListener DISK_SAFE_EVENT_LISTENER = new EventListener()
 {
   public void onEvent(Event<?> evt) {
     if ((evt instanceof DiskSafeCacheEvent)) {
       if (("diskSafeCacheEntryRemoved".equals(evt.getName())) || ("diskSafeCacheEntryUpdated".equals(evt.getName())))
       { SigarDiskCache.this.update(SigarDiskCache.this.updaterThread.shutdown);
       }
     }
   }
 };
 
 private SigarDiskCache() {}
 
 public static SigarDiskCache getInstance() {
   return instance;
 }
 
 public static Sigar getSigarInstance() {
   return sigar;
 }
 
 public void start()
 {
   super.start();
   EventQueues.lookup("diskSafeEventQueue", true).subscribe(this.DISK_SAFE_EVENT_LISTENER);
 }
 
 public void update(AtomicBoolean shutdownRequested)
 {
   Set<SigarDiskCacheEntry> accessedpartitions = new HashSet();
   
   Map<String, FileSystem> map = null;
   try {
     // Copies the Sigar map so the key set used below stays fixed for the whole pass.
     map = new HashMap(sigar.getFileSystemMap());
   } catch (SigarException e) {
     this.logger.error(e, "Messages.failed-to-load-filesystem-map", new Object[0]);
     return;
   }
   Set<String> fileSystemPaths = map.keySet();
   
   // Drops from both maps any `cacheMap` key that is no longer among the file system map keys.
   for (String key : this.cacheMap.keySet()) {
     if (!fileSystemPaths.contains(key)) {
       this.cacheMap.remove(key);
       this.pathMap.remove(key);
     }
   }
   
   for (Map.Entry<String, FileSystem> entry : map.entrySet()) {
     // Checked once per file system, so a pass can stop part-way; the disk safe totals below still
     // run on whatever the maps then hold.
     if (shutdownRequested.get()) {
       break;
     }
     String path = entry.getKey();
     Matcher m = windowsDriveLetterRegex.matcher(path);
     if (m.matches()) {
       path = m.group(1).toUpperCase(Locale.getDefault()) + m.group(2);
     }
     try {
       if (!this.pathMap.containsKey(path)) {
         // The constructor may throw `CacheUpdateException`, which the catch below turns into a
         // failure count for this path; entries of other types are built but never stored.
         SigarDiskCacheEntry cacheEntry = new SigarDiskCacheEntry(path);
         // only local disks (2) and network file systems (3) are tracked
         if ((cacheEntry.getType() == 2) || (cacheEntry.getType() == 3)) {
           // `putIfAbsent` keeps whichever entry was stored first, and that shared instance is the
           // one registered in `cacheMap` under its mount point.
           SigarDiskCacheEntry existing = this.pathMap.putIfAbsent(path, cacheEntry);
           if (existing != null) {
             cacheEntry = existing;
           }
           existing = (SigarDiskCacheEntry)this.cacheMap.putIfAbsent(cacheEntry.getMountPoint(), cacheEntry);
           if (existing != null) {
             cacheEntry = existing;
           }
           // Records entries handled in this pass so a mount reached through several paths is
           // refreshed only once.
           accessedpartitions.add(cacheEntry);
           
           if (this.pathErrorMap.containsKey(path)) {
             this.logger.info("Errors.Main.updated-native-disk-cache-entry-for-storage-path-after-x-failed-attempts", new Object[] { path, this.pathErrorMap.get(path) });
             this.pathErrorMap.remove(path);
           }
         }
       }
       else
       {
         SigarDiskCacheEntry cacheEntry = this.pathMap.get(path);
         // The path is already known: if its mount key was dropped it is put back without
         // refreshing; otherwise the mount entry is refreshed unless this pass already did so.
         if (!this.cacheMap.containsKey(cacheEntry.getMountPoint())) {
           this.cacheMap.putIfAbsent(cacheEntry.getMountPoint(), cacheEntry);
         } else if (!accessedpartitions.contains(cacheEntry))
         {
           SigarDiskCacheEntry mountEntry = (SigarDiskCacheEntry)this.cacheMap.get(cacheEntry.getMountPoint());
           if (mountEntry != null) {
             mountEntry.update();
             accessedpartitions.add(cacheEntry);
             
             if (this.pathErrorMap.containsKey(cacheEntry.getPath())) {
               this.logger.info("Errors.Main.updated-native-disk-cache-entry-for-native-disk-at-path-after-x-failed-attempts", new Object[] { cacheEntry.getPath(), this.pathErrorMap.get(cacheEntry.getPath()) });
               this.pathErrorMap.remove(cacheEntry.getPath());
             }
           }
         }
       }
     }
     catch (CacheUpdateException e) {
       // On the first failure `putIfAbsent` returns null, so only that one is logged with its
       // exception; later failures just raise the count, e.g. three failures leave 3, reported
       // when the path next succeeds.
       Long errorCount = this.pathErrorMap.putIfAbsent(path, Long.valueOf(0L));
       if (errorCount == null) {
         this.logger.error(e, "Errors.Main.failed-to-read-native-disk-for-storage-path", new Object[] { path });
       }
       this.pathErrorMap.put(path, Long.valueOf(this.pathErrorMap.get(path).longValue() + 1L));
     }
   }
   // Per-entry totals built from every disk safe, then written onto the entries at the end of the
   // pass.
   Map<SigarDiskCacheEntry, Integer> diskSafeCount = new HashMap();
   Map<SigarDiskCacheEntry, Set<Object>> diskSafeAgents = new HashMap();
   Map<SigarDiskCacheEntry, NativeDiskCache.DeduplicationStats> diskSafeDedupStats = new HashMap();
   Map<SigarDiskCacheEntry, Long> diskSafeByteCount = new HashMap();
   
   FileSystemMap fileSystemMap;
   try {
     // Reloads the live map for `getMountPoint` lookups of disk safe paths.
     fileSystemMap = sigar.getFileSystemMap();
   } catch (SigarException e) {
     this.logger.error(e, "Messages.failed-to-load-filesystem-map", new Object[0]);
     return;
   }
   
   for (DiskSafePointer diskSafePointer : DiskSafeFacade.make().getAllDiskSafePointers()) {
     String path;
     // A disk safe on a volume is placed by its volume path, otherwise by its own path.
     if (diskSafePointer.getVolume() == null) {
       path = diskSafePointer.getDiskSafePath();
     } else {
       path = diskSafePointer.getVolume().getVolumePath();
     }
     
     String mountDir = path;
     // UNC paths (two leading backslashes) are not looked up as mount points; the path itself is
     // the cache key, checked for existence through its usage.
     if (path.startsWith("\\\\"))
     {
       try { if (sigar.getFileSystemUsage(path) == null) {
           this.logger.error("Errors.Main.could-not-find-unc-path-x", new Object[] { path });
           continue;
         }
       } catch (SigarException e) {
         this.logger.error(e, "Errors.Main.could-not-find-unc-path-x", new Object[] { path });
         continue;
       }
     }
     else {
       // Resolves the file system containing the path; its directory name is the `cacheMap` key
       // for that mount.
       FileSystem fileSystem = fileSystemMap.getMountPoint(path);
       if (fileSystem == null) {
         this.logger.error("Errors.Main.could-not-find-native-disk", new Object[] { path });
         continue;
       }
       mountDir = fileSystem.getDirName();
     }
     SigarDiskCacheEntry cacheEntry;
     try {
       // Passes false so the entry is not refreshed again; the first loop already refreshed
       // mounted entries.
       cacheEntry = (SigarDiskCacheEntry)getCacheEntry(mountDir, false);
     } catch (CacheUpdateException e) {
       this.logger.error(e, "Messages.Error.failed-to-find-cache-entry-for-x", new Object[] { mountDir });
       continue;
     }
     if (cacheEntry != null) {
       if (!diskSafeCount.containsKey(cacheEntry)) {
         diskSafeCount.put(cacheEntry, Integer.valueOf(0));
       }
       diskSafeCount.put(cacheEntry, Integer.valueOf(diskSafeCount.get(cacheEntry).intValue() + 1));
       
       // Agents are collected in a set so the server count is distinct agents, e.g. three disk
       // safes from two agents give disk safe count 3 and server count 2.
       if (diskSafePointer.getAgent() != null) {
         if (!diskSafeAgents.containsKey(cacheEntry)) {
           diskSafeAgents.put(cacheEntry, new HashSet());
         }
         ((Set)diskSafeAgents.get(cacheEntry)).add(diskSafePointer.getAgent());
       }
       if (!diskSafeDedupStats.containsKey(cacheEntry)) {
         diskSafeDedupStats.put(cacheEntry, new NativeDiskCache.DeduplicationStats());
       }
       if (!diskSafeByteCount.containsKey(cacheEntry)) {
         diskSafeByteCount.put(cacheEntry, Long.valueOf(0L));
       }
       DiskSafeCacheEntry diskSafeCacheEntry = null;
       try {
         diskSafeCacheEntry = (DiskSafeCacheEntry)DiskSafeCache.getInstance().getCacheEntry(diskSafePointer, false);
       } catch (CacheUpdateException e) {
         this.logger.error(e, "Messages.Error.failed-to-find-disk-safe-cache-entry-for-x", new Object[] { diskSafePointer });
         // Skipping here leaves this disk safe's count and agent already added, but adds no bytes
         // or dedup stats for it.
         continue;
       }
       if (diskSafeCacheEntry != null) {
         // Bytes on disk are summed for every found disk safe; dedup block totals only for disk
         // safes that are open.
         diskSafeByteCount.put(cacheEntry, Long.valueOf(diskSafeByteCount.get(cacheEntry).longValue() + diskSafeCacheEntry.getDiskSafeSizeStats().getBytesOnDisk()));
         if (diskSafeCacheEntry.getDiskSafePointer().getOpen()) {
           NativeDiskCache.DeduplicationStats stats = diskSafeDedupStats.get(cacheEntry);
           stats.incrementTotalBlocks(diskSafeCacheEntry.getDiskSafeSizeStats().getBlocksInDiskSafe());
           stats.incrementTotalBlockBytes(diskSafeCacheEntry.getDiskSafeSizeStats().getBlockBytesInDiskSafe());
           stats.incrementUniqueBlocks(diskSafeCacheEntry.getDiskSafeSizeStats().getUniqueBlocksInDiskSafe());
           stats.incrementUniqueBlockBytes(diskSafeCacheEntry.getDiskSafeSizeStats().getUniqueBlockBytesInDiskSafe());
         }
       }
       else
       {
         this.logger.error("Messages.Error.failed-to-find-disk-cache-entry-for-x", new Object[] { diskSafePointer });
       }
     } else {
       this.logger.error("Messages.Error.failed-to-find-cache-entry-for-x", new Object[] { mountDir });
     }
   }
   
   // Gives every cached mount zero defaults so a mount with no disk safes has its totals reset
   // instead of keeping values from an earlier pass.
   for (SigarDiskCacheEntry popCe : getCacheEntries()) {
     if (!diskSafeCount.containsKey(popCe)) {
       diskSafeCount.put(popCe, Integer.valueOf(0));
     }
     if (!diskSafeAgents.containsKey(popCe)) {
       diskSafeAgents.put(popCe, new HashSet());
     }
     if (!diskSafeDedupStats.containsKey(popCe)) {
       diskSafeDedupStats.put(popCe, new NativeDiskCache.DeduplicationStats());
     }
     if (!diskSafeByteCount.containsKey(popCe)) {
       diskSafeByteCount.put(popCe, Long.valueOf(0L));
     }
   }
   
   // Writes the totals onto the shared entries; these are the same instances held in `cacheMap`
   // and `pathMap`.
   for (Map.Entry<SigarDiskCacheEntry, Integer> popCept : diskSafeCount.entrySet()) {
     SigarDiskCacheEntry popCe = popCept.getKey();
     popCe.setDiskSafeCount(popCept.getValue().intValue());
   }
   
   for (Map.Entry<SigarDiskCacheEntry, Set<Object>> popCept : diskSafeAgents.entrySet()) {
     SigarDiskCacheEntry popCe = popCept.getKey();
     popCe.setServerCount(popCept.getValue().size());
   }
   
   for (Map.Entry<SigarDiskCacheEntry, NativeDiskCache.DeduplicationStats> popCept : diskSafeDedupStats.entrySet()) {
     SigarDiskCacheEntry popCe = popCept.getKey();
     popCe.setDeduplicationStats(popCept.getValue());
   }
   
   for (Map.Entry<SigarDiskCacheEntry, Long> popCept : diskSafeByteCount.entrySet()) {
     SigarDiskCacheEntry popCe = popCept.getKey();
     popCe.setSizeOfBackupsOnDisk(popCept.getValue().longValue());
   }
 }
   
 public CacheEntry<String> getCacheEntry(String path, boolean updated)
     throws CacheUpdateException
   {
     // A path is resolved against Sigar only on its first lookup; later calls reuse the `pathMap`
     // entry, even if the mount has changed since.
     if (!this.pathMap.containsKey(path)) {
       try {
         String mountDir = path;
         if (path.startsWith("\\\\"))
         {
           // Sigar failures here and below are rethrown as `CacheUpdateException` by the outer
           // catch.
           FileSystemUsage fsu = sigar.getFileSystemUsage(path);
           if (fsu == null) {
             throw new CacheUpdateException("Errors.Main.could-not-find-unc-path-x", new Object[] { path });
           }
         }
         else
         {
           FileSystem fileSystem = sigar.getFileSystemMap().getMountPoint(path);
           if (fileSystem == null) {
             throw new CacheUpdateException("Errors.Main.could-not-find-native-disk", new Object[] { path });
           }
           mountDir = fileSystem.getDirName();
         }
         SigarDiskCacheEntry cacheEntry = null;
         // Reuses the existing mount entry when another path on the same mount came first;
         // `putIfAbsent` keeps one instance if two threads create entries at once.
         if (!this.cacheMap.containsKey(mountDir)) {
           cacheEntry = new SigarDiskCacheEntry(mountDir);
           SigarDiskCacheEntry existing = (SigarDiskCacheEntry)this.cacheMap.putIfAbsent(mountDir, cacheEntry);
           if (existing != null)
             cacheEntry = existing;
         }
         else {
           cacheEntry = (SigarDiskCacheEntry)this.cacheMap.get(mountDir);
         }
         this.pathMap.put(path, cacheEntry);
       } catch (SigarException e) {
         throw new CacheUpdateException(e, "Errors.Main.could-not-find-native-disk", new Object[] { path });
       }
     }
     
     SigarDiskCacheEntry entry = this.pathMap.get(path);
     
     // Refresh only on request; a failure in `update()` reaches the caller as
     // `CacheUpdateException`.
     if (updated) {
       entry.update();
     }
     
     return entry;
   }
   
 /**
  * Returns null instead of throwing when the entry cannot be built, after logging the volume.
  */
 protected CacheEntry<String> getNewCacheEntry(String volume)
   {
     try
     {
       return new SigarDiskCacheEntry(volume);
     } catch (CacheUpdateException e) {
       this.logger.error(e, "Messages.Error.failed-to-create-disk-cache-entry-for-x", new Object[] { volume });
       return null;
     }
   }
   
   /**
    * Collects the entries into a set, so an instance stored under more than one key appears once.
    */
   public Collection<SigarDiskCacheEntry> getCacheEntries()
   {
     HashSet<SigarDiskCacheEntry> cacheEntries = new HashSet();
     for (CacheEntry<String> c : this.cacheMap.values()) {
       cacheEntries.add((SigarDiskCacheEntry)c);
     }
     return cacheEntries;
   }
   
   /**
    * Returns a copy of the mount keys, so later cache changes do not alter the returned set.
    */
   public Set<String> getDiskPaths() throws CacheUpdateException {
     return new HashSet(this.cacheMap.keySet());
   }
   
   public void removeCacheEntry(String key)
   {
     // The key is a path as stored in `pathMap`, not necessarily a mount point; unknown keys
     // change nothing.
     SigarDiskCacheEntry cacheEntry = this.pathMap.get(key);
     if (cacheEntry != null) {
       boolean found = false;
       // Linear scan for any other path still pointing at the same entry; the mount entry is
       // removed from `cacheMap` only when none does, while the given path's mapping is always
       // removed.
       for (String pathToFind : this.pathMap.keySet()) {
         if ((!pathToFind.equals(key)) && (this.pathMap.get(pathToFind).equals(cacheEntry))) {
           found = true;
           break;
         }
       }
       if (!found) {
         this.cacheMap.remove(cacheEntry.getMountPoint());
       }
       this.pathMap.remove(key);
     }
   }
 }
