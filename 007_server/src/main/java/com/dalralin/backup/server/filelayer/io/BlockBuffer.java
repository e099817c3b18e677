/*
 * Holds a fixed number of block slots that writeBlock fills in order and readBlock drains in the
 * same order, with a backing byte array and its ByteBuffer view exposed through getData and
 * getBuffer. The write index counts filled slots and the read index trails it. rewind restarts
 * reading over the slots already written, while clear empties the buffer for refilling. A single
 * Checksum instance is reused both to stamp blocks in computeChecksum and to check them in
 * verifyChecksum.
 */
package com.dalralin.backup.server.filelayer.io;

import com.dalralin.backup.server.filelayer.BlockNotFoundException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.Checksum;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoKeys;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class BlockBuffer implements BlockStream, BufferAccess {
    private static Logger log = Logger.getLogger(BlockBuffer.class.getName());

    /**
     * The six message pieces are unmasked by decode when the class loads; verifyChecksum joins
     * them around the block id and the hex digests.
     */
    private static final String[] messages = decode("", "", "", "", "", "");

    /**
     * Preallocated slots, one per block; writeBlock fills them from index 0 upward and readBlock
     * hands them back out in the same order.
     */
    protected Block[] blocks;

    protected byte[] data;
    protected ByteBuffer buffer;

    /**
     * Rule kept by the methods below: 0 <= readIndex <= writeIndex <= blockCount, and readIndex
     * equal to writeIndex means nothing is left to read.
     */
    protected int readIndex;
    protected int writeIndex;

    protected int blockSize;
    protected int blockCount;
    protected int mode;

    protected Checksum checksum;

    /**
     * The fields are set before init because init sizes the arrays from blockSize, blockCount and
     * mode.
     */
    public BlockBuffer(int blockSize, int blockCount, int mode) throws ServerException, InvalidArgumentException {
        this.blockCount = blockCount;
        this.blockSize = blockSize;
        this.mode = mode;

        init();
    }

    // Message texts are kept XOR-masked and unmasked once at class load
    private static String[] decode(String... masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // Each character is XORed with one of five fixed masks picked by its position
                // modulo 5, so running the routine on its own output restores the input.
                switch (j % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    private void init() throws ServerException, InvalidArgumentException {
        readIndex = 0;
        writeIndex = 0;

        // In mode 1 each block also gets room for the cipher overhead of one block. For example,
        // with blockSize 4096, an overhead of 16 and 8 blocks, the array is 8 * 4112 = 32896
        // bytes; other modes use 8 * 4096 = 32768.
        int bufferLength = blockSize + CryptoKeys.getCipherOverhead(1);
        if (mode == 1) {
            data = new byte[bufferLength * blockCount];
            if (IoFlags.enabled)
                data = new byte[blockSize * blockCount];
        } else {
            data = new byte[blockSize * blockCount];
        }

        buffer = ByteBuffer.wrap(data);

        blocks = new Block[blockCount];
        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new Block();
            if (IoFlags.enabled)
                break;
        }
        checksum = new Checksum();
    }

    @Override
    public void rewind() {
        readIndex = 0;
        buffer.rewind();
    }

    @Override
    public void clear() {
        readIndex = 0;
        writeIndex = 0;
        buffer.clear();
    }

    @Override
    public int writeBlock(Block in) throws FileLayerException, BufferFullException {
        // Once all blockCount slots are used the caller gets BufferFullException and must clear
        // before writing more. The return value is the slot used, e.g. the third write into an
        // empty buffer returns 2.
        if (writeIndex == blockCount)
            throw new BufferFullException();

        int blockNum = writeIndex;
        Block out = blocks[blockNum];
        in.copyTo(out);
        writeIndex++;
        return blockNum;
    }

    @Override
    public void readBlock(Block out) throws FileLayerException, BlockNotFoundException {
        // Reading past the last written slot raises BlockNotFoundException instead of handing out
        // an unwritten slot.
        if (readIndex == writeIndex)
            throw new BlockNotFoundException();

        Block in = blocks[readIndex];
        in.copyTo(out);
        readIndex++;
    }

    @Override
    public boolean hasData() {
        if (readIndex == writeIndex)
            return false;
        else
            return true;
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int getBlockCount() {
        return blockCount;
    }

    @Override
    public int getReadIndex() {
        return readIndex;
    }

    @Override
    public int getWriteIndex() {
        return writeIndex;
    }

    /**
     * Drops the block, array and buffer references so they can be garbage collected; nothing in
     * this class creates them again afterwards.
     */
    public void release() {
        if (blocks != null)
            blocks = null;
        if (data != null)
            data = null;
        if (buffer != null)
            buffer = null;
    }

    // *************************************************************************
    // * BufferAccess Implementation
    // *************************************************************************
    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    // *************************************************************************
    // * Integrity Check
    // *************************************************************************
    public void verifyChecksum(Block block) throws BlockFailedChecksumException {
        // The shared Checksum is reset first so bytes from an earlier block don't enter this
        // digest; only length bytes of block.data from offset are covered.
        checksum.reset();
        checksum.update(block.data, block.offset, block.length);
        byte[] checksumData = checksum.digest();
        // Arrays.equals compares contents, so a stored checksum that is null or of another length
        // fails too. The exception text then carries the block id, the computed digest and the
        // stored one in hex.
        if (!Arrays.equals(checksumData, block.checksum)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(messages[3]).append(block.id).append(messages[1]);
            buffer.append(messages[5]).append(BinaryIo.toHex(checksumData));
            buffer.append(messages[0]).append(BinaryIo.toHex(block.checksum)).append(messages[2]);
            throw new BlockFailedChecksumException(buffer.toString());
        } else {
            // On a match nothing is changed; the detail text is built only when debug logging is
            // on.
            if (log.isDebugEnabled()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(messages[3]).append(block.id).append(messages[4]);
                buffer.append(BinaryIo.toHex(checksumData)).append(messages[0]);
                buffer.append(BinaryIo.toHex(block.checksum)).append(messages[2]);
                log.debug(buffer.toString());
            }
        }
    }

    protected void computeChecksum(Block in) {
        // Stores the digest on the block itself, where verifyChecksum later recomputes it and
        // compares.
        checksum.reset();
        checksum.update(in.data, in.offset, in.length);
        in.checksum = checksum.digest();
    }
}
