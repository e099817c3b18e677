/*
 * Read-side view of a contiguous run of blocks from getStartBlock: random access by index,
 * sequential records through nextRecord, and close.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public interface BlockRange  
{
    public BlockPayload getBlock(long index) throws BlockStoreException;
    public byte[] getBlockData(long index) throws BlockStoreException;
    public BlockRecord nextRecord() throws BlockStoreException;
    public int getBlockSize();
    public long getBlockCount();
    public long getStartBlock();
    public void close();
}
