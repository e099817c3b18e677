/*
 * Lets a caller step a block-store vacuum, then close it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface Vacuumable {
	boolean continueVacuum() throws BlockStoreException;

	void close() throws BlockStoreException;
}
