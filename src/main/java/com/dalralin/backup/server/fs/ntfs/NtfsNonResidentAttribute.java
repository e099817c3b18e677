/*
 * Maps a non-resident attribute onto disk as two lists of block pointers. dataList holds the bytes
 * that belong to the value, and slackList holds the allocated bytes past its end. loadFromBuffer
 * parses the header, then processDataRuns decodes each data run into a pointer and passes it to
 * addBlockPointer. That method splits the pointer at the point where dataSizeRemaining runs out,
 * and extension records are merged through the same splitter. getData and getSlack wrap the two
 * lists in streams.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NtfsNonResidentAttribute extends NtfsAttribute {

	protected List<BlockPointer> dataList;
	protected List<BlockPointer> slackList;
	protected int numberOfDataRuns;
	/**
	 * Bytes of the value still to be placed in dataList. processDataRuns sets it, and each added
	 * pointer lowers it until the first split brings it to 0.
	 */
	private long dataSizeRemaining;

	public NtfsNonResidentAttribute() {
		super();
		this.dataList = new ArrayList<BlockPointer>(1);
		this.slackList = new ArrayList<BlockPointer>(0);
		this.numberOfDataRuns = 0;
	}

	public NtfsNonResidentAttribute(NtfsNonResidentAttribute copy) {
		super(copy);
		this.dataList = new ArrayList<BlockPointer>(1);
		this.slackList = new ArrayList<BlockPointer>(0);
		this.dataList.addAll(copy.dataList);
		this.slackList.addAll(copy.slackList);
		this.dataSizeRemaining = copy.dataSizeRemaining;
	}

	@Override
	public RandomAccessBPInputStream getData() {
		/* Flag 0x0001: attribute is compressed */
		if ((this.header.getFlags() & 1) != 0) {
			// Compressed data is read through a stream that also receives the superblock and the
			// non-resident header.
			return new NtfsCompressedBPInputStream(this.getMftRecord().getFsUtils(), this.getBlockReader(), this.dataList, this.getMftRecord().getSuperBlock(), (NtfsNonResidentAttributeHeader) this.getHeader());
		} else {
			return new RandomAccessBPInputStream(this.getBlockReader(), this.dataList);
		}
	}

	@Override
	public RandomAccessBPInputStream getSlack() {
		return new RandomAccessBPInputStream(this.getBlockReader(), this.slackList);
	}

	public void processDataRuns(byte[] buf, int offset) {
		int dr_offset;
		int clusterSize;
		NtfsDataRun dataRun;
		BlockPointer bp;
		long remaining;
		long lcn = 0;
		NtfsSuperBlock sb = this.getMftRecord().getSuperBlock();

		// Cluster size in bytes, used to turn each run's cluster numbers into a pointer.
		clusterSize = sb.getSectorsPerCluster() * sb.getSectorSize();
		dr_offset = ((NtfsNonResidentAttributeHeader) this.header).getDataRunsOffset();
		this.dataSizeRemaining = ((NtfsNonResidentAttributeHeader) this.header).getRealDataSize();
		remaining = ((NtfsNonResidentAttributeHeader) this.header).getAllocatedSize();
		// For compressed attributes the allocated size replaces the real size, so no allocated
		// cluster is treated as slack.
		if ((this.header.getFlags() & 1) != 0) {
			this.dataSizeRemaining = remaining;
		}
		/* Process the data runs */
		while (true) {
			// Each run is decoded relative to the previous run's LCN, so lcn must be carried from
			// one run to the next. A null pointer ends the list.
			dataRun = new NtfsDataRun(buf, offset + dr_offset, lcn, clusterSize);
			bp = dataRun.getBlockPointer();
			if (bp == null) {
				break;
			}
			remaining -= bp.getLength();
			// Moves past this run's encoded bytes to the next run.
			dr_offset += dataRun.getSize();
			lcn = dataRun.getCurrentLCN();
    		this.addBlockPointer(bp);
			this.numberOfDataRuns++;
		}
	}

	public void appendExtensionRecord(NtfsNonResidentAttribute nonResidentAttr) {
		Iterator<BlockPointer> iter;
		BlockPointer bp;

		// The extension's data pointers and then its slack pointers are fed through
		// addBlockPointer in order, so they are split against this attribute's remaining size.
		RandomAccessBPInputStream dataStream = nonResidentAttr.getData();
		iter = dataStream.getBlocks();
		while (iter.hasNext()) {
			bp = iter.next();
    		this.addBlockPointer(bp);
		}

		RandomAccessBPInputStream slackStream = nonResidentAttr.getSlack();
		iter = slackStream.getBlocks();
		while (iter.hasNext()) {
			bp = iter.next();
    		this.addBlockPointer(bp);
		}
	}
	
	protected void addBlockPointer(BlockPointer bp) {
		BlockPointer slackBp;
		NtfsSuperBlock sb;
		int clusterSize;
		long slackLen;
		
		slackBp = new BlockPointer();
		sb = this.getMftRecord().getSuperBlock();
		clusterSize = sb.getSectorsPerCluster() * sb.getSectorSize();

		/* The whole run still holds data */
		if (this.dataSizeRemaining >= bp.getLength()) {
			this.dataList.add(bp);
			this.dataSizeRemaining -= bp.getLength();
		} else
		/* Last data run so split data and slack space */
		{
			slackLen = bp.getLength();
			// Once the remaining size is 0, no data piece is made and the whole run becomes slack,
			// starting at its first byte.
			if (this.dataSizeRemaining != 0) {
				BlockPointer dataBp = new BlockPointer();
				dataBp.setBlockNum(bp.getBlockNum());
				dataBp.setOffset(bp.getOffset());
				dataBp.setLength(this.dataSizeRemaining);
				dataBp.setBlockSize(bp.getBlockSize());
				this.dataList.add(dataBp);
			}
			// Example with 4096-byte clusters: 5000 bytes remaining and an 8192-byte run at block
			// 100 give a 5000-byte data pointer at block 100, plus a slack pointer at block 101,
			// offset 904, length 3192.
			slackBp.setBlockNum(bp.getBlockNum() + this.dataSizeRemaining / clusterSize);
			slackBp.setOffset(this.dataSizeRemaining % clusterSize);
			slackBp.setLength(slackLen - this.dataSizeRemaining);
			slackBp.setBlockSize(bp.getBlockSize());
			this.slackList.add(slackBp);
			this.dataSizeRemaining = 0;
		}
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		BlockPointer bp;
		BlockPointer bp1;
		NtfsNonResidentAttributeHeader lHd;

		bp = new BlockPointer();
		bp1 = this.getBlockPointer();
		lHd = new NtfsNonResidentAttributeHeader();
		this.setHeader(lHd);

		bp.setBlockNum(bp1.getBlockNum());
		bp.setOffset(bp1.getOffset());
		// 72 is 0x48: the non-resident header ends with the 8-byte compressed size at 0x40.
		bp.setLength(72L);
		bp.setBlockSize(bp1.getBlockSize());
		lHd.setBlockPointer(bp);
		lHd.setFsUtils(this.getFsUtils());
		lHd.loadFromBuffer(buf, offset);
		// Runs are processed only after the header is loaded, because processDataRuns reads the
		// data-runs offset and the sizes from it.
		this.processDataRuns(buf, offset);
	}
}
