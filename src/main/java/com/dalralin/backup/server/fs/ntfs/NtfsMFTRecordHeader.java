/*
 * Parses the fixed fields of an MFT record header from a buffer. The superclass reads the common
 * record fields first; then the magic is checked and each remaining field is read at a fixed
 * offset from the record start. The in-use and directory bits kept in flags are the ones NtfsInode
 * tests for link count, file type and mode.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

public class NtfsMFTRecordHeader extends NtfsRecordHeader {

	protected long logSequence;
	protected int sequence;
	/**
	 * Stored link count; NtfsInode returns it only while the record is in use.
	 */
	protected int numLinks;
	protected int attrOffset;
	protected int flags;
	protected long realDataSize;
	protected long allocatedDataSize;
	protected long baseMFTRecord;
	protected int nextInstance;
	/**
	 * Flag bit; when it is clear, NtfsInode.getNumLinks reports 0.
	 */
	public static final int MFT_RECORD_IN_USE = 0x01;
	/**
	 * Flag bit tested by NtfsInode.isDirectory and getMode.
	 */
	public static final int MFT_RECORD_IS_DIRECTORY = 0x02;


	/**
	 * 42 is 0x2A: the last field read is the 16-bit value at 0x28, which ends at 0x2A.
	 */
	public int getDataSize() {
		return 42;
	}

	/**
	 * @return the logSequence
	 */
	public long getLogSequence() {
		return logSequence;
	}

	/**
	 * @param logSequence the logSequence to set
	 */
	public void setLogSequence(long logSequence) {
		this.logSequence = logSequence;
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the numLinks
	 */
	public int getNumLinks() {
		return numLinks;
	}

	/**
	 * @param numLinks the numLinks to set
	 */
	public void setNumLinks(int numLinks) {
		this.numLinks = numLinks;
	}

	/**
	 * @return the attrOffset
	 */
	public int getAttrOffset() {
		return attrOffset;
	}

	/**
	 * @param attrOffset the attrOffset to set
	 */
	public void setAttrOffset(int attrOffset) {
		this.attrOffset = attrOffset;
	}

	/**
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * @param flags the flags to set
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * @return the realDataSize
	 */
	public long getRealDataSize() {
		return realDataSize;
	}

	/**
	 * @param realDataSize the realDataSize to set
	 */
	public void setRealDataSize(long realDataSize) {
		this.realDataSize = realDataSize;
	}

	/**
	 * @return the allocatedDataSize
	 */
	public long getAllocatedDataSize() {
		return allocatedDataSize;
	}

	/**
	 * @param allocatedDataSize the allocatedDataSize to set
	 */
	public void setAllocatedDataSize(long allocatedDataSize) {
		this.allocatedDataSize = allocatedDataSize;
	}

	/**
	 * @return the baseMFTRecord
	 */
	public long getBaseMFTRecord() {
		return baseMFTRecord;
	}

	/**
	 * @param baseMFTRecord the baseMFTRecord to set
	 */
	public void setBaseMFTRecord(long baseMFTRecord) {
		this.baseMFTRecord = baseMFTRecord;
	}

	/**
	 * @return the nextInstance
	 */
	public int getNextInstance() {
		return nextInstance;
	}

	/**
	 * @param nextInstance the nextInstance to set
	 */
	public void setNextInstance(int nextInstance) {
		this.nextInstance = nextInstance;
	}

	@Override
	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		// Must run first, because it fills the magic checked below.
		super.loadFromBuffer(buf, offset);
		/* "FILE" record magic */
		if (this.getMagic() != 0x454C4946L) {
			// A record without the magic is rejected before any field is set, and the bad magic is
			// passed in hex as the message argument.
			throw new FsException("Errors.Blockstore.invalid-magic-on-mft-record", Long.toString(this.getMagic(), 16));
		}
		this.setLogSequence(fsUtils.getU64(buf, offset + 0x08));
		this.setSequence(fsUtils.getU16(buf, offset + 0x10));
		this.setNumLinks(fsUtils.getU16(buf, offset + 0x12));
		this.setAttrOffset(fsUtils.getU16(buf, offset + 0x14));
		this.setFlags(fsUtils.getU16(buf, offset + 0x16));
		this.setRealDataSize(fsUtils.getU32(buf, offset + 0x18));
		this.setAllocatedDataSize(fsUtils.getU32(buf, offset + 0x1c));
		// Only the low 48 bits of the 64-bit value are kept; the top 16 bits are dropped.
		this.setBaseMFTRecord(fsUtils.getU64(buf, offset + 0x20) & 0x0000FFFFFFFFFFFFL);
		this.setNextInstance(fsUtils.getU16(buf, offset + 0x28));
	}
}
