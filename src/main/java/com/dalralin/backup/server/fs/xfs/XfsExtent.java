/*
 * Decodes a 16-byte big-endian BMBT extent record and tests whether a file block offset falls
 * inside the extent. Bit 63 of the first word is the flag and bits 62 to 9 are the starting file
 * offset. The start block joins the low 9 bits of the first word with bits 63 to 21 of the second,
 * and the low 21 bits of the second word give the block count.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/** 
 * Represents an XFS BMBT record.
 */ 
public class XfsExtent implements DiskStructure
{
	long startoff; /* file offset */
	long startblock; /* abs. block number */
	int blockcount; /* length, in blocks */
	boolean flag; /* extent flag */

	public int getDataSize() {
		return 16;
	}

	public long getStartoff() {
		return startoff;
	}

	public void setStartoff(long startoff) {
		this.startoff = startoff;
	}

	public long getStartblock() {
		return startblock;
	}

	public void setStartblock(long startblock) {
		this.startblock = startblock;
	}

	public long getBlockcount() {
		return blockcount;
	}

	public void setBlockcount(int blockcount) {
		this.blockcount = blockcount;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/** Does this extent cover the given file offset? */
	public boolean containsOffset(long offset) {
		// The range is half-open and counted in blocks: startoff 10 with blockcount 4 covers
		// offsets 10 to 13.
		return offset >= startoff && offset < startoff + blockcount;
	}

	public void loadFromBuffer(byte[] buf, int offset)
		throws FsException
	{
		if (buf.length < offset + getDataSize())
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsExtent");

		FsUtils fsUtils = new FsUtils();
		fsUtils.setBigEndian(true);

		long rec0 = fsUtils.getU64(buf, offset + 0);
		long rec1 = fsUtils.getU64(buf, offset + 8);

		// The arithmetic shift yields -1 when bit 63 is set, which is still nonzero.
		this.setFlag((rec0 >> 63) != 0);
		this.setStartoff((rec0 & ((1L << 63)-1)) >> 9);
		// The int mask 511 is widened to long before the shift by 43.
		this.setStartblock((((rec0 & ((1 << 9) - 1)) << 43)) | // top 9 bits are from rec0
			((rec1 >> 21) & (((long)1 << 43) - 1))); // bot 43 bits are from rec1
			this.setBlockcount((int)(rec1 & ((1 << 21) - 1)));
	}

	public String toString() {
		return "(" + startoff + "," + startblock + "," + blockcount + "," + flag + ")";
	}
}
