/*
 * Parses the non-resident fields of an attribute header that follow the common ones read by the
 * superclass. These are the VCN range, the data-runs offset, the compression unit and the
 * allocated, real and initialized sizes. NtfsNonResidentAttribute reads the offset and sizes from
 * this header to build its block lists. getValueLength exposes the real size as the attribute's
 * value length.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

public class NtfsNonResidentAttributeHeader extends NtfsAttributeHeader {

	protected long lowestVCN;
	protected long highestVCN;
	/**
	 * Offset of the encoded data runs from the attribute start; processDataRuns adds it to the
	 * attribute's buffer offset.
	 */
	protected int dataRunsOffset;
	protected int compressionUnit;
	/**
	 * Bytes allocated on disk; NtfsNonResidentAttribute uses it as the value size when the
	 * attribute is compressed.
	 */
	protected long allocatedSize;
	/**
	 * Real data size, reached only through getRealDataSize and setRealDataSize.
	 */
	protected long dataSize;
	protected long initializedSize;
	protected long compressedSize;

	/**
	 * @return the lowestVCN
	 */
	public long getLowestVCN() {
		return lowestVCN;
	}

	/**
	 * @param lowestVCN the lowestVCN to set
	 */
	public void setLowestVCN(long lowestVCN) {
		this.lowestVCN = lowestVCN;
	}

	/**
	 * @return the highestVCN
	 */
	public long getHighestVCN() {
		return highestVCN;
	}

	/**
	 * @param highestVCN the highestVCN to set
	 */
	public void setHighestVCN(long highestVCN) {
		this.highestVCN = highestVCN;
	}

	/**
	 * @return the dataRunsOffset
	 */
	public int getDataRunsOffset() {
		return dataRunsOffset;
	}

	/**
	 * @param dataRunsOffset the dataRunsOffset to set
	 */
	public void setDataRunsOffset(int dataRunsOffset) {
		this.dataRunsOffset = dataRunsOffset;
	}

	/**
	 * @return the compressionUnit
	 */
	public int getCompressionUnit() {
		return compressionUnit;
	}

	/**
	 * @param compressionUnit the compressionUnit to set
	 */
	public void setCompressionUnit(int compressionUnit) {
		this.compressionUnit = compressionUnit;
	}

	/**
	 * @return the allocatedSize
	 */
	public long getAllocatedSize() {
		return allocatedSize;
	}

	/**
	 * @param allocatedSize the allocatedSize to set
	 */
	public void setAllocatedSize(long allocatedSize) {
		this.allocatedSize = allocatedSize;
	}

	/**
	 * @return the realDataSize
	 */
	public long getRealDataSize() {
		return dataSize;
	}

	/**
	 * @param dataSize the realDataSize to set
	 */
	public void setRealDataSize(long dataSize) {
		this.dataSize = dataSize;
	}

	@Override
	public long getValueLength() {
		// Overrides the superclass length, so NtfsInode.getSize reports the real data size of a
		// non-resident $DATA attribute.
		return this.getRealDataSize();
	}

	/**
	 * @return the initializedSize
	 */
	public long getInitializedSize() {
		return initializedSize;
	}

	/**
	 * @param initializedSize the initializedSize to set
	 */
	public void setInitializedSize(long initializedSize) {
		this.initializedSize = initializedSize;
	}

	/**
	 * @return the compressedSize
	 */
	public long getCompressedSize() {
		return compressedSize;
	}

	/**
	 * @param compressedSize the compressedSize to set
	 */
	public void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	@Override
	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		// The superclass must load first, because the flags tested below come from it.
		super.loadFromBuffer(buf, offset);
		this.setLowestVCN(fsUtils.getU64(buf, offset + 0x10));
		this.setHighestVCN(fsUtils.getU64(buf, offset + 0x18));
		this.setDataRunsOffset(fsUtils.getU16(buf, offset + 0x20));
		this.setCompressionUnit(fsUtils.getU16(buf, offset + 0x22));
		this.setAllocatedSize(fsUtils.getU64(buf, offset + 0x28));
		this.setRealDataSize(fsUtils.getU64(buf, offset + 0x30));
		this.setInitializedSize(fsUtils.getU64(buf, offset + 0x38));
		/* Compressed size is only present for compressed attributes */
		if ((this.getFlags() & 1) != 0) {
			this.setCompressedSize(fsUtils.getU64(buf, offset + 0x40));
		}
	}
}
