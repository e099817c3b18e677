/*
 * Reads one 12-byte extent index entry from a buffer into a 32-bit first logical block and a
 * 48-bit child block number, and prints them as "ei(block,leaf)".
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * A 12-byte extent index entry: first logical block at 0, child node location from bytes 4..9.
 */
public class Ext4ExtentIndex implements DiskStructure {
	private long block;
	private long leaf;

	public long getBlock() {
		return block;
	}

	public void setBlock(long block) {
		this.block = block;
	}

	public long getLeaf() {
		return leaf;
	}

	public void setLeaf(long leaf) {
		this.leaf = leaf;
	}

	public int getDataSize() {
		return 12;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("ei").append("(").append(block).append(",").append(leaf)
				.append(")");
		return buf.toString();
	}

	public void loadFromBuffer(FsUtils fs, byte[] buf, int off)
			throws FsException {
		setBlock(fs.getU32(buf, off + 0));
		long leaf = fs.getU16(buf, off + 8);
		// The 16 bits at offset 8 become the top half, above the 32 bits at offset 4. For example,
		// high 1 and low 8 give 4294967304.
		setLeaf(leaf << 32 | fs.getU32(buf, off + 4));
	}
}
