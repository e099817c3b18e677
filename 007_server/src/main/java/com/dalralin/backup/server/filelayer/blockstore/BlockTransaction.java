/*
 * Transaction around block writes: begin, then writeBlock once per buffer into a range, ending
 * with commit or rollback.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public interface BlockTransaction 
{
    public void begin() throws BlockStoreException;
    public void writeBlock(long rangeId, BlockBuffer buffer) throws BlockStoreException;
    public void commit() throws BlockStoreException;
    public void rollback() throws BlockStoreException;
}
