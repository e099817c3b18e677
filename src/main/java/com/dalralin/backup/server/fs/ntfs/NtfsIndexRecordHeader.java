package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

/**
 * A Ntfs index record header. Inherits a simple record.
 */
public class NtfsIndexRecordHeader extends NtfsRecordHeader {
	protected long logSequence;
	protected long indexBlockVCN;
	protected NtfsIndexHeader indexHeader;
	
	/**
	 * Get size of data
	 * @return data size
	 */
	public int getDataSize() {
		// 0x18 bytes of record fields plus the 16-byte index header at 0x18 gives 40.
		return 40;
	}

	/**
	 * Get $LogFile sequence number for this record.
	 * @return the number
	 */
	public long getLogSequence() {
		return logSequence;
	}

	/**
	 * Set $LogFile sequence number for this record. 
	 * @param logSequence the number
	 */
	public void setLogSequence(long logSequence) {
		this.logSequence = logSequence;
	}

	/**
	 * The vcn of the index record. For example, if the index regions are 8 
	 * sectors in size and this record occurs in the third region, the vcn 
	 * of the index buffer will be 2.
	 * @return vcn
	 */
	public long getIndexBlockVCN() {
		return indexBlockVCN;
	}
	
	/**
	 * Set the vcn of the index record.
	 * @param indexBlockVCN the vcn
	 */
	public void setIndexBlockVCN(long indexBlockVCN) {
		this.indexBlockVCN = indexBlockVCN;
	}
	
	/**
	 * Get index header.
	 * @return the index header
	 */
	public NtfsIndexHeader getIndexHeader() {
		return indexHeader;
	}
	
	/**
	 * Set index header.
	 * @param indexHeader the header
	 */
	public void setIndexHeader(NtfsIndexHeader indexHeader) {
		this.indexHeader=indexHeader;
	}
	
	/**
	 * Load record header from buffer.
	 * @param buffer
	 * @param offset the position in buffer where to start loading from
	 * @throws FsException
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Runs first because the magic number checked below is read by the superclass.
		super.loadFromBuffer(buffer, offset);

		try {
			// "INDX"
			if(getMagic()!=0x58444E49L)
				throw new FsException("Errors.Blockstore.invalid-magic-on-indx-record",Long.toString(getMagic(),16));
		} catch(FsException e) {
			throw e;
		}
		setLogSequence(fsUtils.getU64(buffer, offset+0x08));
		// Only the low 48 bits of the VCN are kept.
		setIndexBlockVCN(fsUtils.getU64(buffer, offset+0x10) & 0x00FFFFFFFFFFFFL);
		
		indexHeader=new NtfsIndexHeader();
		indexHeader.setFsUtils(fsUtils);
		// Offsets inside the index header are relative to 0x18, not to the start of the record.
		indexHeader.loadFromBuffer(buffer, offset + 0x18);
	}
}
