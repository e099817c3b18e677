/*
 * Keeps at most capacity changed-block records keyed by source block number, ordered by when each
 * was last put. Adding past capacity evicts from the oldest end and hands each evicted record to
 * the store's cleanFreeSpace; remove drops a record without cleaning it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectCollection;

/**
 * Bounded cache of ChangedBlockInfos keyed by source block number.
 * Entries pushed out of the cache have their free space cleaned in the store.
 * 
 */
class FreeSpaceCache {

    Long2ObjectLinkedOpenHashMap<ChangedBlockInfo> entries;
    BlockInfo store;
    int capacity;
    
    FreeSpaceCache(BlockInfo store, int capacity) {
        this.capacity = capacity;
        this.entries = new Long2ObjectLinkedOpenHashMap<ChangedBlockInfo>(capacity);
        this.store = store;
    }
    
    public void put(long sourceBlockNum, ChangedBlockInfo info) throws R1DBException {
        // get does not reorder entries, so eviction follows put order only; e.g. with capacity 2,
        // putting 1, 2, 3 evicts and cleans 1.
        this.entries.putAndMoveToFirst(sourceBlockNum,info);
        while( this.entries.size() > this.capacity ) {
            ChangedBlockInfo clean = this.entries.removeLast();
            
            this.store.cleanFreeSpace(clean.targetBlockNum, clean);
        }
    }
    
    public void remove( long sourceBlockNum) throws R1DBException {
        this.entries.remove(sourceBlockNum);
        
    }
    
    public ChangedBlockInfo get( long sourceBlockNum ) {        
        return this.entries.get(sourceBlockNum);
    }
    
    public ObjectCollection<ChangedBlockInfo> values() {
        return this.entries.values();
    }
}
