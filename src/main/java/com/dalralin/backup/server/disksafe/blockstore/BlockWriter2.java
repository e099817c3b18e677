/*
 * Writes changed blocks and allocated extents into a recovery point named by its id. It also
 * offers calls to begin, commit or roll back a transaction.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockWriter2 {
	public void insertChangedBlock(long recoveryPointId, Block blockRecord) throws BlockStoreException; 
	public void insertAllocatedExtent(long recoveryPointId, long mapOffset, long blockCount) throws BlockStoreException;
	public void beginTransaction() throws BlockStoreException;
	public void commitChanges() throws BlockStoreException;
	public void rollbackChanges() throws BlockStoreException;
	
}
