/*
 * Interface for a source that supplies blocks one call at a time.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface BlockProvider
{
    public Block nextBlock() throws BlockStoreException;
};
