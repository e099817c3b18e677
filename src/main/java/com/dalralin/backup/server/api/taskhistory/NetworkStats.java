/*
 * A serializable JAXB bean of four long counters for network transfer: blocks sent, total blocks,
 * and byte and block rates. The fields have package access and start at 0.
 */
package com.dalralin.backup.server.api.taskhistory;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NetworkStats implements Serializable {
    private static final long serialVersionUID = 1L;
    long blocksSent;
    long totalBlocks;
    long bytesPerSecond;
    long blocksPerSecond;

    public long getBlocksSent() {
        return blocksSent;
    }

    public void setBlocksSent(long blocksSent) {
        this.blocksSent = blocksSent;
    }

    public long getTotalBlocks() {
        return totalBlocks;
    }

    public void setTotalBlocks(long totalBlocks) {
        this.totalBlocks = totalBlocks;
    }

    public long getBytesPerSecond() {
        return bytesPerSecond;
    }

    public void setBytesPerSecond(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public long getBlocksPerSecond() {
        return blocksPerSecond;
    }

    public void setBlocksPerSecond(long blocksPerSecond) {
        this.blocksPerSecond = blocksPerSecond;
    }

}
