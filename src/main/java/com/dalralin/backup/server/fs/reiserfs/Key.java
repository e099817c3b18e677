package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.io.BlockPointer;

/**
 * Base key class.
 *
 *
 */
public abstract class Key implements DiskStructure, Comparable<Key>, InodePtr,
        Cloneable {

    /**
     * Constant for the key format used in version 3.5
     */
    public final static int KEY_FORMAT_3_5 = 0;

    /**
     * Constant for the key format used starting with version 3.6
     */
    public final static int KEY_FORMAT_3_6 = 1;

    public final static int TYPE_STAT_DATA = 0;
    public final static int TYPE_INDIRECT = 1;
    public final static int TYPE_DIRECT = 2;
    public final static int TYPE_DIRENTRY = 3;
    public final static int TYPE_MAXTYPE = 3;

    protected long parentDirId;
    protected long objectId;
    protected long offset;
    protected int type;
    protected FsUtils fsUtils;
    private BlockPointer blockPointer;


    /**
     * Every key is handled as 16 bytes on disk; KeyV1 reads four 32-bit fields at offsets 0, 4, 8
     * and 12.
     */
    @Override
    public int getDataSize() {
        return 16;
    }


    public void setFsUtils(FsUtils value) {
        fsUtils = value;
    }


    public FsUtils getFsUtils() {
        return fsUtils;
    }

    public BlockPointer getBlockPointer() {
        return blockPointer;
    }

    public void setBlockPointer(BlockPointer blockPointer) {
        this.blockPointer = blockPointer;
    }

    public long getParentDirId() {
        return parentDirId;
    }


    public void setParentDirId(long value) {
        parentDirId = value;
    }


    public long getObjectId() {
        return objectId;
    }


    public void setObjectId(long value) {
        objectId = value;
    }


    public long getOffset() {
        return offset;
    }


    public void setOffset(long value) {
        offset = value;
    }


    public int getType() {
        return type;
    }


    public void setType(int value) {
        type = value;
    }


    /**
     * Factory method to create a new key from a supplied input buffer.
     *
     * @param fsUtils
     *         An {@link FsUtils} object to hold information on the
     *         filesystem
     * @param buf
     *         The input buffer to read the key from
     * @param off
     *         The offset of the key in the input buffer
     * @return The key object
     * @throws FsException
     *         Thrown if a problem occurs trying to parse the input buffer
     */
    public static Key createKeyFromBuffer(FsUtils fsUtils, byte[] buf,
            int off) throws FsException {
        Key retval;

        // KeyV2 parsing is tried first, and any FsException from it falls back to the 3.5 layout
        // in KeyV1. If KeyV1 also rejects the bytes, its FsException reaches the caller.
        try {
            retval = new KeyV2();
            retval.setFsUtils(fsUtils);
            retval.loadFromBuffer(buf, off);
        } catch (FsException ex) {
            retval = new KeyV1();
            retval.setFsUtils(fsUtils);
            retval.loadFromBuffer(buf, off);
        }

        return retval;
    }


    /**
     * Compares this key to another key, by comparing each member variable
     * in turn. Comparison order is parentDIrId, objectId, offset then type.
     */
    public int compareTo(Key otherKey) {

        // The signs are inverted: a larger field gives -1, so keys sort in descending order.
        // LeafNode.getItem relies on this and treats a result of 0 or less as "header key is at or
        // after the requested key".
        if (parentDirId > otherKey.parentDirId) {
            return -1;
        }

        if (parentDirId < otherKey.parentDirId) {
            return 1;
        }

        if (objectId > otherKey.objectId) {
            return -1;
        }

        if (objectId < otherKey.objectId) {
            return 1;
        }

        if (offset > otherKey.offset) {
            return -1;
        }

        if (offset < otherKey.offset) {
            return 1;
        }

        if (type > otherKey.type) {
            return -1;
        }

        if (type < otherKey.type) {
            return 1;
        }

        return 0;
    }


    /**
     * Object.clone is shallow, so the copy shares fsUtils and blockPointer. The four key fields
     * are primitives and are copied independently, so changing the copy's offset leaves the source
     * key untouched.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        // ReiserFileSystem.createInodePtr parses this "parentDirId,objectId" form back into a key.
        return Long.toString(getParentDirId()) + "," + Long.toString(getObjectId());
    }

    @Override
    public long getNumber() {
        // Packs parentDirId into the high 32 bits. Example: parentDirId 1 and objectId 2 give
        // 0x100000002. ReiserFileSystem.getInodePtr splits it back, which round-trips only while
        // objectId fits in 32 bits.
        return (getParentDirId() << 32) | getObjectId();
    }

    public abstract void loadFromBuffer(byte[] buf, int offset) throws FsException;
}
