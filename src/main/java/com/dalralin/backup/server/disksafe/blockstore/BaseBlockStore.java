/*
 * Shared base for block store engines: the static factories that open, create, test, destroy or
 * remove a store all delegate to DiskBlockStore, and instances hold the store's directory, block
 * size and encryption type. Per-recovery-point fair read/write locks are created lazily in a map
 * guarded by the instance monitor, and readers release theirs through finishedReadingRP. Byte
 * totals come from multiplying page counts by the page size, and subclasses supply the
 * per-recovery-point iterators and trees.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A BaseBlockStore implements BlockStoreEngine and BlockStoreTransaction interfaces.
 *
 */
public abstract class BaseBlockStore implements BlockStoreEngine, BlockStoreTransaction {

    
    //
    // The path to the blockstore.
    //
    String directoryPath;
    //
    //What is this blockstore's block size?
    //
    int blockSize;
    /**
     * Not set here; subclasses assign it, and isEncrypted counts a null value as encrypted.
     */
    EncryptionType encryptionType;

    //
    //  Cell containing instances of ReadWriteLock.  
    //
    protected Map<Long, ReadWriteLock> recoveryPointLocks = new HashMap<Long, ReadWriteLock>();
    
    /**
     * No public constructors
     */
    BaseBlockStore() {

    }

    
    /**
     * Each static factory is a direct pass-through to DiskBlockStore, so every store built through
     * this class is a DiskBlockStore.
     */
    public static BlockStoreEngine openOrCreate(File directory, String deviceUID, int blockSize, EncryptionType encryptionType) throws BlockStoreException {

        return DiskBlockStore.openOrCreate(directory, deviceUID, blockSize, encryptionType);
    }

    
    public static BlockStoreEngine create(File directory, String deviceUID, int blockSize, EncryptionType encryptionType) throws BlockStoreException {

        return DiskBlockStore.create(directory, deviceUID, blockSize, encryptionType);
    }

    
    public static BlockStoreEngine open(File directory, String deviceUID) throws BlockStoreException {

        return DiskBlockStore.open(directory, deviceUID);
    }

    
    public static boolean doesExist(File directory, String deviceUID) {

        return DiskBlockStore.doesExist(directory, deviceUID);
    }

    
    public static boolean destroy(File directory, String deviceUID) {

        return DiskBlockStore.destroy(directory, deviceUID);
    }

    
    public static boolean removeBlockStoreFromDiskSafe(File directory, String deviceUID) {

        return DiskBlockStore.removeBlockStoreFromDiskSafe(directory, deviceUID);
    }

    
    @Override
    public int getBlockSize() {

        return this.blockSize;
    }
    
    
    //  Returns the lock for the given recovery point, creating it on first use.
    //
    protected synchronized ReadWriteLock getRecoveryPointRWLock( long pageNum) {
        
        // Synchronized so that two threads asking for the same id get the same lock object, rather
        // than both putting a new one.
        ReadWriteLock answer=this.recoveryPointLocks.get(pageNum);

        if( answer == null ) {
            answer=new ReentrantReadWriteLock(true);   // Fair lock
            this.recoveryPointLocks.put(pageNum,answer);
        }
        
        return answer;
    }
    
    
    protected void finishedReadingRP(long recoveryPointId) {

        ReadWriteLock lock = getRecoveryPointRWLock(recoveryPointId);

        // The current thread must already hold this id's read lock; otherwise unlock throws
        // IllegalMonitorStateException.
        lock.readLock().unlock();
    }
    
    
    @Override
    public boolean isEncrypted() {

        // Any value other than NONE, including null, counts as encrypted, which also selects
        // SHA2_256 in getChecksumType.
        return ( this.encryptionType != EncryptionType.NONE );
    }
    
    
    EncryptionType getEncryptionType() {
        
        return this.encryptionType;
    }
    
    
    ChecksumType getChecksumType() {
        ChecksumType checksumType;

        if (isEncrypted()) {
            checksumType = ChecksumType.SHA2_256;
        }
        else {
            checksumType = ChecksumType.MD5;
        }

        return checksumType;
    }
    
    
    @Override
    public long getFreeListBytes() throws BlockStoreException {

        // E.g. 100 free pages at a 4096-byte page size give 409600 bytes.
        return getFreeListCount() * getPageSize();
    }

    
    @Override
    public long getPageCountBytes() throws BlockStoreException {

        return getPageCount() * getPageSize();
    }
    

    protected abstract BlockSumIterator readAllBlockSums(long recoveryPointId) throws BlockStoreException;
    protected abstract ExtentIterator readAllocationExtents(long recoveryPointId) throws BlockStoreException;
    protected abstract MergedBlockSumIterator readAllocatedBlockSums(long recoveryPointId) throws BlockStoreException;
    protected abstract ExtentTree getExtentTree(long recoveryPointId) throws BlockStoreException;
    protected abstract long getTotalBlockCount(long recoveryPointId) throws BlockStoreException;
}
