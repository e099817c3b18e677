/*
 * Stores byte blobs under long ids: insertBlob returns the id that readBlob and removeBlob take.
 * The interface also reports page figures, starts vacuum runs and brackets changes in
 * transactions.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockEngine {
	String getEngineName();

	byte[] readBlob(long blobId) throws BlockStoreException;

	long insertBlob(byte[] dat) throws BlockStoreException;

	boolean removeBlob(long blobId) throws BlockStoreException;

	long getFreeListCount() throws BlockStoreException;

	long getPageCount() throws BlockStoreException;

	long getPageSize() throws BlockStoreException;

	VacuumTask2 startVacuum(int numberOfVacuumBlocks) throws BlockStoreException;

	void beginTransaction() throws BlockStoreException;

	void commitChanges() throws BlockStoreException;

	void rollbackChanges() throws BlockStoreException;

	void close() throws BlockStoreException;
	
	boolean destroy()throws BlockStoreException;
}
