package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An NTFS index record (also used for IndexAllocation.)
 */
public class NtfsIndexRecord extends NtfsRecord {
	protected List<NtfsIndexEntry> entryList;
	protected Set<String> deletedSet;
	protected int entryType=0;
	
	/**
	 * Create a new INDX record analyzer
	 * @param sb the super block
	 */
	public NtfsIndexRecord(NtfsSuperBlock sb) {
		super(sb);
	}
	
	/**
	 * Get size of data
	 * @return the size
	 */
	public int getDataSize() {
		// A positive value counts clusters, and a negative one is a power of two in bytes. 1
		// cluster of 8 sectors of 512 bytes gives 4096, and -12 also gives 4096.
		int n=sb.getClustersPerIndexRecord();
		if(n>0)
			return n*sb.getSectorsPerCluster()*sb.getSectorSize();
		else
			return 1 << (-n);
	}
	
	/**
	 * Get list of index entries
	 * @return the list
	 */
	public List<NtfsIndexEntry> getEntryList() {
		return entryList;
	}
	
	/**
	 * Set entry list
	 * @param list the list
	 */
	public void setEntryList(List<NtfsIndexEntry> list) {
		entryList=list;
	}
	
	/**
	 * Get set of names found in unallocated space
	 * @return the data
	 */

	public Set<String> getDeletedSet() {
		return deletedSet;
	}

	/**
	 * Set list of deleted names
	 * @param set the list
	 */

	public void setDeletedSet(Set<String> set) {
		deletedSet=set;
	}

	/**
	 * Get the entry type
	 * @return the type
	 */
	public int getEntryType() {
		return entryType;
	}
	
	/**
	 * Set entry type
	 * @param type the type
	 */
	public void setEntryType(int type) {
		entryType=type;
	}
	
	/**
	 * Process record entries in the unallocated area
	 */
	private void processDeletedEntries() {
		// Scans the slack between the used and the allocated end of the record for file name
		// entries that are no longer listed. Names found are added to any existing deleted set.
		try {
			NtfsIndexHeader indexHeader=((NtfsIndexRecordHeader)getHeader()).
						getIndexHeader();
			Set<String> deletedSet;
			
			deletedSet=getDeletedSet();
			if(deletedSet==null)
				deletedSet=new HashSet<String>();
			
			// Header offsets are relative to the index header at 0x18, so 0x18 is added. Example:
			// entries at 0x28 with 0x100 used bytes gives a start of 0x140.
			long unallocBegin=indexHeader.getEntriesOffset()+
					indexHeader.getIndexLength()+0x18;
			// Capped at the buffer length, so an allocated size read from disk cannot run past the
			// data.
			long unallocEnd=Math.min(indexHeader.getAllocatedSize()+0x18,
					updatedBuffer.length);
			// Scanning stops 88 bytes before the end.
			long unallocCheck=unallocEnd-88;
			
			long pos=unallocBegin;
			NtfsFileNameIndexEntry entryFile=new NtfsFileNameIndexEntry();
			
			entryFile.setFsUtils(getFsUtils());

			while(pos<unallocCheck) {
				try {
					entryFile.loadFromBuffer(updatedBuffer, (int)pos);
				} catch(Exception e) {
					e.printStackTrace();
					// On a parse failure or an invalid entry, the scan steps 8 bytes and tries
					// again.
					pos+=8;
					continue;
				}
				if(!entryFile.isValid() ||
						entryFile.getFileName()==null ||
						!entryFile.getFileName().isValid()) {
					pos+=8;
				} else {
					// At least 8 bytes are skipped, so a zero record length cannot stall the loop.
					pos+=Math.max(entryFile.getRecordLength(), 8);
					// skip DOS (8.3) names
					if(entryFile.getFileName().getNameType()!=2)
						deletedSet.add(entryFile.getFileName().getName());
				}
			}
			
			setDeletedSet(deletedSet);
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 *  Load record data from buffer
	 * @param buffer
	 * @param offset the position in buffer where to start loading from
	 * @throws FsException 
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Entries are read in order up to and including the one flagged END, so at least one entry
		// is always read. Running out of data raises EOFException, which is rethrown as
		// FsException.
		List<NtfsIndexEntry> entryList;
		NtfsIndexEntry entry;
		
		entryList=new ArrayList<NtfsIndexEntry>();
		
		NtfsIndexRecordHeader header=new NtfsIndexRecordHeader();
		BlockPointer blp=getBlockPointer();
		BlockPointer headerBp=new BlockPointer();
		
		headerBp.setBlockNum(blp.getBlockNum());
		headerBp.setOffset(blp.getOffset());
		// The header pointer covers 40 bytes at the record's own location.
		headerBp.setLength(header.getDataSize());
		headerBp.setBlockSize(blp.getBlockSize());
		
		header.setFsUtils(getFsUtils());
		header.loadFromBuffer(buffer, offset);

		header.setBlockPointer(headerBp);
		setHeader(header);
		
		createUpdatedBuffer(buffer, offset, getDataSize());
		
		List<BlockPointer> bpl = new ArrayList<BlockPointer>();
		bpl.add(blp);
		
		InputStream is=new RandomAccessBPInputStream(
				new NtfsResidentAttributeReader(this), bpl);
		try {
			// entries offset is relative to the index header at 0x18
			is.skip(0x18 +
					header.getIndexHeader().getEntriesOffset());
			
			do {
				entry=NtfsIndexEntry.createNtfsIndexEntryType(
						getEntryType());
				entry.setFsUtils(getFsUtils());
				entry.loadFromStream(is);
			
				entryList.add(entry);
			} while((entry.getFlags() & NtfsIndexEntry.INDEX_ENTRY_END)==0);
		} catch(IOException e) {
			FsException f=new FsException(e.getMessage());
			f.initCause(e);
			throw f;
		}

		setEntryList(entryList);
	}
	
	/**
	 *  Load record data from stream
	 * @param is
	 * @throws FsException 
	 * @throws IOException 
	 */
	public void loadFromStream(BlockPointerInputStream is, int entryType)
		throws FsException, IOException {
		// Must be set before loadFromBuffer, which uses it to choose the entry class.
		setEntryType(entryType);
	
		byte[] buffer=new byte[getDataSize()];
		
		long pos=is.getCurrentBlockPointerOffset();
		BlockPointer bp=is.getCurrentBlockPointer();
			
		int blockSize=bp.getBlockSize();
		BlockPointer headerBp=new BlockPointer();
		// Example: a position of 5000 in 4096-byte blocks gives block +1, offset 904.
		headerBp.setBlockNum(bp.getBlockNum()+pos/blockSize);
		headerBp.setOffset(pos % blockSize);
		headerBp.setLength(getDataSize());
		headerBp.setBlockSize(blockSize);
		
		setBlockPointer(headerBp);

		// Loops because read() may return fewer bytes. A short stream raises EOFException.
		for(int offset=0;offset<buffer.length;) {
			int n=is.read(buffer, offset, buffer.length-offset);
			if(n<0)
				throw new EOFException();
			offset+=n;
		}
		
		loadFromBuffer(buffer, 0);
	}

	/**
	 * Rethrow any throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
