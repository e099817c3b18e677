/*
 * Manages per-path disk safe metadata: opening, creating, closing and destroying disk safes, while
 * handing out shared, reference-counted locks that callers use to coordinate work on the same
 * safe. Each path maps to one DiskSafeCacheEntry that records how many callers hold the safe open
 * and serialises changes to it. Public operations that change state take the shutdown read lock
 * with tryLock, so they fail fast once shutdown holds the write lock. A background thread started
 * by start() wakes about every ten seconds and closes entries that have sat idle longer than
 * maxCacheIdleTimeSeconds. shutdown() stops that thread and closes every entry that no caller
 * still references.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;

import java.io.File;
import java.io.IOException;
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
 * Process-wide coordinator reached through getInstance(); it also acts as the lock holder passed
 * into DiskSafeMetaData.create and open.
 */
public class DiskSafeManager implements IDiskSafeLockHolder{
	/**
	 * The i18n logger takes message keys plus arguments, while the log4j logger below is used for
	 * plain debug strings and lock traces.
	 */
	protected static final mazz.i18n.Logger logger;
	protected static final Logger debug;
    static {
        logger = LoggerFactory.getLogger(DiskSafeManager.class);
        debug = Logger.getLogger(DiskSafeManager.class);
    }

    public static final int DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS = 180;
    public static final int WAIT_TIME_BETWEEN_CLOSE_FAILUES_SECONDS = 600; // 10 minutes
    private static DiskSafeManager singleton = null;
	/**
	 * One cache entry per disk safe path; entries are added by getCacheEntry and removed only by
	 * destroyDiskSafe.
	 */
	private final ConcurrentHashMap<File, DiskSafeCacheEntry> diskSafeCache;
    private final AtomicBoolean shutdown;
    /**
     * Every guarded operation holds the read side while it runs, so shutdown() waits on the write
     * side until those calls have finished.
     */
    private final ReentrantReadWriteLock shutdownLock;
	private final Lock shutdownReadLock;
	private final Lock shutdownWriteLock;
    /**
     * Idle limit read by the expire thread on each pass; start(int) replaces it before the thread
     * begins.
     */
    private int maxCacheIdleTimeSeconds;

	// ResourceIds
	private class RecoveryPointKey {
		public File diskSafePath;
		public long recoveryPointNum;
	
		RecoveryPointKey(File diskSafePath, long recoveryPointNum){
			this.diskSafePath = diskSafePath;
			this.recoveryPointNum = recoveryPointNum;
		}
	
		@Override
		public int hashCode() {
			// Adds the truncated recovery point number to the path hash; for example rpid 5 adds
			// 5, and rpid 2^32+5 also adds 5, which only causes a hash collision because equals
			// still compares the full long.
			return this.diskSafePath.hashCode()+(int)this.recoveryPointNum;
		}
	
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || obj.getClass() != this.getClass())
				return false;
	
			RecoveryPointKey rpKey = (RecoveryPointKey)obj;
			return rpKey.diskSafePath.equals(this.diskSafePath) && rpKey.recoveryPointNum == this.recoveryPointNum;
		}
	}

	//	Lock Resources
	private ReferenceCountMap<RecoveryPointKey,ReadWriteLock> recoveryPointLocks;
	private ReferenceCountMap<File,Lock> diskSafeWriteLocks;
	private ReferenceCountMap<File,ReadWriteLock> diskSafeBigReadWriteLocks;	
	private ReferenceCountMap<File,Lock> diskSafeMergeLocks;

	private DiskSafeManager() {
		diskSafeCache = new ConcurrentHashMap<File, DiskSafeCacheEntry>();
		shutdown = new AtomicBoolean(false);
        shutdownLock = new ReentrantReadWriteLock();
		shutdownReadLock = shutdownLock.readLock();
		shutdownWriteLock = shutdownLock.writeLock();
        maxCacheIdleTimeSeconds = DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS;

		// Each map builds a new lock through its factory when a key is first requested; increment
		// and decrement below keep the per-key count.
		this.recoveryPointLocks = new ReferenceCountMap<RecoveryPointKey,ReadWriteLock>( new ReferenceCountMap.Factory<ReadWriteLock> () {
				@Override
				public ReadWriteLock createNew() {
					return new ReentrantReadWriteLock();
				}
			}
		);

		this.diskSafeWriteLocks = new ReferenceCountMap<File,Lock>( new ReferenceCountMap.Factory<Lock> () {
				@Override
				public Lock createNew() {
					return new ReentrantLock();
				}
			}
		);

		this.diskSafeBigReadWriteLocks = new ReferenceCountMap<File,ReadWriteLock>( new ReferenceCountMap.Factory<ReadWriteLock> () {
				@Override
				public ReadWriteLock createNew() {
					return new ReentrantReadWriteLock();
				}
			}
		);

		this.diskSafeMergeLocks = new ReferenceCountMap<File,Lock>( new ReferenceCountMap.Factory<Lock> () {
				@Override
				public Lock createNew() {
					return new ReentrantLock();
				}
			}
		);
	}

	/**
	 * Lazily builds the single instance; the method is synchronized so two first callers cannot
	 * each create one.
	 */
	public synchronized static DiskSafeManager getInstance() {
        if (singleton == null) {
            singleton = new DiskSafeManager();
        }
        return singleton;
    }

    public int getMaxCacheIdleTimeSeconds() {
        return maxCacheIdleTimeSeconds;
    }

    public void setMaxCacheIdleTimeSeconds(int maxCacheIdleTimeSeconds) {
        this.maxCacheIdleTimeSeconds = maxCacheIdleTimeSeconds;
    }
	
	@Override
	public ReadWriteLock getRPLock(File diskSafePath, long rpid){
		RecoveryPointKey rpKey = new RecoveryPointKey(diskSafePath, rpid);
		// The key is rebuilt on every call, so returnRPLock must pass the same path and rpid that
		// were used here to hit the same map entry.
		return this.recoveryPointLocks.increment(rpKey);
	}

	@Override
	public void returnRPLock(File diskSafePath, long rpid, ReadWriteLock rwLock){
		RecoveryPointKey rpKey = new RecoveryPointKey(diskSafePath, rpid);
		this.recoveryPointLocks.decrement(rpKey,rwLock);
	}

	@Override
	public Lock getDiskSafeOneWriterLock(File diskSafePath){
		return this.diskSafeWriteLocks.increment(diskSafePath);
	}

	@Override
	public void returnDiskSafeOneWriterLock(File diskSafePath, Lock lock){
		this.diskSafeWriteLocks.decrement(diskSafePath,lock);
	}

	@Override
	public ReadWriteLock getDiskSafeBigReadWriteLock(File diskSafePath){
		return this.diskSafeBigReadWriteLocks.increment(diskSafePath);
	}

	@Override
	public void returnDiskSafeBigReadWriteLock(File diskSafePath, ReadWriteLock rwLock){
		this.diskSafeBigReadWriteLocks.decrement(diskSafePath,rwLock);
	}

	@Override
	public Lock getDiskSafeMergeLock(File diskSafePath){
		return this.diskSafeMergeLocks.increment(diskSafePath);
	}

	@Override
	public void returnDiskSafeMergeLock(File diskSafePath, Lock lock){
		this.diskSafeMergeLocks.decrement(diskSafePath,lock);
	}

	@Override
	public Lock getDiskSafeCompactionLock(File diskSafePath){
		// Uses the same map and key as getDiskSafeMergeLock, so compaction and merge share one
		// reference-counted entry per path.
		return this.diskSafeMergeLocks.increment(diskSafePath);
	}

	@Override
	public void returnDiskSafeCompactionLock(File diskSafePath, Lock lock){
		this.diskSafeMergeLocks.decrement(diskSafePath,lock);
	}

    @Override
    public boolean doesDiskSafeExist(File path) {
        return DiskSafeMetaData.doesDiskSafeExist(path);
    }

    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType) throws MetaDataException {
        // Passes a null uuid and false for dedup to the full overload.
        return createDiskSafe(path, (String) null, encType, false);
    }

	public DiskSafeMetaData createDiskSafe(File path, String uuid, EncryptionType encType) throws MetaDataException 
	{
        return createDiskSafe(path, uuid, encType, false);
    }
    
    public DiskSafeMetaData createDiskSafe(File path, EncryptionType encType, boolean isDedup) throws MetaDataException {
        return createDiskSafe(path, (String)null, encType, isDedup);
    }
	
    public DiskSafeMetaData createDiskSafe(File path, String uuid, EncryptionType encType, boolean isDedup) throws MetaDataException {
        // isShutdown() is checked first so a call after shutdown fails without touching the lock;
        // tryLock also fails while shutdown holds the write lock.
        if (isShutdown() || !shutdownReadLock.tryLock()) {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
		}
		try{
			DiskSafeMetaData dsmd = null;
			DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
			cacheEntry.lock();
			try {
				// reference() runs only after create returns, so a failed create leaves the
				// reference count unchanged.
				dsmd = DiskSafeMetaData.create(path, uuid, encType, this, isDedup);
				cacheEntry.reference();
			} finally {
				cacheEntry.unlock();
			}
			return dsmd;
		} catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		} finally {
            shutdownReadLock.unlock();
		}
	}
	
	/**
	 * Same flow as createDiskSafe, but opens existing metadata and counts one more reference on
	 * success.
	 */
	public DiskSafeMetaData openDiskSafe(File path) throws MetaDataException {
        if (isShutdown() || !shutdownReadLock.tryLock()) {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
		}
		try{
			DiskSafeMetaData dsmd = null;
			DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
			cacheEntry.lock();
			try {
				dsmd = DiskSafeMetaData.open(path, this);
				cacheEntry.reference();
			} finally {
				cacheEntry.unlock();
			}
			if (debug.isDebugEnabled()) {
				debug.debug("Opened disk safe metadata " + path);
			}
			return dsmd;
		} catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
        }finally {
            shutdownReadLock.unlock();
		}
    }
	
	/**
	 * Takes no shutdown lock, so callers can still return safes while shutdown is running. The
	 * reference is dropped in a finally block even if close() throws, and returning more times
	 * than the safe was opened raises IllegalStateException. A lock failure is only logged, not
	 * thrown.
	 */
	public void returnDiskSafe(File path, DiskSafeMetaData dsmd) {
		DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
		try {
			cacheEntry.lock();
			try {
				try {
					if (dsmd.isOpen()) {
						dsmd.close();
					}
				} finally {
					if (cacheEntry.isReferenced()) {
						cacheEntry.unreference();
					} else {
						throw new IllegalStateException("Disk safe returned with no outstanding references");
					}
				}
			} finally {
				cacheEntry.unlock();
			}
        } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
            logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		}
	}
	
	/**
	 * Refuses while any caller still references the safe; otherwise marks the cache entry closed
	 * under its lock.
	 */
	public void closeDiskSafe(File path) throws MetaDataException {
        if (isShutdown() || !shutdownReadLock.tryLock()) {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
		}
		try{
			DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
			cacheEntry.lock();			
			try{
				if(cacheEntry.isReferenced()){
					throw new MetaDataException("Errors.Metadata.cannot-close-disk-safe-because-it-is-currently-in-use");
				}

				cacheEntry.setClosed();
			}finally{
				cacheEntry.unlock();
			}
		}
		catch(DiskSafeCacheEntry.DiskSafeCacheLockException ex)
		{
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		}finally {
            shutdownReadLock.unlock();
		}
	}
	
	/**
	 * Reads the count under the entry lock and creates an empty entry if the path has none yet.
	 */
	public boolean isReferenced(File path) throws MetaDataException {
		DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
		try {
			cacheEntry.lock();
			try {
				return cacheEntry.isReferenced();
			} finally {
				cacheEntry.unlock();
			}
		} catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		}
	}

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
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		}
	}

	/**
	 * Refuses while the safe is referenced. The directory is deleted recursively, a missing path
	 * only logs a warning, and the cache entry is removed while its lock is still held. If
	 * deletion throws, the entry stays in the cache.
	 */
	public void destroyDiskSafe(File path) throws MetaDataException {
        if (isShutdown() || !shutdownReadLock.tryLock()) {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
		}
		try {
			DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
			cacheEntry.lock();
			try {
				if (cacheEntry.isReferenced()) {
                    throw new MetaDataException("Errors.Metadata.cannot-delete-disk-safe-because-it-is-currently-in-use");
                }

				if (!path.exists()) {
					logger.warn("Messages.Metadata.delete-disk-safe-path-does-not-exist", path);
				} else {
					deleteDir(path);
				}

				diskSafeCache.remove(path);
			} catch (IOException ex) {
				throw new MetaDataException(ex, "Errors.Main.could-not-delete-directory-x", path);
			} finally {
				cacheEntry.unlock();
			}
        } catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		} finally {
            shutdownReadLock.unlock();
        }
    }
	
	private DiskSafeManagerCacheExpireThread expireThread = null;
	
	public void start() {
        start(DEFAULT_DISK_SAFE_IDLE_TIMEOUT_SECONDS);
    }

    public void start(int maxCacheIdleTimeSeconds) {
        // A second call is a no-op while a thread exists, so the idle timeout given to it is
        // ignored.
        if (!isShutdown() && expireThread == null) {
            this.maxCacheIdleTimeSeconds = maxCacheIdleTimeSeconds;
            expireThread = new DiskSafeManagerCacheExpireThread();
            expireThread.start();
        }
    }

    public void shutdown() {
		// Repeated calls return at once; the flag is set only under the write lock.
		if (shutdown.get()) {
			return;
		}
        shutdownWriteLock.lock();
		try {
			// The flag is set before the thread is notified, and the thread checks it inside the
			// same monitor before and after waiting, so the wake-up cannot be missed.
			this.shutdown.set(true);
			this.expireThread.shutdown();

			// Entries still referenced are logged and left open; lock failures skip the entry
			// instead of aborting the loop.
			for (File path : diskSafeCache.keySet()) {
				DiskSafeCacheEntry cacheEntry = diskSafeCache.get(path);
				try {
					cacheEntry.lock();
				} catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
					debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
					logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
					continue;
				}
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
			}
		} finally {
            shutdownWriteLock.unlock();
		}
	}

	private static boolean isSymLink(String path) throws IOException {
		return isSymLink(new File(path));
	}
	
	/**
	 * The parent is canonicalised first, so links higher in the path are resolved and only the
	 * last name is compared. If the file's canonical form differs from its absolute form, that
	 * last component resolves elsewhere and counts as a link. A file with no parent is compared as
	 * given.
	 */
	private static boolean isSymLink(File file) throws IOException {  
		if (file == null)
			return false;

		File cannonical = file;
		if (file.getParent() != null) {
			File cannonicalDir = file.getParentFile().getCanonicalFile();
			cannonical = new File(cannonicalDir, file.getName());
		}
		return !cannonical.getCanonicalFile().equals(cannonical.getAbsoluteFile());
  }


	/**
	 * Deletes children before the directory itself. A linked directory is not descended into, so
	 * only the link is removed and its target's contents stay. The first failed delete throws and
	 * stops the walk.
	 */
	private static void deleteDir(File dir) throws MetaDataException, IOException {
		if (dir.exists()) {
			if (dir.isDirectory() && !isSymLink(dir.getPath())) {
				for (String child : dir.list()) {
					deleteDir(new File(dir, child));
				}
			}

			if (!dir.delete()) {
				throw new MetaDataException("Errors.Metadata.unable-to-delete", dir.toString());
			}
		}
	}

	private class DiskSafeManagerCacheExpireThread extends Thread {
		/**
		 * Target period between the starts of two expire passes.
		 */
		public static final long SLEEP_TIME = 10000; // in milliseconds

		/**
		 * Wakes the thread from wait() so it can see the shutdown flag and exit.
		 */
		public synchronized void shutdown() {
			notify();
		}

		@Override
		public void run() {
			setName(this.getClass().getSimpleName());
			long startTime = 0;
			long sleepTime = 0;

			// sleepTime starts at 0, so the first pass runs at once. After that the thread waits
			// the rest of the ten-second period: a pass of 3000 ms leaves a 7000 ms wait. A pass
			// of 10000 ms or more gives zero or less, so the next pass starts without waiting.
			while (true) {
				synchronized (this) {
					if (shutdown.get()) {
						break;
					}
					try {
						if (sleepTime > 0) {
							this.wait(sleepTime);
						}
					} catch (InterruptedException ex) {
					}
					if (shutdown.get()) {
						break;
					}
				}
				startTime = Calendar.getInstance().getTimeInMillis();
				expireDiskSafes();
				sleepTime = SLEEP_TIME - (Calendar.getInstance().getTimeInMillis() - startTime);
			}
		}

	}

	/**
	 * putIfAbsent makes two racing callers settle on one entry: the loser drops its new entry and
	 * uses the one already stored.
	 */
	private DiskSafeCacheEntry getCacheEntry(File path) {
		DiskSafeCacheEntry cacheEntry;
		cacheEntry = diskSafeCache.get(path);
		if (cacheEntry == null) {
			cacheEntry = new DiskSafeCacheEntry();
			DiskSafeCacheEntry prevEntry = diskSafeCache.putIfAbsent(path, cacheEntry);
			if (prevEntry != null) {
				cacheEntry = prevEntry;
			}
		}
		return cacheEntry;
	}
	
	private void expireDiskSafes() {
		for (File path : diskSafeCache.keySet()) {
			// The entry can be gone because destroyDiskSafe removed it after the key set was read.
			DiskSafeCacheEntry cacheEntry = diskSafeCache.get(path);
			if (cacheEntry == null) {
				continue;
			}
			try {
				// The boolean form of lock returns false when the lock could not be taken, and the
				// entry is skipped until the next pass.
				if (!cacheEntry.lock(true)) {
					debug.debug("Could not obtain lock on disk safe cache for " + path.getPath() + ", disk safe is in use.");
					continue;
				}
			} catch (DiskSafeCacheEntry.DiskSafeCacheLockException ex) {
				debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
				logger.error(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
				continue;
			}
			try {
                // The entry decides from its own state and the current idle limit whether it may
                // be closed now.
                if (!cacheEntry.canBeClosedForExpire(this.maxCacheIdleTimeSeconds)) {
                    continue;
				}

				if (debug.isDebugEnabled()) {
					debug.debug("Disk Safe Expired " + path + " shutting down EntityManager and Derby");
				}
				cacheEntry.setClosed();
			} finally {
				cacheEntry.unlock();
			}
		}
	}
	
	private boolean isShutdown() {
		return shutdown.get();
	}

	@Override
	public boolean anyLocksHeld(){
		// Checks only the recovery-point, one-writer and big read-write maps.
		return this.recoveryPointLocks.anyReferences() || this.diskSafeWriteLocks.anyReferences() || this.diskSafeBigReadWriteLocks.anyReferences();
	}

	/**
	 * Leaves the entry lock held after returning while releasing the shutdown read lock at once;
	 * the caller must pair this with unlockDiskSafe on the same path.
	 */
	public void lockDiskSafe(File path) throws MetaDataException {
        if (isShutdown() || !shutdownReadLock.tryLock()) {
            throw new MetaDataException("Errors.Metadata.disk-safe-manager-shutting-down");
		}
		try{
			DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
			cacheEntry.lock();
		}
		catch(DiskSafeCacheEntry.DiskSafeCacheLockException ex)
		{
			debug.debug("Error attempting to lock disk safe cache for " + path.getPath(), ex.getLastLockTrace());
			throw new MetaDataException(ex, "Errors.Main.error-while-aquiring-disk-safe-cache-lock-for-x", path.getPath());
		}finally {
            shutdownReadLock.unlock();
		}
	}
	
	/**
	 * Takes no shutdown lock, so a safe locked before shutdown can still be unlocked during it.
	 */
	public void unlockDiskSafe(File path){
		DiskSafeCacheEntry cacheEntry = getCacheEntry(path);
		cacheEntry.unlock();		
	}
}
