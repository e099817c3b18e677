/*
 * Declares the common inode accessors for ReiserFS stat items and picks the concrete layout from
 * the item's length. create is the factory: it compares the header's item length with each
 * subclass's fixed size and builds that subclass, whose constructor parses the fields at once.
 * toString formats the values through the abstract getters, so it reports whichever layout was
 * built.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;

// base class
public abstract class StatDataItem extends Item implements Inode {

	// constructor for all sub-classes ...
	public StatDataItem(FsUtils fsUtils, byte[] buffer, int bufferOffset,
			LeafNode node, ItemHead header) throws FsException {
		super(fsUtils, buffer, bufferOffset, node, header);
	}

	public abstract int getMode();
	public abstract void setMode(int mode);
	public abstract long getNumLinks();
	public abstract void setNumLinks(long numLinks);
	public abstract long getUserId();
	public abstract void setUserId(long userId);
	public abstract long getGroupId();
	public abstract void setGroupId(long groupId);
	public abstract long getSize();
	public abstract void setSize(long size);
	
	public abstract long getAccessTime();
	public abstract void setAccessTime(long accessTime);
	public abstract long getModifyTime();
	public abstract void setModifyTime(long modifyTime);
	public abstract long getChangedTime();
	public abstract void setChangedTime(long changedTime);
	
	public abstract long getBlocks();
	public abstract void setBlocks(long blocks);
	public abstract int getRDev();
	
	/**
	 * An item length of 32 yields StatDataV1 and 44 yields StatDataV2. Any other length, including
	 * 0, throws with the length attached, so null is never returned.
	 */
	public static StatDataItem create(FsUtils fsUtils, byte[] buffer, int bufferOffset, LeafNode node, ItemHead header) throws FsException {
		StatDataItem item = null;
		
		int itemSize = header.getItemLen();
		
		if( itemSize == StatDataV1.getDataSize() ) {
			item = new StatDataV1(fsUtils,buffer,bufferOffset,node,header);
		} else if( itemSize == StatDataV2.getDataSize() ) {
			item = new StatDataV2(fsUtils,buffer,bufferOffset,node,header);
		} else {
			throw new FsException("Errors.Blockstore.invalid-size-for-stat-item",itemSize);
		}
			
		
		return item;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Mode is shown in hex, e.g. 33188 prints as 0x81a4.
		sb.append("[Mode=0x" + Integer.toHexString(getMode()));
		sb.append(",numlinks=" + getNumLinks());
		sb.append(",userid=" + getUserId());
		sb.append(",groupid="+ getGroupId());
		sb.append(",size="+ getSize());
		sb.append(",atime="+ getAccessTime());
		sb.append(",mtime="+ getModifyTime());
		sb.append(",ctime="+ getChangedTime());	
		sb.append(",blocks="+ getBlocks());
		sb.append("]");
		return sb.toString();
	}
}
