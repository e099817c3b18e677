/*
 * Decodes one ext4 block group descriptor from a byte buffer and joins its split fields.
 * loadFromBuffer reads the low halves and flags from the first 20 bytes at fixed offsets. It reads
 * the high halves from offsets 32 to 49 only when the descriptor size given at construction is at
 * least 64, and otherwise zeroes them. The joining getters then merge each high and low pair, so
 * they are valid only after loadFromBuffer or the matching setters have run.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class GroupDesc implements DiskStructure {
	/**
	 * Descriptor size in bytes as given by the caller; 64 or more selects the 64-bit layout, and
	 * any smaller value is read as the short layout.
	 */
	private final int dataSize;
	private long blockBitmapLow;
	private long inodeBitmapLow;
	private long inodeTableLow;
	private int freeBlocksLow;
	private int freeInodesLow;
	private int usedDirsLow;
	private int flags;
	private long blockBitmapHigh;
	private long inodeBitmapHigh;
	private long inodeTableHigh;
	private int freeBlocksHigh;
	private int freeInodesHigh;
	private int usedDirsHigh;
	/**
	 * Bits within the 16-bit flags word read at offset 18.
	 */
	public static final int EXT4_BG_INODE_UNINIT = 1;
	public static final int EXT4_BG_BLOCK_UNINIT = 2;
	public static final int EXT4_BG_INODE_ZEROED = 4;

	public GroupDesc(final int dataSize) {
		this.dataSize = dataSize;
	}

	public int getDataSize() {
		return this.dataSize;
	}

	public long getBlockBitmapLow() {
		return this.blockBitmapLow;
	}

	public void setBlockBitmapLow(final long blockBitmapLow) {
		this.blockBitmapLow = blockBitmapLow;
	}

	public long getInodeBitmapLow() {
		return this.inodeBitmapLow;
	}

	public void setInodeBitmapLow(final long inodeBitmapLow) {
		this.inodeBitmapLow = inodeBitmapLow;
	}

	public long getInodeTableLow() {
		return this.inodeTableLow;
	}

	public void setInodeTableLow(final long inodeTableLow) {
		this.inodeTableLow = inodeTableLow;
	}

	public int getFreeBlocksLow() {
		return this.freeBlocksLow;
	}

	public void setFreeBlocksLow(final int freeBlocksLow) {
		this.freeBlocksLow = freeBlocksLow;
	}

	public int getFreeInodesLow() {
		return this.freeInodesLow;
	}

	public void setFreeInodesLow(final int freeInodesLow) {
		this.freeInodesLow = freeInodesLow;
	}

	public int getUsedDirsLow() {
		return this.usedDirsLow;
	}

	public void setUsedDirsLow(final int usedDirsLow) {
		this.usedDirsLow = usedDirsLow;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(final int flags) {
		this.flags = flags;
	}

	public long getBlockBitmapHigh() {
		return this.blockBitmapHigh;
	}

	public void setBlockBitmapHigh(final long blockBitmapHigh) {
		this.blockBitmapHigh = blockBitmapHigh;
	}

	public long getInodeBitmapHigh() {
		return this.inodeBitmapHigh;
	}

	public void setInodeBitmapHigh(final long inodeBitmapHigh) {
		this.inodeBitmapHigh = inodeBitmapHigh;
	}

	public long getInodeTableHigh() {
		return this.inodeTableHigh;
	}

	public void setInodeTableHigh(final long inodeTableHigh) {
		this.inodeTableHigh = inodeTableHigh;
	}

	public int getFreeBlocksHigh() {
		return this.freeBlocksHigh;
	}

	public void setFreeBlocksHigh(final int freeBlocksHigh) {
		this.freeBlocksHigh = freeBlocksHigh;
	}

	public int getFreeInodesHigh() {
		return this.freeInodesHigh;
	}

	public void setFreeInodesHigh(final int freeInodesHigh) {
		this.freeInodesHigh = freeInodesHigh;
	}

	public int getUsedDirsHigh() {
		return this.usedDirsHigh;
	}

	public void setUsedDirsHigh(final int usedDirsHigh) {
		this.usedDirsHigh = usedDirsHigh;
	}

	/**
	 * Joins a 32-bit high half and a 32-bit low half into one 64-bit block number; for example,
	 * high 1 and low 256 give 4294967552.
	 */
	public long getBlockBitmap() {
		return this.getBlockBitmapHigh() << 32 | this.getBlockBitmapLow();
	}

	public long getInodeBitmap() {
		return this.getInodeBitmapHigh() << 32 | this.getInodeBitmapLow();
	}

	public long getInodeTable() {
		return this.getInodeTableHigh() << 32 | this.getInodeTableLow();
	}

	// the low and high halves of the counters are 16 bits each
	public int getFreeBlocks() {
		// For example, freeBlocksHigh 2 and freeBlocksLow 5 give 2 << 16 | 5 = 131077; the result
		// is an int, so a high half of 32768 or more produces a negative number.
		return this.getFreeBlocksHigh() << 16 | this.getFreeBlocksLow();
	}

	public int getFreeInodes() {
		return this.getFreeInodesHigh() << 16 | this.getFreeInodesLow();
	}

	public int getUsedDirs() {
		return this.getUsedDirsHigh() << 16 | this.getUsedDirsLow();
	}

	public void loadFromBuffer(final FsUtils fsUtils, final byte[] buf, final int offset) throws FsException {
		// Low halves and flags come from bytes 0 to 19; bytes 20 to 31 are not read here.
		this.setBlockBitmapLow(fsUtils.getU32(buf, offset + 0));
		this.setInodeBitmapLow(fsUtils.getU32(buf, offset + 4));
		this.setInodeTableLow(fsUtils.getU32(buf, offset + 8));
		this.setFreeBlocksLow(fsUtils.getU16(buf, offset + 12));
		this.setFreeInodesLow(fsUtils.getU16(buf, offset + 14));
		this.setUsedDirsLow(fsUtils.getU16(buf, offset + 16));
		this.setFlags(fsUtils.getU16(buf, offset + 18));
		// The return skips the zeroing below, which applies only to short descriptors.
		if (this.dataSize >= 64) {
			this.setBlockBitmapHigh(fsUtils.getU32(buf, offset + 32));
			this.setInodeBitmapHigh(fsUtils.getU32(buf, offset + 36));
			this.setInodeTableHigh(fsUtils.getU32(buf, offset + 40));
			this.setFreeBlocksHigh(fsUtils.getU16(buf, offset + 44));
			this.setFreeInodesHigh(fsUtils.getU16(buf, offset + 46));
			this.setUsedDirsHigh(fsUtils.getU16(buf, offset + 48));
			return;
		}
		// Zeroing the high halves keeps stale values out when the same object is reloaded from a
		// short descriptor, so the joining getters then equal the low halves alone.
		this.setBlockBitmapHigh(0L);
		this.setInodeBitmapHigh(0L);
		this.setInodeTableHigh(0L);
		this.setFreeBlocksHigh(0);
		this.setFreeInodesHigh(0);
		this.setUsedDirsHigh(0);
	}
}
