/*
 * A serializable JAXB bean of four long counters for disk-side progress: blocks read, total
 * blocks, and block and byte rates. Each counter starts at the Java default of 0.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DiskSafeStats implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The fields have package access, so other classes in taskhistory can read or write them
     * without the accessors.
     */
    long blocksRead;
    long totalBlocks;
    long blocksPerSecond;
    long bytesPerSecond;

    public long getBlocksRead() {
        return blocksRead;
    }

    public void setBlocksRead(long blocksRead) {
        this.blocksRead = blocksRead;
    }

    public long getTotalBlocks() {
        return totalBlocks;
    }

    public void setTotalBlocks(long totalBlocks) {
        this.totalBlocks = totalBlocks;
    }

    public long getBlocksPerSecond() {
        return blocksPerSecond;
    }

    public void setBlocksPerSecond(long blocksPerSecond) {
        this.blocksPerSecond = blocksPerSecond;
    }

    public long getBytesPerSecond() {
        return bytesPerSecond;
    }

    public void setBytesPerSecond(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

}
