/*
 * Holds a block id with its bytes; the array is stored and returned as given, without copying.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public class BlockRecord
{
    private long   blockId;
    private byte[] data;

    public BlockRecord(long blockId, byte[] data) {
        this.blockId = blockId;
        this.data = data;
    }

    public long getBlockId() {
        return blockId;
    }

    public byte[] getData() {
        return this.data;
    }
}
