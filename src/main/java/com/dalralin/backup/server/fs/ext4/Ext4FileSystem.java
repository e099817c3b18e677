/*
 * Reads an ext4 volume through a block reader. open() loads the superblock, switches the reader to
 * the volume's own block size and builds the block bitmap. open() must run first, since every
 * other call uses the superblock, fsUtils and reader it sets. getInode finds an inode's record
 * through its group descriptor's inode table. getObject then turns the inode into a fifo, device,
 * directory, file, symlink or socket according to its mode bits. File contents come either from
 * extents or from the classic direct/indirect block map.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.BaseFileSystem;
import com.dalralin.backup.server.fs.BlockBitmap;
import com.dalralin.backup.server.fs.DataStream;
import com.dalralin.backup.server.fs.Device;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Ext4FileSystem extends BaseFileSystem {
    public static final long EXT4_BAD_INO = 1;
    public static final long EXT4_ROOT_INO = 2;

    /**
     * Set by open() and shared by every later read, including those made by the files, directories
     * and bitmap built here.
     */
    private FSBlockReader blockReader = null;
    private Ext4SuperBlock sb = null;
    private FsUtils fsUtils;
    private BlockBitmap blockBitmap;

    public Ext4FileSystem() {
        ioCharacterSet = "UTF8";
    }

    public Ext4FileSystem(String ioCharacterSet) {
        this.ioCharacterSet = ioCharacterSet;
    }

    public SuperBlock open(FSBlockReader blockReader) throws FsException, IOException {

        BlockPointer ptr = new BlockPointer();

        this.blockReader = blockReader;
        // The superblock always starts at byte 1024, so with a 1024-byte read size it is block 1
        // whatever the volume's real block size is.
        blockReader.setBlockSize(0x0400);
        fsUtils = new FsUtils();
        // ext4 stores its on-disk fields little-endian.
        fsUtils.setBigEndian(false);
        sb = new Ext4SuperBlock();
        sb.setFsUtils(fsUtils);
        sb.loadFromBuffer(blockReader.getBlock(1), 0);


        // Records where byte 1024 falls in the volume's own block size: with 4096-byte blocks that
        // is block 0 at offset 1024, and with 1024-byte blocks it is block 1 at offset 0.
        ptr.setBlockNum((int) (0x0400 / sb.getBlockSize()));
        ptr.setOffset((int) (0x0400 % sb.getBlockSize()));
        ptr.setLength(sb.getDataSize());
        ptr.setBlockSize((int) sb.getBlockSize());

        sb.setBlockPointer(ptr);

        // From here on, block numbers passed to the reader are in the volume's block size, as
        // getInode and getGroupDescriptor expect.
        blockReader.setBlockSize((int) sb.getBlockSize());

        // this needs to be called AFTER setBlockSize() as the bitmap needs to
        // know about block sizes.
        blockBitmap = new Ext4BlockBitmap(this, sb, blockReader);

        return sb;
    }

    public void close() throws IOException {
        super.close();
        blockReader.close();
    }

    public FSBlockReader getBlockReader() {
        return blockReader;
    }

    public FsUtils getFsUtils() {
        return fsUtils;
    }

    public InodePtr getRootDir() {
        return new Ext4InodePtr(EXT4_ROOT_INO);
    }

    public BlockBitmap getBlockBitmap() {
        return blockBitmap;
    }

    public Inode getInode(InodePtr ptr) throws FsException, IOException {
        if (ptr == null) {
            throw new NullPointerException(
                    "Ext4FileSystem.getInode() given null InodePtr");
        }

        if (!(ptr instanceof Ext4InodePtr)) {
            throw new Error(
                    "Ext4FileSystem.getInode() can only accept an Ext4InodePtr");
        }

        long ino = ((Ext4InodePtr) ptr).getNumber();


        // Inode numbers start at 1, so inode 1 is index 0; inode 0 goes negative and yields null.
        ino--;

        if (ino < 0) return null;

        long inopg = sb.getInodesPerGroup();
        // Example: with 8192 inodes per group, 256-byte inodes and 4096-byte blocks (16 per
        // block), inode 8195 becomes index 8194. That is group 1, slot 2, so the record is in the
        // group's first inode-table block at byte 512.
        long blkgrp = ino / inopg;

        ino = ino % inopg;

        long inoTbl = getGroupDescriptor((int) blkgrp).getInodeTable();

        long inodesPerBlock = sb.getBlockSize() / sb.getInodeSize();

        long iblk = inoTbl + (ino / inodesPerBlock);
        long ioff = ino % inodesPerBlock;

        byte[] data = blockReader.getBlock(iblk);

        Ext4Inode i = new Ext4Inode(sb.getInodeSize());
        i.loadFromBuffer(fsUtils, data, (int) (ioff * sb.getInodeSize()));

        return i;
    }

    public GroupDesc getGroupDescriptor(long idx) throws FsException,
            IOException {
        try {
            // GDT always starts after the SuperBlock/padding
            // SuperBlock/padding always takes up 1024 bytes
            //
            // so if block_size == 1024, gdt starts at block 2
            // otherwise the gdt starts at block 1
            int blk = (sb.getBlockSize() == 1024) ? 2 : 1;

            int size = sb.getGroupDescriptorSize();

            GroupDesc gd = new GroupDesc(size);


            // Descriptors can span several blocks, so idx is split into a block after the table
            // start and a slot in it. For example, 64-byte descriptors in 4096-byte blocks give 64
            // per block, so idx 70 is block blk+1, slot 6.
            int gdPerBlk = ((int) sb.getBlockSize()) / size;

            int blkoff = (int) (idx / gdPerBlk);
            int gdoff = (int) (idx % gdPerBlk);

            byte[] data = blockReader.getBlock(blk + blkoff);

            gd.loadFromBuffer(fsUtils, data, gdoff * size);

            return gd;
        } catch (FsException ex) {
            throw ex;
        }

    }

    public File createExt4File(Ext4Inode inode) throws IOException, FsException

    {
        long size = inode.getSize();
        long flg = inode.getFlags();

        File file;
        // inode uses extents rather than block pointers
        if ((flg & 0x80000L) != 0) {
            Ext4ExtentFile eFile = new Ext4ExtentFile(sb, size, blockReader);
            eFile.addAllExtentData(inode.getBlockData());

            file = eFile;
        } else {
            Ext4IndirectBlockFile bptFile = new Ext4IndirectBlockFile(sb, size, blockReader);

            int z;

            // add in the direct blocks
            for (z = 0; z < 12 && bptFile.getSizeRemaining() > 0; z++) {
                bptFile.addDirectBlock(inode.getDirectBlock(z));
            }

            // add in indirect blocks
            long ib = inode.getIndirectBlock();
            // Each level is walked only while bytes remain. The second argument is how many levels
            // of pointer blocks lie above the data blocks.
            if (bptFile.getSizeRemaining() > 0)
                bptFile.addIndirectBlock(ib, 1);

            // add in 2x indirect blocks
            long dib = inode.getDoubleIndirectBlock();
            if (bptFile.getSizeRemaining() > 0)
                bptFile.addIndirectBlock(dib, 2);

            // add in 3x indirect blocks
            long tib = inode.getTripleIndirectBlock();
            if (bptFile.getSizeRemaining() > 0)
                bptFile.addIndirectBlock(tib, 3);

            file = bptFile;
        }

        return file;
    }

    public Directory createExt4Directory(Ext4Inode inode) throws FsException, IOException {
        return new Ext4Directory(fsUtils, ioCharacterSet, createExt4File(inode));
    }

    public Device createExt4Device(Ext4Inode inode) {

        return new Ext4Device(inode);
    }

    public SymLink createExt4SymLink(Ext4Inode inode) throws FsException, IOException {
        long nblk = 0;

        // The blocks count is in 512-byte units and includes an extended-attribute block if one
        // exists, so that block's share is taken off. If nothing is left, the link target is
        // stored inside the inode (fast symlink); otherwise it is read from data blocks like a
        // file.
        if (inode.getFileAcl() != 0) nblk = sb.getBlockSize() >> 9;

        if (inode.getBlocks() - nblk == 0) {
            return new Ext4FastSymLink(inode);
        }
        return new Ext4SlowSymLink(createExt4File(inode));
    }

    public InodePtr createInodePtr(String s) throws FsException, IOException {
        try {
            // Expects a decimal inode number; any parse failure is rethrown as FsException with
            // the original exception as its cause.
            return new Ext4InodePtr(Long.parseLong(s));
        } catch (Exception ex) {
            FsException fex = new FsException(
                    "Errors.fs.invalid-inode-pointer-string", s);
            fex.initCause(ex);
            throw fex;
        }
    }

    public Iterator<? extends InodePtr> getInodePointers() {
        return new Ext4InodeIterator(sb);
    }

    public List<DataStream> getStreams(Inode inode) throws FsException, IOException {
        List<DataStream> list = new ArrayList<DataStream>();

        // Only objects that are DataStreams give an entry; any other type yields an empty list.
        FsObject fsObj = getObject(inode);

        if (fsObj instanceof DataStream) {
            list.add((DataStream) fsObj);
        }

        return list;
    }

    public FsObject getObject(Inode inode) throws FsException, IOException {
        if (inode == null) {
            throw new NullPointerException("Ext4FileSystem.getObject() given null Inode");
        }

        if (!(inode instanceof Ext4Inode)) {
            throw new Error("Ext4FileSystem.getObject() can only accept an Ext4Inode");
        }

        // file type bits of the mode
        int type = inode.getMode() & 0xf000;
        try {
            switch (type) {
                case 0x1000: // fifo
                    return new Ext4Fifo();

                case 0x2000: // character device
                case 0x6000: // block device
                    return createExt4Device((Ext4Inode) inode);

                case 0x4000: // directory
                    return createExt4Directory((Ext4Inode) inode);

                case 0x8000: // regular file
                    return createExt4File((Ext4Inode) inode);

                case 0xA000: // symbolic link
                    return createExt4SymLink((Ext4Inode) inode);

                case 0xC000: // socket
                    return new Ext4Socket();
            }
        } catch (FsException ex) {
            throw ex;
        }

        throw new FsException("Errors.Blockstore.unsupported-file-type", type);
    }

    /**
     * The address is taken directly as the inode number.
     */
    public InodePtr getInodePtr(long blockAddress) {
        return new Ext4InodePtr(blockAddress);
    }
}
