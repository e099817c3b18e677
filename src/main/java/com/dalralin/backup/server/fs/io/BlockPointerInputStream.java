/*
 * Streams the bytes described by a list of block pointers, loading whole blocks through an
 * FSBlockReader and copying slices of them into the caller's array. Each pointer covers positions
 * from its offset up to offset plus length, counted from its starting block, and pointers are
 * consumed in list order. A pointer whose block size is zero is served from a zero-filled buffer
 * sized to the reader's block instead of being read. One read call returns at most the rest of the
 * current block and never crosses into the next pointer, so callers must loop.
 */
package com.dalralin.backup.server.fs.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class BlockPointerInputStream extends InputStream {
    protected FSBlockReader reader;
    protected List<BlockPointer> blocks;
    protected byte[] zeroBuffer;

    protected int currentBlock;
    protected long currentBlockNum;
    protected long currentOffset;

    protected byte[] sparseBuffer;
    protected byte[] currentBuffer;

    protected boolean isEOF=false;

    public BlockPointerInputStream(FSBlockReader reader, List<BlockPointer> blocks) {
        this.reader = reader;
        this.blocks = blocks;
        currentBlock = 0;
        currentOffset = 0;
        if (this.blocks != null && this.blocks.size() > 0)
            this.zeroBuffer = new byte[this.blocks.get(0).getBlockSize()];
    }

    public Iterator<BlockPointer> getBlocks() {
        return this.blocks.iterator();
    }

    public boolean supportsRandomAccess() {
        return false;
    }

    /**
     * Returns null once every pointer has been consumed.
     */
    public synchronized BlockPointer getCurrentBlockPointer() {
        if (currentBlock == blocks.size())
            return null;
        return blocks.get(currentBlock);
    }

    public synchronized long getCurrentBlockPointerOffset() {
        return currentOffset;
    }

    public synchronized int read(byte[] buf, int off, int len) throws IOException {
        if (isEOF)
            throw new EOFException();

        // Once -1 has been returned, isEOF makes any further call throw EOFException instead of
        // returning -1 again.
        if (currentBlock == blocks.size()) {
            isEOF = true;
            return -1;
        }

        BlockPointer dbp = blocks.get(currentBlock);
        int blockSize = dbp.getBlockSize();
        // currentOffset is reset to 0 on each pointer change, so this lifts it to the new
        // pointer's starting position.
        if (currentOffset < dbp.getOffset())
            currentOffset = dbp.getOffset();

        long readCurrentBlockNum;
        if (blockSize != 0)
            readCurrentBlockNum = currentOffset / blockSize;
        else
            readCurrentBlockNum = -1;

        // A block is fetched only when the block index within the pointer changes. For example,
        // with blockSize 4096 and currentOffset 10000, the index is 2 and the reader is asked for
        // dbp.getBlockNum() + 2.
        if (currentBuffer == null || readCurrentBlockNum != currentBlockNum) {
            if (blockSize != 0) {
                if (getReader().getBlockSize() != blockSize)
                    throw new IOException("Block size mismatch");
                currentBuffer = getReader().getBlock(dbp.getBlockNum() + readCurrentBlockNum);
            } else {
                if (sparseBuffer == null)
                    sparseBuffer = new byte[getReader().getBlockSize()];
                currentBuffer = sparseBuffer;
            }
            currentBlockNum = readCurrentBlockNum;
        }

        if (blockSize == 0)
            blockSize = getReader().getBlockSize();

        // This limits the copy to the rest of the current block. With offset 10000 and blockSize
        // 4096, the position in the block is 1808, so at most 2288 bytes are returned.
        if (len > blockSize - (currentOffset % blockSize))
            len = blockSize - (int) (currentOffset % blockSize);

        long remaining = dbp.getOffset() + dbp.getLength() - currentOffset;

        // When the request reaches the end of the pointer's range, only the remaining bytes are
        // copied. The stream then moves to the next pointer, and clearing currentBuffer forces a
        // fresh load for it.
        if (len >= remaining) {
            len = (int) remaining;
            System.arraycopy(currentBuffer, (int) (currentOffset % blockSize), buf, off, len);
            currentBuffer = null;
            currentBlock++;
            currentOffset = 0;
        } else {
            System.arraycopy(currentBuffer, (int) (currentOffset % blockSize), buf, off, len);
            currentOffset += len;
        }
        return len;
    }

    public synchronized int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    /**
     * The byte is masked to 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
     */
    public synchronized int read() throws IOException {
        byte[] b = new byte[1];
        int res = read(b);
        if (res == -1)
            return -1;
        return b[0] & 0xFF;
    }

    public FSBlockReader getReader() {
        return reader;
    }
}
