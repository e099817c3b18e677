/*
 * Parses one variable-length directory record from a byte buffer into its inode number, record
 * length, name length, type code and name. The caller passes a buffer and offset to loadFromBuffer
 * and then reads the fields; the record length is what lets the caller step to the next record.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class DirEntry implements DiskStructure {
	protected long inode;
	protected int recordLen;
	protected int nameLen;
	protected int type;
	protected String name;
  /**
   * Charset name handed to the String constructor when the entry name is decoded.
   */
  protected String ioCharacterSet;
	public static final int EXT4_FT_UNKNOWN = 0;
	public static final int EXT4_FT_REG_FILE = 1;
	public static final int EXT4_FT_DIR = 2;
	public static final int EXT4_FT_CHRDEV = 3;
	public static final int EXT4_FT_BLKDEV = 4;
	public static final int EXT4_FT_FIFO = 5;
	public static final int EXT4_FT_SOCK = 6;
	public static final int EXT4_FT_SYMLINK = 7;

	public DirEntry(String ioCharacterSet) {
		this.ioCharacterSet = ioCharacterSet;
	}

	/**
	 * Reports the record length read from disk rather than a fixed size, since each record stores
	 * its own length.
	 */
	public int getDataSize() {
		return getRecordLen();
	}

	public long getInode() {
		return this.inode;
	}

	public void setInode(long inode) {
		this.inode = inode;
	}

	public int getRecordLen() {
		return this.recordLen;
	}

	public void setRecordLen(int recordLen) {
		this.recordLen = recordLen;
	}

	public int getNameLen() {
		return this.nameLen;
	}

	public void setNameLen(int nameLen) {
		this.nameLen = nameLen;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int fileType) {
		this.type = fileType;
	}

	/**
	 * Fixed fields sit at offsets 0 (u32 inode), 4 (u16 record length), 6 (u8 name length) and 7
	 * (u8 type), and the name bytes start at offset 8.
	 */
	public void loadFromBuffer(FsUtils fsUtils, byte[] buffer, int offset)
			throws FsException {
		try {
			setInode(fsUtils.getU32(buffer, offset + 0));
			setRecordLen(fsUtils.getU16(buffer, offset + 4));
			setNameLen(fsUtils.getU8(buffer, offset + 6));
			setType(fsUtils.getU8(buffer, offset + 7));
			if (offset + getNameLen() >= buffer.length) {
				throw new FsException(
						"Errors.Blockstore.name-runs-beyond-end-of-buffer");
			}
		} catch (Exception e) {
			throw e;
		}
		try {
			int term;
			this.name = new String(buffer, offset + 8, getNameLen(),
          ioCharacterSet);
			// Cuts the name at its first NUL character; a NUL at position 0 leaves the name whole,
			// because only a term above 0 truncates.
			term = this.name.indexOf(0);
			if (term > 0) {
				this.name = this.name.substring(0, term);
			}
		} catch (Exception e) {
			FsException fsException = new FsException(
					"Errors.Blockstore.error-parsing-filename");
			fsException.initCause(e);
			throw fsException;
		}
	}
}
