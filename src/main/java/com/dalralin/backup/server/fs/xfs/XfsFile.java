/*
 * Turns an XFS extent list and a file size into a run of BlockPointer entries that
 * RandomAccessBPInputStream reads back as the file's bytes. The constructor walks the extents in
 * logical order, adds pointers for holes between extents and after the last one, and clips each
 * length so the entries add up to exactly size bytes. getData then streams over that shared list
 * through the reader.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.util.ArrayList;
import java.util.List;

public class XfsFile implements File {
    protected List<BlockPointer> blkPointerList = new ArrayList<BlockPointer>();
    protected long size;
    protected long sizeRemaining;
    protected FSBlockReader reader;

    /**
     * Logical block just past the end of the previous extent. An extent starting below it overlaps
     * or is out of order and is rejected. One starting above it leaves a hole that gets its own
     * entry.
     */
    protected long minExpectedOffsetBlock;

    public XfsFile(XfsSuperBlock sb, long size, FSBlockReader reader, List<XfsExtent> extentList) throws FsException {
        this.size = size;
        this.reader = reader;
        sizeRemaining = size;
        final int fsBlocksize = (int) sb.getBlocksize();

        minExpectedOffsetBlock = 0;
        for (XfsExtent extent : extentList) {
            // extents must be ordered by increasing logical block
            if (extent.getStartoff() < minExpectedOffsetBlock) {
                throw new FsException("Errors.FS.unexpected-logical-block",
                        minExpectedOffsetBlock, extent.getStartoff());
            }

            if (extent.getStartoff() > minExpectedOffsetBlock) {
                // Example: the previous extent ended at block 4, this one starts at 10, and blocks
                // are 4096 bytes, so the hole is 6 * 4096 = 24576 bytes, clipped to the bytes remaining.
                final long gapBytes = Math.min(sizeRemaining,
                        (extent.getStartoff() - minExpectedOffsetBlock) * fsBlocksize);

                BlockPointer bp = new BlockPointer();
                bp.setBlockNum(0);
                bp.setOffset(0);
                bp.setLength(gapBytes);
                // Block number 0 and block size 0 mark this entry as a hole rather than a range on
                // the device.
                bp.setBlockSize(0);
                blkPointerList.add(bp);

                sizeRemaining -= gapBytes;
            }

            final long extentBytes = fsBlocksize * extent.getBlockcount();
            // Clipping to sizeRemaining keeps an extent's unused tail out of the data. For
            // example, with size 10000, 4096-byte blocks and one two-block extent, this entry is
            // 8192 bytes and 1808 bytes remain for the trailing hole; any later extent then gets
            // length 0.
            final long lengthBytes = Math.min(sizeRemaining, extentBytes);

            BlockPointer bp = new BlockPointer();
            bp.setBlockNum(XfsConvert.fsBlockToFixedBlock(sb, extent.getStartblock()));
            bp.setOffset(0);
            bp.setLength(lengthBytes);
            bp.setBlockSize(fsBlocksize);
            blkPointerList.add(bp);

            sizeRemaining -= lengthBytes;
            minExpectedOffsetBlock = extent.getStartoff() + extent.getBlockcount();
        }

        if (sizeRemaining > 0) {
            // trailing range not covered by any extent is treated as a sparse hole
            BlockPointer bp = new BlockPointer();
            bp.setBlockNum(0);
            bp.setOffset(0);
            bp.setLength(sizeRemaining);
            bp.setBlockSize(0);
            blkPointerList.add(bp);
        }
    }

    @Override
    public RandomAccessBPInputStream getData() {
        // Each call builds a new stream over the same pointer list and reader.
        return new RandomAccessBPInputStream(this.reader, this.blkPointerList);
    }

    @Override
    public BlockPointerInputStream getSlack() {
        throw new UnsupportedOperationException();
    }
}
