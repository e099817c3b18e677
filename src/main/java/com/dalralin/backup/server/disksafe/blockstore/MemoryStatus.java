/*
 * Mutable holder for four memory and page-cache counters, read and written through plain getters
 * and setters.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class MemoryStatus {
	
	// statusMemoryUsed: The amount of bytes of LRU memory currently in use.  
	// If this value is ever negative, then it  is an error.
	long statusMemoryUsed;
	
	// statusPageCacheUsed: The number of pages stored in the LRU cache.
	// If this value is ever negative, then it  is an error.
	long statusPageCacheUsed;
	
	// statusPageCacheOverflow: The number of times an LRU cache overflow occurred.
	// This is an increasing count to see how often cache overflows occur.
	long statusPageCacheOverflow;
	
	// statusScratchOverflow: The number of times an LRU scratch overflow occurred.
	// This is an increasing count to see how often scratch overflows occur.
	long statusScratchOverflow;
	
	public long getStatusMemoryUsed() {
		return statusMemoryUsed;
	}
	
	/**
	 * The setters store any value as given, including negative or smaller values, so the
	 * non-negative and increasing rules in the field comments are kept only by the callers.
	 */
	public void setStatusMemoryUsed(long statusmemoryUsed) {
		this.statusMemoryUsed = statusmemoryUsed;
	}
	
	public long getStatusPageCacheUsed() {
		return statusPageCacheUsed;
	}
	
	public void setStatusPageCacheUsed(long statusPageCacheUsed) {
		this.statusPageCacheUsed = statusPageCacheUsed;
	}
	
	public long getStatusPageCacheOverflow() {
		return statusPageCacheOverflow;
	}
	
	public void setStatusPageCacheOverflow(long statusPageCacheOverflow) {
		this.statusPageCacheOverflow = statusPageCacheOverflow;
	}
	
	public long getStatusScratchOverflow() {
		return statusScratchOverflow;
	}
	
	public void setStatusScratchOverflow(long statusScratchOverflow) {
		this.statusScratchOverflow = statusScratchOverflow;
	}
}
