/*
 * Builds the ordered list of BlockPointers that describes a file's bytes from an ext4 extent tree,
 * so getData can stream them through BlockPointerInputStream. addExtentData parses one tree node:
 * leaf entries go to addExtent, and index entries make it read the child block through the reader
 * and parse it one level lower. addExtent uses minExpectedLogicalBlock to demand ascending,
 * non-overlapping extents, inserts a pointer for each sparse gap, and draws down sizeRemaining so
 * the last extent is clipped to the file size. Nothing in this class adds to slackList, so
 * getSlack streams whatever subclasses put there.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Ext4ExtentFile implements File {

    protected long size;
    protected long sizeRemaining;
    protected List<BlockPointer> blkPointerList = new ArrayList<BlockPointer>();
    protected List<BlockPointer> slackList = new ArrayList<BlockPointer>();
    protected FSBlockReader reader;
    protected Ext4SuperBlock sb;
    /**
     * First logical block the next extent may start at; it begins at 0, and any extent or index
     * entry starting below it is rejected.
     */
    protected long minExpectedLogicalBlock;
    /**
     * Upper bound on tree depth, used to reject corrupt headers and to limit recursion.
     */
    private static final int EXT4_MAX_EXTENT_DEPTH = 5;

    public Ext4ExtentFile(Ext4SuperBlock sb, long fileSize, FSBlockReader reader) {
        size = fileSize;
        this.reader = reader;
        this.sb = sb;
        sizeRemaining = size;
    }

    public void addExtent(long logicalBlock, long physicalBlock, int length, boolean isUninit) throws FsException {
        if (logicalBlock < minExpectedLogicalBlock) {
            throw new FsException("Errors.FS.unexpected-logical-block", minExpectedLogicalBlock, logicalBlock);
        }
        int blksize = (int) sb.getBlockSize();
        // A gap before this extent is a hole: with minExpectedLogicalBlock 0, logicalBlock 3 and
        // 4096-byte blocks, a 12288-byte pointer with block size 0 is added ahead of the extent.
        if (logicalBlock > minExpectedLogicalBlock) {
            // sparseLength can get quite big, so use long instead of int
            long sparseLength = (logicalBlock - minExpectedLogicalBlock) * blksize;
            // sparse gap before this extent
            BlockPointer bp = new BlockPointer();
            bp.setBlockNum(physicalBlock);
            bp.setOffset(0L);
            bp.setLength(sparseLength);
            bp.setBlockSize(0);
            blkPointerList.add(bp);
            sizeRemaining -= sparseLength;
        }
        //1 Block = 1024 * 2^LOG-BLK-SIZE bytes
        int lengthInBytes = (blksize * length);
        int curSize;
        // Clips the final extent to the file size: a 10000-byte file with one 3-block extent of
        // 4096 bytes (12288) yields a 10000-byte pointer.
        if (sizeRemaining < lengthInBytes) { // If there's not enough data for the entire extent length we just use what's available.
            curSize = (int) sizeRemaining;
        } else {
            curSize = lengthInBytes;
        }

        BlockPointer bp = new BlockPointer();
        bp.setBlockNum(physicalBlock);
        bp.setOffset(0L);
        bp.setLength(curSize);
        // Uninitialized extents get block size 0, the same marking used for sparse gaps.
        bp.setBlockSize(isUninit ? 0 : blksize);
        blkPointerList.add(bp);

        sizeRemaining -= curSize;
        // The next extent must start right after this one; logical 3 with length 2 sets the
        // minimum to 5.
        minExpectedLogicalBlock = logicalBlock + length;
    }

    public void addExtentData(byte[] extentData) throws FsException, IOException {
        // Depth -1 means the root node stored in the inode, which may have any depth up to the
        // limit.
        addExtentData(extentData, -1);
    }

    private void addExtentData(byte[] extentData, int expectedDepth) throws FsException, IOException {
        Ext4ExtentHeader extentHeader = new Ext4ExtentHeader();
        Ext4Extent extent;
        Ext4ExtentIndex extentIndex;
        extentHeader.loadFromBuffer(extentData, 0);

        long depth = extentHeader.getDepth();
        // Below the root, each child node must be exactly one level shallower than its parent.
        if (depth < 0 || depth > EXT4_MAX_EXTENT_DEPTH || (expectedDepth >= 0 && depth != expectedDepth)) {
            throw new IOException("Invalid extent tree depth: " + depth);
        }
        // Leaf entries are 12 bytes; index entries are stepped by the header's data size, as the
        // index loop below also does.
        long entrySize = (depth == 0) ? new Ext4Extent().getDataSize() : extentHeader.getDataSize();
        long entries = extentHeader.getEntries();
        // Confirms every entry lies inside the buffer before any entry is read.
        if (entries < 0 || extentHeader.getDataSize() + entries * entrySize > extentData.length) {
            throw new IOException("Extent entry count exceeds node size: " + entries);
        }

        if (extentHeader.getDepth() == 0) {
            for (int i = 0; i < extentHeader.getEntries(); i++) {
                extent = new Ext4Extent();
                extent.loadFromBuffer(extentData, extentHeader.getDataSize() + (i * extent.getDataSize()));
                addExtent(extent.getBlock(), extent.getStart(), extent.getLength(), extent.isUninit());
            }

        } else {
            for (int i = 0; i < extentHeader.getEntries(); i++) {
                extentIndex = new Ext4ExtentIndex();
                extentIndex.loadFromBuffer(extentData, extentHeader.getDataSize() + (i * extentHeader.getDataSize()));
                // Rejects an index whose subtree starts before the blocks already added, before
                // its child block is read.
                if (extentIndex.getBlock() < minExpectedLogicalBlock) {
                    throw new FsException("Errors.FS.unexpected-logical-block", minExpectedLogicalBlock, extentIndex.getBlock());
                }
                // The child node is fetched and parsed at once, so pointers are appended in the
                // tree's logical order.
                byte[] leafData = reader.getBlock(extentIndex.getLeaf());
                addExtentData(leafData, (int) depth - 1);
            }
        }
    }

    @Override
    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(reader, blkPointerList);
    }

    @Override
    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(reader, slackList);
    }

    public long getSizeRemaining() {
        return sizeRemaining;
    }
}
