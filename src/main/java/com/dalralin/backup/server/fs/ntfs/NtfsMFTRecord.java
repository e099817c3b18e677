/*
 * Parses one MFT record into attributes keyed by type and name. loadFromStream reads the record's
 * bytes and notes where the record lies on disk; loadFromBuffer parses the header and walks the
 * attributes; processAttributeList may then replace attributeMap with the attributes that an
 * attribute list names. rawAttributeMap starts as the same map as attributeMap, so it keeps the
 * record's own attributes after that replacement. getBlockPointer() must already be set when
 * loadFromBuffer runs, since the attributes' places on disk are computed from it.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NtfsMFTRecord extends NtfsRecord {

	protected Map<String, NtfsAttribute> attributeMap;
	protected Map<String, NtfsAttribute> rawAttributeMap;
	protected FSBlockReader blockReader;
	protected long mftEntry;

	public NtfsMFTRecord(NtfsSuperBlock sb, FSBlockReader blockReader, long mftEntry) {
		super(sb);
		this.blockReader = blockReader;
		this.attributeMap = new HashMap<String, NtfsAttribute>();
		this.rawAttributeMap = this.attributeMap;
		this.mftEntry = mftEntry;
	}

	/**
	 * Record size from the boot sector value: a positive value counts clusters, so 1 cluster of 8
	 * * 512 bytes gives 4096; a negative value n means 2 to the power -n bytes, so -10 gives 1024.
	 */
	public static int getDataSize(NtfsSuperBlock sb) {
		int clustersPerRecord;
		int clusterSize;
		clustersPerRecord = sb.getClustersPerMFTRecord();
		if (clustersPerRecord > 0) {
			clusterSize = sb.getSectorsPerCluster() * sb.getSectorSize();
			return (clusterSize * clustersPerRecord);
		} else {
			return 1 << -clustersPerRecord;
		}
	}

	public int getDataSize() {
		return getDataSize(this.sb);
	}

	/**
	 * @return the attributeMap
	 */
	public Map<String, NtfsAttribute> getAttributeMap() {
		return attributeMap;
	}

	/**
	 * @param attributeMap the attributeMap to set
	 */
	public void setAttributeMap(Map<String, NtfsAttribute> attributeMap) {
		this.attributeMap = attributeMap;
	}

	/**
	 * @return the rawAttributeMap
	 */
	public Map<String, NtfsAttribute> getRawAttributeMap() {
		return rawAttributeMap;
	}

	/**
	 * @param rawAttributeMap the rawAttributeMap to set
	 */
	public void setRawAttributeMap(Map<String, NtfsAttribute> rawAttributeMap) {
		this.rawAttributeMap = rawAttributeMap;
	}

	public NtfsAttribute getAttribute(int type, String name) {
		// Keys join the decimal type and the name with a bar, the same form loadFromBuffer stores,
		// so type 128 with name foo is looked up as 128|foo.
		String key = Integer.toString(type) + "|" + name;
		return attributeMap.get(key);
	}

	public NtfsAttribute getRawAttribute(int type, String name) {
		String key = Integer.toString(type) + "|" + name;
		return rawAttributeMap.get(key);
	}

	/**
	 * @return the mftEntry
	 */
	public long getMftEntry() {
		return mftEntry;
	}

	public FSBlockReader getBlockReader() {
		return blockReader;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		int sectorsPerCluster = this.sb.getSectorsPerCluster();
		int sectorSize = this.sb.getSectorSize();
		int clusterSize = sectorsPerCluster * sectorSize;
		NtfsMFTRecordHeader mftHeader = new NtfsMFTRecordHeader();
		BlockPointer bp = getBlockPointer();
		// bp1 is a copy of the record's pointer, so the header gets its own pointer and the
		// record's pointer keeps its length.
		BlockPointer bp1 = new BlockPointer();
		bp1.setBlockNum(bp.getBlockNum());
		bp1.setOffset(bp.getOffset());

		bp1.setLength(mftHeader.getDataSize());
		bp1.setBlockSize(bp.getBlockSize());
		mftHeader.setFsUtils(this.getFsUtils());
		mftHeader.loadFromBuffer(buf, offset);
		mftHeader.setBlockPointer(bp1);
		this.setHeader(mftHeader);
		int recordSize = this.getDataSize();
		this.createUpdatedBuffer(buf, offset, recordSize);
		// cur_offset counts from the record's start, both in buf, shifted by offset, and in
		// updatedBuffer.
		int cur_offset = mftHeader.getAttrOffset();
		while (true) {
			/* Stop if the next attribute type would lie outside the record */
			if (cur_offset < 0 || (long) cur_offset + 4 > recordSize || (long) offset + cur_offset + 4 > buf.length) {
				break;
			}
			long typeVal = fsUtils.getU32(buf, offset + cur_offset);
			/* End-of-attributes marker */
			if (typeVal == 0xFFFFFFFFL) {
				break;
			}
			BlockPointer bp2 = new BlockPointer();
			// Places the attribute on disk: with the record at offset 1024 of its cluster,
			// 4096-byte clusters and cur_offset 56, it lies in the same cluster at offset 1080; at
			// cur_offset 3500 it moves to the next cluster at offset 428.
			bp2.setBlockNum(bp.getBlockNum() + (bp.getOffset() + cur_offset) / clusterSize);
			bp2.setOffset((bp.getOffset() + cur_offset) % clusterSize);

			/*
			 * We don't know the size of the attribute header yet so we set the
			 * pointer size as the standard header size.
			 */
			bp2.setLength(72L);
			bp2.setBlockSize(bp.getBlockSize());
			NtfsAttribute attr = NtfsAttribute.createFromBuffer(this.fsUtils, bp2, this.blockReader, this, this.updatedBuffer, cur_offset);
			long attrLength = attr.getHeader().getLength();
			String key = Long.toString(attr.getType()) + "|" + attr.getName();
			// The attribute is stored before its length is checked, so the one that ends the walk
			// is still in the map; a later attribute with the same type and name replaces an
			// earlier one.
			this.attributeMap.put(key, attr);
			/* An attribute must have a positive length and end within the record */
			if (attrLength <= 0 || cur_offset + attrLength > recordSize) {
				break;
			}
			cur_offset = (int) (cur_offset + attrLength);
		}
	}

	public void loadFromStream(BlockPointerInputStream bpis) throws FsException, IOException {
		int bytesRead = 0;
		byte[] buf;
		
		buf = new byte[this.getDataSize()];

		BlockPointer bp = bpis.getCurrentBlockPointer();
		long bpOffset = bpis.getCurrentBlockPointerOffset();
		int blockSize = bp.getBlockSize();
		BlockPointer bp1 = new BlockPointer();
		// Turns the stream's offset within its current pointer into a block and an offset: with
		// 4096-byte blocks, an offset of 9216 is 2 blocks on, at offset 1024.
		bp1.setBlockNum(bp.getBlockNum() + bpOffset / blockSize);
		bp1.setOffset(bpOffset % blockSize);

		bp1.setLength(this.getDataSize());
		bp1.setBlockSize(blockSize);
		this.setBlockPointer(bp1);

		// Short reads are repeated until the whole record is in; a -1 before then is an
		// IOException instead of a record left partly zero.
		while (bytesRead < buf.length) {
			int n = bpis.read(buf, bytesRead, buf.length - bytesRead);
			if (n < 0) {
				throw new IOException("Unexpected end of stream while reading MFT record");
			}
			bytesRead += n;
		}
		this.loadFromBuffer(buf, 0);
	}

	public void processAttributeList(RandomAccessBPInputStream stream)
		throws FsException, IOException {
		NtfsAttributeList attrList = new NtfsAttributeList(this, stream);
		Map<String, NtfsAttribute> newMap;

		newMap = attrList.loadAttributes();

		// A null result from loadAttributes leaves the record's own attributes in place.
		if (newMap != null) {
			this.setAttributeMap(newMap);
		}
	}
}
