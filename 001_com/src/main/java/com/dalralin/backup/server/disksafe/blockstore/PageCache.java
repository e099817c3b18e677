package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.io.IOException;

import org.apache.commons.collections.map.AbstractLinkedMap;
import org.apache.commons.collections.map.LRUMap;

/**
 * LRU map of page numbers to payloads that, on eviction, cleans the page in the block store and
 * returns the payload to its pool.
 */
class PageCache extends LRUMap
{
    BlockInfo blockStore;
    
    PageCache(BlockInfo blockStore, int maxSize)
    {
        super(maxSize);
        this.blockStore=blockStore;
    }
    

    @Override
    protected boolean removeLRU(AbstractLinkedMap.LinkEntry entry) {
        //  When a cell is expired from page cache, return it to the payload pool
        //
        BlockPayload payload=(BlockPayload)entry.getValue();
        Long pageNum=(Long)entry.getKey();
        
        try {
            // The payload goes back to the pool only after cleanPage succeeds; returning false on
            // an I/O or R1DB failure keeps the evicted entry in the map, and any other exception
            // becomes an Error.
            this.blockStore.cleanPage( pageNum, payload );
            this.blockStore.payloadPool.returnObject(payload);
            return true;
        }
        catch( IOException io ) {
            return false;
        }
        catch( R1DBException r1db ) {
            return false;
        }
        catch (Exception e) {
            throw new Error(e);
        }
        
    }
}
