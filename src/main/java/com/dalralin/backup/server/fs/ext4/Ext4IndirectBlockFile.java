/*
 * Builds the on-disk byte ranges of a file mapped by ext4 direct and indirect block pointers,
 * using up the file size as blocks are added. addIndirectBlock reads pointer blocks recursively
 * down to level 0 and hands each data block to addDirectBlock. addDirectBlock merges consecutive
 * blocks into one BlockPointer and keeps the unused tail of a partial block in a separate slack
 * list. getData and getSlack stream the two lists through the reader. Blocks must be added in file
 * order, because each length is taken from sizeRemaining.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Ext4IndirectBlockFile implements File {

    protected List<BlockPointer> blkPointerList;
    protected List<BlockPointer> slackList;
    protected Ext4SuperBlock sb;
    protected FsUtils fsUtils;
    protected FSBlockReader reader;
    protected long size;
    protected long sizeRemaining;

    public Ext4IndirectBlockFile(Ext4SuperBlock sb, long size, FSBlockReader reader) {
        blkPointerList = new ArrayList<BlockPointer>();
        slackList = new ArrayList<BlockPointer>();

        this.size = size;
        this.reader = reader;

        this.sb = sb;
        fsUtils = sb.getFsUtils();

        sizeRemaining = this.size;
    }

    public void addDirectBlock(long blk) {
        BlockPointer prvPtr = null;
        long prvBlk = 0;
        long prvOff = 0;
        int sb = (int) this.sb.getBlockSize();
        // Only the last block is partial. For example, 5000 bytes with 4096-byte blocks gives 4096
        // bytes and then 904.
        int nsize = (sizeRemaining < sb) ? (int) sizeRemaining : sb;

        if (blkPointerList.size() != 0) {
            prvPtr = blkPointerList.get(blkPointerList.size() - 1);
            // Finds where the previous range ends: the block after its last byte and the offset
            // inside that block. Offset 0 means it ended on a block boundary.
            prvBlk = prvPtr.getBlockNum() + ((prvPtr.getOffset() + prvPtr.getLength()) / sb);
            prvOff = (prvPtr.getOffset() + prvPtr.getLength()) % sb;
        }

        // The new block directly follows a range that ended on a boundary, so that range is
        // extended. For example, blocks 100 and 101 become one 8192-byte range.
        if (prvPtr != null && prvBlk == blk && prvOff == 0) {
            prvPtr.setLength(prvPtr.getLength() + nsize);
        } else {
            BlockPointer ptr = new BlockPointer();

            ptr.setBlockNum(blk);
            ptr.setOffset(0);
            ptr.setLength(nsize);
            ptr.setBlockSize(sb);
            // Block number 0 is an unallocated hole in the ext4 block map; its pointer gets block
            // size 0 instead of the real one.
            if (blk == 0) {
                ptr.setBlockSize(0);
            }
            blkPointerList.add(ptr);
        }

        // A partial block's bytes after nsize go to the slack list. Continuing the example, that
        // is offset 904 with length 3192.
        if (nsize != sb) {
            BlockPointer ptr = new BlockPointer();

            ptr.setBlockNum(blk);
            ptr.setOffset(nsize);
            ptr.setLength(sb - nsize);
            ptr.setBlockSize(sb);

            slackList.add(ptr);
        }

        sizeRemaining -= nsize;
    }

    public void addIndirectBlock(long blk, int lvl) throws IOException {
        int secsize = (int) sb.getBlockSize();
        if (lvl == 0) {
            addDirectBlock(blk);
            return;
        }

        byte[] data;


        // A zero pointer block is a hole over its whole subtree. A zeroed buffer makes every child
        // pointer 0, so each one becomes a hole through addDirectBlock.
        if (blk == 0) {
            data = new byte[secsize];
        } else {
            data = reader.getBlock(blk);
        }

        try {
            // A pointer block holds blockSize/4 32-bit block numbers. The loop stops once all the
            // file's bytes are placed, so trailing pointers are never followed.
            for (int z = 0; z < (secsize / 4) && sizeRemaining != 0; z++) {
                long ptr = fsUtils.getU32(data, (z * 4));

                addIndirectBlock(ptr, lvl - 1);
            }
        } catch (IOException ex) {
            throw ex;
        }
    }

    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(reader, blkPointerList);
    }

    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(reader, slackList);
    }

    public long getSizeRemaining() {
        return sizeRemaining;
    }
}
