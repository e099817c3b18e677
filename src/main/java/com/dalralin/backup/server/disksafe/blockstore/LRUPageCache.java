/*
 * Commons-collections LRUMap from page numbers to CachedPage objects; when an entry is evicted,
 * the page is written back through the block info store and returned to that store's pool.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.io.IOException;

import org.apache.commons.collections.map.AbstractLinkedMap;
import org.apache.commons.collections.map.LRUMap;

class LRUPageCache extends LRUMap {
	DedupHomeBrewBlockInfoStore blobStore;
	
	LRUPageCache(DedupHomeBrewBlockInfoStore blobStore, int maxSize) {
		super(maxSize);
		this.blobStore = blobStore;
	}

	/**
	 * The page is cleaned before it goes back to the pool, because a pooled object can be handed
	 * out again. IOException and R1DBException return false, which tells LRUMap not to remove the
	 * entry; any other exception is rethrown as an Error.
	 */
	@Override
	protected boolean removeLRU(AbstractLinkedMap.LinkEntry entry) {
		CachedPage cachedPage = (CachedPage) entry.getValue();
		Long page = (Long) entry.getKey();
		
		try {
			this.blobStore.cleanPage(page, cachedPage);
			this.blobStore.cachedPagePool.returnObject(cachedPage);
			return true;
		} catch (IOException e) {
			// TODO log this exception
			return false;
		} catch (R1DBException e) {
			// TODO log this exception
			return false;
		} catch (Exception e) {
			throw new Error(e);
		}
	}
}
