/*
 * Interface for a store of byte blobs addressed by long IDs, with page and free-list counts, a
 * vacuum bounded by a run time in seconds, and transaction begin, commit and rollback. close
 * releases the engine, while destroy reports its outcome as a boolean.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface StorageEngine {
	public String getEngineName();
	public byte[] readBlob(long blobId) throws BlockStoreException;
	public long insertBlob(byte[] blob) throws BlockStoreException;
	public boolean removeBlob(long blobId) throws BlockStoreException;
	public long getFreeListCount() throws BlockStoreException;
	public long getPageCount() throws BlockStoreException;
	public long getPageSize() throws BlockStoreException;
	public VacuumTask2 startVacuum(int maxRuntimeSecs) throws BlockStoreException;

	public void beginTransaction() throws BlockStoreException;
	public void commitChanges() throws BlockStoreException;
	public void rollbackChanges() throws BlockStoreException;

	public void close() throws BlockStoreException;
	public boolean destroy() throws BlockStoreException;
}
