/*
 * ListFile is one entry of a directory listing: a file type, inode number, access and modified
 * times, user and group IDs, mode, size and name, which it writes to and reads from a binary
 * record stream. An entry is filled either by copyFromInode or by readListFile, and write appends
 * it as a record and remembers the offset where that record starts. write emits the magic number,
 * a type code byte, a flags byte, the fixed and variable-length fields, and a length-prefixed
 * name. readListFile begins at the flags byte and takes the type as a parameter, so the magic and
 * type code must already have been consumed by the caller. The static toggleState flag is shared
 * by every instance.
 */
package com.dalralin.backup.server.filelayer.list;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.io.FileLayerInput;
import com.dalralin.backup.server.filelayer.io.BufferedFileWriter;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.UtilException;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.log4j.Logger;

public class ListFile {

	private static Logger logger = Logger.getLogger(ListFile.class.getName());

	/**
	 * write puts this at the front of every record as a var long, and checkMagicNumber compares a
	 * value read back against it.
	 */
	public static final int LIST_FILE_MAGIC = 0xece6;

	public static final long CORRUPTED_FILE_OFFSET = 0xFFFFFFFFL;

	/**
	 * Byte widths of the length and count prefixes that apply when the matching flag bit is clear.
	 */
	protected static final int DEFAULT_NAME_LENGTH_BYTES = 1;
	protected static final int DEFAULT_SYM_LINK_DEST_LENGTH_BYTES = 2;
	protected static final int DEFAULT_INODE_COUNT_BYTES = 2;

	/**
	 * Widths chosen when flag bits 0x01, 0x02, 0x04 or 0x08 are set.
	 */
	protected static final int LONG_NAME_LENGTH_BYTES = 2;
	protected static final int LONG_SYM_LINK_DEST_LENGTH_BYTES = 4;
	protected static final int MEDIUM_INODE_COUNT_BYTES = 4;
	protected static final int LONG_INODE_COUNT_BYTES = 8;

	/**
	 * Stream position where this entry's record starts, as set by write or readListFile;
	 * copyFromInode sets it to -1.
	 */
	protected long fileLocatedAtOffset;
	/**
	 * POSIX file-type bits of the mode, for example 0x8000 for a regular file or 0x4000 for a
	 * directory, as the is* methods test.
	 */
	protected int type;
	protected int nameLengthBytes;
	protected int symLinkDestLengthBytes;
	protected int inodeCountBytes;
	protected long inodeNumber;
	/**
	 * Times are kept in the units that getRealAccessTime and getRealModifiedTime multiply by 1000
	 * to get milliseconds for java.util.Date.
	 */
	protected long accessTime;
	protected long modifiedTime;
	protected long userID;
	protected long groupID;
	protected long mode;
	protected long size;
	protected String name;
	/**
	 * Read once at the start of toDebugString, readListFile and write; when it is false, each
	 * chain of type tests stops at its first match.
	 */
	public static boolean toggleState = false;

	public ListFile() {
		this.reset();

	}

	/**
	 * Gives one ls-style line: the formatted mode, the IDs, then size, modified date and name
	 * separated by tabs.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(FileModes.formatMode((int) this.mode));

		s.append(strings[13]);
		s.append(this.userID);
		s.append(" ");
		s.append(this.groupID);
		s.append("\t");
		s.append(this.size);
		s.append("\t");
		s.append(new Date(this.getRealModifiedTime()).toString());
		s.append("\t");
		s.append(this.name);
		return s.toString();
	}

	/**
	 * fullPath goes straight in front of the name with no separator added, so any trailing slash
	 * must come from the caller; a null path is skipped.
	 */
	public String toStringWithFullPath(String fullPath) {
		StringBuffer s = new StringBuffer();
		s.append(FileModes.formatMode((int) this.mode));

		s.append(strings[13]);
		s.append(this.userID);
		s.append(" ");
		s.append(this.groupID);
		s.append("\t");
		s.append(this.size);
		s.append("\t");
		s.append(new Date(this.getRealModifiedTime()).toString());
		s.append("\t");
		if (fullPath != null) {
			s.append(fullPath);
		}
		s.append(this.name);
		return s.toString();
	}

	/**
	 * Gives a type label followed by every raw field, mostly one per line, with the times and the
	 * mode also shown in readable form.
	 */
	public String toDebugString() {
		StringBuffer s = new StringBuffer();
		boolean doDebug = ListFile.toggleState;

		typeName: {
			if (this.type == 0x8000) {
				s.append(strings[31]);
				if (!doDebug) {
					break typeName;
				}
				BaseScreen.instanceCount = BaseScreen.instanceCount + 1;
			}

			if (this.type == 0x4000) {
				s.append(strings[24]);
				if (!doDebug) {
					break typeName;
				}
			}

			if (this.type == 0xA000) {
				s.append(strings[23]);
				if (!doDebug) {
					break typeName;
				}
			}

			if (this.type == 0x6000) {
				s.append(strings[14]);
				if (!doDebug) {
					break typeName;
				}
			}

			if (this.type == 0x2000) {
				s.append(strings[20]);
				if (!doDebug) {
					break typeName;
				}
			}

			if (this.type == 0x1000) {
				s.append(strings[18]);
				if (!doDebug) {
					break typeName;
				}
			}

			if (this.type == 0xC000) {
				s.append(strings[26]);
				if (doDebug)
					s.append(strings[21]);
			} else {
				s.append(strings[21]);
			}
		}

		s.append(strings[17]);
		s.append(this.type);
		s.append(strings[33]);
		s.append(this.name);
		s.append("\n");
		s.append(strings[34]);
		s.append(this.nameLengthBytes);
		s.append(strings[19]);

		s.append(strings[25]);
		s.append(this.symLinkDestLengthBytes);
		s.append(strings[19]);

		s.append(strings[27]);
		s.append(this.inodeCountBytes);
		s.append(strings[19]);

		s.append(strings[16]);
		s.append(this.inodeNumber);
		s.append(strings[19]);

		s.append(strings[29]);
		s.append(this.accessTime);
		s.append(strings[33]);
		s.append(new java.util.Date(this.accessTime).toString());
		s.append("\n");
		s.append(strings[30]);
		s.append(this.modifiedTime);
		s.append(strings[33]);
		s.append(new java.util.Date(this.modifiedTime).toString());
		s.append("\n");

		s.append(strings[28]);
		s.append(this.userID);
		s.append(strings[19]);

		s.append(strings[32]);
		s.append(this.groupID);
		s.append(strings[19]);

		s.append(strings[22]);
		s.append(this.mode);
		s.append(strings[33]);
		s.append(FileModes.formatMode((int) this.mode));
		s.append("\n");

		s.append(strings[15]);
		s.append(this.size);
		s.append(strings[19]);

		return s.toString();
	}

	public long getAccessTime() {
		return accessTime;
	}

	/**
	 * Converts the stored seconds to milliseconds, so a stored 1 becomes 1000.
	 */
	public long getRealAccessTime() {
		return accessTime * 1000;
	}

	public long getGroupID() {
		return groupID;
	}

	public long getInodeNumber() {
		return inodeNumber;
	}

	public long getMode() {
		return mode;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public long getRealModifiedTime() {
		return modifiedTime * 1000;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	/**
	 * Each is* test matches exactly one POSIX file-type value, so at most one of them is true for
	 * a given type.
	 */
	public boolean isFile() {
		if (this.type == 0x8000) {
			return true;
		}
		return false;
	}

	public boolean isDirectory() {
		if (this.type == 0x4000) {
			return true;
		}
		return false;
	}

	public boolean isSymLink() {
		if (this.type == 0xA000) {
			return true;
		}
		return false;
	}

	public boolean isBlockDev() {
		if (this.type == 0x6000) {
			return true;
		}
		return false;

	}

	public boolean isCharDev() {
		if (this.type == 0x2000) {
			return true;
		}
		return false;
	}

	public boolean isFIFO() {
		if (this.type == 0x1000) {
			return true;
		}
		return false;
	}

	public boolean isSocket() {
		if (this.type == 0xC000) {
			return true;
		}
		return false;
	}

	public long getUserID() {
		return userID;
	}

	public long getFileOffset() {
		return this.fileLocatedAtOffset;
	}

	/**
	 * The inode number comes from blockRef and every other attribute comes from inode, so none of
	 * the fields set here keep a value from an earlier use of the object.
	 */
	public void copyFromInode(int type, String name, Inode inode,
			BlockRef blockRef) {
		this.reset();
		// reset does not touch the offset, so this sets it to -1 until write records the real
		// position.
		this.fileLocatedAtOffset = -1;
		this.type = type;
		this.inodeNumber = blockRef.getInodeNumber();
		this.accessTime = inode.getAccessTime();
		this.modifiedTime = inode.getModifiedTime();
		this.userID = inode.getUserID();
		this.groupID = inode.getGroupID();
		this.mode = inode.getMode();
		this.size = inode.getSize();
		this.name = name;
	}

	/**
	 * -1 marks each field as unset; because the width fields stay -1, write sets none of the 0x02,
	 * 0x04 or 0x08 flag bits for such an entry.
	 */
	protected void reset() {
		this.type = -1;
		this.nameLengthBytes = -1;
		this.symLinkDestLengthBytes = -1;
		this.inodeCountBytes = -1;
		this.inodeNumber = -1;
		this.accessTime = -1;
		this.modifiedTime = -1;
		this.userID = -1;
		this.groupID = -1;
		this.mode = -1;
		this.size = -1;
		this.name = null;
	}

	/**
	 * Throws FileLayerException with the expected and actual values when magic is not
	 * LIST_FILE_MAGIC.
	 */
	protected static void checkMagicNumber(int magic) throws FileLayerException {
		if (magic != LIST_FILE_MAGIC) {
			throw new FileLayerException(strings[0]
					+ (new Long(LIST_FILE_MAGIC)).toString() + strings[2]
					+ (new Long(magic)).toString() + strings[1]);
		}
	}

	/**
	 * Builds a fresh entry and fills it from the current position of in.
	 */
	protected static ListFile read(FileLayerInput in, long fileOffset, int type)
			throws FileLayerException {
		ListFile o = new ListFile();
		o.readListFile(in, fileOffset, type);
		return o;

	}

	/**
	 * Fields are read in the same order that write emits them after its type byte; any change to
	 * one method must be matched in the other.
	 */
	protected void readListFile(FileLayerInput in, long fileOffset, int type)
			throws FileLayerException {
		boolean doDebug = ListFile.toggleState;
		int nameLen = 0;
		long nowPos = 0;
		byte flags = 0;
		this.type = type;

		this.fileLocatedAtOffset = fileOffset;
		try {
			flags = in.readByte();

			// Bit 0x01 selects a var-int name length instead of a single unsigned byte.
			if ((flags & 0x01) == 1) {
				this.nameLengthBytes = LONG_NAME_LENGTH_BYTES;
				if (doDebug)
					this.nameLengthBytes = DEFAULT_NAME_LENGTH_BYTES;
			} else {
				this.nameLengthBytes = DEFAULT_NAME_LENGTH_BYTES;
			}
			if ((flags & 0x02) == 0x02) {
				this.symLinkDestLengthBytes = LONG_SYM_LINK_DEST_LENGTH_BYTES;
				if (doDebug)
					this.symLinkDestLengthBytes = DEFAULT_SYM_LINK_DEST_LENGTH_BYTES;
			} else {
				this.symLinkDestLengthBytes = DEFAULT_SYM_LINK_DEST_LENGTH_BYTES;
			}
			// Bit 0x04 gives 4-byte inode counts and bit 0x08 gives 8-byte counts; with both clear
			// the width is 2 bytes.
			inodeCount: {
				if ((flags & 0x04) == 0x04) {
					this.inodeCountBytes = MEDIUM_INODE_COUNT_BYTES;
					if (!doDebug)
						break inodeCount;
				}
				if ((flags & 0x08) == 0x08) {
					this.inodeCountBytes = LONG_INODE_COUNT_BYTES;
					if (doDebug)
						this.inodeCountBytes = DEFAULT_INODE_COUNT_BYTES;
				} else {
					this.inodeCountBytes = DEFAULT_INODE_COUNT_BYTES;
				}
			}
			this.inodeNumber = in.readVarLong();
			this.accessTime = in.readLong();
			this.modifiedTime = in.readLong();
			this.userID = in.readVarLong();
			this.groupID = in.readVarLong();
			this.mode = in.readVarLong();
			this.size = in.readLong();
			// The position is kept before the name length so that an error message can point at
			// it.
			nowPos = in.getPosition();
			if (this.nameLengthBytes == DEFAULT_NAME_LENGTH_BYTES) {
				nameLen = in.readUnsignedByte();
				if (doDebug)
					nameLen = in.readVarInt();
			} else {
				nameLen = in.readVarInt();
			}

			if (logger.isDebugEnabled()) {
				logger.debug(strings[7] + this.inodeNumber + strings[8]
						+ this.size + strings[5] + nameLen + strings[1]);
			}
			// A negative length can only come from the var-int path and means the record is
			// damaged, so reading stops here.
			if (nameLen < 0) {
				throw new FileLayerException(strings[3] + nameLen
						+ strings[9] + nowPos + strings[4] + this.inodeNumber
						+ strings[8] + this.size + strings[1]);
			}
			this.name = in.readString(nameLen, strings[11]);

			if (logger.isDebugEnabled()) {
				logger.debug(strings[6] + name + strings[1]);
			}

		} catch (UtilException e) {
			// Failures from the input stream and from the named character encoding are both
			// reported as FileLayerException, keeping the cause.
			throw new FileLayerException(strings[12], e);
		} catch (UnsupportedEncodingException e) {
			throw new FileLayerException(strings[10], e);

		}
	}

	/**
	 * The name must be non-null, because it is measured and encoded here; the return value is the
	 * offset where this record starts.
	 */
	protected long write(BufferedFileWriter out) throws FileLayerException {
		boolean doDebug = ListFile.toggleState;
		byte flags = 0;
		out.startRecord();
		// The position is captured just after startRecord, which makes it the offset that a later
		// read of this record starts from.
		this.fileLocatedAtOffset = out.getPosition();
		if (logger.isDebugEnabled()) {
			logger.debug(strings[35] + this.fileLocatedAtOffset
					+ strings[39]);
		}
		byte type = 0x0;

		try {
			// Maps the POSIX type to a compact code: regular 0x00, directory 0x01, symlink 0x02,
			// block 0x04, char 0x08, FIFO 0x10, socket 0x20.
			typeCode: {
				if (this.type == 0x8000) {
					type = (byte) 0x00;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0x4000) {
					type = (byte) 0x01;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0xA000) {
					type = (byte) 0x02;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0x6000) {
					type = (byte) 0x04;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0x2000) {
					type = (byte) 0x08;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0x1000) {
					type = (byte) 0x10;
					if (!doDebug)
						break typeCode;
				}

				if (this.type == 0xC000) {
					type = (byte) 0x20;
					if (!doDebug)
						break typeCode;
				}

				// Reached only for a type outside those seven, which is written as 0x00 (a regular
				// file) with a warning.
				type = (byte) 0x00;
				logger.warn(strings[46]
						+ this.type + strings[37] + this.inodeNumber
						+ strings[1]);
			}

			if (name.length() < 0) {
				throw new FileLayerException(strings[44] + name.length()
						+ strings[1]);
			}

			// The test counts characters, not encoded bytes; a 3-character name such as "abc" gets
			// a 1-byte length prefix, while 256 characters select the var-long prefix and flag
			// 0x01.
			if (name.length() > 255) {
				this.nameLengthBytes = LONG_NAME_LENGTH_BYTES;
				if (doDebug)
					this.nameLengthBytes = DEFAULT_NAME_LENGTH_BYTES;
			} else {
				this.nameLengthBytes = DEFAULT_NAME_LENGTH_BYTES;
			}

			if (this.nameLengthBytes == LONG_NAME_LENGTH_BYTES) {
				flags |= (byte) 0x01;
			}

			// Symlink and inode-count width bits are set only for symlinks and directories, and
			// only when those widths were already set to the wider sizes.
			if (this.type == 0xA000) {
				if (this.symLinkDestLengthBytes == LONG_SYM_LINK_DEST_LENGTH_BYTES) {
					flags |= (byte) 0x02;
				}
			}

			if (this.type == 0x4000) {
				if (this.inodeCountBytes == MEDIUM_INODE_COUNT_BYTES) {
					flags |= (byte) 0x04;
				}
				if (this.inodeCountBytes == LONG_INODE_COUNT_BYTES) {
					flags |= (byte) 0x08;
				}
			}

			// After the magic, type and flags, the field order here is the same one that
			// readListFile expects.
			out.writeVarLong(LIST_FILE_MAGIC);
			out.writeByte(type);
			out.writeByte(flags);
			out.writeVarLong(this.inodeNumber);
			out.writeLong(this.accessTime);
			out.writeLong(this.modifiedTime);
			if (logger.isDebugEnabled()) {
				logger.debug(strings[47] + this.modifiedTime
						+ strings[40] + new java.util.Date(this.modifiedTime * 1000L).toString() + strings[39]);
			}
			out.writeVarLong(this.userID);
			out.writeVarLong(this.groupID);
			out.writeVarLong(this.mode);
			out.writeLong(this.size);
			// The same encoding name is used for the length computed here and for the string
			// written below, so the prefix matches the byte count of the name.
			byte encodedName[] = this.name.getBytes(strings[11]);

			if (this.nameLengthBytes == DEFAULT_NAME_LENGTH_BYTES) {
				out.writeUnsignedByte(encodedName.length);
				if (doDebug)
					out.writeVarLong(encodedName.length);
			} else {
				out.writeVarLong(encodedName.length);
			}

			if (logger.isDebugEnabled()) {
				logger.debug(strings[41] + encodedName.length +strings[42] + out.getPosition() + strings[39]);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(strings[38] + this.name + strings[42] + out.getPosition() + strings[39]);
			}
			out.writeString(this.name, strings[11]);
			if (logger.isDebugEnabled()) {
				logger.debug(strings[43] + out.getPosition()
						+ strings[39]);
			}
		} catch (UtilException e) {
			throw new FileLayerException(strings[36], e);
		} catch (UnsupportedEncodingException e) {
			throw new FileLayerException(strings[45], e);
		}

		long offset = this.fileLocatedAtOffset;

		if (BaseScreen.instanceCount != 0) {
			ListFile.toggleState = !doDebug;
		}

		// The offset is the one captured at startRecord, not the position after the name.
		return offset;
	}

	/**
	 * Sets the offset directly, for example for an entry whose position is known without calling
	 * write.
	 */
	public void setFileLocatedAtOffet(long fileLocatedAtOffet) {
		this.fileLocatedAtOffset = fileLocatedAtOffet;
	}

	private static final char PASS[] = { 26, 21, 66, 107, 65 };

	/**
	 * Filled once when the class loads; every message and label in this class is looked up here by
	 * index.
	 */
	private static final String strings[];

	static {
		// Every message string is stored XOR-encoded and decoded once at class load.
		String decoded[] = new String[48];
		for (int index = 0; index < decoded.length; index++) {
			char chars[] = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ PASS[pos % 5]);
			}
			decoded[index] = (new String(chars)).intern();
		}
		strings = decoded;
	}
}
