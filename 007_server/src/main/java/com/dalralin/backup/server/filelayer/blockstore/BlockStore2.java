/*
 * Full block store contract: adds to BlockReader the opening of write sessions and ranges by id,
 * an emptiness check, truncation after a last valid block, closing and a path.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public interface BlockStore2 extends BlockReader 
{
    public BlockWriteSession openWriteSession(long rangeId, CompressionType compression) throws BlockStoreException;
    public BlockRange openRange(long rangeId) throws BlockStoreException;
    public boolean isEmpty() throws BlockStoreException;

    public void truncate(long lastValidBlock) throws BlockStoreException;

    public void close() throws BlockStoreException;

    public String getPath();
}
