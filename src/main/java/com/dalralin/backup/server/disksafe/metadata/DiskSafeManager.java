/*
 * Keeps one DiskSafeCacheEntry per disk safe path in a concurrent map and routes create, open,
 * return, close, destroy and explicit lock calls through that entry's mutex, so reference counting
 * for a path is serialized. Mutating calls take the shutdown read lock with tryLock and fail at
 * once when shutdown has begun. Shutdown takes the write lock, waiting for those calls to finish
 * before it marks unreferenced entries closed. A background thread created by start runs roughly
 * every ten seconds and marks entries idle past the configured limit as closed. The manager also
 * hands out per-path and per-recovery-point locks through ReferenceCountMap, each get to be paired
 * with the matching return.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeCacheEntry.DiskSafeCacheLockException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mazz.i18n.LoggerFactory;

/**
 * DiskSafeManager manages the disk safe cache, including the open/close, creation
 * destruction, etc. of all disk safes.
 */
public class DiskSafeManager implements IDiskSafeLockHolder
{

    protected static final mazz.i18n.Logger logger                    = LoggerFactory.getLogger(DiskSafeManager.class);
    protected static final org.apache.log4j.Logger debug           = org.apache.log4j.Logger.getLogger(DiskSafeManager.class);


    public static final int DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS = 180;
    /**
     * Back-off in seconds, ten minutes, during which an entry whose close failed is not picked for
     * expiry; DiskSafeCacheEntry reads it.
     */
    public static final int WAIT_TIME_BETWEEN_CLOSE_FAILUES_SECONDS = 60 * 10;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static DiskSafeManager                              singleton = null;
    private final ConcurrentHashMap<File, DiskSafeCacheEntry> diskSafeCache  = new ConcurrentHashMap<File, DiskSafeCacheEntry>();
    /**
     * Set once by shutdown and never cleared. It is checked before the read lock so callers fail
     * fast without touching the lock.
     */
    private final AtomicBoolean                                 shutdown         = new AtomicBoolean(false);
    /**
     * Operations hold the read side for their whole duration and shutdown holds the write side.
     * Shutdown therefore cannot proceed while such a call is in flight, and calls arriving
     * meanwhile fail their tryLock.
     */
    private final ReentrantReadWriteLock                        shutdownLock     = new ReentrantReadWriteLock();
    private final Lock                                          shutdownReadLock  = shutdownLock.readLock();
    private final Lock                                          shutdownWriteLock = shutdownLock.writeLock();
    /**
     * Read by the expiry thread on each pass.
     */
    private int                                                 maxCacheIdleTimeSeconds = DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS;

    // Keep track of reference counts for locks held
    private ReferenceCountMap<RecoveryPointKey, ReadWriteLock> recoveryPointLocks = new ReferenceCountMap<RecoveryPointKey, ReadWriteLock>(new ReferenceCountMap.Factory<ReadWriteLock>()
                                                                                  {
                                                                                      @Override
                                                                                      public ReadWriteLock createNew()
                                                                                      {
                                                                                          return new ReentrantReadWriteLock();
                                                                                      }
                                                                                  });

    // Keep track of reference counts for locks held
    private ReferenceCountMap<File, Lock> diskSafeWriteLocks = new ReferenceCountMap<File, Lock>(new ReferenceCountMap.Factory<Lock>()
                                                             {
                                                                 @Override
                                                                 public Lock createNew()
                                                                 {
                                                                     return new ReentrantLock();
                                                                 }
                                                             });

    // Keep track of reference counts for locks held
    private ReferenceCountMap<File, ReadWriteLock> diskSafeBigReadWriteLocks = new ReferenceCountMap<File, ReadWriteLock>(new ReferenceCountMap.Factory<ReadWriteLock>()
                                                                              {
                                                                                  @Override
                                                                                  public ReadWriteLock createNew()
                                                                                  {
                                                                                      return new ReentrantReadWriteLock();
                                                                                  }
                                                                              });

    // Keep track of reference counts for locks held
    private ReferenceCountMap<File, Lock> diskSafeMergeLocks = new ReferenceCountMap<File, Lock>(new ReferenceCountMap.Factory<Lock>()
                                                             {
                                                                 @Override
                                                                 public Lock createNew()
                                                                 {
                                                                     return new ReentrantLock();
                                                                 }
                                                             });

    /**
     * Map key pairing a disk safe path with a recovery point number; equality needs both to match.
     */
    private class RecoveryPointKey
    {
        public File diskSafePath;
        public long recoveryPointNum;

        RecoveryPointKey(File diskSafePath, long recoveryPointNum)
        {
            this.diskSafePath = diskSafePath;
            this.recoveryPointNum = recoveryPointNum;
        }

        @Override
        public int hashCode()
        {
            // Adds the path hash to the low 32 bits of the number, so numbers 5 and 5 + 2^32 on
            // the same path share a hash but stay distinct through equals.
            return diskSafePath.hashCode() + (int) recoveryPointNum;
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other) return true;
            if (other == null || other.getClass() != this.getClass()) return false;

            RecoveryPointKey obj = (RecoveryPointKey) other;
            return obj.diskSafePath.equals(diskSafePath) && obj.recoveryPointNum == recoveryPointNum;
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two managers.
     */
    public synchronized static DiskSafeManager getInstance()
    {
        if (singleton == null) singleton = new DiskSafeManager();

        return singleton;
    }

    private DiskSafeManagerCacheExpireThread expireThread = null;

    private DiskSafeManager()
    {
    }

    public int getMaxCacheIdleTimeSeconds()
    {
        return maxCacheIdleTimeSeconds;
    }

    /**
     * Set the number of seconds any disk safe can be idle before it will be automatically closed.
     * Calling start with a timeout overrides this value.
     */
    public void setMaxCacheIdleTimeSeconds(int seconds)
    {
        maxCacheIdleTimeSeconds = seconds;
    }

    /**
     * A fresh key is built on every call, so finding the stored lock rests on the key's equals and
     * hashCode rather than on identity.
     */
    @Override
    public ReadWriteLock getRPLock(File path, long recoveryPointNum)
    {
        RecoveryPointKey key = new RecoveryPointKey(path, recoveryPointNum);
        return recoveryPointLocks.increment(key);
    }

    /**
     * Builds a key equal to the one used in getRPLock, so the decrement reaches the same count.
     * The lock passed in is the one that call returned.
     */
    @Override
    public void returnRPLock(File path, long recoveryPointNum, ReadWriteLock lock)
    {
        RecoveryPointKey key = new RecoveryPointKey(path, recoveryPointNum);
        recoveryPointLocks.decrement(key, lock);
    }

    @Override
    public Lock getDiskSafeOneWriterLock(File diskSafePath)
    {
        return diskSafeWriteLocks.increment(diskSafePath);
    }

    @Override
    public void returnDiskSafeOneWriterLock(File diskSafePath, Lock lock)
    {
        diskSafeWriteLocks.decrement(diskSafePath, lock);
    }

    @Override
    public ReadWriteLock getDiskSafeBigReadWriteLock(File diskSafePath)
    {
        return diskSafeBigReadWriteLocks.increment(diskSafePath);
    }

    @Override
    public void returnDiskSafeBigReadWriteLock(File diskSafePath, ReadWriteLock lock)
    {
        diskSafeBigReadWriteLocks.decrement(diskSafePath, lock);
    }

    @Override
    public Lock getDiskSafeMergeLock(File diskSafePath)
    {
        return diskSafeMergeLocks.increment(diskSafePath);
    }

    @Override
    public void returnDiskSafeMergeLock(File diskSafePath, Lock lock)
    {
        diskSafeMergeLocks.decrement(diskSafePath, lock);
    }

    /**
     * Compaction draws on the same map and the same path key as merge locks.
     */
    @Override
    public Lock getDiskSafeCompactionLock(File diskSafePath)
    {
        return diskSafeMergeLocks.increment(diskSafePath);
    }

    @Override
    public void returnDiskSafeCompactionLock(File diskSafePath, Lock lock)
    {
        diskSafeMergeLocks.decrement(diskSafePath, lock);
    }

    @Override
    public boolean doesDiskSafeExist(File path)
    {
        return DiskSafeMetaData.doesDiskSafeExist(path);
    }

    /**
     * Create a new disk safe. If the disk safe could not be created, MetaDataException is thrown.
     */
    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType) throws MetaDataException
    {
        return createDiskSafe(path, null, encType, false);
    }

    /**
     * Create a new disk safe. If the disk safe could not be created, MetaDataException is thrown.
     */
    public DiskSafeMetaData createDiskSafe(File path, String password, EncryptionType encType) throws MetaDataException
    {
        return createDiskSafe(path, password, encType, false);
    }

    /**
     * Create a new disk safe. If the disk safe could not be created, MetaDataException is thrown.
     */
    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType, boolean replace) throws MetaDataException
    {
        return createDiskSafe(path, null, encType, replace);
    }

    /**
     * Create a new disk safe. If the disk safe could not be created, MetaDataException is thrown.
     */
    public DiskSafeMetaData createDiskSafe(File path, String password, EncryptionType encType, boolean replace) throws MetaDataException
    {
        // Fails without waiting once shutdown has started, including the window where shutdown
        // holds the write lock but has not yet set the flag.
        if (isShutdown() == false && shutdownReadLock.tryLock())
        {
            try
            {
                DiskSafeMetaData metaData = null;

                DiskSafeCacheEntry entry = getCacheEntry(path);

                // Holding the entry mutex serializes this create against opens, returns, closes
                // and expiry of the same path.
                entry.lock();
                try
                {
                    // The reference is taken only after create returns, so a failed create leaves
                    // the count unchanged. Its MetaDataException passes out after both locks are
                    // released.
                    metaData = DiskSafeMetaData.create(path, password, encType, this, replace);
                    entry.reference();
                }
                finally
                {
                    entry.unlock();
                }

                return metaData;
            }
            catch (DiskSafeCacheLockException e)
            {
                debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
                // A lock timeout or interruption is logged with the last lock stack and rethrown
                // as MetaDataException.
                throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            }
            finally
            {
                shutdownReadLock.unlock();
            }
        }
        else
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
    }

    /**
     * Open a disk safe, throwing MetaDataException on error.
     * @param path disk safe path
     * @return DiskSafeMetaData
     * @throws MetaDataException on error opening the Disk Safe
     */
    public DiskSafeMetaData openDiskSafe(File path) throws MetaDataException
    {
        if (isShutdown() == false && shutdownReadLock.tryLock())
        {
            try
            {
                try
                {
                    DiskSafeCacheEntry entry = getCacheEntry(path);

                    DiskSafeMetaData metaData;

                    entry.lock();
                    try
                    {
                        // Each successful open adds one reference, which the caller must give back
                        // through returnDiskSafe. Until then the entry cannot be closed, destroyed
                        // or expired.
                        metaData = DiskSafeMetaData.open(path, this);
                        entry.reference();
                    }
                    finally
                    {
                        entry.unlock();
                    }

                    if (debug.isDebugEnabled())
                    {
                        debug.debug("Opened disk safe metadata " + path);
                    }

                    return metaData;
                }
                catch (DiskSafeCacheLockException e)
                {
                    debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
                    throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
                }
            }
            finally
            {
                shutdownReadLock.unlock();
            }
        }
        else
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
    }

    /**
     * Return a previously opened Disk Safe. Any Disk Safe opened by a open or create call must
     * be returned.
     */
    public void returnDiskSafe(File path, DiskSafeMetaData metaData)
    {
        // Takes no shutdown lock, so callers can still give back disk safes that shutdown left
        // open.
        DiskSafeCacheEntry entry = getCacheEntry(path);

        try
        {
            entry.lock();
            try
            {
                try
                {
                    if (metaData.isOpen())
                    {
                        // Closes the metadata object itself; the cache entry's flags are handled
                        // separately.
                        metaData.close();
                    }
                }
                finally
                {
                    // Sits in finally so the reference is dropped even when close throws. A return
                    // with no outstanding reference throws IllegalStateException instead.
                    if (!entry.isReferenced())
                    {
                        throw new IllegalStateException("Disk safe returned with no outstanding references");
                    }
                    entry.unreference();
                }
            }
            finally
            {
                entry.unlock();
            }
        }
        catch (DiskSafeCacheLockException e)
        {
            debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
            // A lock failure is only logged, so the reference is not dropped and the entry still
            // counts as in use.
            logger.error(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }
    }

    /**
     * Closes a disk safe if it is open.
     */
    public void closeDiskSafe(File path) throws MetaDataException
    {
        // Only flags the entry closed, and only when its count is zero; otherwise
        // MetaDataException is thrown.
        if (isShutdown() == false && shutdownReadLock.tryLock())
        {
            try
            {
                DiskSafeCacheEntry entry = getCacheEntry(path);

                entry.lock();
                try
                {
                    if (entry.isReferenced()) throw new MetaDataException("Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use");

                    entry.setClosed();
                }
                finally
                {
                    entry.unlock();
                }
            }
            catch (DiskSafeCacheLockException e)
            {
                debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
                throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            }
            finally
            {
                shutdownReadLock.unlock();
            }
        }
        else
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
    }

    /**
     * Checks if a given Disk Safe is in use.
     */
    public boolean isReferenced(File path) throws MetaDataException
    {
        // Takes no shutdown lock, so it also works after shutdown. Querying an unknown path adds
        // an empty entry to the cache and reports false. The entry mutex is needed because the
        // entry's counter methods refuse unlocked callers.
        DiskSafeCacheEntry entry = getCacheEntry(path);
        boolean ret = false;

        try
        {
            entry.lock();
            try
            {
                ret = entry.isReferenced();
            }
            finally
            {
                entry.unlock();
            }
        }
        catch (DiskSafeCacheLockException e)
        {
            debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
            throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }

        return ret;
    }

    /**
     * Gets the reference count for the disk safe.
     */
    public int getReferenceCount(File path) throws MetaDataException
    {
        // An unknown path gets a new entry and yields zero.
        DiskSafeCacheEntry entry = getCacheEntry(path);
        int ret = 0;

        try
        {
            entry.lock();
            try
            {
                ret = entry.getReferenceCount();
            }
            finally
            {
                entry.unlock();
            }
        }
        catch (DiskSafeCacheLockException e)
        {
            debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
            throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }

        return ret;

    }

    /**
     * Removes the disk safe at the provided path from the cache, deleting its contents on disk
     * when deleteFiles is true.
     */
    public void destroyDiskSafe(File path, Boolean deleteFiles) throws MetaDataException
    {
        if (isShutdown() == false && shutdownReadLock.tryLock())
        {
            try
            {
                // Refused while referenced. A missing path only logs a warning, and in every
                // non-failing case the entry is removed from the cache, so a later lookup creates
                // a fresh one.
                DiskSafeCacheEntry entry = getCacheEntry(path);
                entry.lock();
                try
                {
                    if (entry.isReferenced()) throw new MetaDataException("Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use");

                    if (!path.exists())
                    {
                        logger.warn("Messages.Metadata.delete-disk-safe-path-does-not-exist", path);
                    }
                    else
                    {
                        if (deleteFiles)
                        {
                            // Files are removed only when deleteFiles is true; otherwise only the
                            // cache entry goes.
                            deleteDir(path);
                        }
                    }
                    diskSafeCache.remove(path);
                }
                catch (IOException e)
                {
                    // IOException from resolving canonical paths during deletion becomes
                    // MetaDataException. An undeletable file throws MetaDataException directly
                    // from deleteDir and leaves the cache entry in place.
                    throw new MetaDataException(e, "Errors.Main.could-not-delete-directory-x", path);
                }
                finally
                {
                    entry.unlock();
                }
            }
            catch (DiskSafeCacheLockException e)
            {
                debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
                throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            }
            finally
            {
                shutdownReadLock.unlock();
            }
        }
        else
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
    }

    /**
     * Starts the disk safe manager background thread using the default cache idle timeout of 3 minutes.
     */
    public void start()
    {
        start(DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS);
    }

    /**
     * Starts the disk safe manager background thread using a specified cache idle timeout in seconds.
     */
    public void start(int maxCacheIdleTimeSeconds)
    {
        // Does nothing after shutdown. Only the first call creates the thread and sets the idle
        // limit, so later calls with another value leave the limit unchanged.
        if (isShutdown()) return;

        if(expireThread == null)
        {
            this.maxCacheIdleTimeSeconds = maxCacheIdleTimeSeconds;
            this.expireThread = new DiskSafeManagerCacheExpireThread();
            this.expireThread.start();
        }
    }

    /**
     * Prepares the disk safe manager for shutdown, and stops the background thread.
     */
    public void shutdown()
    {
        // Second and later calls return at once.
        if (shutdown.get()) return;

        // Blocks until in-flight create, open, close, destroy and lockDiskSafe calls release the
        // read lock.
        shutdownWriteLock.lock();
        try
        {
            shutdown.set(true);

            // Wakes the expiry thread, which sees the flag set just above and exits.
            expireThread.shutdown();

            // Disk safes still in use are logged and left open; the others are marked closed.
            Set<File> files = diskSafeCache.keySet();

            for (File f : files)
            {
                DiskSafeCacheEntry entry = diskSafeCache.get(f);
                try
                {
                    // Uses the shared timeout, so with a positive value an entry held too long is
                    // logged and skipped rather than stalling shutdown.
                    entry.lock();
                    try
                    {
                        if (entry.isReferenced())
                        {
                            logger.error("Errors.Metadata.cannot-close-disk-safe-for-shutdown-because-it-is-currently-in-use", f);
                        }
                        else
                        {
                            logger.info("Messages.Metadata.shutdown-closing-open-disk-safe-metadata-at-path", f);
                            entry.setClosed();
                        }
                    }
                    finally
                    {
                        entry.unlock();
                    }
                }
                catch (DiskSafeCacheLockException e)
                {
                    debug.debug("Error attempting to lock disk safe cache for " + f.getPath(), e.getLastLockTrace());
                    logger.error(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", f.getPath());
                }
            }
        }
        finally
        {
            shutdownWriteLock.unlock();
        }
    }

    private static boolean isSymLink(String path) throws IOException
    {
        return isSymLink(new File(path));
    }

    /**
     * Canonicalizes only the parent, then compares the file under that parent with its own
     * canonical form; they differ only when the last name component resolves elsewhere. For
     * example, /a/link pointing to /b/x: parent /a stays /a, /a/link canonicalizes to /b/x, so the
     * result is true.
     */
    private static boolean isSymLink(File file) throws IOException
    {
        if (file == null) return false;

        File fileInCanonicalDir = file;

        if (file.getParent() != null)
        {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        return (!fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile()));
    }

    /**
     * Depth first: children of a real directory are deleted before the directory itself. A
     * symbolic link to a directory is not descended into, so only the link is deleted and its
     * target's contents stay.
     */
    private static void deleteDir(File dir) throws MetaDataException, IOException
    {
        if (!dir.exists()) return;

        // if it is a folder, then delete subfolder and files
        if (dir.isDirectory() && !isSymLink(dir.getPath()))
        {
            String[] children = dir.list();
            for (String child : children)
            {
                deleteDir(new File(dir, child));
            }
        }

        // The directory is empty now and can be deleted
        if (!dir.delete()) throw new MetaDataException("Errors.Metadata.unable-to-delete", dir.toString());
    }

    /**
     * Check then putIfAbsent: when two threads race on a new path, both end up with the entry that
     * won the insert, so one path never has two mutexes.
     */
    private DiskSafeCacheEntry getCacheEntry(File path)
    {
        DiskSafeCacheEntry entry = diskSafeCache.get(path);
        if (entry == null)
        {
            entry = new DiskSafeCacheEntry();
            DiskSafeCacheEntry oldValue = diskSafeCache.putIfAbsent(path, entry);
            if (oldValue != null)
            {
                entry = oldValue;
            }
        }
        return entry;
    }

    private void expireDiskSafes()
    {
        // The key set view is live, so entries added or removed during the pass may or may not be
        // visited.
        Set<File> files = diskSafeCache.keySet();

        for (File f : files)
        {
            DiskSafeCacheEntry entry = diskSafeCache.get(f);
            // A path destroyed since its key was read has no entry and is skipped.
            if (entry == null) continue;
            try
            {
                // Skips an entry whose mutex is held instead of waiting, so a busy disk safe
                // cannot stall the pass for the lock timeout.
                if (!entry.lock(true))
                {
                    debug.debug("Could not obtain lock on disk safe cache for " + f.getPath() + ", disk safe is in use.");
                    continue;
                }
                try
                {
                    if (entry.canBeClosedForExpire(maxCacheIdleTimeSeconds))
                    {
                        if (debug.isDebugEnabled())
                        {
                            debug.debug("Disk Safe Expired " + f + " shutting down EntityManager and Derby");
                        }

                        //mark it as expired closed
                        //an expired closed disk safe cache entry object is recycled
                        //when another thread opens or creates the disk safe on the path

                        entry.setClosed();
                    }
                }
                finally
                {
                    entry.unlock();
                }
            }
            catch (DiskSafeCacheLockException e)
            {
                debug.debug("Error attempting to lock disk safe cache for " + f.getPath(), e.getLastLockTrace());
                logger.error(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", f.getPath());
            }
        }
    }

    private boolean isShutdown()
    {
        return shutdown.get();
    }

    @Override
    public boolean anyLocksHeld()
    {
        // Consults only the recovery-point, one-writer and big read-write maps.
        return  recoveryPointLocks.anyReferences() ||
                diskSafeWriteLocks.anyReferences() ||
                diskSafeBigReadWriteLocks.anyReferences();
    }

    /**
     * Returns with the entry mutex still held, so other cache operations on this path wait until
     * the caller releases it. It must be released with unlockDiskSafe from the same thread, since
     * ReentrantLock refuses unlock from a non-owner. Nested calls stack and need one unlock each.
     */
    public void lockDiskSafe(File path) throws MetaDataException
    {
        if (isShutdown() == false && shutdownReadLock.tryLock())
        {
            try
            {
                DiskSafeCacheEntry entry = getCacheEntry(path);

                entry.lock();
            }
            catch (DiskSafeCacheLockException e)
            {
                debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), e.getLastLockTrace());
                throw new MetaDataException(e, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
            }
            finally
            {
                shutdownReadLock.unlock();
            }
        }
        else
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
    }

    /**
     * Takes no shutdown lock, so a lock taken before shutdown can still be released. For an
     * unknown path a new unlocked entry is created and unlock then throws
     * IllegalMonitorStateException.
     */
    public void unlockDiskSafe(File path)
    {
        DiskSafeCacheEntry entry = getCacheEntry(path);

        entry.unlock();
    }

    /**
     * Runs expiry passes until the manager's shutdown flag is set. Its shutdown method only
     * notifies, so the flag must be set before it is called.
     */
    private class DiskSafeManagerCacheExpireThread extends Thread
    {
        public static final long SLEEP_TIME = 10 * 1000; // ms
                                                         // 10 secs
        public DiskSafeManagerCacheExpireThread()
        {
        }

        /**
         * Synchronized on the thread object so notify reaches a run loop blocked in wait on the
         * same monitor.
         */
        public synchronized void shutdown()
        {
            this.notify();
        }

        public void run()
        {
            setName(getClass().getSimpleName());
            long lastRunMS = 0;
            long sleepMS = 0;
            while (true)
            {
                synchronized (this)
                {
                    // Checked before waiting, so a notify sent before the thread reached wait is
                    // not missed.
                    if (shutdown.get()) return;

                    try
                    {
                        // The first pass has sleepMS 0 and runs at once; any non-positive value
                        // skips the wait.
                        if (sleepMS > 0) wait(sleepMS);
                    }
                    catch (InterruptedException e)
                    {
                        // Woken early; the shutdown flag is checked below
                    }

                    // Exit if shutdown was requested while waiting
                    if (shutdown.get()) return;
                }

                long curTime = Calendar.getInstance().getTimeInMillis();

                lastRunMS = curTime;

                expireDiskSafes();

                // Calculate any necessary sleep time
                curTime = Calendar.getInstance().getTimeInMillis();
                // Targets a ten-second cycle measured from the start of a pass. A 2 s pass gives
                // 10000 - 2000 = 8000 ms of wait, and a pass of 10 s or more gives zero or less,
                // so the next pass starts without waiting.
                sleepMS = SLEEP_TIME - (curTime - lastRunMS);
                lastRunMS = curTime;
            }
        }
    }
}
