package com.dalralin.backup.server.fs.reiserfs;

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
import com.dalralin.backup.server.fs.io.BlockCache;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of ReiserFS reading functionality.
 *
 *
 */
public class ReiserFileSystem extends BaseFileSystem {
    private FSBlockReader blockReader;
    private ReiserSuperBlock sb;
    private BlockCache cache;
    private FsUtils fsUtils;
    private BlockBitmap blockBitmap;

    public ReiserFileSystem() {
        ioCharacterSet = "UTF8";
    }

    public ReiserFileSystem(String ioCharacterSet) {
        this.ioCharacterSet = ioCharacterSet;
    }


    /**
     * Open a given block device or disk image. Open will read and parse
     * the superblock and its associated metadata structures.
     * A block map will also be created.
     *
     * @param blkReader provider that allows reading of blocks from a block device
     * @return An object that implements the SuperBlock interface. Clients
     * will normally cast this to the specific superblock implementation.
     * @throws IOException  If an error occurs while reading from the device
     * @throws FsException If a filesystem specific error occurs.
     */
    @Override
    public SuperBlock open(FSBlockReader blkReader)
            throws FsException, IOException {
        BlockPointer blkPtr = new BlockPointer();
        byte[] ioBuffer;
        this.blockReader = blkReader;
        cache = new BlockCache(4096, 80 * 1024);
        /* Initialize the SuperBlock. Try 4k blocks */
        blkReader.setBlockSize(4096);
        fsUtils = new FsUtils();
        fsUtils.setBigEndian(false);
        sb = new ReiserSuperBlock();
        sb.setFsUtils(fsUtils);
        // With 4096-byte blocks, block 16 is byte 65536, where the superblock is read from
        // whatever the real block size is.
        ioBuffer = blkReader.getBlock(16);
        sb.loadFromBuffer(ioBuffer, 0);
        /* Now go back and get the right size block */
        blkPtr.setBlockNum(65536 / sb.getBlockSize());
        blkPtr.setOffset(0);
        blkPtr.setLength(sb.getDataSize());
        blkPtr.setBlockSize(sb.getBlockSize());
        sb.setBlockPointer(blkPtr);
        // The reader switches to the real block size only after the superblock is parsed. The
        // bitmap below and every later getBlock use the new size.
        blkReader.setBlockSize(sb.getBlockSize());

        blockBitmap = new ReiserBlockBitmap(sb, blkReader);

        return sb;
    }


    /**
     * Get the FSBlockReader from which this filesystem
     * is currently reading
     *
     * @return the FSBlockReader for this FileSystem
     */

    @Override
    public FSBlockReader getBlockReader() {
        return blockReader;
    }


    /**
     * Return the FsUtils instance associated with this open FS.
     */
    public FsUtils getFsUtils() {
        return fsUtils;
    }

    @Override
    public BlockBitmap getBlockBitmap() {
        return blockBitmap;
    }

    /**
     * close this fs and associated streams
     */
    @Override
    public void close() throws IOException {
        super.close();
        blockReader.close();
    }

    @Override
    public InodePtr getRootDir() {
        // The root directory is parentDirId 1, objectId 2; createReiserDirectory tests objectId 2
        // to recognise it.
        KeyV2 key = new KeyV2();
        key.setParentDirId(1);
        key.setObjectId(2);
        key.setOffset(0);
        key.setType(Key.TYPE_STAT_DATA);

        return key;
    }

    /**
     * This is used in the internal interface during tree traversals.
     */
    protected FBlock getNode(long blockNum) throws IOException, FsException {
        FBlock node;
        byte[] ioBuffer;

        // Parsed nodes are cached by block number. The check below guards against the cache
        // handing back a node for a different block.
        node = (FBlock) cache.getBlockFromCache(blockNum);

        if (node == null) {
            ioBuffer = blockReader.getBlock(blockNum);
            node = FBlock.createFromBuffer(sb, blockNum, ioBuffer, 0);
            cache.addBlockToCache(blockNum, node);
        }

        if (node.getBlockNum() != blockNum) {
            throw new FsException("Errors.Blockstore.cache-error");
        }

        return node;
    }


    /**
     * Return the inode for the supplied inode number
     */
    @Override
    public Inode getInode(InodePtr inodePtr) throws IOException, FsException {
        StatDataItem tmpItem;
        // Takes the first item at or after inodePtr and casts it. Null passes through when nothing
        // is found, and a non-stat item fails the cast.
        tmpItem = (StatDataItem) findNextItem((Key) inodePtr);

        return tmpItem;
    }


    /**
     * Pass in the appropriate Key and it returns the leaf that
     * contains that key.
     */
    public LeafNode findLeaf(Key reqKey) throws FsException, IOException {
        FBlock curNode;
        FBlock nextNode;
        // Descends from the root and sets each child's parent so nextLeaf can climb back up.
        // Cached nodes are shared, so the parent link reflects the most recent descent.
        curNode = getNode(sb.getRootBlock());

        while (curNode instanceof InternalNode) {
            nextNode = getNode(((InternalNode) curNode).getPointerForKey(reqKey)
                    .getBlockNumber());
            nextNode.setParent(curNode);
            curNode = nextNode;
        }

        return (LeafNode) curNode;
    }


    public LeafNode findLeftMostLeaf(FBlock parent, long blkNum)
            throws FsException, IOException {
        FBlock curNode;
        FBlock tmpNode;
        curNode = getNode(blkNum);
        curNode.setParent(parent);

        // Always follows the first child pointer.
        while (curNode instanceof InternalNode) {
            tmpNode = getNode(
                    ((InternalNode) curNode).getPtrs()[0].getBlockNumber());
            tmpNode.setParent(curNode);
            curNode = tmpNode;
        }

        return (LeafNode) curNode;
    }


    public LeafNode nextLeaf(LeafNode node) throws FsException, IOException {
        InternalNode parent;
        long curNodeNum;
        DiskChild[] ptrs;
        long lastNode;
        curNodeNum = node.getBlockNum();
        parent = (InternalNode) node.getParent();

        if (parent == null) {
            return null;
        }

        // Climbs while the current node is its parent's last child; otherwise moves to the
        // leftmost leaf under the next sibling. The lastNode test keeps i + 1 within ptrs. If the
        // current block is not among the parent's pointers, FsException is thrown.
        do {
            ptrs = parent.getPtrs();
            lastNode = ptrs[ptrs.length - 1].getBlockNumber();

            if (curNodeNum == lastNode) {
                curNodeNum = parent.getBlockNum();
                parent = (InternalNode) parent.getParent();

                if (parent == null) {
                    return null;
                }
            } else {
                for (int i = 0; i < ptrs.length; i++) {
                    if (ptrs[i].getBlockNumber() == curNodeNum) {
                        return findLeftMostLeaf(parent,
                                ptrs[i + 1].getBlockNumber());
                    }
                }

                throw new FsException("Errors.Blockstore.error-finding-next-leaf");
            }
        } while (true);
    }


    public Item findNextItem(Key requestedKey)
            throws FsException, IOException {
        LeafNode leaf;
        byte[] ioBuffer;
        Item tmpItem;
        leaf = findLeaf(requestedKey);
        ioBuffer = blockReader.getBlock(leaf.getBlockNum());
        tmpItem = leaf.getItem(ioCharacterSet, ioBuffer, 0, requestedKey);

        // Only one further leaf is tried, so the result can still be null if that leaf has no item
        // at or after the key.
        if (tmpItem == null) {
            /* Try the next leaf */
            leaf = nextLeaf(leaf);

            if (leaf == null) {
                return null;
            }

            ioBuffer = blockReader.getBlock(leaf.getBlockNum());
            tmpItem = leaf.getItem(ioCharacterSet, ioBuffer, 0, requestedKey);
        }


        return tmpItem;
    }


    public SymLink createReiserSymLink(StatDataItem statData)
            throws FsException, IOException {
        return new ReiserSymLink((ReiserFile) createReiserFile(statData));
    }


    public File createReiserFile(StatDataItem statData)
            throws FsException, IOException {
        long fileSize;
        Key dataKey = new KeyV2();
        Key statKey;
        ReiserFile retval;
        Item tmpItem;
        long numLeft;
        statKey = statData.getHeader().getKey();
        dataKey.setParentDirId(statKey.getParentDirId());
        dataKey.setObjectId(statKey.getObjectId());
        dataKey.setOffset(0);
        dataKey.setType(Key.TYPE_INDIRECT);
        numLeft = statData.getSize();
        fileSize = numLeft;
        retval = new ReiserFile(fileSize, blockReader);

        // Walks data items in offset order until the stat-data size is consumed. Example with size
        // 10000 and 4096-byte blocks: an indirect item with 2 entries counts 8192 bytes, so the
        // next search starts at offset 8192; a direct item of 1808 bytes then finishes it.
        while (numLeft > 0) {
            tmpItem = findNextItem(dataKey);

            // The search returns the next item at or after the key, so a different object id means
            // the file's items ran out before its size was reached.
            if (tmpItem.getHeader().getKey().getObjectId() !=
                    dataKey.getObjectId()) {
                throw new FsException(
                        "Errors.Blockstore.unexpected-end-of-file");
            }

            if (tmpItem instanceof IndirectItem) {
                int numEntries = ((IndirectItem) tmpItem).numEntries();
                retval.add((IndirectItem) tmpItem);
                numLeft -= numEntries * sb.getBlockSize();
            }

            if (tmpItem instanceof DirectItem) {
                retval.add((DirectItem) tmpItem);
                numLeft -= tmpItem.getHeader().getItemLen();
            }

            dataKey.setOffset(fileSize - numLeft);
        }

        return retval;
    }


    public Directory createReiserDirectory(StatDataItem statData)
            throws FsException, IOException {
        Key dirKey = new KeyV2();
        Key statDataKey;
        ReiserDirectory retval;
        DirectoryItem tmpItem;
        long bytesLeft;
        statDataKey = statData.getHeader().getKey();
        dirKey.setParentDirId(statDataKey.getParentDirId());
        dirKey.setObjectId(statDataKey.getObjectId());
        // Directory key is made with an offset of 1
        dirKey.setOffset(1);
        dirKey.setType(Key.TYPE_DIRENTRY);
        bytesLeft = statData.getSize();

        retval = new ReiserDirectory(blockReader);

        /* The algorithm is as follows.
         * We have an initial key. We feed that key into findNextItem.
         * We then get the returned item and add it to the directory config
         * We then take that items key and increment its offset by 1.
         * We go back through the process untill there are no more items associated with this key
         */


        while (bytesLeft > 0) {
            // Each item's length counts against the stat-data size until the total reaches zero or
            // below.
            tmpItem = (DirectoryItem) findNextItem(dirKey);
            retval.add(tmpItem);
            bytesLeft -= tmpItem.getHeader().getItemLen();

            try {
                // Cloning keeps the found item's header key unchanged when its offset is bumped
                // below.
                dirKey = (Key) tmpItem.getHeader().getKey().clone();
            } catch (CloneNotSupportedException e) {
                /* Should never happen or something is broke bad */
                throw new FsException("Errors.Blockstore.key-must-be-cloneable");
            }

            // this is very important that we increment the offest by exactly 1
            dirKey.setOffset(dirKey.getOffset() + 1);

        }

        /* Now we need to clean the configured entries from the root directory */
        if (statDataKey.getObjectId() == 2 && entriesToCleanFromRoot != null) {
            // Removal goes through the live map, so these entries vanish from the returned
            // directory.
            for (String name : entriesToCleanFromRoot) {
                retval.getInodePtrMap().remove(name);
            }
        }


        return retval;
    }


    public Device createReiserDevice(StatDataItem statData)
            throws FsException, IOException {
        return new ReiserDevice(statData);
    }

    /**
     * And instance of the ReiserKey implementation of InodePtr
     */
    public InodePtr createInodePtr(String key)
            throws FsException, IOException {
        KeyV2 tmpPtr = new KeyV2();
        // Parses the "parentDirId,objectId" form written by Key.toString. Fewer than two parts
        // throw ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] parts = key.split(",");
        tmpPtr.setParentDirId(Long.parseLong(parts[0]));
        tmpPtr.setObjectId(Long.parseLong(parts[1]));
        tmpPtr.setOffset(0);
        tmpPtr.setType(Key.TYPE_STAT_DATA);

        return tmpPtr;
    }


    public Iterator<? extends InodePtr> getInodePointers() {
        return new ReiserInodeIterator(this);
    }

    public List<DataStream> getStreams(Inode inode) throws FsException, IOException {
        List<DataStream> retval = new ArrayList<DataStream>();
        // Only objects that are DataStreams give a stream; anything else yields an empty list.
        FsObject obj = getObject(inode);

        if (obj instanceof DataStream) {
            retval.add((DataStream) obj);
        }

        return retval;
    }

    @Override
    public FsObject getObject(Inode inode) throws FsException, IOException {
        StatDataItem statData;
        int fsType;

        if (inode == null) {
            throw new NullPointerException(
                    "ReiserFileSystem.getObject() given null Inode");
        }

        /* To create a ReiserFS specific file, we must have a StatDataItem */
        if (!(inode instanceof StatDataItem)) {
            // This is an Error rather than an FsException, so callers catching FsException will
            // not see it.
            throw new Error(
                    "ReiserFileSystem.getObject() can only accept a StatDataItem");
        }

        statData = (StatDataItem) inode;
        // These are the POSIX file-type bits of the mode. Character (0x2000) and block (0x6000)
        // devices both map to ReiserDevice.
        fsType = inode.getMode() & 0xF000;

        switch (fsType) {
            case 0x1000:
                return new ReiserFifo();

            case 0x2000:
                return createReiserDevice(statData);

            case 0x4000:
                return createReiserDirectory(statData);

            case 0x6000:
                return createReiserDevice(statData);

            case 0x8000:
                return createReiserFile(statData);

            case 0xA000:
                return createReiserSymLink(statData);

            case 0xC000:
                return new ReiserSocket();

            default:
                throw new FsException("Errors.Blockstore.unsupported-file-type",
                        fsType);
        }
    }

    public InodePtr getInodePtr(long inodePtrVal) {
        Long pdir;
        Long objectId;
        Key key;

        // Inverse of Key.getNumber. Example: 0x100000002 gives parentDirId 1 and objectId 2,
        // returned as a stat-data key.
        pdir = Long.valueOf(inodePtrVal >> 32);
        objectId = Long.valueOf(inodePtrVal & 0x00000000FFFFFFFFL);
        key = new KeyV2();
        key.setParentDirId(pdir);
        key.setObjectId(objectId);
        key.setOffset(0);
        key.setType(Key.TYPE_STAT_DATA);

        return key;
    }


}
