/*
 * Decodes one ext4 leaf extent record from a byte buffer and holds its fields for callers. Byte
 * order comes from the given FsUtils and its endianness setting. Fields are set by loadFromBuffer
 * or the setters, while the uninit flag is set only by loadFromBuffer.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * A 12-byte ext4 leaf extent: logical block at 0, length at 4, physical start at 6..11.
 */
public class Ext4Extent implements DiskStructure {
	private final int EXT_INIT_MAX_LEN = 32768;
	private long block;
	private int length;
	private long start;
	private boolean uninit;

	public long getBlock() {
		return block;
	}

	public void setBlock(long block) {
		this.block = block;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isUninit() {
		return uninit;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * Fixed record size that callers use as the stride between consecutive extents after the
	 * header.
	 */
	public int getDataSize() {
		return 12;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("ext").append("(").append(block).append(",").append(length)
				.append(",").append(start).append(")");
		return buf.toString();
	}

	public void loadFromBuffer(FsUtils fs, byte[] buf, int off)
			throws FsException {
		setBlock(fs.getU32(buf, off + 0));
		int len = fs.getU16(buf, off + 4);
		// A raw length above 32768 marks an uninitialized extent holding (raw - 32768) blocks;
		// for example, 32770 means 2 blocks.
		if (len > EXT_INIT_MAX_LEN) {
			len -= EXT_INIT_MAX_LEN;
			uninit = true;
		}
		setLength(len);
		long start = fs.getU16(buf, off + 6);
		// The 16-bit high part from offset 6 and the 32-bit low part from offset 8 form a 48-bit
		// block number; for example, high 1 and low 5 give 0x100000005.
		setStart(start << 32L | fs.getU32(buf, off + 8));
	}
}
