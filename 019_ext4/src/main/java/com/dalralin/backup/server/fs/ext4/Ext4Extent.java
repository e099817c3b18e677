/*
 * Decodes one 12-byte ext4 extent leaf entry from a byte array into a logical starting block, a
 * block count with an uninitialized flag, and a 48-bit physical start block. loadFromBuffer must
 * run before the getters mean anything; Ext4ExtentFile reads them to build its block pointer list.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class Ext4Extent implements DiskStructure {

    private long block;
    private int length;
    private boolean uninit;
    private long start;
    private final int EXT_INIT_MAX_LEN = 32768;

    /**
     * @return the block
     */
    public long getBlock() {
        return block;
    }

    /**
     * @param block the block to set
     */
    public void setBlock(long block) {
        this.block = block;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @return the uninit
     */
    public boolean isUninit() {
        return uninit;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public int getDataSize() {
        // Twelve bytes, matching the reads in loadFromBuffer: 4 for the logical block, 2 for the
        // length, 2 for the high start and 4 for the low start.
        return 12;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ext(");
        sb.append(block).append(",");
        sb.append(length).append(",");
        sb.append(start).append(")");
        return sb.toString();

    }

    @Override
    public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
        setBlock(FsUtils.getU32(buffer, offset + 0));

        int len = FsUtils.getU16(buffer, offset + 4);
        // A raw length above 32768 marks an uninitialized extent, so 32768 is subtracted: raw
        // 32770 becomes length 2 with uninit set. A raw value of exactly 32768 stays an
        // initialized extent of 32768 blocks.
        if (len > EXT_INIT_MAX_LEN) {
            len -= EXT_INIT_MAX_LEN;
            uninit = true;
        }
        setLength(len);

        long startHigh = FsUtils.getU16(buffer, offset + 6);
        long startLow = FsUtils.getU32(buffer, offset + 8);
        // The 16 high bits are shifted above the 32 low bits; high 1 and low 5 give 4294967301.
        setStart((startHigh << 32) | startLow);
    }
}
