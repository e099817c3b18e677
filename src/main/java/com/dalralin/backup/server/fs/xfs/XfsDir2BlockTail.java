/*
 * Parses an 8-byte tail of two big-endian unsigned 32-bit counts, entry count then stale count,
 * after checking the buffer holds them.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class XfsDir2BlockTail implements DiskStructure {
	long count;
	long stale;
	
	public int getDataSize() {
		return 8;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getStale() {
		return stale;
	}

	public void setStale(long stale) {
		this.stale = stale;
	}
	
	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		// Throws before reading if fewer than 8 bytes remain past offset, for example offset 4090
		// in a 4096-byte buffer.
		if(buf.length < (offset + getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2BlockTail"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		setCount(FsUtils.getBeU32(buf, offset + 0));
		setStale(FsUtils.getBeU32(buf, offset + 4));
    }
	
}
