/*
 * Declares a store of byte blobs keyed by long IDs: insertBlob returns the ID that readBlob and
 * removeBlob take. It also covers page count and size, vacuuming at a given speed, transaction
 * begin, commit and rollback, and closing or destroying the store.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface DedupBlobStore {

	public String getEngineName();

	public byte[] readBlob(long blockID) throws BlockStoreException;

	public long insertBlob(byte blobData[]) throws BlockStoreException;

	public boolean removeBlob(long blockID) throws BlockStoreException;

	public long getFreeListCount() throws BlockStoreException;

	public long getPageCount() throws BlockStoreException;

	public long getPageSize() throws BlockStoreException;

	public IVacuumCleaner startVacuum(int currentSpeed) throws BlockStoreException;

	public void beginTransaction() throws BlockStoreException;

	public void commitChanges() throws BlockStoreException;

	public void rollbackChanges() throws BlockStoreException;

	public void close() throws BlockStoreException;

	public boolean destroy() throws BlockStoreException;
}
