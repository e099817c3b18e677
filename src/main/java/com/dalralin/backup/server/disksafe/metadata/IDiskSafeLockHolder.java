/*
 * Hands out the locks that guard a disk safe, each looked up by the disk safe directory and, for
 * recovery points, also by recovery point ID. Every get method has a matching return that takes
 * the same keys plus the lock obtained, and anyLocksHeld reports whether locks are held.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * The IDiskSafeLockHolder defines the most important locks used for ALL operations on a DiskSafe.
 */
public interface IDiskSafeLockHolder {
	public ReadWriteLock getRPLock(File diskSafeDir, long recoveryPointID);
	public void returnRPLock(File diskSafeDir, long recoveryPointID, ReadWriteLock rwLock);
	public Lock getDiskSafeOneWriterLock(File diskSafeDir);
	public void returnDiskSafeOneWriterLock(File diskSafeDir, Lock oneWriterLock);
	public ReadWriteLock getDiskSafeBigReadWriteLock(File diskSafeDir);
	public void returnDiskSafeBigReadWriteLock(File diskSafeDir, ReadWriteLock bigRWLock);
	public Lock getDiskSafeMergeLock(File diskSafeDir);
	public void returnDiskSafeMergeLock(File diskSafeDir, Lock mergeLock);
	public Lock getDiskSafeCompactionLock(File diskSafeDir);
	public void returnDiskSafeCompactionLock(File diskSafeDir, Lock c_l);

	public boolean anyLocksHeld();
	public boolean doesDiskSafeExist(File diskSafeDir);
}
