/*
 * Answers allocation queries by finding the bitmap block that covers a block number and testing
 * that block's bit in a 32-bit word. next only steps through block numbers in order and ignores
 * allocation.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.AbstractBlockBitmap;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.EOFException;
import java.io.IOException;

public class ReiserBlockBitmap extends AbstractBlockBitmap {
    protected ReiserSuperBlock superBlock;
    protected FSBlockReader blockReader;
    protected FsUtils fsUtils;
    protected int blocksPerBitmap;

    public ReiserBlockBitmap(ReiserSuperBlock superBlock, FSBlockReader blkReader) {
        this.superBlock = superBlock;
        blockReader = blkReader;
        fsUtils = superBlock.getFsUtils();
        // One bitmap block covers blockSize * 8 blocks; with 4096-byte blocks that is 32768.
        blocksPerBitmap = superBlock.getBlockSize() << 3;
    }


    public boolean isAllocated(long blockNum) throws IOException {
        long bmNum;
        byte[] bitmap;
        int startbyte;
        int startbit;
        long word;

        bmNum = getBitmapBlock(blockNum);

        if (bmNum == -1) {
            throw new EOFException("Invalid blocknumber");
        }

        bitmap = blockReader.getBlock(bmNum);
        // This is the bit index within the bitmap, not a byte index. For block 40000 with 32768
        // blocks per bitmap it is 7232, read from the word at byte 904, bit 0.
        startbyte = (int) (blockNum % blocksPerBitmap);
        word = fsUtils.getU32(bitmap, (startbyte / 32) * 4);
        startbit = startbyte % 32;

        return (word & (1 << startbit)) != 0;
    }

    /**
     * Returns -1 once the last block is passed; with a block count of 100, next(99) gives -1.
     */
    public long next(long blockNum) {
        long retval;

        retval = blockNum + 1;

        if (retval == superBlock.getBlockCount()) {
            retval = -1;
        }

        return retval;
    }


    public long getNumBlocks() throws IOException {
        return superBlock.getBlockCount();
    }

    /**
     * Bitmap group g normally sits at block g * blocksPerBitmap. Group 0 instead uses the block
     * just after the superblock, for example block 17 when the superblock is block 16.
     */
    private long getBitmapBlock(long blockNum) {
        long retval;

        retval = (blockNum / blocksPerBitmap) * blocksPerBitmap;

        if (retval == 0) {
            retval = superBlock.getBlockPointer().getBlockNum() + 1;
        }

        return retval;
    }
}
