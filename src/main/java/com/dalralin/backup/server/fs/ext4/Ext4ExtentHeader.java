/*
 * Reads and checks the 12-byte header that starts every extent tree node: magic number, entry
 * count, entry capacity, depth and generation. loadFromBuffer sets all fields before it tests the
 * magic, so a header that fails the check still holds the values it read. Ext4ExtentFile uses the
 * depth to tell leaf nodes from index nodes and the entry fields to bound its reads.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class Ext4ExtentHeader implements DiskStructure {
	/**
	 * Value that loadFromBuffer requires in the first two bytes of a node.
	 */
	public static final int EXTENT_MAGIC = 62218;
	private int magic;
	private int entries;
	private int max;
	private int depth;
	private long generation;

	public int getMagic() {
		return magic;
	}

	public void setMagic(int magic) {
		this.magic = magic;
	}

	public int getEntries() {
		return entries;
	}

	public void setEntries(int entries) {
		this.entries = entries;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public long getGeneration() {
		return generation;
	}

	public void setGeneration(long generation) {
		this.generation = generation;
	}

	public int getDataSize() {
		return 12;
	}

	/**
	 * Layout: u16 magic at 0, u16 entries at 2, u16 max at 4, u16 depth at 6 and u32 generation at
	 * 8. A wrong magic throws an FsException that carries the value found.
	 */
	public void loadFromBuffer(FsUtils fs, byte[] buf, int off)
			throws FsException {
		try {
			setMagic(fs.getU16(buf, off + 0));
			setEntries(fs.getU16(buf, off + 2));
			setMax(fs.getU16(buf, off + 4));
			setDepth(fs.getU16(buf, off + 6));
			setGeneration(fs.getU32(buf, off + 8));
			if (getMagic() != 62218) {
				throw new FsException(
						"Errors.fs.extent-magic-number-check-failed",
						new Object[] { Integer.valueOf(getMagic()) });
			}
		} catch (FsException e) {
			throw e;
		}
	}
}
