/*
 * Tracks use of one cached disk safe: a reference count, when it last went idle, and whether a
 * close for expiry has succeeded or failed. A ReentrantLock guards the state. reference,
 * unreference, isReferenced and isExpired throw unless the calling thread holds it, and lock()
 * throws if that thread already does. canBeClosedForExpire combines these flags to decide whether
 * an idle entry may be closed now.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

public class DiskSafeCacheEntry {

  private final ReentrantLock mutex = new ReentrantLock();
  private int referenceCount = 0;
  private long timeLastEnteredIdleState = -1;
  private long timeLastFailedClose = -1;

  private boolean hasBeenReferencedSinceConstruction = false;
  private boolean expiredClosed = false;
  private boolean failedClose = false;

  /**
   * Refuses a nested lock by the same thread, so each lock() pairs with exactly one unlock().
   */
  void lock() {
    // Entry should be locked before synchronized use
    if (mutex.isHeldByCurrentThread()) {
      throw new IllegalStateException("Illegal lock attempt on DiskSafeCacheEntry");
    }
    mutex.lock();
  }

  void unlock() {
    mutex.unlock();
  }

  void reference() {
    if (!mutex.isHeldByCurrentThread()) {
      throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
    }
    // A new reference cancels idle timing and clears any closed or failed state, so the entry can
    // expire again later.
    referenceCount++;
    timeLastEnteredIdleState = -1;
    hasBeenReferencedSinceConstruction = true;
    failedClose = false;
    expiredClosed = false;
  }

  void unreference() {
    if (!mutex.isHeldByCurrentThread()) {
      throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
    }
    referenceCount--;
    if (referenceCount == 0) {
      // Idle time starts only when the last reference drops, for example when the count goes from
      // 1 to 0.
      timeLastEnteredIdleState = Calendar.getInstance().getTimeInMillis();
    }
  }

  boolean isReferenced() {
    if (!mutex.isHeldByCurrentThread()) {
      throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
    }
    return referenceCount > 0;
  }

  boolean canBeClosedForExpire(int maxCacheIdleTimeSeconds) {
    // Callers must hold the lock, because isExpired throws otherwise whenever evaluation reaches
    // it.
    if (isExpiredClosed()
        || isFailedCloseTimeout()
        || !isExpired(maxCacheIdleTimeSeconds)) {
      return false;
    } else {
      return true;
    }
  }

  public boolean isFailedCloseTimeout() {
    //should only check failed close once every 10 minutes
    if (!isFailedClose()) {
      return false;
    } else if ((Calendar.getInstance().getTimeInMillis() - timeLastFailedClose) > 600000) {
      return false;
    }
    return true;
  }

  public boolean isExpiredClosed() {
    return expiredClosed;
  }

  public boolean isFailedClose() {
    return failedClose;
  }

  void setClosed() {
    timeLastEnteredIdleState = -1;
    timeLastFailedClose = -1;
    failedClose = false;
    expiredClosed = true;
  }

  void setFailedClosed() {
    timeLastFailedClose = Calendar.getInstance().getTimeInMillis();
    failedClose = true;
  }

  private boolean isExpired(int maxCacheIdleTimeSeconds) {
    //DiskSafe should be locked before use
    if (!mutex.isHeldByCurrentThread()) {
      throw new IllegalStateException("Illegal access to DiskSafeCacheEntry");
    }
    if (isReferenced()
        || !hasBeenReferencedSinceConstruction
        || ((Calendar.getInstance().getTimeInMillis() - timeLastEnteredIdleState) <= 1000L
        * maxCacheIdleTimeSeconds)
    ) {
      return false;
    } else {
      return true;
    }
  }
}
