/*
 * Decodes a 16-byte key: two 32-bit ids, then a 64-bit value whose top 4 bits hold the type (only
 * 1 to 3 accepted) and whose low 60 bits hold the offset.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;

public class KeyV2 extends Key {

	private static final FsException INVALIDEX = new FsException("Invalid lType for format 3.6 key");

	@Override
	public void loadFromBuffer(byte[] buffer, final int blkoffset) throws FsException {
		int offset = blkoffset;

		this.setParentDirId(fsUtils.getU32(buffer, offset + 0));
		this.setObjectId(fsUtils.getU32(buffer, offset + 4));

		final long lowoffset = fsUtils.getU32(buffer, offset + 8);
		final long highoffset = fsUtils.getU32(buffer, offset + 12);

		final int lType = (int) ((highoffset & 0xf0000000) >> 28);

		if ((lType != 1) && (lType != 2) && (lType != 3))
			throw INVALIDEX;

		// A high word of 0x10000002 and a low word of 5 yield type 1 and offset 0x200000005.
		long off = (highoffset & 0x0fffffff) << 32;
		off |= lowoffset;
		this.setOffset(off);

		this.setType(lType);
	}
}
