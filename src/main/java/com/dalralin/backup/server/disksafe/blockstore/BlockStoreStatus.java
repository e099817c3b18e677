/*
 * Holds a snapshot of four block store status figures as a plain mutable bean: callers fill it
 * through the setters and read it back through the getters, and nothing here computes, checks or
 * links the values.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class BlockStoreStatus {
    /**
     * Memory use is the only figure kept as a long; the three cache and scratch figures are int,
     * and every field reads as zero until its setter runs.
     */
    long statusMemoryUsed;
    int  statusPageCacheUsed;
    int  statusPageCacheOverflow;
    int  statusScratchOverflow;
    
    public BlockStoreStatus() {}

    public long getStatusMemoryUsed() {
        return statusMemoryUsed;
    }

    public void setStatusMemoryUsed(long statusMemoryUsed) {
        this.statusMemoryUsed = statusMemoryUsed;
    }

    public int getStatusPageCacheUsed() {
        return statusPageCacheUsed;
    }

    public void setStatusPageCacheUsed(int statusPageCacheUsed) {
        this.statusPageCacheUsed = statusPageCacheUsed;
    }

    public int getStatusPageCacheOverflow() {
        return statusPageCacheOverflow;
    }

    public void setStatusPageCacheOverflow(int statusPageCacheOverflow) {
        this.statusPageCacheOverflow = statusPageCacheOverflow;
    }

    public int getStatusScratchOverflow() {
        return statusScratchOverflow;
    }

    public void setStatusScratchOverflow(int statusScratchOverflow) {
        this.statusScratchOverflow = statusScratchOverflow;
    }
}
