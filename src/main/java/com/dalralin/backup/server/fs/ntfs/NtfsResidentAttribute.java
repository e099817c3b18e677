/*
 * Represents an NTFS attribute whose value is stored inside the MFT record itself. loadFromBuffer
 * reads the 24-byte header at the attribute's own position. It then records one pointer covering
 * the value, placed by the header's value offset and sized by its value length. getData and
 * getSlack wrap the pointer lists in streams over a reader of the record's buffer, so
 * loadFromBuffer must run first.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.util.ArrayList;
import java.util.List;

public class NtfsResidentAttribute extends NtfsAttribute {
	/**
	 * After loadFromBuffer this holds one pointer, with the attribute's block number and block
	 * size.
	 */
	protected List<BlockPointer> dataList = new ArrayList<BlockPointer>(1);
	/**
	 * Nothing in this class adds to this list, so getSlack streams over an empty list unless a
	 * subclass fills it.
	 */
	protected List<BlockPointer> slackList = new ArrayList<BlockPointer>(0);

	/**
	 * Created at the end of loadFromBuffer and null until then.
	 */
	private NtfsResidentAttributeReader dataStreamReader;

	public NtfsResidentAttribute() {

	}

	public RandomAccessBPInputStream getData() {
		return new RandomAccessBPInputStream(dataStreamReader, dataList);
	}

	public RandomAccessBPInputStream getSlack() {
		return new RandomAccessBPInputStream(dataStreamReader, slackList);
	}

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		BlockPointer headerPointer = new BlockPointer();
		BlockPointer dataPointer = new BlockPointer();
		BlockPointer ourBlockPointer = this.getBlockPointer();

		NtfsResidentAttributeHeader head = new NtfsResidentAttributeHeader();
		// The header is attached before loading, so the attribute refers to it even if loading
		// throws.
		this.setHeader(head);

		headerPointer.setBlockNum(ourBlockPointer.getBlockNum());
		headerPointer.setOffset(ourBlockPointer.getOffset());
		headerPointer.setLength(24); // The length of the header, so that we
										// load it.
		headerPointer.setBlockSize(ourBlockPointer.getBlockSize());

		head.setBlockPointer(headerPointer);
		head.setFsUtils(this.getFsUtils());
		head.loadFromBuffer(buffer, offset);

		dataPointer.setBlockNum(ourBlockPointer.getBlockNum());
		// Example: an attribute at offset 0x98 with value offset 0x18 gives value data starting at
		// 0xB0 in the same block.
		dataPointer.setOffset(ourBlockPointer.getOffset() + head.getValueOffset());
		dataPointer.setLength(head.getValueLength());
		dataPointer.setBlockSize(ourBlockPointer.getBlockSize());

		dataList.add(dataPointer);

		dataStreamReader = new NtfsResidentAttributeReader(this.getMftRecord());
	}
}
