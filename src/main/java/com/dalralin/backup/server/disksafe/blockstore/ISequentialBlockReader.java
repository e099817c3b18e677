/*
 * Returns blocks one at a time through nextBlock, which can throw BlockStoreException.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface ISequentialBlockReader {
	Block nextBlock() throws BlockStoreException;
}
