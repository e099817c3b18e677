/*
 * Reads XFS metadata through an FSBlockReader, decoding it as big endian. open loads the
 * superblock and sets the reader's block size. getInode finds an inode's block from its allocation
 * group address, and getObject dispatches on the mode's type bits to builders for files,
 * directories, symlinks and devices. Those builders take extents inline from the inode or walk the
 * bmap btree, then hand the extent lists to XfsFile or the directory classes. The block helpers
 * map logical fork blocks to device blocks, with uncovered blocks read as zeros. The sb, fsUtils
 * and blockReader fields are all set by open, so it must run before any other read.
 */
package com.dalralin.backup.server.fs.xfs;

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
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * XFS is one of the few file systems whose metadata is always big endian
 */
public class XfsFileSystem extends BaseFileSystem {
    /**
     * Set by open. Every read below goes through it, once its block size has been switched to the
     * file system block size.
     */
    private FSBlockReader blockReader = null;
    /**
     * Superblock loaded by open. getRootDir, getInode and the block helpers take geometry from it,
     * so they fail if open has not run.
     */
    private XfsSuperBlock sb = null;

    public static final int XFS_DIR2_DATA_ALIGN_LOG = 3;

    public static final long XFS_DIR2_SPACE_SIZE = 34359738368L;
    public static final int XFS_DIR2_LEAF_SPACE = 1;
    /**
     * Byte offset where the leaf part of a directory begins. createXfsDirectory compares the end
     * of the last extent with this value plus one directory block to recognise a leaf directory.
     */
    public static final long XFS_DIR2_LEAF_OFFSET = (XFS_DIR2_LEAF_SPACE * XFS_DIR2_SPACE_SIZE);

    /**
     * Big-endian decoder created in open and passed to inode and shortform directory parsing.
     */
    private FsUtils fsUtils = null;

    public XfsFileSystem() {
        super();
        // Directory names and symlink targets are decoded with this character set unless the other
        // constructor supplies one.
        this.ioCharacterSet = "UTF8";
    }

    public XfsFileSystem(final String ioCharacterSet) {
        super();
        this.ioCharacterSet = ioCharacterSet;
    }

    @Override
    public InodePtr getInodePtr(long num) {
        return XfsInodePtr.absolute(num);
    }


    @Override
    public InodePtr createInodePtr(String num) throws FsException, IOException {
        return (InodePtr) null;
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.fs.BaseFileSystem#getBlockBitmap()
     */
    @Override
    public BlockBitmap getBlockBitmap() throws FsException, IOException {
        throw new UnsupportedOperationException("XFS does not support reading a bitmap");
    }

    @Override
    public List<DataStream> getStreams(Inode inode) throws FsException, IOException {
        return (List<DataStream>) null;
    }

    @Override
    public FSBlockReader getBlockReader() {
        return blockReader;
    }

    @Override
    public Iterator<? extends InodePtr> getInodePointers() throws FsException, IOException {
        return (Iterator<? extends InodePtr>) null;
    }

    @Override
    public SuperBlock open(FSBlockReader blockReader) throws FsException, IOException {

        this.blockReader = blockReader;
        // The superblock is read from block 0 before its block size is known, so a 1024-byte block
        // is read first.
        this.blockReader.setBlockSize(1024);

        /*
         * Super blocks are always big endian regardless of O/S
         */
        fsUtils = new FsUtils();
        fsUtils.setBigEndian(true);

        this.sb = new XfsSuperBlock(fsUtils);
        sb.loadFromBuffer(blockReader.getBlock(0), 0);
        // From here on, each block index passed to the reader counts whole file system blocks,
        // which getBlock and getBlocksFromExtents rely on.
        this.blockReader.setBlockSize(((int) sb.getBlocksize()));
        return sb;
    }

    /**
     * get the InodePtr for the root directory
     *
     * @return the InodePtr for the root directory
     */
    @Override
    public InodePtr getRootDir() {
        return XfsInodePtr.absolute(sb.getRootino());
    }

    @Override
    public
    @CheckForNull
    Inode getInode(InodePtr inodePtr) throws FsException, IOException {
        XfsInodePtr XfsPtr = (XfsInodePtr) inodePtr;

        XfsPtr.getNumber();

        // The inode number is split into its allocation group, its inode within the group and the
        // group-relative block holding it, using superblock geometry.
        long agno = XfsPtr.getAgNum(sb);
        long agino = XfsPtr.getAgInode(sb);
        long agbno = XfsPtr.getAgBlock(sb);

        // The low getInopblog() bits give the inode's slot inside its block. For example, with a
        // value of 3 and agino 21 the slot is 5, so with 256-byte inodes the record starts at byte
        // 1280.
        int offset = (int) (agino & ((1L << sb.getInopblog()) - 1));

        byte[] b = getBlock(agno, agbno);

        XfsInode inode = new XfsInode();
        inode.loadFromBuffer(fsUtils, sb.getInodesize(), inodePtr.getNumber(), b, offset * sb.getInodesize());

        return inode;
    }

    @Override
    public
    @CheckForNull
    FsObject getObject(Inode inode) throws FsException, IOException {
        // A null inode throws a NullPointerException, and any other Inode type throws an Error,
        // because the builders below need an XfsInode.
        if (inode == null) {
            throw new NullPointerException("XfsFileSystem.getObject() given null Inode");
        }
        if (!(inode instanceof XfsInode)) {
            throw new Error(
                    "XfsFileSystem.getObject() can only accept an XfsInode");
        }
        // file type bits of the mode
        switch (inode.getMode() & 0xF000) {
            case 0xC000: { // socket
                return new XfsSocket();
            }
            case 0xA000: { // symbolic link
                return createXfsSymLink((XfsInode) inode);
            }
            case 0x8000: { // regular file
                return createXfsFile((XfsInode) inode);
            }
            case 0x6000: // block device
            case 0x2000: { // character device
                return createXfsDevice((XfsInode) inode);
            }
            case 0x4000: { // directory
                return createXfsDirectory((XfsInode) inode);
            }
            case 0x1000: { // fifo
                return new XfsFifo();
            }
            default: {
                // Any other type value, including 0, is reported with the masked type bits.
                final int mode = inode.getMode() & 0xF000;
                throw new FsException("Errors.Blockstore.unsupported-file-type", mode);
            }
        }
    }

    public File createXfsFile(XfsInode inode) throws IOException, FsException {
        List<XfsExtent> extentList;
        long size;

        // The size comes from the inode, not from the extents; XfsFile clips or pads the extents
        // to match it.
        size = inode.getSize();
        switch (inode.getFormat()) {
            case 2: // extents
                extentList = inode.getExtentList();
                break;
            case 3: // btree
                XfsBmapBtreeCur btree = new XfsBmapBtreeCur(this, sb, inode.dataFork);
                extentList = new ArrayList<XfsExtent>();
                // A btree data fork is walked from logical offset 0. Every extent the cursor
                // yields is collected into a flat list, the same shape the extents format returns.
                btree.find(0);
                try {
                    while (btree.hasNext()) {
                        extentList.add(btree.next());
                    }
                } catch (IOException i) {
                    throw (i);
                }

                break;
            default:
                throw new FsException("Messages.Main.non-i18n-msg",
                        "Invalid XFS file format " + inode.getFormat());
        }

        return new XfsFile(this.sb, size, this.blockReader, extentList);
    }

    public Directory createXfsDirectory(XfsInode inode) throws FsException, IOException {
        switch (inode.getFormat()) {
            case 1: // local (short form)
                return new XfsDir2Shortform(this.sb, this.fsUtils, this.ioCharacterSet, inode);

            case 2: { // extents
                List<XfsExtent> eList = inode.getExtentList();
                if (eList.size() == 0) {
                    throw new FsException("Messages.Main.non-i18n-msg",
                            "No extents for XFS extent directory");
                }

				/*
                 * Short or block directories have one extent, which may have multiple blocks.
				 * Block directories will have one block only. Directories with leaves, and Node
				 * directories will have multiple extents, however, so we will check for the
				 * last extent to see where it is.
				 */
                XfsExtent lastExtent = eList.get(eList.size() - 1);

                // End of the last extent, in bytes. For example, 4096-byte blocks with a dirblklog
                // of 0 give a 4096-byte directory block, so a single one-block extent at offset 0
                // ends at 4096 and is read as a block directory.
                long sizeToBeat = lastExtent.getStartoff() * sb.getBlocksize() + lastExtent.getBlockcount() * sb.getBlocksize();
                long blockDirectorySize = sb.getBlocksize() << sb.getDirblklog();

                if (sizeToBeat == blockDirectorySize) {
                    return new XfsDir2Block(this, this.sb, inode);
                } else if (sizeToBeat == XFS_DIR2_LEAF_OFFSET + blockDirectorySize) {
                    return new XfsDirectory(this, this.sb, this.ioCharacterSet, eList);
                } else { //Must be a node directory
                    return new XfsDirectory(this, this.sb, this.ioCharacterSet, eList);
                }

            }
            case 3: { // btree
                XfsBmapBtreeCur btree = new XfsBmapBtreeCur(this, this.sb, inode.dataFork);

                List<XfsExtent> extentList = new ArrayList<XfsExtent>();

                // As for regular files, the btree is walked from offset 0 to collect every mapping
                // of the directory.
                btree.find(0);
                try {
                    while (btree.hasNext()) {
                        extentList.add(btree.next());
                    }
                } catch (FsException f) {
                    throw (f);
                }
                return new XfsDirectory(this, this.sb, this.ioCharacterSet, extentList);
            }
            default:
                throw new FsException("Messages.Main.non-i18n-msg",
                        "Invalid XFS directory format " + inode.getFormat());
        }
    }

    public Device createXfsDevice(XfsInode inode) {
        return new XfsDevice(inode);
    }

    public SymLink createXfsSymLink(XfsInode inode) throws FsException, IOException {
        String targetString;
        List<XfsExtent> extentList;
        long size = inode.getSize();

        switch (inode.getFormat()) {
            case 1: // local: target stored inline in the data fork
                // The inline target must fit within the data fork, because the String below is
                // built from its first size bytes.
                if (size < 0 || inode.dataFork == null || size > inode.dataFork.length) {
                    throw new FsException("Messages.Main.non-i18n-msg",
                            "Invalid XFS symlink size " + size);
                }
                targetString = new String(inode.dataFork, 0, (int) inode.getSize(), getIoCharacterSet());
                break;
            case 2: { // extents
                extentList = inode.getExtentList();
                long extentBytes = 0;
                for (XfsExtent e : extentList) {
                    extentBytes += e.getBlockcount() * sb.getBlocksize();
                }
                // The size must fit in an int for the buffer, and within the bytes the extents
                // map.
                if (size < 0 || size > Integer.MAX_VALUE || size > extentBytes) {
                    throw new FsException("Messages.Main.non-i18n-msg",
                            "Invalid XFS symlink size " + size);
                }
                XfsFile x = new XfsFile(this.sb, size, this.blockReader, extentList);
                ByteBuffer bb = ByteBuffer.allocate((int) inode.getSize());

                // Reads repeat until the buffer is full. A negative count means the stream ended
                // before size bytes were read.
                while (bb.hasRemaining()) {
                    int n = x.getData().read(bb.array(), bb.position(), bb.remaining());
                    if (n < 0) {
                        throw new FsException("Messages.Main.non-i18n-msg",
                                "Unexpected end of XFS symlink data");
                    }
                    bb.position(bb.position() + n);
                }

                targetString = new String(bb.array(), 0, (int) inode.getSize(), getIoCharacterSet());
                break;
            }
            default:
                throw new FsException("Messages.Main.non-i18n-msg",
                        "Invalid XFS symlink format " + inode.getFormat());

        }

        return new XfsSymLink(targetString);
    }

    byte[] getBlock(long agno, long agbno) throws IOException {
        // Converts an allocation-group address to a linear block. For example, with getAgblocks()
        // of 1000, group 2 block 15 is block 2015.
        long fileBlock = agno * sb.getAgblocks() + agbno;
        return this.blockReader.getBlock(fileBlock);
    }

    byte[] getFsBlock(long fsblock) throws IOException {
        // XfsConvert splits the absolute block number into a group number and a block within the
        // group before the linear lookup.
        return this.getBlock(XfsConvert.fsBlockToAgNum(sb, fsblock),
                XfsConvert.fsBlockToAgBlock(sb, fsblock));
    }

    /**
     * Reads blockCount consecutive logical blocks of a fork into one buffer. startFsBlock is
     * compared against extent startoff values, so it is a logical offset. bufSize is computed as a
     * long, so an oversized request is rejected rather than wrapping.
     */
    byte[] getBlocksFromExtents(List<XfsExtent> extentList, long startFsBlock, int blockCount) throws IOException {
        boolean noExtent;

        final long bufSize = (long) blockCount * sb.getBlocksize();
        if (blockCount < 0 || bufSize < 0 || bufSize > Integer.MAX_VALUE) {
            throw new IOException("Invalid XFS block count " + blockCount);
        }
        ByteBuffer buf = ByteBuffer.allocate((int) bufSize);

        for (int i = 0; i < blockCount; i++) {
            long nextBlock = startFsBlock + i;

            noExtent = true;
            for (XfsExtent e : extentList) {
                try {
                    // Example: an extent with startoff 10, blockcount 4 and startblock 500 covers
                    // logical blocks 10 to 13, so logical block 12 reads block 502.
                    if (nextBlock >= e.getStartoff() && nextBlock < e.getStartoff() + e.getBlockcount()) {
                        long file_offset = nextBlock - e.getStartoff();
                        // Each read must return exactly one file system block, so the buffer ends
                        // up full with every block at its position.
                        buf.put(getFsBlock(e.getStartblock() + file_offset));
                        noExtent = false;
                        break;
                    }
                } catch (IOException e1) {
                    throw e1;
                }
            }

            // blocks not covered by any extent are sparse and read as zeros
            if (noExtent) {
                // The zero-filled block keeps later blocks at their correct position in the
                // buffer.
                byte[] sparseblock = new byte[((int) sb.getBlocksize())];
                buf.put(sparseblock);
            }

        }

        return buf.array();
    }

    byte[] getDirblockFromExtents(List<XfsExtent> extentList, long dirBlock) throws IOException {
        // A directory block may span several file system blocks. dirblockToBlock gives its first
        // logical block, and applied to 1 it gives the number of blocks to read.
        return this.getBlocksFromExtents(extentList,
                XfsConvert.dirblockToBlock(sb, dirBlock),
                (int) XfsConvert.dirblockToBlock(sb, 1));
    }
}
