/*
 * Parses the 32-byte, first-layout ReiserFS stat item out of a leaf buffer as soon as it is
 * constructed and holds the values in fields. load finds the item by adding the header's item
 * location to the inherited buffer offset and stores each value through its setter. The three time
 * getters don't return the stored value directly: they pass it through
 * InodeUtil.fixCorruptUnixTime, so for times a getter may differ from what its setter stored.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodeUtil;

// Version 1 incarnation of Stat Item
public class StatDataV1 extends StatDataItem {

	public StatDataV1(FsUtils fsUtils, byte[] buffer, int bufferOffset,
			LeafNode node, ItemHead itemHead) throws FsException {
		super(fsUtils, buffer, bufferOffset, node, itemHead);
		load();
	}

	public static int getDataSize() {
		return 32;
	}

	protected int mode;
	protected int numLinks;
	protected int userId;
	protected int groupId;
	protected long size;
	protected long accessTime;
	protected long modifyTime;
	protected long changedTime;
	protected long blocks;
	protected long firstDirect;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public long getNumLinks() {
		return numLinks;
	}

	/**
	 * Narrowing to int loses nothing for values from load, which are at most 16 bits. A larger
	 * value passed in by a caller keeps only its low 32 bits.
	 */
	public void setNumLinks(long numLinks) {
		this.numLinks = (int) numLinks;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = (int) userId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = (int) groupId;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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

	public long getFirstDirect() {
		return firstDirect;
	}

	public void setFirstDirect(long firstDirect) {
		this.firstDirect = firstDirect;
	}

	public int getRDev() {
		// The device number shares storage with blocks. Only the low 16 bits are used, e.g.
		// 0x00030801 gives 0x0801.
		return (int) (blocks & 0xFFFF);
	}

	public void load() throws FsException {
		// Offsets 0 to 6 hold four 16-bit values and offsets 8 to 28 hold six 32-bit values,
		// ending exactly at the 32 bytes getDataSize reports.
		int itemLocation = bufferOffset + header.getItemLocation();
		setMode(fsUtils.getU16(buffer, itemLocation + 0));
		setNumLinks(fsUtils.getU16(buffer, itemLocation + 2));
		setUserId(fsUtils.getU16(buffer, itemLocation + 4));
		setGroupId(fsUtils.getU16(buffer, itemLocation + 6));
		setSize(fsUtils.getU32(buffer, itemLocation + 8));
		setAccessTime(fsUtils.getU32(buffer, itemLocation + 12));
		setModifyTime(fsUtils.getU32(buffer, itemLocation + 16));
		setChangedTime(fsUtils.getU32(buffer, itemLocation + 20));
		setBlocks(fsUtils.getU32(buffer, itemLocation + 24));
		setFirstDirect(fsUtils.getU32(buffer, itemLocation + 28));
	}
}
