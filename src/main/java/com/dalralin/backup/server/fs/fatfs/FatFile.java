/*
 * Builds a file's on-disk layout from its FAT cluster chain, one cluster per add call. Each call
 * turns a cluster into byte runs over sectors, which it adds to a data list and, for a cluster's
 * unused tail, a slack list. Clusters must be added in chain order, since each one's byte count
 * comes from the size still unplaced. getData and getSlack wrap the lists as they stand when
 * called.
 */
package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.util.ArrayList;
import java.util.List;

public class FatFile implements File {

    protected List<BlockPointer> blkPointerList;
    protected List<BlockPointer> slackList;
    protected FatSuperBlock sb;
    protected long size;
    /**
     * Bytes of the file not yet placed in a cluster; once it reaches zero, any further cluster
     * adds no data and its whole length becomes slack.
     */
    protected long sizeRemaining;
    protected FSBlockReader reader;

    public FatFile(FatSuperBlock sb, long size,
            FSBlockReader reader) {
        blkPointerList = new ArrayList<BlockPointer>();
        slackList = new ArrayList<BlockPointer>();
        this.size = size;
        this.reader = reader;
        this.sb = sb;
        sizeRemaining = this.size;
    }

    public void add(long clusterNum) {
        BlockPointer lastBp = null, bp = null;
        long lastBlock = 0, lastOffset = 0;
        int sectorSize = sb.getSectorSize();
        int clusterSize = sectorSize * sb.getSectorsPerCluster();
        int length = sizeRemaining < clusterSize ? (int)sizeRemaining : clusterSize;
        // Data clusters are numbered from 2, so cluster 2 starts at the first data sector.
        long sectorNum = sb.getFirstDataSector() +
                (clusterNum - 2) * sb.getSectorsPerCluster();

        if (blkPointerList.size() != 0) {
            lastBp = blkPointerList.get(blkPointerList.size()-1);
            // Sector and byte offset just past the end of the last run; a cluster starting exactly
            // there continues that run instead of opening a new one.
            lastBlock = lastBp.getBlockNum() +
                    (lastBp.getOffset() + lastBp.getLength()) / lastBp.getBlockSize();
            lastOffset = (lastBp.getOffset() + lastBp.getLength()) % lastBp.getBlockSize();
        }

        if (lastBp != null &&
                (lastBlock == sectorNum && lastOffset == 0)) {
            // extend the previous contiguous run
            lastBp.setLength(lastBp.getLength() + length);
        } else {
            // start a new run at this cluster
            bp = new BlockPointer();
            bp.setBlockNum((int)sectorNum);
            bp.setOffset(0);
            bp.setLength(length);
            bp.setBlockSize(sectorSize);
            blkPointerList.add(bp);
        }
        // With 512-byte sectors, 4 per cluster and 1000 bytes left, the slack starts 488 bytes
        // into the cluster's second sector and runs 1048 bytes.
        if (length != clusterSize) {
            // record the unused tail of the cluster as slack
            bp = new BlockPointer();
            bp.setBlockNum((int)(sectorNum + length / sectorSize));
            bp.setOffset(length % sectorSize);
            bp.setLength(clusterSize - length);
            bp.setBlockSize(sectorSize);
            slackList.add(bp);
        }
        sizeRemaining -= length;
    }

    public int getStreamType() {
        return 0;
    }

    public String getStreamName() {
        return "";
    }

    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(reader, blkPointerList);
    }

    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(reader, slackList);
    }
}
