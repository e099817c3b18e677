/*
 * Mutable record pairing a block number with a changed flag and a count, all set by the
 * constructor.
 */
package com.dalralin.backup.server.disksafe.blockstore;

class ChangedBlockInfo
{
    ChangedBlockInfo( long blockNumber, boolean changed, int count )
    {
        this.blockNumber = blockNumber;
        this.count = count;
        this.changed = changed;
    }

    public long blockNumber = 0;
    public boolean changed = false;
    public int count = 0;
};
