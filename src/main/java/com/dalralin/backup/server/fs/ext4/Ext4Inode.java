/*
 * Holds one ext4 inode decoded from raw bytes and exposes both its split on-disk fields and values
 * joined from them. loadFromBuffer reads each field at a fixed offset through the FsUtils 16- and
 * 32-bit readers. The sbInodeSize given at construction decides whether fields past the first 128
 * bytes are read. The joining getters (user and group id, size, block count, ACL, file version,
 * TimeSpec values) merge high and low halves, so they are meaningful only after loadFromBuffer or
 * the matching setters have filled both halves. The block map is kept twice: as a parsed
 * direct-block array for inodes without the extents flag, and as the raw 60-byte area for every
 * inode.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodeUtil;

public class Ext4Inode implements DiskStructure, Inode {
	/**
	 * Inode record size taken from the superblock; only values above 128 make loadFromBuffer read
	 * the extended fields at offsets 132 to 155.
	 */
	protected final int sbInodeSize;
	protected int mode;
	protected int uidLow;
	protected long sizeLow;
	protected long accessTime;
	protected long modifyTime;
	protected long changedTime;
	protected long deletedTime;
	protected int gidLow;
	protected int numLinks;
	protected long blocksLow;
	protected long flags;
	/**
	 * Filled by loadFromBuffer only when the extents flag is clear; for extent-mapped inodes it
	 * stays null unless setDirectBlocks is called, and blockData is then the only copy of the
	 * block map.
	 */
	protected long[] directBlocks;
	protected long indirectBlock;
	protected long doubleIndirectBlock;
	protected long tripleIndirectBlock;
	/**
	 * Copy of the 60-byte block map area at inode offset 40, taken for every inode, so extent data
	 * can be decoded later without the original buffer.
	 */
	protected byte[] blockData;
	protected long fileVersionLow;
	protected long fileAclHigh;
	protected long fileAclLow;
	protected long sizeHigh;
	protected long blocksHigh;
	protected int uidHigh;
	protected int gidHigh;
	protected int extraInodeSize;
	protected long changedTimeExtra;
	protected long modifyTimeExtra;
	protected long accessTimeExtra;
	protected long creationTime;
	protected long creationTimeExtra;
	protected long fileVersionHigh;
	/**
	 * These values match literals used in loadFromBuffer and getSize: 12 direct pointers, 15
	 * four-byte block slots (the 60-byte area), the 128-byte base inode size and the extents flag
	 * bit 0x80000.
	 */
	public static final int EXT4_NDIR_BLOCKS = 12;
	public static final int EXT4_N_BLOCKS = 15;
	public static final int EXT4_GOOD_OLD_INODE_SIZE = 128;
	public static final int EXT4_EXTENTS_FL = 524288;
	/**
	 * The epoch and nanosecond masks equal the 0x3 and 0xFFFFFFFFFFFFFFFC literals in the TimeSpec
	 * getters: the low 2 bits of an extra word extend the seconds, and the remaining bits shifted
	 * right by 2 are nanoseconds.
	 */
	public static final long EXT4_EPOCH_BITS = 2L;
	public static final long EXT4_EPOCH_MASK = 3L;
	public static final long EXT4_NSEC_MASK = -4L;

	public Ext4Inode(final int sbInodeSize) {
		this.sbInodeSize = sbInodeSize;
	}

	public int getDataSize() {
		return 32;
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public int getUidLow() {
		return this.uidLow;
	}

	public void setUidLow(final int uidLow) {
		this.uidLow = uidLow;
	}

	public long getSizeLow() {
		return this.sizeLow;
	}

	public void setSizeLow(final long sizeLow) {
		this.sizeLow = sizeLow;
	}

	/**
	 * The access, modify and changed getters pass the raw 32-bit value through
	 * InodeUtil.fixCorruptUnixTime, while getDeletedTime and getCreationTime return theirs
	 * unchanged; the TimeSpec getters read the fields directly and skip that correction.
	 */
	public long getAccessTime() {
		return InodeUtil.fixCorruptUnixTime(this.accessTime);
	}

	public void setAccessTime(final long accessTime) {
		this.accessTime = accessTime;
	}

	public long getModifyTime() {
		return InodeUtil.fixCorruptUnixTime(this.modifyTime);
	}

	public void setModifyTime(final long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getChangedTime() {
		return InodeUtil.fixCorruptUnixTime(this.changedTime);
	}

	public void setChangedTime(final long changedTime) {
		this.changedTime = changedTime;
	}

	public long getDeletedTime() {
		return this.deletedTime;
	}

	public void setDeletedTime(final long deletedTime) {
		this.deletedTime = deletedTime;
	}

	public int getGidLow() {
		return this.gidLow;
	}

	public void setGidLow(final int gidLow) {
		this.gidLow = gidLow;
	}

	public long getNumLinks() {
		return this.numLinks;
	}

	/**
	 * Narrowed to int, so only the low 32 bits of the argument are kept; loadFromBuffer passes a
	 * 16-bit value.
	 */
	public void setNumLinks(final long numLinks) {
		this.numLinks = (int) numLinks;
	}

	public long getBlocksLow() {
		return this.blocksLow;
	}

	public void setBlocksLow(final long blocksLow) {
		this.blocksLow = blocksLow;
	}

	public long getFlags() {
		return this.flags;
	}

	public void setFlags(final long flags) {
		this.flags = flags;
	}

	public long[] getDirectBlocks() {
		return this.directBlocks;
	}

	public void setDirectBlocks(final long[] blocks) {
		this.directBlocks = blocks;
	}

	/**
	 * Indexes the array directly: it throws NullPointerException when directBlocks was never set
	 * (extent-mapped inode), and after loadFromBuffer it throws ArrayIndexOutOfBoundsException for
	 * indexes outside 0 to 11.
	 */
	public long getDirectBlock(final int iterator) {
		return this.getDirectBlocks()[iterator];
	}

	public long getIndirectBlock() {
		return this.indirectBlock;
	}

	public void setIndirectBlock(final long indirectBlock) {
		this.indirectBlock = indirectBlock;
	}

	public long getDoubleIndirectBlock() {
		return this.doubleIndirectBlock;
	}

	public void setDoubleIndirectBlock(final long doubleIndirectBlock) {
		this.doubleIndirectBlock = doubleIndirectBlock;
	}

	public long getTripleIndirectBlock() {
		return this.tripleIndirectBlock;
	}

	public void setTripleIndirectBlock(final long tripleIndirectBlock) {
		this.tripleIndirectBlock = tripleIndirectBlock;
	}

	public byte[] getBlockData() {
		return this.blockData;
	}

	public void setBlockData(final byte[] blockData) {
		this.blockData = blockData;
	}

	public long getFileVersionLow() {
		return this.fileVersionLow;
	}

	public void setFileVersion(final long fileVersion) {
		this.fileVersionLow = fileVersion;
	}

	public long getFileAclHigh() {
		return this.fileAclHigh;
	}

	public void setFileAclHigh(final long fileAclHigh) {
		this.fileAclHigh = fileAclHigh;
	}

	public long getFileAclLow() {
		return this.fileAclLow;
	}

	public void setFileAclLow(final long fileAclLow) {
		this.fileAclLow = fileAclLow;
	}

	public long getSizeHigh() {
		return this.sizeHigh;
	}

	public void setSizeHigh(final long sizeHigh) {
		this.sizeHigh = sizeHigh;
	}

	public long getBlocksHigh() {
		return this.blocksHigh;
	}

	public void setBlocksHigh(final long blocksHigh) {
		this.blocksHigh = blocksHigh;
	}

	public int getUidHigh() {
		return this.uidHigh;
	}

	public void setUidHigh(final int uidHigh) {
		this.uidHigh = uidHigh;
	}

	public int getGidHigh() {
		return this.gidHigh;
	}

	public void setGidHigh(final int gidHigh) {
		this.gidHigh = gidHigh;
	}

	public int getExtraInodeSize() {
		return this.extraInodeSize;
	}

	public void setExtraInodeSize(final int extraInodeSize) {
		this.extraInodeSize = extraInodeSize;
	}

	public long getChangedTimeExtra() {
		return this.changedTimeExtra;
	}

	public void setChangedTimeExtra(final long changedTimeExtra) {
		this.changedTimeExtra = changedTimeExtra;
	}

	public long getModifyTimeExtra() {
		return this.modifyTimeExtra;
	}

	public void setModifyTimeExtra(final long modifyTimeExtra) {
		this.modifyTimeExtra = modifyTimeExtra;
	}

	public long getAccessTimeExtra() {
		return this.accessTimeExtra;
	}

	public void setAccessTimeExtra(final long accessTimeExtra) {
		this.accessTimeExtra = accessTimeExtra;
	}

	public long getCreationTime() {
		return this.creationTime;
	}

	public void setCreationTime(final long creationTime) {
		this.creationTime = creationTime;
	}

	public long getCreationTimeExtra() {
		return this.creationTimeExtra;
	}

	public void setCreationTimeExtra(final long creationTimeExtra) {
		this.creationTimeExtra = creationTimeExtra;
	}

	public long getFileVersionHigh() {
		return this.fileVersionHigh;
	}

	public void setFileVersionHigh(final long fileVersionHigh) {
		this.fileVersionHigh = fileVersionHigh;
	}

	public void setFileVersionLow(final long fileVersionLow) {
		this.fileVersionLow = fileVersionLow;
	}

	@Override
	public long getUserId() {
		// Joins the two 16-bit halves: uidHigh 1 and uidLow 4464 give 1 << 16 | 4464 = 70000.
		return this.getUidHigh() << 16 | this.getUidLow();
	}

	@Override
	public void setUserId(final long uid) {
		// Splits uid into 16-bit halves, the inverse of getUserId; for example 70000 stores high 1
		// and low 4464, and bits above 32 are dropped by the int cast.
		this.setUidHigh((int) (uid >> 16) & 65535);
		this.setUidLow((int) uid & 65535);
	}

	@Override
	public void setGroupId(final long gid) {
		this.setGidHigh((int) (gid >> 16) & 65535);
		this.setGidLow((int) gid & 65535);
	}

	@Override
	public long getGroupId() {
		return this.getGidHigh() << 16 | this.getGidLow();
	}

	public long getFileAcl() {
		// Joins the 16-bit high word read at offset 118 with the 32-bit low word from offset 104
		// into one block number.
		return this.getFileAclHigh() << 32 | this.getFileAclLow();
	}

	@Override
	public long getSize() {
		// The high word read at offset 108 is added only when mode bit 0x8000 is set: mode 0x81A4
		// with sizeHigh 1 and sizeLow 0 gives 4294967296, while a mode such as 0x41ED returns
		// sizeLow alone.
		if ((this.getMode() & 0x8000) == 32768)
			return this.getSizeHigh() << 32 | this.getSizeLow(); 
			return this.getSizeLow();
	}

	@Override
	public void setSize(final long size) {
		// Mirrors getSize: the high word is updated only when mode bit 0x8000 is set, so setMode
		// must be called before setSize for a large size to reach sizeHigh.
		if ((this.getMode() & 0x8000) == 32768)
			this.setSizeHigh(size >> 32 & -1L); 
			this.setSizeLow(size & -1L);
	}

	public TimeSpec getAccessTimeSpec() {
		// Seconds take the low 2 bits of the extra word as bits 32 and 33, and nanoseconds are the
		// remaining bits shifted down by 2; for example, extra 5 adds 1 << 32 seconds and yields 1
		// nanosecond.
		return new TimeSpec(this.accessTime | (this.accessTimeExtra & 0x3L) << 32,
				(this.accessTimeExtra & 0xFFFFFFFFFFFFFFFCL) >> 2);
	}

	public TimeSpec getModifyTimeSpec() {
		return new TimeSpec(this.modifyTime | (this.modifyTimeExtra & 0x3L) << 32,
				(this.modifyTimeExtra & 0xFFFFFFFFFFFFFFFCL) >> 2);
	}

	public TimeSpec getChangedTimeSpec() {
		return new TimeSpec(this.changedTime | (this.changedTimeExtra & 0x3L) << 32,
				(this.changedTimeExtra & 0xFFFFFFFFFFFFFFFCL) >> 2);
	}

	public TimeSpec getCreationTimeSpec() {
		return new TimeSpec(this.creationTime | (this.creationTimeExtra & 0x3L) << 32,
				(this.creationTimeExtra & 0xFFFFFFFFFFFFFFFCL) >> 2);
	}

	public long getFileVersion() {
		return this.getFileVersionHigh() << 32 | this.getFileVersionLow();
	}

	public long getBlocks() {
		return this.getBlocksHigh() << 32 | this.getBlocksLow();
	}

	public void loadFromBuffer(final FsUtils fsUtils, final byte[] buf, final int offset) throws FsException {
		this.setMode(fsUtils.getU16(buf, offset + 0));
		this.setUidLow(fsUtils.getU16(buf, offset + 2));
		this.setSizeLow(fsUtils.getU32(buf, offset + 4));
		this.setAccessTime(fsUtils.getU32(buf, offset + 8));
		this.setChangedTime(fsUtils.getU32(buf, offset + 12));
		this.setModifyTime(fsUtils.getU32(buf, offset + 16));
		this.setDeletedTime(fsUtils.getU32(buf, offset + 20));
		this.setGidLow(fsUtils.getU16(buf, offset + 24));
		this.setNumLinks(fsUtils.getU16(buf, offset + 26));
		this.setBlocksLow(fsUtils.getU32(buf, offset + 28));
		this.setFlags(fsUtils.getU32(buf, offset + 32));
		// Bit 0x80000 marks an extent-mapped inode, whose 60-byte area holds extent data rather
		// than 32-bit block pointers, so the direct array is parsed only when that bit is clear.
		if ((this.getFlags() & 0x80000L) == 0L) {
			this.directBlocks = new long[12];
			for (int i = 0; i < 12; ++i)
				this.directBlocks[i] = fsUtils.getU32(buf, offset + 40 + i * 4);

		}
		this.blockData = new byte[60];
		System.arraycopy(buf, offset + 40, this.blockData, 0, 60);
		// These three pointers sit in the last 12 bytes of the same 60-byte area and are read
		// whatever the extents flag, so for extent-mapped inodes they hold bytes of extent data.
		this.setIndirectBlock(fsUtils.getU32(buf, offset + 88));
		this.setDoubleIndirectBlock(fsUtils.getU32(buf, offset + 92));
		this.setTripleIndirectBlock(fsUtils.getU32(buf, offset + 96));
		this.setFileAclLow(fsUtils.getU32(buf, offset + 104));
		this.setSizeHigh(fsUtils.getU32(buf, offset + 108));
		this.setBlocksHigh(fsUtils.getU16(buf, offset + 116));
		this.setFileAclHigh(fsUtils.getU16(buf, offset + 118));
		this.setUidHigh(fsUtils.getU16(buf, offset + 120));
		this.setGidHigh(fsUtils.getU16(buf, offset + 122));
		// Skipped for records of 128 bytes or less, which leaves those fields at their previous
		// values (zero on a new object), so the creation time and nanosecond parts stay 0.
		if (this.sbInodeSize > 128) {
			this.setChangedTimeExtra(fsUtils.getU32(buf, offset + 132));
			this.setModifyTimeExtra(fsUtils.getU32(buf, offset + 136));
			this.setAccessTimeExtra(fsUtils.getU32(buf, offset + 140));
			this.setCreationTime(fsUtils.getU32(buf, offset + 144));
			this.setCreationTimeExtra(fsUtils.getU32(buf, offset + 148));
			this.setFileVersionHigh(fsUtils.getU32(buf, offset + 152));
		}
	}
}
