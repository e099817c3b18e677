/*
 * Adds random access to a stream that reads through a list of block pointers, by mapping a logical
 * byte position to a block and an offset within it. calcSize builds a table of each block's
 * logical start. read advances the position by the bytes returned. seek uses the table to set the
 * inherited block index and offset, then tests them with a zero-length read.
 */
package com.dalralin.backup.server.fs.io;

import java.io.IOException;
import java.util.List;

public class RandomAccessBPInputStream extends BlockPointerInputStream {
    protected long position;
    /**
     * Logical offset at which each block starts, in list order.
     */
    protected long[] bpSizes;
    protected long size;

    public RandomAccessBPInputStream(FSBlockReader reader, List<BlockPointer> blocks) {
        super(reader, blocks);
        this.position = 0;
        calcSize();
    }

    /**
     * The bpSizes array is shared with the source rather than rebuilt, and position is not copied.
     */
    public RandomAccessBPInputStream(RandomAccessBPInputStream m) {
        super(m.reader, m.blocks);
        this.bpSizes = m.bpSizes;
        this.size = m.size;
    }

    public RandomAccessBPInputStream(BlockPointerInputStream m) {
        this(m.reader, m.blocks);
    }

    public long getSize() {
        return size;
    }

    /**
     * Block lengths 100 and 50 give bpSizes {0, 100} and size 150.
     */
    protected void calcSize() {
        this.bpSizes = new long[this.blocks.size()];
        size = 0;
        for (int i = 0; i < bpSizes.length; i++) {
            BlockPointer bp = this.blocks.get(i);
            bpSizes[i] = size;
            size += bp.getLength();
        }
    }

    public boolean supportsRandomAccess() {
        return true;
    }

    /**
     * A return of -1 at end of stream leaves position unchanged.
     */
    public synchronized int read(byte[] buf, int off, int len) throws IOException {
        int ret = super.read(buf, off, len);
        if (ret > 0)
            position += ret;
        return ret;
    }

    public synchronized long tell() {
        return position;
    }

    public synchronized void seek(long pos) throws IOException {
        currentBuffer = null;
        isEOF = false;
        // This scans from the last block backwards for the last block starting at or before pos.
        // For pos 120 with bpSizes {0, 100}, it picks block 1 and offset 20 plus that block's own
        // offset.
        for (int i = bpSizes.length - 1; i >= 0; i--) {
            if (bpSizes[i] <= pos) {
                currentBlock = i;
                break;
            }
        }
        BlockPointer b = blocks.get(currentBlock);
        currentOffset = pos - bpSizes[currentBlock] + b.getOffset();
        // This makes sure that this is a valid seek
        byte[] buf = new byte[0];
        // If the test read throws, the exception is not rethrown and position keeps its old value.
        try {
            super.read(buf, 0, 0);
            position = pos;
        } catch (IOException ex) {

        }

    }
}
