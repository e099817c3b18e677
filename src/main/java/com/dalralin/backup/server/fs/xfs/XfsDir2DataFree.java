/*
 * Decodes one free-space entry of an XFS directory data block: two big-endian 16-bit values, an
 * offset and a length, in four bytes.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * typedef struct xfs_dir2_data_free {
	__be16			offset;		// start of freespace
	__be16			length;		// length of freespace
} xfs_dir2_data_free_t;
 *
 */
public class XfsDir2DataFree implements DiskStructure {

	int offset; //16 bits
	int length; //16 bits

	public int getDataSize() {
		return 4;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		// Needs four bytes from offset: a 10-byte buffer accepts offsets 0 to 6, and offset 7
		// throws FsException.
		if(buf.length < (offset + getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2DataFree"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.setOffset(FsUtils.getBeU16(buf, offset + 0));
		this.setLength(FsUtils.getBeU16(buf, offset + 2));
	}
}
