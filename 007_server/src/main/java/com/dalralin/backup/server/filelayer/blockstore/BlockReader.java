/*
 * Random-access block reads, addressed by a range id and an index within that range.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public interface BlockReader
{
    public BlockPayload readBlock(long rangeId, long index) throws BlockStoreException;
    public byte[] readBlockData(long rangeId, long index) throws BlockStoreException;
    public int getBlockSize();
}
