/*
 * Resolves NTFS security IDs to raw security-descriptor bytes taken from the $Secure system file.
 * loadFromFileSystem finds $Secure in the root directory and passes its inode to loadFromInode.
 * loadFromInode keeps the $SDS data attribute and collects the $SII index entries, first from the
 * index root and then, when present, from the allocated index blocks. getSecurityDescriptor looks
 * an ID up in the root entries and then in the allocation entries, reads the descriptor bytes from
 * $SDS at the entry's offset, and caches them. loadFromInode must run before any lookup that
 * misses the cache.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public class NtfsSecureFile {

	protected static final mazz.i18n.Logger logger =
			LoggerFactory.getLogger(NtfsSecureFile.class);
			
	protected static final Logger debug =
			Logger.getLogger(NtfsSecureFile.class);	

	/**
	 * Maps a security ID to its descriptor bytes. Capacity comes from the constructor, and the
	 * least recently used entry is dropped once the map is full.
	 */
	private LRUMap cache;

	private NtfsNonResidentAttribute sdsData;

	public NtfsSecureFile() {
		this(2048);
	}
	
	public NtfsSecureFile(int size) {
		cache = new LRUMap(size);
		isLoaded = false;
	}

	protected NtfsInode inode;
	
	protected NtfsMFTRecord mftRecord;

	protected List<NtfsSecurityIndex> siiIndexRootEntries = new ArrayList<NtfsSecurityIndex>();
	
	protected List<NtfsSecurityIndex> siiIndexAllocEntries = new ArrayList<NtfsSecurityIndex>();
	
	protected boolean isLoaded;

	/**
	 * Passing this ID returns an NtfsAcl with null data without touching the cache or the disk.
	 */
	public static final long INVALID_SECURITY_DESCRIPTOR_ID = -1;

	public NtfsInode getInode() {
		return inode;
	}

	public NtfsMFTRecord getMftRecord() {
		return mftRecord;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	private void writeDataStreamToFile(InputStream inStream, String filename) {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			int len = 0;
			try {
				int c;
				while ((c = inStream.read()) != -1) {
					fos.write(c);
					len++;
				}
			} finally {
				fos.close();
			}
			debug.debug("File '" + filename + "' written; " + len + " bytes");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Returns the descriptor length as an int after checking that the whole span lies inside the
	 * $SDS stream. For example, offset 100 with length 60 in a 150-byte stream fails, because 60
	 * exceeds the 50 bytes left. Testing len > size - offset avoids the overflow that offset + len
	 * could produce.
	 */
	private int getDescriptorLength(NtfsSecurityIndex idx,
			RandomAccessBPInputStream inStream) throws FsException {
		long len = idx.getSecurityDescriptorLength();
		long offset = idx.getSecurityDescriptorOffset();
		long size;
		try {
			size = inStream.getSize();
		} catch (Exception e) {
			throw new FsException("Errors.fs.reading-fs", offset);
		}
		if (len < 0 || len > Integer.MAX_VALUE || offset < 0
				|| offset > size || len > size - offset)
			throw new FsException("Errors.fs.reading-fs", offset);
		return (int) len;
	}

	public List<NtfsSecurityIndex> getSiiIndexRootEntries() {
		return siiIndexRootEntries;
	}

	public List<NtfsSecurityIndex> getSiiIndexAllocEntries() {
		return siiIndexAllocEntries;
	}

	public void loadFromInode(NtfsInode inode) throws IOException, FsException {
		this.inode = inode;
		mftRecord = getInode().getMftRecord();

		// 128 = $DATA
		sdsData = (NtfsNonResidentAttribute) getMftRecord().getAttribute(
				128, "$SDS");

		// 144 = $INDEX_ROOT
		RandomAccessBPInputStream siiIndexRootData =
		((NtfsResidentAttribute) getMftRecord().getAttribute(
				144, "$SII")).getData();

		// 160 = $INDEX_ALLOCATION
		RandomAccessBPInputStream siiIndexAllocData = null;
		NtfsNonResidentAttribute siiIndexAlloc =
			(NtfsNonResidentAttribute) getMftRecord().getAttribute(
				160, "$SII");
		
		// $INDEX_ALLOCATION is optional. Without it, siiIndexAllocEntries is set to null further
		// down, and lookups stop after the root entries.
		if (siiIndexAlloc != null)
			siiIndexAllocData = siiIndexAlloc.getData();
		
		NtfsIndexRoot idxRoot = new NtfsIndexRoot();
		idxRoot.setFsUtils(getMftRecord().getFsUtils());
		// The argument 1 equals INDEX_ENTRY_TYPE_SECURITY_DESC. The cast in the loop relies on
		// every entry being an NtfsSecurityIndexEntry.
		idxRoot.loadFromStream(siiIndexRootData, 1);
		for (NtfsIndexEntry e : idxRoot.getEntryList()) {
			NtfsSecurityIndexEntry sE = (NtfsSecurityIndexEntry) e;
			// flag 2 marks the last entry
			if ((sE.getFlags() & 2) != 0) continue;
			if (sE.getSecurityIndex() != null)
				siiIndexRootEntries.add(sE.getSecurityIndex());
		}

		if (siiIndexAllocData != null) {
			// Counts every bit of the $BITMAP stream in order, set or clear, and gives the index
			// block number. Starting at -1 makes the first bit number 0.
			int bitsCnt = -1;
			// 176 = $BITMAP
			RandomAccessBPInputStream siiIndexBabData =
				((NtfsResidentAttribute) getMftRecord().getAttribute(
						176, "$SII")).getData();
			
			for (int c = -1; (c = siiIndexBabData.read()) != -1; )
				for (int i = 0; i < 8; i++) {
					bitsCnt++;
					// A set bit n marks an in-use index block at n times the index block size. For
					// example, a first bitmap byte of 0x05 has bits 0 and 2 set, so with 4096-byte
					// blocks the blocks at offsets 0 and 8192 are read.
					if ((c & 1 << i) == 0) continue;
					
					NtfsIndexRecord idxRec =
						new NtfsIndexRecord(getMftRecord().getSuperBlock());
					idxRec.setFsUtils(getMftRecord().getFsUtils());
					siiIndexAllocData.seek(bitsCnt * idxRoot.getIndexBlockSize());
					idxRec.loadFromStream(siiIndexAllocData, 1);
					for (NtfsIndexEntry e : idxRec.getEntryList()) {
						NtfsSecurityIndexEntry sE = (NtfsSecurityIndexEntry) e;
						if ((sE.getFlags() & 2) != 0) continue;
						if (sE.getSecurityIndex() != null)
							siiIndexAllocEntries.add(sE.getSecurityIndex());
					}
				}
		} else
			siiIndexAllocEntries = null;
		
		// Set only after both lists are filled, so a failure part way through leaves it false.
		isLoaded = true;
	}

	public void loadFromFileSystem(NtfsFileSystem fs) throws IOException, FsException {
		// Resolves the root directory, takes the inode pointer stored under "$Secure" in its name
		// map, and loads that inode.
		loadFromInode((NtfsInode) fs.getInode(
			((Directory) fs.getObject(fs.getInode(fs.getRootDir()))).
				getInodePtrMap().get("$Secure")));
	}

	public NtfsAcl getSecurityDescriptor(long securityID) throws FsException {
		byte securityDescriptor[] = null;

		if (securityID == INVALID_SECURITY_DESCRIPTOR_ID) {
			return new NtfsAcl(null);
		}

		// The key is the autoboxed Long of securityID, the same form used by put.
		securityDescriptor = (byte[]) cache.get(securityID);
		if (securityDescriptor != null) {
			return new NtfsAcl(securityDescriptor);
		}

		RandomAccessBPInputStream fdInStream = sdsData.getData();
		// The loop does not stop at a match, so if several entries share the key, the bytes read
		// last are returned and cached.
		for (NtfsSecurityIndex idx : getSiiIndexRootEntries()) {
			if (idx.getSecurityKey() == securityID) {
				int len = getDescriptorLength(idx, fdInStream);
				securityDescriptor = new byte[len];
				try {
					fdInStream.seek(idx.getSecurityDescriptorOffset());
				} catch (IOException e) {
					throw new FsException(
							"Errors.fs.seeking-fs",
							idx.getSecurityDescriptorOffset());
				}
				// Bytes are copied with one read() call each. getDescriptorLength has already
				// checked that all len bytes lie within the stream size.
				int i = 0;
				try {
					while (i < len) {
						securityDescriptor[i] = (byte) fdInStream.read();
						i++;
					}
				} catch (IOException e) {
					throw new FsException(
							"Errors.fs.reading-fs",
							idx.getSecurityDescriptorOffset() + i);
				}
				cache.put(securityID, securityDescriptor);
			}
		}
		
		if (securityDescriptor != null) {
			return new NtfsAcl(securityDescriptor);
		}

		// Reached only when no root entry matched.
		if (getSiiIndexAllocEntries() == null) {
			return new NtfsAcl(null);
		}

		for (NtfsSecurityIndex idx : getSiiIndexAllocEntries()) {
			if (idx.getSecurityKey() == securityID) {
				int len = getDescriptorLength(idx, fdInStream);
				securityDescriptor = new byte[len];
				try {
					fdInStream.seek(idx.getSecurityDescriptorOffset());
				} catch (IOException e) {
					throw new FsException(
							"Errors.fs.seeking-fs",
							idx.getSecurityDescriptorOffset());
				}
				int i = 0;
				try {
					while (i < len) {
						securityDescriptor[i] = (byte) fdInStream.read();
						i++;
					}
				} catch (IOException e) {
					throw new FsException(
							"Errors.fs.reading-fs",
							idx.getSecurityDescriptorOffset() + i);
				}
				cache.put(securityID, securityDescriptor);
			}
		}		

		// When neither list holds the ID, securityDescriptor is still null, so an NtfsAcl with
		// null data is returned and nothing is cached.
		return new NtfsAcl(securityDescriptor);
	}
}
