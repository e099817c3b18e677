/*
 * Gives callers one abstract type for block stores. Each static create, open, exists, destroy and
 * remove call is handed straight to R1DBBlockStore3 with the same arguments. Instances hold the
 * device id, block size and encryption type, and keep one fair read-write lock per recovery point
 * id, created the first time that id is asked for. The checksum type follows from encryption, and
 * byte totals are page counts multiplied by getPageSize().
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractBlockStore implements BlockStore2, BlockStoreWriter{
	
	public static BlockStore2 openOrCreate(File path ,
			                               String deviceUid, 
			                               int blockSize, 
			                               EncryptionType encryptionType
			                               ) throws BlockStoreException{
		return R1DBBlockStore3.openOrCreate(path, deviceUid, blockSize, encryptionType);
	}
	
	public static BlockStore2 create(File path ,
			String deviceUid, 
			int blockSize, 
			EncryptionType encryptionType
	) throws BlockStoreException{
		return R1DBBlockStore3.create(path, deviceUid, blockSize, encryptionType);
	}
	
	public static BlockStore2 open(File path, String deviceUid) throws BlockStoreException{
		return R1DBBlockStore3.open(path, deviceUid);
	}
	
	public static boolean doesExist(File path, String deviceUid){
		return  R1DBBlockStore3.doesExist(path, deviceUid);
	}
	
	public static boolean destroy(File path, String deviceUid){
		return R1DBBlockStore3.destroy(path, deviceUid);
	}
	
	public static boolean removeBlockStoreFromDiskSafe(File storagePath, String deviceUID){
		return R1DBBlockStore3.removeBlockStoreFromDiskSafe(storagePath, deviceUID);
	}

	String deviceUid;
	int blockSize;
	EncryptionType encryptionType;
	/**
	 * Nothing in this class removes entries, so a lock stays here for every recovery point id that
	 * getRecoveryPointRWLock has been asked for.
	 */
	protected Map<Long, ReadWriteLock> recoveryPointLocks = new HashMap<Long,ReadWriteLock>();
	
	AbstractBlockStore(){
		
	}
	
	@Override
	public int getBlockSize(){
		return blockSize;
	}
	
	/**
	 * Synchronized so that two threads asking for the same id get the same lock object;
	 * unsynchronized, both could create and store different locks and fail to exclude each other.
	 * The true argument makes the lock fair, granting it in arrival order.
	 */
	protected synchronized ReadWriteLock getRecoveryPointRWLock(long recoveryPointId){
		ReadWriteLock rwlock = recoveryPointLocks.get(recoveryPointId);
		
		if( rwlock == null ){
			rwlock = new ReentrantReadWriteLock(true);
			recoveryPointLocks.put(recoveryPointId, rwlock);
		}
		return rwlock;
	}
	
	
	/**
	 * Unlocks the read lock of this recovery point, so the calling thread must already hold it;
	 * otherwise ReentrantReadWriteLock throws IllegalMonitorStateException.
	 */
	protected void finishedReadingRP(long recoveryPointId){
		getRecoveryPointRWLock(recoveryPointId).readLock().unlock();		
	}
	
	@Override
	public boolean isEncrypted(){
		return encryptionType != EncryptionType.NONE;
	}
	
	EncryptionType getEncryptionType(){
		return encryptionType;
	}
	
	/**
	 * Encrypted stores use SHA2_256 and unencrypted ones use MD5; RecoveryPoint2.isValidChecksum
	 * builds its digest from this choice.
	 */
	ChecksumType getChecksumType(){
		if( isEncrypted() )
			return ChecksumType.SHA2_256;
		else
			return ChecksumType.MD5;
	}
	
	@Override
	public long getFreeListBytes() throws BlockStoreException{
		// For example, 10 free pages of 4096 bytes give 40960 bytes.
		return getFreeListCount() * getPageSize();
	}
	
	@Override
	public long getPageCountBytes() throws BlockStoreException{
		return getPageCount() * getPageSize();
	}
	
	
	protected abstract BlockSumCursor readAllBlockSums(long recoveryPointId)
			throws BlockStoreException;

	protected abstract ExtentIterator readAllocationExtents(long recoveryPointId)
			throws BlockStoreException;

	protected abstract ExtentFilteredBlockIterator readAllocatedBlockSums(
			long recoveryPointId) throws BlockStoreException;

	protected abstract IntervalSet getExtentTree(long recoveryPointId)
			throws BlockStoreException;

	protected abstract long getTotalBlockCount(long recoveryPointId)
			throws BlockStoreException;
	

	
}
