package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.nat.fs.Link;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Manages all disk safe objects, opening them
 * on request, caching them, and adjudicating their locks.
 */
public class DiskSafeManager
	implements IDiskSafeLockHolder
{
    /** Log. */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeManager.class);
    /** Debug Log. */
    protected static final Logger debug = Logger.getLogger(DiskSafeManager.class);

    /** Default idle time before a disk safe is closed by the expire thread. */
    public static final int DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS = 180;
    /** Wait time between attempts to close a disk safe after a failure. */
    public static final int WAIT_TIME_BETWEEN_CLOSE_FAILUES_SECONDS = 600;

    /** Singleton instance. */
    private static DiskSafeManager singleton = null;
    /** Cache entries for disk safes, keyed by disk safe path. */
    private final ConcurrentHashMap<File, DiskSafeCacheEntry> diskSafeCache = new ConcurrentHashMap<File, DiskSafeCacheEntry>();
    /** Shutdown flag. */
    private final AtomicBoolean shutdown = new AtomicBoolean(false);
    /** Lock that prevents new disk safe operations from being started after shutdown. */
    private final ReentrantReadWriteLock shutdownLock = new ReentrantReadWriteLock();
    /**
     * Held by each disk safe operation for its duration.
     */
    private final Lock shutdownReadLock = shutdownLock.readLock();
    /**
     * Held only by shutdown, so it waits for all operations in flight.
     */
    private final Lock shutdownWriteLock = shutdownLock.writeLock();
    /** Maximum idle time before disk safes are closed by the expire timer. */
    private int maxCacheIdleTimeSeconds = DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS;

    /** Locks for each recovery point.  Keyed by Disk Safe Path and Recovery Point ID. */
    private ReferenceCountMap<RecoveryPointKey, ReadWriteLock> recoveryPointLocks;

    /** Locks that protect disk safes from multiple writes.  Keyed by disk safe path. */
    private ReferenceCountMap<File, Lock> diskSafeWriteLocks;

    /** Big locks for each disk safe. */
    private ReferenceCountMap<File, ReadWriteLock> diskSafeBigReadWriteLocks;

    /** Locks that protect disk safe block stores from multiple merges. */
    private ReferenceCountMap<File, Lock> diskSafeMergeLocks;


    /**
     * Recovery point lock key.
     */
    private class RecoveryPointKey {
        /**
         * Both fields feed hashCode and equals, so they must not change while a key sits in the
         * reference count map.
         */
        public File diskSafePath;
        public long recoveryPointNum;

        RecoveryPointKey(File diskSafePath, long recoveryPointNum) {
            this.diskSafePath = diskSafePath;
            this.recoveryPointNum = recoveryPointNum;
        }

        @Override
        public int hashCode() {
            // Adds the path hash to the low 32 bits of the recovery point number. Equal keys
            // always hash alike; two keys may also collide (a path hash of 5 with point 3, and a
            // path hash of 3 with point 5, both give 8), which only costs a map lookup.
            return diskSafePath.hashCode() + (int)recoveryPointNum;
        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj)
                return true;
            // Exact class match, so a key only ever equals another RecoveryPointKey.
            if (obj == null || obj.getClass() != this.getClass())
                return false;

            RecoveryPointKey rpKey = (RecoveryPointKey) obj;
            return rpKey.diskSafePath.equals(diskSafePath) && rpKey.recoveryPointNum == recoveryPointNum;
        }
    }


    /**
     * Created lazily on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized DiskSafeManager getInstance() {
        if(singleton == null) {
            singleton = new DiskSafeManager();
        }
        return singleton;
    }

    /** Thread that expires disk safes from the cache after being idle for a certian amount of time. */
    private DiskSafeManagerCacheExpireThread expireThread = null;

    private DiskSafeManager() {
        this.recoveryPointLocks = new ReferenceCountMap<RecoveryPointKey, ReadWriteLock>(new ReferenceCountMap.Factory<ReadWriteLock>() {
            public ReadWriteLock createNew() {
                return new ReentrantReadWriteLock();
            }
        });
        this.diskSafeWriteLocks = new ReferenceCountMap<File, Lock>(new ReferenceCountMap.Factory<Lock>() {
            public Lock createNew() {
                return new ReentrantLock();
            }
        });
        this.diskSafeBigReadWriteLocks = new ReferenceCountMap<File, ReadWriteLock>(new ReferenceCountMap.Factory<ReadWriteLock>() {
            public ReadWriteLock createNew() {
                return new ReentrantReadWriteLock();
            }
        });
        this.diskSafeMergeLocks = new ReferenceCountMap<File, Lock>(new ReferenceCountMap.Factory<Lock>() {
            public Lock createNew() {
                return new ReentrantLock();
            }
        });
    }

    /**
     * Get the maximum time the cache
     * will wait before closing an idle disk safe.
     *
     * @return Maximum idle time.
     */
    public int getMaxCacheIdleTimeSeconds() {
        return maxCacheIdleTimeSeconds;
    }

    /**
     * Set the maximum time the cache
     * will wait before closing an idle disk safe.
     *
     * @param maxCacheIdleTimeSeconds Maximum idle time.
     */
    public void setMaxCacheIdleTimeSeconds(int maxCacheIdleTimeSeconds) {
        // Takes effect on the next expire pass; start(int) overwrites it.
        this.maxCacheIdleTimeSeconds = maxCacheIdleTimeSeconds;
    }

    /**
     * Get the recovery point lock.
     *
     * @param diskSafePath Path to disk safe.
     * @param rpid Recovery point ID.
     * @return Reference counted lock object.
     */
    @Override
    public ReadWriteLock getRPLock(File diskSafePath, long rpid) {
        RecoveryPointKey rpKey = new RecoveryPointKey(diskSafePath, rpid);
        // Every call raises the reference count for this key and must be matched by one
        // returnRPLock with the same path, ID and lock object.
        return recoveryPointLocks.increment(rpKey);
    }

    /**
     * Return a recovery point lock object.
     *
     * @param diskSafePath Path to disk safe.
     * @param rpid Recovery point ID.
     * @param rwLock Reference counted lock object (must be previously obtained with "getRPLock")
     */
    @Override
    public void returnRPLock(File diskSafePath, long rpid, ReadWriteLock rwLock) {
        RecoveryPointKey rpKey = new RecoveryPointKey(diskSafePath, rpid);
        recoveryPointLocks.decrement(rpKey, rwLock);
    }

    /**
     * Get the write lock for a disk safe.  This lock governs who can write to this disk safe.
     *
     * @param diskSafePath Path to disk safe.
     * @return Reference counted lock object.
     */
    @Override
    public Lock getDiskSafeOneWriterLock(File diskSafePath) {
        return diskSafeWriteLocks.increment(diskSafePath);
    }

    /**
     * Return a disk safe write lock object.
     *
     * @param diskSafePath Path to disk safe.
     * @param lock Reference counted lock object (must be previously obtained with "getDiskSafeOneWriterLock")
     */
    @Override
    public void returnDiskSafeOneWriterLock(File diskSafePath, Lock lock) {
        diskSafeWriteLocks.decrement(diskSafePath, lock);
    }

    /**
     * Get the big read/write lock for a disk safe.
     *
     * @param diskSafePath Path to disk safe.
     * @return Reference counted lock object.
     */
    @Override
    public ReadWriteLock getDiskSafeBigReadWriteLock(File diskSafePath) {
        return diskSafeBigReadWriteLocks.increment(diskSafePath);
    }

    /**
     * Return a disk safe big lock object.
     *
     * @param diskSafePath Path to disk safe.
     * @param rwLock Reference counted lock object (must be previously obtained with "getDiskSafeBigReadWriteLock")
     */
    @Override
    public void returnDiskSafeBigReadWriteLock(File diskSafePath, ReadWriteLock rwLock) {
        diskSafeBigReadWriteLocks.decrement(diskSafePath, rwLock);
    }

    /**
     * Get a disk safe block store merge lock.
     *
     * @param diskSafePath Path to Disk Safe.
     * @return Reference counted disk safe merge lock object.
     */
    @Override
    public Lock getDiskSafeMergeLock(File diskSafePath) {
        return diskSafeMergeLocks.increment(diskSafePath);
    }

    /**
     * Return a disk safe merge lock to the reference counted lock cache.
     *
     * @param diskSafePath Path to disk safe.
     * @param lock Reference counted lock object.
     */
    @Override
    public void returnDiskSafeMergeLock(File diskSafePath, Lock lock) {
        diskSafeMergeLocks.decrement(diskSafePath, lock);
    }

    /**
     * Get a disk safe block store compaction lock.
     *
     * Shares the reference counted lock cache of the merge locks.
     *
     * @param diskSafePath Path to Disk Safe.
     * @return Reference counted disk safe compaction lock object.
     */
    @Override
    public Lock getDiskSafeCompactionLock(File diskSafePath) {
        // Uses the same map and key as getDiskSafeMergeLock, so merge and compaction requests for
        // one disk safe share one reference count. Each get must be matched by a return from
        // either pair.
        return diskSafeMergeLocks.increment(diskSafePath);
    }

    /**
     * Return a disk safe compaction lock to the reference counted lock cache.
     *
     * @param diskSafePath Path to disk safe.
     * @param lock Reference counted lock object.
     */
    @Override
    public void returnDiskSafeCompactionLock(File diskSafePath, Lock lock) {
        diskSafeMergeLocks.decrement(diskSafePath, lock);
    }

    /**
     * Check if a Disk Safe exists.
     *
     * @param path Path to the Disk Safe to check.
     * @return Returns true if the Disk Safe Exists
     */
    @Override
    public boolean doesDiskSafeExist(File path) {
        return DiskSafeMetaData.doesDiskSafeExist(path);
    }

    /**
     * Create a non-deduplicated disk safe metadata structure.
     *
     * @param path Path to a the disk safe.
     * @param encType Encryption strength for block store.
     * @return Disk Safe Metadata object.
     * @throws MetaDataException If the disk safe cannot be created.
     */
    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType) throws MetaDataException {
        return createDiskSafe(path, null, encType, false);
    }

    /**
     * Create a non-deduplicated disk safe with the given UUID.
     *
     * @param path Path to a the disk safe.
     * @param uuid Disk safe's UUID.
     * @param encType Encryption strength for block store.
     * @return Disk Safe Metadata object.
     * @throws MetaDataException If the disk safe cannot be created.
     */
    public DiskSafeMetaData createDiskSafe(File path, String uuid, EncryptionType encType) throws MetaDataException {
        return createDiskSafe(path, uuid, encType, false);
    }

    /**
     * Create a disk safe metadata structure.
     *
     * @param path Path to a the disk safe.
     * @param encType Encryption strength for block store.
     * @param isDedup Determines whether this disk safe block store should support deduplication.
     * @return Disk Safe Metadata object.
     * @throws MetaDataException If the disk safe cannot be created.
     */
    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType, boolean isDedup) throws MetaDataException {
        return createDiskSafe(path, null, encType, isDedup);
    }

    /**
     * Create a disk safe with the given UUID.
     *
     * @param path Path to a the disk safe.
     * @param uuid Disk safe's UUID.
     * @param encType Encryption strength for block store.
     * @param isDedup Determines whether this disk safe block store should support deduplication.
     * @return Disk Safe Metadata object.
     * @throws MetaDataException If the disk safe cannot be created.
     */
    public DiskSafeMetaData createDiskSafe(File path, String uuid, EncryptionType encType, boolean isDedup) throws MetaDataException {
        // tryLock only fails while shutdown holds the write lock, so a concurrent shutdown makes
        // this throw the shutting-down error rather than wait.
        if(!isShutdown() && shutdownReadLock.tryLock()) {
            try {
                DiskSafeMetaData dsmd = null;

                DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
                cacheEntry.lock();
                try {
                    dsmd = DiskSafeMetaData.create(path, uuid, encType, this, isDedup);
                    // The reference is counted only after create returns, so a failed create
                    // leaves the count unchanged. This is the same rule openDiskSafe follows.
                    cacheEntry.reference();
                } finally {
                    cacheEntry.unlock();
                }
                return dsmd;
            } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            } finally {
                shutdownReadLock.unlock();
            }
        } else {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
        }
    }

    /**
     * Opens a disk safe, use returnDiskSafe when done to ensure the reference count goes to zero.
     *
     * @param path Path to disk safe.
     * @return Disk safe open metadata object.
     * @throws MetaDataException If there is a disk safe exception.
     */
    public DiskSafeMetaData openDiskSafe(File path) throws MetaDataException {
        if(!isShutdown() && shutdownReadLock.tryLock()) {
            try {
                try {
                    DiskSafeMetaData dsmd = null;
                    DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
                    cacheEntry.lock();
                    try {
                        // Each open is paired with one reference; the caller must hand the
                        // returned object back through returnDiskSafe.
                        dsmd = DiskSafeMetaData.open(path, this);
                        cacheEntry.reference();
                    } finally {
                        cacheEntry.unlock();
                    }
                    if(debug.isDebugEnabled()) {
                        debug.debug("Opened disk safe metadata " + path);
                    }
                    return dsmd;
                } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                    throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
                }
            } finally {
                shutdownReadLock.unlock();
            }
        } else {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
        }
    }

    /**
     * Use this method to return disk safes back to the cache.
     *
     * @param path Path to the disk safe.
     * @param dsmd Disk safe that was opened.
     */
    public void returnDiskSafe(File path, DiskSafeMetaData dsmd) {
        // No shutdown check here, so disk safes can still be returned after shutdown has begun.
        DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
        try {
            cacheEntry.lock();
            try {
                try {
                    // The close runs before the reference is dropped, and the finally still drops
                    // it if close throws.
                    if(dsmd.isOpen()) {
                        dsmd.close();
                    }
                } finally {
                    if(cacheEntry.isReferenced()) {
                        cacheEntry.unreference();
                    } else {
                        // Thrown when returns outnumber opens. Because it is thrown inside a
                        // finally, it replaces any exception thrown by close.
                        throw new IllegalStateException("Disk safe returned with no outstanding references");
                    }
                }
            } finally {
                cacheEntry.unlock();
            }
        } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
            logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }
    }

    /**
     * Close a disk safe.
     *
     * Must not be currently in use.
     *
     * @param path Path to the disk safe to close.
     * @throws MetaDataException throws if disk safe exception.
     */
    public void closeDiskSafe(File path) throws MetaDataException {
        if(!isShutdown() && shutdownReadLock.tryLock()) {
            try {
                DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
                cacheEntry.lock();
                try {
                    // Fails while any reference is outstanding; callers must first return every
                    // opened instance.
                    if(cacheEntry.isReferenced()) {
                        throw new MetaDataException("Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use");
                    } else {
                        cacheEntry.setClosed();
                    }
                } finally {
                    cacheEntry.unlock();
                }
            } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            } finally {
                shutdownReadLock.unlock();
            }
        } else {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
        }
    }

    /**
     * Check if the disk safe's cache entry has outstanding references.
     *
     * @param path Path to the disk safe.
     * @return Returns true if the disk safe cache entry is referenced.
     */
    public boolean isReferenced(File path) throws MetaDataException {
        DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
        try {
            cacheEntry.lock();
            try {
                // The answer can be stale as soon as the entry lock is released.
                return cacheEntry.isReferenced();
            } finally {
                cacheEntry.unlock();
            }
        } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
            throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }
    }

    /**
     * Get the number of outstanding references on a disk safe cache entry.
     *
     * @param path Path to the disk safe.
     * @return Returns reference count.
     * @throws MetaDataException Thrown if the cache lock cannot be acquired.
     */
    public int getReferenceCount(File path) throws MetaDataException {
        DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
        try {
            cacheEntry.lock();
            try {
                return cacheEntry.getReferenceCount();
            } finally {
                cacheEntry.unlock();
            }
        } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
            throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }
    }

    /**
     * Destroy and delete a disk safe.
     *
     * Disk safe must not be referenced by anyone.
     *
     * @param path Path to the disk safe to delete.
     * @throws MetaDataException If there is a disk safe exception.
     */
    public void destroyDiskSafe(File path) throws MetaDataException {
        if(!isShutdown() && shutdownReadLock.tryLock()) {
            try {
                DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
                cacheEntry.lock();
                try {
                    if(cacheEntry.isReferenced()) {
                        throw new MetaDataException("Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use");
                    } else {
                        // A missing path is only warned about; deleteDir does nothing for a path
                        // that does not exist.
                        if(!path.exists()) {
                            logger.warn("Messages.Metadata.delete-disk-safe-path-does-not-exist", path);
                        }
                        deleteDir(path);
                    }
                } finally {
                    cacheEntry.unlock();
                }
            } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            } finally {
                shutdownReadLock.unlock();
            }
        } else {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
        }
    }

    /**
     * Start up the disk safe manager with an idle time of 180 seconds.
     */
    public void start() {
        start(DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS);
    }

    /**
     * Start up the disk safe manager.
     */
    public void start(int maxCacheIdleTimeSeconds) {
        // Starts the expire thread at most once, and never after shutdown.
        if(!isShutdown() && expireThread == null) {
            this.maxCacheIdleTimeSeconds = maxCacheIdleTimeSeconds;
            expireThread = new DiskSafeManagerCacheExpireThread();
            expireThread.start();
        }
    }

    /**
     * Shutdown the disk safe manager.
     * Also reports disk safes that are still in use.
     */
    public void shutdown() {
        // Once set, the flag stays set; create, open, close, destroy, lock and start all refuse
        // work after this.
        if(shutdown.get()) {
            // The DiskSafeManager only shutdowns once, then it is out of service
            return;
        }

        // Prevent new opens from starting after this point
        shutdownWriteLock.lock();
        try {
            shutdown.set(true);

            if(expireThread != null) {
                expireThread.shutdown();
            }

            // Check the cached disk safes, one at a time
            for(File path : diskSafeCache.keySet()) {
                DiskSafeCacheEntry cacheEntry = diskSafeCache.get(path);
                try {
                    cacheEntry.lock();
                    try {
                        if(cacheEntry.isReferenced()) {
                            logger.error("Errors.Metadata.cannot-close-disk-safe-for-shutdown-because-it-is-currently-in-use", path);
                            continue;
                        }
                        logger.info("Messages.Metadata.shutdown-closing-open-disk-safe-metadata-at-path", path);
                        cacheEntry.setClosed();
                    } finally {
                        cacheEntry.unlock();
                    }
                } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                    logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
                }
            }
        } finally {
            shutdownWriteLock.unlock();
        }
    }

    /**
     * Safely delete a directory, without descending into links.
     *
     * @param dir Directory to DESTROY!
     * @throws MetaDataException When some file cannot be deleted.
     */
    private static void deleteDir(File dir)
            throws MetaDataException
    {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                // The loop descends only when isLink returns 0. For any other result the link
                // itself is deleted below and its target is left alone.
                if (Link.isLink(dir.getPath()) == 0) {
                    for (String child : dir.list()) {
                        deleteDir(new File(dir, child));
                    }
                }
            }
            // Children are deleted before their parent. A failure stops the walk and leaves
            // whatever has not yet been deleted in place.
            if (!dir.delete()) {
                throw new MetaDataException("Errors.Metadata.unable-to-delete", dir.toString());
            }
        }
    }

    /**
     * Two threads racing on a new path both end up with the entry that putIfAbsent stored; the
     * loser's new entry is dropped. Entries are never removed from the map here, so one entry per
     * path ever seen stays cached.
     */
    private DiskSafeCacheEntry getCacheEntry(File path) {
        DiskSafeCacheEntry cacheEntry = diskSafeCache.get(path);
        if(cacheEntry == null) {
            cacheEntry = new DiskSafeCacheEntry();
            DiskSafeCacheEntry previousEntry = diskSafeCache.putIfAbsent(path, cacheEntry);
            if(previousEntry != null) {
                return previousEntry;
            }
        }
        return cacheEntry;
    }

    /**
     * Runs only on the expire thread and reads maxCacheIdleTimeSeconds fresh on each pass.
     */
    private void expireDiskSafes() {
        for(File path : diskSafeCache.keySet()) {
            DiskSafeCacheEntry cacheEntry = diskSafeCache.get(path);
            try {
                cacheEntry.lock();
                try {
                    // Runs under the entry lock, so an expiring entry cannot race an open, return
                    // or close on the same path.
                    if(cacheEntry.canBeClosedForExpire(maxCacheIdleTimeSeconds)) {
                        if(debug.isDebugEnabled()) {
                            debug.debug("Disk Safe Expired " + path + " shutting down EntityManager and Derby");
                        }
                        cacheEntry.setClosed();
                    }
                } finally {
                    cacheEntry.unlock();
                }
            } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            }
        }
    }

    private boolean isShutdown() {
        return shutdown.get();
    }

    /**
     * Check if the disk safe manager has any locks held.
     *
     * @return Returns true if the disk safe manager holds any locks.
     */
    @Override
    public boolean anyLocksHeld() {
        // Merge and compaction locks are not counted here.
        return recoveryPointLocks.anyReferences() ||
                diskSafeWriteLocks.anyReferences() ||
                diskSafeBigReadWriteLocks.anyReferences();
    }

    /**
     * Lock the disk safe using the Disk Safe Manager lock for that disk safe.
     *
     * @param path Path to the disk safe.
     * @throws MetaDataException Thrown if the lock cannot be acquired or the manager is shutting down.
     */
    public void lockDiskSafe(File path) throws MetaDataException {
        // On success the cache entry stays locked after this returns; the caller must release it
        // with unlockDiskSafe. The shutdown read lock is released here, so shutdown does not wait
        // for that release.
        if(!isShutdown() && shutdownReadLock.tryLock()) {
            try {
                DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
                cacheEntry.lock();
            } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
                throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            } finally {
                shutdownReadLock.unlock();
            }
        } else {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
        }
    }


    /**
     * Unlock the disk safe using the Disk Safe Manager lock for that disk safe.
     *
     * @param path Path to the disk safe.
     */
    public void unlockDiskSafe(File path) {
        // No shutdown check, so a lock taken by lockDiskSafe can still be released after shutdown.
        // If no entry exists for the path, a new one is created here.
        DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
        cacheEntry.unlock();
    }


    /**
     * Disk safe cache expire thread.
     */
    private class DiskSafeManagerCacheExpireThread extends Thread {
        /** How often the run timer fires. */
        public static final long SLEEP_TIME = 10 * 1000L;
        
        public DiskSafeManagerCacheExpireThread() { }

        /**
         * Only wakes the waiting thread. The manager sets its shutdown flag before calling this,
         * so the woken loop sees the flag and exits.
         */
        public synchronized void shutdown() {
            notify();
        }

        /**
         * Executes the expire thread.
         */
        public void run() {
            // Names the thread after its class so it can be picked out in thread dumps.
            setName(this.getClass().getSimpleName());

            long startTime = 0;
            // Starts at zero so the first expire pass runs at once. The guard below matters
            // because wait(0) would block until notified instead of returning.
            long sleepTime = 0L;
            while(true) {
                // shutdown() is synchronized on this same thread object, so its notify cannot land
                // between the flag check and wait() and be lost.
                synchronized (this) {
                    if(shutdown.get()) {
                        break;
                    }
                    try {
                        if(sleepTime > 0) wait(sleepTime);
                    } catch (InterruptedException ignore) {}
                    // The flag is checked again after waking, so a notify from shutdown() ends the
                    // loop without running another expire pass.
                    if(shutdown.get()) {
                        break;
                    }
                }

                startTime = Calendar.getInstance().getTimeInMillis();

                expireDiskSafes();

                // Sleep for the rest of the interval
                sleepTime = SLEEP_TIME - (Calendar.getInstance().getTimeInMillis() - startTime);
            }
        }
    }
}
