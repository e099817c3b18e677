/*
 * Holds one child pointer from an internal node: an 8-byte record made of a 32-bit block number, a
 * 16-bit child size and a 16-bit reserved word. setFsUtils must be called before loadFromBuffer,
 * which reads all three fields through it. The block pointer only records where the record was
 * found and plays no part in parsing.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class DiskChild implements DiskStructure {
    protected long blockNumber;
    protected int childSize;
    protected int reserved;

    private FsUtils fsUtils;
    private BlockPointer blockPointer;
    
    public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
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

    /**
     * Fixed record length; InternalNode uses it as the step between consecutive child pointers.
     */
    public int getDataSize() {
        return 8;
    }

    public long getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void loadFromBuffer(byte[] buffer, int offset)
        throws FsException
    {
        setBlockNumber(fsUtils.getU32(buffer, offset + 0));
        setChildSize(fsUtils.getU16(buffer, offset + 4));
        setReserved(fsUtils.getU16(buffer, offset + 6));
    }
}
