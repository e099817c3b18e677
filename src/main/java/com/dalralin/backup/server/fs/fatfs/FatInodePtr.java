package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.io.BlockPointer;

/** Fat file system inode pointer.  Contains the block pointer to the directory
  * entry defining a particular file or directory.
  */
public class FatInodePtr implements InodePtr {
    private BlockPointer bp;

    public FatInodePtr() {
        // Do nothing.
    }

    public FatInodePtr(BlockPointer bp) {
        this.bp = bp;
    }

    public BlockPointer getBlockPointer() {
        return bp;
    }

    public void setBlockPointer(BlockPointer bp) {
        this.bp = bp;
    }

    /**
     * Needs a block pointer. One made with the no-argument constructor and never set throws
     * NullPointerException here.
     */
    public String toString() {
        return getBlockPointer().toString();
    }

	/**
	 * Always 0, so the number cannot tell two pointers apart. The block pointer is what identifies
	 * the entry.
	 */
	public long getNumber() {
		// Fat inode pointers have no number.
		return 0;
	}
}
