/*
 * Incremental vacuum handle, advanced by continueVacuum and released with close.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IVacuumCleaner {
	boolean continueVacuum() throws BlockStoreException;
	void close() throws BlockStoreException;
}
