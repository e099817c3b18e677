/*
 * Tracks one cached disk safe's usage: a reentrant mutex guards a reference count, the time the
 * count last fell to zero, and two close flags. Callers take lock, use the counting and expiry
 * methods, then unlock. The counting methods throw IllegalStateException if the calling thread
 * does not hold the mutex. Lock waits are bounded by one timeout shared by all entries, and a
 * failed wait reports the stack recorded at the last successful lock.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DiskSafeCacheEntry
{
    /**
     * Thrown when the mutex is not obtained in time or the wait is interrupted. It carries the
     * stack of the last successful lock so that acquisition point can be logged.
     */
    public static class DiskSafeCacheLockException extends Exception
    {
        private static final long serialVersionUID = 1L;
        private final Exception lastLockTrace;

        public DiskSafeCacheLockException(Exception lastLockTrace)
        {
            this.lastLockTrace = lastLockTrace;
        }

        public DiskSafeCacheLockException(Throwable cause, Exception lastLockTrace)
        {
            super(cause);
            this.lastLockTrace = lastLockTrace;
        }

        public Exception getLastLockTrace()
        {
            return lastLockTrace;
        }
    }

    private final static Object                TIMEOUT_MUTEX                = new Object();
    private final static Integer               DEFAULT_MUTEX_LOCK_TIMEOUT   = 300;                                        //seconds
    /**
     * Shared by every entry and read under TIMEOUT_MUTEX on each lock attempt. Zero or less makes
     * lock wait without limit.
     */
    private static Integer                     MUTEX_LOCK_TIMEOUT           = DEFAULT_MUTEX_LOCK_TIMEOUT;
    private final static TimeUnit              MUTEX_LOCK_UNIT              = TimeUnit.SECONDS;

    public static void setLockTimeout(Integer seconds)
    {
        synchronized (TIMEOUT_MUTEX)
        {
            MUTEX_LOCK_TIMEOUT = seconds;
        }
    }

    private final ReentrantLock                mutex                          = new ReentrantLock();
    private int                                referenceCount                 = 0;
    private long                               timeLastEnteredIdleState       = -1;
    private long                               timeLastFailedClose            = -1;
    private boolean                            hasBeenReferencedSinceConstruction = false;
    private boolean                            expiredClosed                      = false;
    private boolean                            failedClose                        = false;
    private Exception                          lastLockTrace;

    public DiskSafeCacheEntry()
    {
    }

    boolean lock() throws DiskSafeCacheLockException
    {
        return lock(false);
    }

    /**
     * With tryLock true, returns false at once if any thread holds the mutex, the caller included.
     * Otherwise it waits up to the shared timeout: with the default 300, a holder keeping the lock
     * for six minutes makes this call throw DiskSafeCacheLockException after five.
     */
    boolean lock(boolean tryLock) throws DiskSafeCacheLockException
    {
        Integer timeoutVal = DEFAULT_MUTEX_LOCK_TIMEOUT;

        synchronized (TIMEOUT_MUTEX)
        {
            timeoutVal = MUTEX_LOCK_TIMEOUT;
        }

        try
        {
            if (tryLock && mutex.isLocked()) return false;

            if (timeoutVal > 0)
            {
                if (!mutex.tryLock(timeoutVal, MUTEX_LOCK_UNIT)) throw new DiskSafeCacheLockException(lastLockTrace);
            }
            else
                mutex.lock();

            //Records where the lock was last taken, reported if a later lock attempt fails
            lastLockTrace = new Exception();
            return true;
        }
        catch (InterruptedException e)
        {
            throw new DiskSafeCacheLockException(e, lastLockTrace);
        }
    }

    void unlock()
    {
        mutex.unlock();
    }

    /**
     * Clears the idle time and both close flags, so an entry closed earlier by expiry or shutdown
     * is reused by the new opener. It also marks the entry as referenced, which makes it eligible
     * for expiry once idle.
     */
    void reference()
    {
        // Must be locked by calling thread
        if (!mutex.isHeldByCurrentThread()) throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");

        referenceCount++;
        timeLastEnteredIdleState = -1;
        hasBeenReferencedSinceConstruction = true;
        failedClose = false;
        expiredClosed = false;
    }

    void unreference()
    {
        // Must be locked by calling thread
        if (!mutex.isHeldByCurrentThread()) throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");

        referenceCount--;

        // Only the drop to zero stamps the idle time, so expiry counts from the last return rather
        // than the first.
        if (referenceCount == 0)
        {
            timeLastEnteredIdleState = Calendar.getInstance().getTimeInMillis();
        }
    }

    boolean isReferenced()
    {
        // Must be locked by calling thread
        if (!mutex.isHeldByCurrentThread()) throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
        return referenceCount > 0;
    }

    int getReferenceCount()
    {
        // Must be locked by calling thread
        if (!mutex.isHeldByCurrentThread()) throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
        return referenceCount;
    }

    boolean canBeClosedForExpire(int maxCacheIdleTimeSeconds)
    {
        if (!isExpiredClosed() && !isFailedCloseTimeout() && isExpired(maxCacheIdleTimeSeconds)) return true;

        return false;
    }

    /**
     * True while a close failure is recent. With the 600-second wait, a failure at T still blocks
     * expiry at T+300 s (300000 <= 600000 ms) but no longer at T+601 s.
     */
    public boolean isFailedCloseTimeout()
    {
        if (!isFailedClose()) return false;

        long currentTime = Calendar.getInstance().getTimeInMillis();

        if (currentTime - timeLastFailedClose > DiskSafeManager.WAIT_TIME_BETWEEN_CLOSE_FAILUES_SECONDS * 1000l) return false;

        return true;
    }

    public boolean isExpiredClosed()
    {
        return expiredClosed;
    }

    public boolean isFailedClose()
    {
        return failedClose;
    }

    /**
     * Sets expiredClosed, which keeps canBeClosedForExpire false until reference is called again.
     */
    void setClosed()
    {
        timeLastEnteredIdleState = -1;
        timeLastFailedClose = -1;
        failedClose = false;
        expiredClosed = true;
    }

    void setFailedClosed()
    {
        timeLastFailedClose = Calendar.getInstance().getTimeInMillis();
        failedClose = true;
    }

    /**
     * An entry that was never referenced never expires, however old it is. With a 180-second
     * limit, an entry idle since T expires at T+181 s because 181000 > 180000 ms.
     */
    private boolean isExpired(int maxCacheIdleTimeSeconds)
    {
        // Must be locked by calling thread
        if (!mutex.isHeldByCurrentThread()) throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");

        if (!isReferenced() && hasBeenReferencedSinceConstruction)
        {
            long currentTime = Calendar.getInstance().getTimeInMillis();

            if (currentTime - timeLastEnteredIdleState > 1000L * maxCacheIdleTimeSeconds) return true;
        }

        return false;
    }
}
