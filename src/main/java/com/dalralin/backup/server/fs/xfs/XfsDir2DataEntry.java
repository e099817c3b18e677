/*
 * Parses one directory data entry: a big-endian 64-bit inode number, a one-byte name length, then
 * that many name bytes, copied into a new array.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.util.Arrays;

/*
typedef struct xfs_dir2_data_entry {
    xfs_ino_t           inumber;
    __uint8_t           namelen;
    __uint8_t           name[1];
    // __uint8_t           tag;
} xfs_dir2_data_entry_t;
*/
public class XfsDir2DataEntry implements DiskStructure {

	long inumber; // 64 bits
	int namelen; // 8 bits
	byte[] nameBytes; // namelen bytes
	
	/**
	 * Returns a fixed 16 regardless of namelen; loadFromBuffer sizes its reads from namelen
	 * instead.
	 */
	public int getDataSize() {
		return 16;
	}

	public long getInumber() {
		return inumber;
	}

	public void setInumber(long inumber) {
		this.inumber = inumber;
	}

	public int getNamelen() {
		return namelen;
	}

	public void setNamelen(int namelen) {
		this.namelen = namelen;
	}

	public byte[] getNameBytes() {
		return nameBytes;
	}

	public void setNameBytes(byte[] nameBytes) {
		this.nameBytes = nameBytes;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		// Nine bytes cover the inode number and length byte; summing in long keeps a large offset
		// from wrapping.
		if(offset < 0 || buf.length < ((long) offset + 9)) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2DataEntry"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setInumber(FsUtils.getBeU64(buf, offset + 0));
		setNamelen(FsUtils.getBeU8(buf, offset + 8));
		// Example: offset 100 and namelen 5 need a buffer of at least 114 bytes, and the name is
		// bytes 109 to 113.
		if(buf.length < ((long) offset + 9 + getNamelen())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2DataEntry name"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setNameBytes(Arrays.copyOfRange(buf, offset + 9, offset + 9 + getNamelen()));
	}

}
