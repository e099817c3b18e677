/*
 * Opens an ext4 image through an FSBlockReader and turns inode numbers into file-system objects.
 * open must be called first: it reads the little-endian superblock at byte 1024, switches the
 * reader to the real block size and builds the block bitmap, and every other method relies on the
 * sb and blockReader it sets. getInode finds an inode through its group descriptor and inode
 * table; getObject dispatches on the mode's file type, and regular files, directories and slow
 * symlinks get their contents from either an extent tree or direct and indirect block lists.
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

    private FSBlockReader blockReader = null;
    private Ext4SuperBlock sb = null;
    private FsUtils fsUtils;
    private BlockBitmap blockBitmap;
    public static final long EXT4_BAD_INO = 1;
    public static final long EXT4_ROOT_INO = 2;

    public Ext4FileSystem() {
        // Character set handed to Ext4Directory for decoding entry names.
        ioCharacterSet = "UTF8";
    }

    public Ext4FileSystem(String ioCharacterSet) {
        this.ioCharacterSet = ioCharacterSet;
    }
    @
    Override
    public SuperBlock open(FSBlockReader br) throws FsException, IOException {
        BlockPointer sbbp = new BlockPointer();
        blockReader = br;

        // The real block size is unknown until the superblock is read, so 1024-byte blocks are
        // used first; block 1 then covers bytes 1024 to 2047, where the superblock lies.
        br.setBlockSize(1024);

        // Read the superblock

        fsUtils = new FsUtils();
        // ext4 stores its on-disk fields little-endian.
        fsUtils.setBigEndian(false);

        sb = new Ext4SuperBlock();
        sb.setFsUtils(fsUtils);
        sb.loadFromBuffer(br.getBlock(1), 0);

        // Record where the superblock lives on disk

        sbbp.setBlockNum((int) (1024 / sb.getBlockSize()));
        // Re-expresses byte 1024 in real blocks: 4096-byte blocks give block 0 at offset 1024, and
        // 1024-byte blocks give block 1 at offset 0.
        sbbp.setOffset((int) (1024 % sb.getBlockSize()));
        sbbp.setLength(sb.getDataSize());
        sbbp.setBlockSize((int) sb.getBlockSize());
        sb.setBlockPointer(sbbp);

        // From here on getBlock takes file-system block numbers.
        br.setBlockSize((int) sb.getBlockSize());

        // Initialize the block map

        blockBitmap = new Ext4BlockBitmap(this, sb, br);

        return sb;
    }
    @
    Override
    public void close() throws IOException {
        super.close();
        blockReader.close();
    }
    @
    Override
    public FSBlockReader getBlockReader() {
        return blockReader;
    }

    public FsUtils getFsUtils() {
        return fsUtils;
    }
    @
    Override
    public InodePtr getRootDir() {
        return new Ext4InodePtr(EXT4_ROOT_INO); // root dir
    }
    @
    Override
    public BlockBitmap getBlockBitmap() {
        return blockBitmap;
    }
    @
    Override
    public Inode getInode(InodePtr ptr) throws FsException, IOException {
        if (ptr == null) {
            throw new NullPointerException("Ext4FileSystem.getInode() given null InodePtr");
        }
        if (!(ptr instanceof Ext4InodePtr)) {
            throw new Error("Ext4FileSystem.getInode() can only accept an Ext4InodePtr");
        }

        // Inode numbers start at 1, so they are turned into a zero-based index; 0 or below yields
        // null.
        long inodeNumber = ((Ext4InodePtr) ptr).getNumber() - 1L;

        if (inodeNumber < 0) {
            return null;
        }

        long inodesPerGroup = sb.getInodesPerGroup();
        long groupNum = inodeNumber / inodesPerGroup;
        // With 8192 inodes per group, inode 8195 becomes index 8194, which is group 1, slot 2.
        long groupOffset = inodeNumber % inodesPerGroup;

        GroupDesc groupDesc = getGroupDescriptor((int) groupNum);

        long inodeTableStart = groupDesc.getInodeTable();

        long inodesPerBlock = sb.getBlockSize() / sb.getInodeSize();

        long inodeTableBlock = (groupOffset / inodesPerBlock) + inodeTableStart;
        // With 4096-byte blocks and 256-byte inodes there are 16 per block; slot 2 lies in the
        // table's first block at byte 512.
        long inodeTableBlockOffset = groupOffset % inodesPerBlock;

        byte[] buffer = blockReader.getBlock(inodeTableBlock);

        Ext4Inode inode = new Ext4Inode(sb.getInodeSize());

        inode.loadFromBuffer(buffer, (int) (inodeTableBlockOffset * sb.getInodeSize()));

        return inode;
    }

    public GroupDesc getGroupDescriptor(long groupno) throws FsException, IOException {
        // The descriptor table starts in the block after the superblock: block 2 when 1024-byte
        // blocks put the superblock in block 1, otherwise block 1.
        int firstGroupBlock = (sb.getBlockSize() == 1024) ? 2 : 1;
        int groupSize = sb.getGroupDescriptorSize();
        GroupDesc gd = new GroupDesc(groupSize);

        int groupsPerBlock = (int) sb.getBlockSize() / groupSize;
        int groupBlock = (int) (groupno / groupsPerBlock);
        // With 4096-byte blocks and 64-byte descriptors, group 70 is in table block 1 at slot 6,
        // so block 2 is read at byte 384.
        int groupOffset = (int) (groupno % groupsPerBlock);

        byte[] buffer = blockReader.getBlock(groupBlock + firstGroupBlock);

        gd.loadFromBuffer(buffer, groupOffset * groupSize);

        return gd;
    }

    public File createExt4File(Ext4Inode inode) throws IOException, FsException {
        long fileSize = inode.getSize();
        long blockno = 0;

        // extents flag
        if ((inode.getFlags() & 0x80000L) != 0) {
            // The inode's block area holds the extent tree's root node, which is parsed
            // recursively.
            Ext4ExtentFile file = new Ext4ExtentFile(sb, fileSize, blockReader);

            byte[] extentData = inode.getBlockData();
            file.addExtentData(extentData);
            return file;
        } else {

            Ext4IndirectBlockFile file = new Ext4IndirectBlockFile(sb, fileSize, blockReader);

            // Up to 12 direct blocks are added, stopping once the file size is covered so unused
            // slots are skipped.
            for (int i = 0; i < 12 && file.getSizeRemaining() > 0; i++) {
                blockno = inode.getDirectBlock(i);
                file.addDirectBlock(blockno);
            }

            blockno = inode.getIndirectBlock();

            // Single, double and triple indirect trees are walked in that order, each only while
            // bytes remain unassigned.
            if (file.getSizeRemaining() > 0) {
                file.addIndirectBlock(blockno, 1);
            }

            blockno = inode.getDoubleIndirectBlock();

            if (file.getSizeRemaining() > 0) {
                file.addIndirectBlock(blockno, 2);
            }

            blockno = inode.getTripleIndirectBlock();

            if (file.getSizeRemaining() > 0) {
                file.addIndirectBlock(blockno, 3);
            }

            return file;
        }
    }

    public Directory createExt4Directory(Ext4Inode inode) throws FsException, IOException {

        return new Ext4Directory(ioCharacterSet, createExt4File(inode));
    }

    public Device createExt4Device(Ext4Inode inode) {
        return new Ext4Device(inode);
    }

    public SymLink createExt4SymLink(Ext4Inode inode) throws FsException, IOException {
        long EABlocks;
        // An extended-attribute block is counted in 512-byte units (4096 >> 9 = 8); if no other
        // blocks remain, the target is stored in the inode itself and a fast symlink is returned.
        if (inode.fileACL != 0) {
            EABlocks = sb.getBlockSize() >> 9;
        } else {
            EABlocks = 0;
        }
        if ((inode.getBlocks() - EABlocks) == 0) {
            return new Ext4FastSymLink(inode);
        } else {
            return new Ext4SlowSymLink(createExt4File(inode));
        }
    }
    @
    Override
    public InodePtr createInodePtr(String data) throws FsException, IOException {
        try {
            // The string must be a decimal inode number; any parse failure is wrapped in an
            // FsException that keeps the cause.
            Ext4InodePtr ptr = new Ext4InodePtr(Long.parseLong(data));
            return ptr;


        } catch (Exception ex) {

            FsException fsex = new FsException("Errors.fs.invalid-inode-pointer-string", data);
            fsex.initCause(ex);
            throw fsex;
        }
    }
    @
    Override
    public Iterator<? extends InodePtr> getInodePointers() {
        return new Ext4InodeIterator(sb);
    }
    @
    Override
    public List<DataStream> getStreams(Inode inode) throws FsException, IOException {
        List<DataStream> streamList = new ArrayList<DataStream>();
        // Only objects that are DataStreams contribute a stream, so other types give an empty
        // list.
        FsObject fsObj = getObject(inode);

        if (fsObj instanceof DataStream) {
            streamList.add((DataStream) fsObj);
        }

        return streamList;
    }
    @
    Override
    public FsObject getObject(Inode inode) throws FsException, IOException {
        if (inode == null) {
            throw new NullPointerException("Ext4FileSystem.getObject() given null Inode");
        }
        if (!(inode instanceof Ext4Inode)) {
            throw new Error("Ext4FileSystem.getObject() can only accept an Ext4Inode");
        }

        // The top four bits of the mode select the object type.
        int fileType = inode.getMode() & 0xf000; // S_IFMT

        switch (fileType) {

            case 0x4000: // S_IFDIR
                return createExt4Directory((Ext4Inode) inode);
            case 0x8000: // S_IFREG
                return createExt4File((Ext4Inode) inode);
            case 0xa000: // S_IFLNK
                return createExt4SymLink((Ext4Inode) inode);
            case 0x2000: // S_IFCHR
            case 0x6000: // S_IFBLK
                return createExt4Device((Ext4Inode) inode);
            case 0x1000: // S_IFIFO
                return new Ext4Fifo();
            case 0xc000: // S_IFSOCK
                return new Ext4Socket();
            default:
                // Any other type value stops with an FsException that names it.
                throw new FsException("Errors.Blockstore.unsupported-file-type", fileType);
        }
    }
    @
    Override
    public InodePtr getInodePtr(long number) {
        return new Ext4InodePtr(number);
    }
}
