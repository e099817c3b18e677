/*
 * Decodes a 16-byte short-form btree block header, all big-endian: a 32-bit magic at 0, a 16-bit
 * level at 4 and record count at 6, and 32-bit left and right siblings at 8 and 12.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class XfsBtreeBlockHeader implements DiskStructure {
	private long magic;
	private int level;
	private int numrecs;
	private long leftsib;
	private long rightsib;

	@Override
	public int getDataSize() {
		return 16;
	}

	/**
	 * Package-private constructor; the fields stay zero until loadFromBuffer runs.
	 */
	XfsBtreeBlockHeader() {
	}

	public long getMagic() {
		return magic;
	}

	public void setMagic(long magic) {
		this.magic = magic;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNumrecs() {
		return numrecs;
	}

	public void setNumrecs(int numrecs) {
		this.numrecs = numrecs;
	}

	public long getLeftsib() {
		return leftsib;
	}

	public void setLeftsib(long leftsib) {
		this.leftsib = leftsib;
	}

	public long getRightsib() {
		return rightsib;
	}

	public void setRightsib(long rightsib) {
		this.rightsib = rightsib;
	}

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		if (buffer.length < offset + getDataSize()) {
			throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-super-block");
		}
		setMagic(FsUtils.getBeU32(buffer, offset + 0));
		setLevel(FsUtils.getBeU16(buffer, offset + 4));
		setNumrecs(FsUtils.getBeU16(buffer, offset + 6));
		// Siblings here are 32-bit, unlike the 64-bit ones in XfsBmbtBlock, which is why this
		// header is 16 bytes rather than 24.
		setLeftsib(FsUtils.getBeU32(buffer, offset + 8));
		setRightsib(FsUtils.getBeU32(buffer, offset + 12));
	}
}
