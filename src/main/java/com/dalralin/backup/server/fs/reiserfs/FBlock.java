/*
 * Base class for tree nodes read from one filesystem block. createFromBuffer checks the level
 * field to choose a LeafNode or an InternalNode, attaches a block pointer that spans the whole
 * block, and then calls the subclass's loadFromBuffer, which begins with the common header read
 * here. Subclasses call getSubBlockPointer to record where each inner structure sits within the
 * same block. fsUtils is copied from the superblock at construction, so the superblock must
 * already have one.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class FBlock implements DiskStructure {
    protected int level;
    protected int numItems;
    protected int freeSpace;
    protected int reserved;
    protected Key rightKey;
    protected ReiserSuperBlock sb;

    protected long blocknum;
    protected FBlock parent;
    protected FsUtils fsUtils;
    private BlockPointer blockPointer;


    public FBlock(ReiserSuperBlock sb, long blockNum) {
        this.sb = sb;
        this.blocknum = blockNum;
        this.fsUtils = sb.getFsUtils();
    }

    /**
     * Size of the node header. Child structures start after it, although loadFromBuffer reads only
     * its first 8 bytes and leaves rightKey unset.
     */
    public int getBlockHeaderSize() {
        return 24;
    }

    /**
     * A node always covers one full block; InternalNode sizes its trailing free-space region from
     * this.
     */
    public int getDataSize() {
        return sb.getBlockSize();
    }

    public BlockPointer getBlockPointer() {
		return blockPointer;
	}
    
    public void setBlockPointer(BlockPointer blockPointer) {
		this.blockPointer = blockPointer;
	}
    
    /**
     * Requires the block pointer to be set already. Offsets add up: a block pointer at offset 0
     * with inner offset 24 gives offset 24 in the same block, with the given length and the
     * parent's block size.
     */
    public BlockPointer getSubBlockPointer(int innerPointerOffset, int innerPointerlength){
    	BlockPointer pointer = new BlockPointer();
    	pointer.setBlockNum(getBlockPointer().getBlockNum());
    	pointer.setOffset(getBlockPointer().getOffset() + innerPointerOffset);
    	pointer.setLength(innerPointerlength);
    	pointer.setBlockSize(getBlockPointer().getBlockSize());
    	return pointer;
    }

    public ReiserSuperBlock getSuperBlock() {
        return sb;
    }

    public long getBlockNum() {
        return blocknum;
    }

    public FBlock getParent() {
        return parent;
    }

    public void setParent(FBlock parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNumItems() {
        return numItems;
    }

    public void setNumItems(int numItems) {
        this.numItems = numItems;
    }

    public int getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(int freeSpace) {
        this.freeSpace = freeSpace;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public Key getRightKey() {
        return rightKey;
    }

    public void setRightKey(Key key) {
        this.rightKey = key;
    }

    public static FBlock createFromBuffer(ReiserSuperBlock sb, long blockNumber, byte[] buffer, int offset)
    throws FsException {
        FBlock b;
        // Level 1 marks a leaf. Every other value, including 0, is treated as an internal node.
        if (sb.getFsUtils().getU16(buffer, offset+0) == 1) {
            b = new LeafNode(sb, blockNumber);
        } else {
            b = new InternalNode(sb, blockNumber);
        }
    	BlockPointer pointer = new BlockPointer();
    	pointer.setBlockNum(blockNumber);
    	pointer.setOffset(0);
    	pointer.setLength(sb.getBlockSize());
    	pointer.setBlockSize(sb.getBlockSize());
    	// The pointer is attached before loading because the subclass derives its sub-pointers
    	// from it while loading.
    	b.setBlockPointer(pointer);
        b.loadFromBuffer(buffer, offset);
        return b;
    }

    public void loadFromBuffer(byte[] buffer, int offset)
        throws FsException
    {
        // Header fields are 16-bit values at +0, +2, +4 and +6 from the block start.
        setLevel(fsUtils.getU16(buffer, offset+0));
        setNumItems(fsUtils.getU16(buffer, offset+2));
        setFreeSpace(fsUtils.getU16(buffer, offset+4));
        setReserved(fsUtils.getU16(buffer, offset+6));
    }
}
