package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * typedef struct xfs_dir2_leaf_entry {
	__be32			hashval;	// hash value of name 
	__be32			address;	// address of data entry
} xfs_dir2_leaf_entry_t;
 *
 */
public class XfsDir2LeafEntry implements DiskStructure {

	long hashval; //32 bits
	int address; //32 bits, must fit in a signed int
	
	public int getDataSize() {
		return 8;
	}

	public long getHashval() {
		return hashval;
	}

	public void setHashval(long hashval) {
		this.hashval = hashval;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		if(buf.length < (offset + getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2LeafEntry"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		this.setHashval(FsUtils.getBeU32(buf, offset+0));
		long u32 = FsUtils.getBeU32(buf, offset+4);
		// Larger values are rejected because the int cast would turn them negative. The hashval
		// stays a long so it remains unsigned.
		if(u32 > 0x7FFFFFFF) {
			throw new FsException("Messages.Main.non-i18n-msg", "XFSDir2LeafEntry address is too high ("+u32+")"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		}
		this.setAddress((int) u32);
	}

}
