/*
 * Decodes the 4-byte root header of an extent-map btree: a big-endian 16-bit level at offset 0 and
 * record count at offset 2, after which XfsBmapBtreeCur.find reads keys and pointers.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

//Bmap root btree block header
public class XfsBmbrBlock implements DiskStructure {
	int level; // 0 is a leaf
	int numrecs;

	@Override
	public int getDataSize() {
		return 4;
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

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Needs offset + 4 bytes; a shorter buffer throws before either field changes.
		if (buffer.length < offset + getDataSize()) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsBmbrBlock");
		}
		setLevel(FsUtils.getBeU16(buffer, offset + 0));
		setNumrecs(FsUtils.getBeU16(buffer, offset + 2));
	}
}
