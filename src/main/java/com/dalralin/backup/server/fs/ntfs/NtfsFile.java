/*
 * Exposes the unnamed data stream of an MFT record as a File. getData and getSlack look up
 * attribute type 128 with an empty name and delegate to it. When the record lacks that attribute,
 * they return a stream over no block pointers instead of null. Stream type and name are fixed at 0
 * and "".
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.util.ArrayList;

public class NtfsFile implements File {
	public NtfsFile(NtfsMFTRecord mftRecord) {
		this.mftRecord = mftRecord;
	}
	
	public int getStreamType() {
		return 0;
	}
	public String getStreamName() {
		return "";
	}
	@Override
	public RandomAccessBPInputStream getData() {
		NtfsAttribute attr = mftRecord.getAttribute(128,"");
		// The fallback stream still uses the record's block reader but is given an empty pointer
		// list.
		if (attr!=null)
			return attr.getData();
		else
			return new RandomAccessBPInputStream(mftRecord.getBlockReader(), new ArrayList<BlockPointer>());
	}
	@Override
	public RandomAccessBPInputStream getSlack() {
		// Uses the same lookup as getData, so slack and data always come from one attribute.
		NtfsAttribute attr = mftRecord.getAttribute(128,"");
		if (attr != null)
			return attr.getSlack();
		else
			return new RandomAccessBPInputStream(mftRecord.getBlockReader(), new ArrayList<BlockPointer>());
	}
	/**
	 * Set by the constructor; both stream lookups read only this record.
	 */
	protected NtfsMFTRecord mftRecord;
}
