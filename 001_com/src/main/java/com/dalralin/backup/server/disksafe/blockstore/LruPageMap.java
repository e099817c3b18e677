package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.io.IOException;

import org.apache.commons.collections.map.LRUMap;

/* LRUPageMapping - map Long to PageBase in an LRU manner ensuring storage 
* is contained. If you used a HashMap here, you have an unlimited cache.
* 
* When an object is swapped out, the underlying pageManager's cleanPage method
* will be called and the page returned to the pageManager's pool.
*/
class LruPageMap extends LRUMap {

   BlockStore pageManager;
   LruPageMap(BlockStore pManager,int maxPages) {
       super(maxPages);
       pageManager = pManager;
   }

   /**
    * Called by LRUMap when it is full. The evicted page is written back with cleanPage, then
    * returned to the pool for reuse.
    */
   protected boolean removeLRU(LinkEntry entry) {
       RawBlock page = (RawBlock)entry.getValue();
       Long idx = (Long)entry.getKey();
       
       try {
           pageManager.cleanPage(idx.longValue(),page);
           pageManager.pagePool.returnObject(page); // Return page for use by pageManager.
           return true;
       } catch (IOException e) {
           // Returning false keeps the entry in the map, so a page that failed to write back is
           // not handed out again from the pool.
           return false;
       } catch (R1DBException e) {
           return false;
       }catch(Exception e){
    	   // Failures other than IO or database errors are wrapped in an Error.
    	   throw new Error(e);
       }
       
   }
}
