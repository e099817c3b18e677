/*
 * Parses the 44-byte, second-layout ReiserFS stat item from a leaf buffer during construction and
 * keeps the values in fields. Compared with StatDataV1, it adds a 16-bit attrs value and a 64-bit
 * size, and reads the link count, user and group as 32-bit values instead of 16-bit ones. It keeps
 * a generation value where StatDataV1 keeps the first-direct value. As in StatDataV1, the time
 * getters return InodeUtil.fixCorruptUnixTime of the stored value rather than the value itself.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodeUtil;

public class StatDataV2 extends StatDataItem {

	public StatDataV2(FsUtils fsUtils, byte[] buffer, int bufferOffset,
			LeafNode node, ItemHead itemHead) throws FsException {
		super(fsUtils, buffer, bufferOffset, node, itemHead);
		load();
	}

	public static int getDataSize() {
		return 44;
	}
	protected int mode;
	
	protected int attrs;
	protected long numLinks;
	protected long size;
	protected long userId;
	protected long groupId;
	protected long accessTime;
	protected long modifyTime;
	protected long changedTime;
	protected long blocks;
	protected long generation;
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getAttrs() {
		return attrs;
	}

	public void setAttrs(int attrs) {
		this.attrs = attrs;
	}

	public long getNumLinks() {
		return numLinks;
	}

	public void setNumLinks(long numLinks) {
		this.numLinks = numLinks;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getAccessTime() {
		return InodeUtil.fixCorruptUnixTime(accessTime);
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}

	public long getModifyTime() {
		return InodeUtil.fixCorruptUnixTime(modifyTime);
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getChangedTime() {
		return InodeUtil.fixCorruptUnixTime(changedTime);
	}

	public void setChangedTime(long changedTime) {
		this.changedTime = changedTime;
	}

	public long getBlocks() {
		return blocks;
	}

	public void setBlocks(long blocks) {
		this.blocks = blocks;
	}

	public long getGeneration() {
		return generation;
	}

	public void setGeneration(long generation) {
		this.generation = generation;
	}

	/**
	 * Unlike StatDataV1, the device number comes from the low 16 bits of generation rather than
	 * blocks, e.g. generation 0x00000305 gives 0x0305.
	 */
	public int getRDev() {
		return (int) (generation & 0xFFFF);
	}

	public void load() throws FsException {
		// Layout: two 16-bit values at 0 and 2, a 32-bit link count at 4, a 64-bit size at 8, then
		// seven 32-bit values from 16 to 40, ending at the 44 bytes getDataSize reports.
		int itemLocation = bufferOffset + header.getItemLocation();
		setMode(fsUtils.getU16(buffer, itemLocation + 0));
		setAttrs(fsUtils.getU16(buffer, itemLocation + 2));
		setNumLinks(fsUtils.getU32(buffer, itemLocation + 4));
		setSize(fsUtils.getU64(buffer, itemLocation + 8));
		setUserId(fsUtils.getU32(buffer, itemLocation + 16));
		setGroupId(fsUtils.getU32(buffer, itemLocation + 20));
		setAccessTime(fsUtils.getU32(buffer, itemLocation + 24));
		setModifyTime(fsUtils.getU32(buffer, itemLocation + 28));
		setChangedTime(fsUtils.getU32(buffer, itemLocation + 32));
		setBlocks(fsUtils.getU32(buffer, itemLocation + 36));
		setGeneration(fsUtils.getU32(buffer, itemLocation + 40));
	}

	/**
	 * Single-bit masks, so they combine with OR and are tested with AND. NOTAIL uses bit 15, apart
	 * from the low-byte masks above.
	 */
	public static final int IMMUTABLE = 0x10;
	public static final int SYNC = 0x08;
	public static final int NOATIME = 0x80;
	public static final int NODUMP = 0x40;
	public static final int SECRM = 0x1;
	public static final int UNRM = 0x2;
	public static final int COMPR = 0x4;

	public static final int NOTAIL = 0x8000;
}
