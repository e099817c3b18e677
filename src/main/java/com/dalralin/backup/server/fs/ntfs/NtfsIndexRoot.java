package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A Ntfs index root.
 * List of index entries is read.
 */
public class NtfsIndexRoot {
	protected long type;
	protected long collation;
	protected long indexBlockSize;
	protected int clustersPerIndexBlock;
	protected NtfsIndexHeader header;
	protected List<NtfsIndexEntry> entryList;
	
	private FsUtils fsUtils;
	
	/**
	 * Set the fs utility object
	 * @param fsUtils the object
	 */
	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils=fsUtils;
	}
	
	/**
	 * Get the fs utility object
	 * @return the object
	 */
	public FsUtils getFsUtils() {
		return fsUtils;
	}

	/**
	 * Get type of index.
	 * @return the type
	 */
	public long getType() {
		return type;
	}

	/**
	 * Set the type of index.
	 * @param type the type
	 */
	public void setType(long type) {
		this.type = type;
	}

	/**
	 * Get the collation rule for the index.
	 * @return the collation
	 */
	public long getCollation() {
		return collation;
	}

	/**
	 * Set the collation rule for the index.
	 * @param collation the collation
	 */
	public void setCollation(long collation) {
		this.collation = collation;
	}

	/**
	 * Get the index's block size.
	 * @return the size
	 */
	public long getIndexBlockSize() {
		return indexBlockSize;
	}

	/**
	 * Set the index's block size.
	 * @param indexBlockSize the size
	 */
	public void setIndexBlockSize(long indexBlockSize) {
		this.indexBlockSize = indexBlockSize;
	}

	/**
	 * Get number of clusters per index block.
	 * @return the number of clusters
	 */
	public int getClustersPerIndexBlock() {
		return clustersPerIndexBlock;
	}

	/**
	 * Set number of clusters per index block.
	 * @param clustersPerIndexBlock the number of clusters
	 */
	public void setClustersPerIndexBlock(int clustersPerIndexBlock) {
		this.clustersPerIndexBlock = clustersPerIndexBlock;
	}

	/**
	 * Get index header.
	 * @return index header
	 */
	public NtfsIndexHeader getHeader() {
		return header;
	}

	/**
	 * Set index header.
	 * @param header
	 */
	public void setHeader(NtfsIndexHeader header) {
		this.header = header;
	}
	
	/**
	 * Get list of index entries.
	 * @return the list
	 */
	public List<NtfsIndexEntry> getEntryList() {
		return entryList;
	}
	
	/**
	 * Set list of index entries.
	 * @param list the list
	 */
	public void setEntryList(List<NtfsIndexEntry> list) {
		entryList=list;
	}
	
	/**
	 * Read root data, including indeces from file stream.
	 * @param is the stream
	 * @param entryType the type of index entries
	 * @throws com.dalralin.backup.server.fs.FsException
	 * @throws java.io.IOException
	 */
	public void loadFromStream(InputStream is, int entryType) throws FsException,
			IOException {
		List<NtfsIndexEntry> entryList;
		NtfsIndexEntry entry;
		
		entryList=new ArrayList<NtfsIndexEntry>();
		
		// Reads the root fields and the index header together. read() may return fewer bytes,
		// hence the loop.
		byte[] buffer=new byte[0x20];
		int offset;
		for(offset=0;offset<buffer.length;) {
			int n=is.read(buffer, offset, buffer.length-offset);
			if(n<0)
				throw new EOFException();
			offset+=n;
		}
		
		setType(fsUtils.getU32(buffer, 0x00));
		setCollation(fsUtils.getU32(buffer, 0x04));
		setIndexBlockSize(fsUtils.getU32(buffer, 0x08));
		// Taken from one signed byte, so values of 0x80 or more become negative.
		setClustersPerIndexBlock(buffer[0x0C]);
		
		header=new NtfsIndexHeader();
		header.setFsUtils(fsUtils);
		header.loadFromBuffer(buffer, 0x10);
		
		// The entries offset is relative to the index header at 0x10, and 32 bytes are already
		// read. An offset of 0x10 therefore skips nothing.
		is.skip(header.getEntriesOffset()+0x10-buffer.length);
		
		// Reads up to and including the END entry, so at least one entry is always read. An
		// unknown entry type raises FsException before anything is read.
		do {
			entry=NtfsIndexEntry.createNtfsIndexEntryType(entryType);
			
			try {
				entry.setFsUtils(getFsUtils());
				entry.loadFromStream(is);
			
				entryList.add(entry);
			} catch(FsException e) {
				throw e;
			}
		} while((entry.getFlags() & NtfsIndexEntry.INDEX_ENTRY_END)==0);
		
		setEntryList(entryList);
	}

}
