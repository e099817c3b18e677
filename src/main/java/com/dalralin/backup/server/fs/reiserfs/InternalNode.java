/*
 * Parses an internal tree node. After the 24-byte header come numItems keys, then numItems+1 child
 * pointers, and the rest of the block is kept raw as free-space data. Each key and child also gets
 * a block pointer describing where it lies in the block. getPointerForKey works on the parsed
 * arrays, so loadFromBuffer must run first.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;

public class InternalNode extends FBlock {
    protected Key[] keys;
    protected DiskChild[] ptrs;
    protected byte[] freeSpaceData;

    public InternalNode(ReiserSuperBlock sb, long blockNumber) {
        super(sb, blockNumber);
    }

    public Key[] getKeys() {
        return keys;
    }

    public void setKeys(Key[] keys) {
        this.keys = keys;
    }

    public DiskChild[] getPtrs() {
        return ptrs;
    }

    public void setPtrs(DiskChild[] ptrs) {
        this.ptrs = ptrs;
    }

    public byte[] getFreeSpaceData() {
        return freeSpaceData;
    }

    public void setFreeSpaceData(byte[] freeSpaceData) {
        this.freeSpaceData = freeSpaceData;
    }

    /**
     * Returns the child at the index of the first key that the argument compares greater than. If
     * there is none, it returns the extra last pointer, ptrs[keys.length], which is why ptrs has
     * one more slot than keys.
     */
    public DiskChild getPointerForKey(Key key)
    {
        for (int i=0; i<keys.length; i++)
        {
            if (key.compareTo(keys[i]) > 0)
            {
                return ptrs[i];
            }
        }
        return ptrs[keys.length];
    }

    public void loadFromBuffer(byte[] buffer, int offset)
        throws FsException
    {
        super.loadFromBuffer(buffer, offset);

        this.keys = new Key[getNumItems()];
        this.ptrs = new DiskChild[getNumItems()+1];

        // Sizes come from throwaway instances. Every key slot takes the version 1 key size,
        // whichever key class createKeyFromBuffer returns.
        final int KEY_SIZE = new KeyV1().getDataSize();
        final int PTR_SIZE = new DiskChild().getDataSize();

        // For example, with 2 keys of size K the pointers start at 24 + 2K, and the 3 pointers
        // take 24 bytes.
        int ptrOffset = offset + 24 + (KEY_SIZE * getNumItems());

        // Checks that the key and pointer arrays fit in the buffer before any of them is read.
        if (offset < 0 || (long) ptrOffset + ((long) (getNumItems() + 1) * PTR_SIZE) > buffer.length) {
            throw new FsException("Invalid item count in internal node");
        }

        try {
            for (int i=0; i<getNumItems(); i++) {
                keys[i] = Key.createKeyFromBuffer(fsUtils, buffer, 
                                                  offset + 24 + (i*KEY_SIZE));
                keys[i].setBlockPointer(getSubBlockPointer(24 + (i*KEY_SIZE), KEY_SIZE));
            }
        } catch (FsException fe) {
            throw fe;
        }

        for (int i=0; i<=getNumItems(); i++) {
            DiskChild child = new DiskChild();
            child.setFsUtils(fsUtils);
            // Sub-pointer offsets are relative to the block start, hence ptrOffset - offset.
            child.setBlockPointer(getSubBlockPointer((ptrOffset - offset) + (i*PTR_SIZE), PTR_SIZE));
            child.loadFromBuffer(buffer, ptrOffset + (i*PTR_SIZE));
            ptrs[i] = child;
        }

        int freeSpaceDataOffset = ptrOffset + ((getNumItems()+1)*PTR_SIZE);
        // Everything left up to the block size. With a 4096-byte block and pointers ending 100
        // bytes in, 3996 bytes are copied.
        int freeSpaceDataLength = getDataSize() - (freeSpaceDataOffset - offset);

        if (freeSpaceDataLength < 0 || (long) freeSpaceDataOffset + freeSpaceDataLength > buffer.length) {
            throw new FsException("Invalid item count in internal node");
        }

        this.freeSpaceData = new byte[freeSpaceDataLength];
        System.arraycopy(buffer, (freeSpaceDataOffset), freeSpaceData, 0, freeSpaceDataLength);
    }
}
