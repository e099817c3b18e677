/*
 * Base class for block stores. The static create, open, existence and removal methods delegate to
 * R1DBBlockStore, and subclasses supply storage and the iterator and tree queries declared
 * abstract here. It keeps the block size and encryption type and derives the checksum type from
 * the encryption type. It also hands out one fair read-write lock per recovery point ID, created
 * on first request and shared by later callers.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressWarnings("serial")
public abstract class BlockStore implements IBlockStore, IChangedBlockReceiver {

    String contentUUID;
    int blockSize;
    EncryptionType encType;
    /**
     * New entries are added only through getRecoveryPointRWLock, which is synchronized, so two
     * callers asking for the same ID receive the same lock.
     */
    protected Map<Long, ReadWriteLock> recoveryPointLocks = new HashMap<Long, ReadWriteLock>();

    BlockStore() {}

    public static IBlockStore openOrCreate(File dbDir, String contentUUID, int blockSize, EncryptionType encType)
	    throws BlockStoreException {
	return R1DBBlockStore.openOrCreate(dbDir, contentUUID, blockSize, encType);
    }

    public static IBlockStore create(File dbDir, String contentUUID, int blockSize, EncryptionType encType)
	    throws BlockStoreException {
	return R1DBBlockStore.create(dbDir, contentUUID, blockSize, encType);
    }

    public static IBlockStore open(File dbDir, String contentUUID) throws BlockStoreException {
	return R1DBBlockStore.open(dbDir, contentUUID);
    }

    public static boolean doesExist(File dbDir, String contentUUID) {
	return R1DBBlockStore.doesExist(dbDir, contentUUID);
    }

    public static boolean destroy(File dbDir, String contentUUID) {
	return R1DBBlockStore.destroy(dbDir, contentUUID);
    }

    public static boolean removeBlockStoreFromDiskSafe(File dbDir, String contentUUID) {
	return R1DBBlockStore.removeBlockStoreFromDiskSafe(dbDir, contentUUID);
    }

    public int getBlockSize() {
	return blockSize;
    }

    protected synchronized ReadWriteLock getRecoveryPointRWLock(long recoveryPointID) {
	ReadWriteLock rwLock = recoveryPointLocks.get(recoveryPointID);
	if (rwLock == null) {
	    // Fair mode grants the lock to waiting threads roughly in arrival order, so a writer is
	    // not starved by a stream of readers.
	    rwLock = new ReentrantReadWriteLock(true); //fair locks
	    recoveryPointLocks.put(recoveryPointID, rwLock);
	}
	return rwLock;
    }

    protected void finishedReadingRP(long recoveryPointID) {
	ReadWriteLock rwLock = getRecoveryPointRWLock(recoveryPointID);
	// The calling thread must hold a read lock on this point; otherwise ReentrantReadWriteLock
	// throws IllegalMonitorStateException.
	rwLock.readLock().unlock();
    }

    public boolean isEncrypted() {
	return encType != EncryptionType.NONE;
    }

    EncryptionType getEncryptionType() {
	return encType;
    }

    ChecksumType getChecksumType() {
	// Encrypted stores use SHA-256, which BSRecoveryPoint salts with the cipher's salt;
	// unencrypted stores use MD5.
	if (isEncrypted()) {
	    return ChecksumType.SHA2_256;
	} else {
	    return ChecksumType.MD5;
	}
    }

    public long getFreeListBytes() throws BlockStoreException {
	// Pages times page size: 10 free pages of 4096 bytes give 40960 bytes.
	return getFreeListCount() * getPageSize();
    }

    public long getPageCountBytes() throws BlockStoreException {
	return getPageCount() * getPageSize();
    }

    protected abstract BlockSumIterator readAllBlockSums(long recoveryPointID) throws BlockStoreException;

    protected abstract ExtentIterator readAllocationExtents(long recoveryPointID) throws BlockStoreException;

    protected abstract AllocatedBlockSumIterator readAllocatedBlockSums(long recoveryPointID) throws BlockStoreException;

    protected abstract ExtentTree getExtentTree(long recoveryPointID) throws BlockStoreException;

    protected abstract long getTotalBlockCount(long recoveryPointID) throws BlockStoreException;
}
