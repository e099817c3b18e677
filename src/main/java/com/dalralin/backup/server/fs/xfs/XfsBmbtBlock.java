/*
 * Decodes the header of an extent-map btree block below the root: a big-endian 32-bit magic,
 * 16-bit level and record count, and 64-bit left and right sibling addresses. XfsBmapBtreeCur
 * takes getDataSize as the start of the block's records, so the size has to match the CRC flag
 * passed to loadFromBuffer.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

//XFS long-form btree block header
public class XfsBmbtBlock implements DiskStructure {
	long magic;
	int level; // 0 is a leaf
	int numrecs;
	long leftsib;
	long rightsib;
	
	boolean hasCrc;

	@Override
	public int getDataSize() {
		if (hasCrc) {
			return 72; // +bb_blkno,bb_lsn,bb_uuid,bb_owner,crc
		} else {
			return 24;
		}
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

	public void loadFromBuffer(byte[] buffer, int offset, boolean hasCrc) throws FsException {
		// Set first because getDataSize, and so the length check, depends on it; only the first 24
		// bytes are decoded even when 72 are required.
		this.hasCrc = hasCrc;
		
		if (buffer.length < offset + getDataSize()) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsBmbtBlock");
		}
		setMagic(FsUtils.getBeU32(buffer, offset + 0));
		setLevel(FsUtils.getBeU16(buffer, offset + 4));
		setNumrecs(FsUtils.getBeU16(buffer, offset + 6));
		setLeftsib(FsUtils.getBeU64(buffer, offset + 8));
		setRightsib(FsUtils.getBeU64(buffer, offset + 16));
	}
}
