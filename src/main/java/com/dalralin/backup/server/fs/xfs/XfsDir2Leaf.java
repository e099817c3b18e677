/*
 * Reads a directory whose names sit in data blocks indexed by one leaf block of hash and address
 * pairs. The constructor loads and checks that leaf block and keeps its entry count and entry
 * start offset. Lookup hashes the name and checks the run of equal-hash entries by loading each
 * data entry and comparing bytes; the iterator walks all leaf entries in order, skipping address
 * 0, and getInodePtrMap caches its output.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.InodePtr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 *
 * For poking around the contents of a directory in xfs.
 * Will crash and burn rather vigorously if your directory
 * has more than trivial number of entries.
 * But it works for small-ish numbers of entries.
 * This code doesn't handle multi-block leaf directories.
 *
 *
 */
public class XfsDir2Leaf extends BaseDirectory {
	/**
	 * Leaf addresses count 8-byte units, so they are multiplied by this to get a byte offset
	 * within the directory.
	 */
	static final int XFS_DIR2_DATA_ALIGN = 8;
	private XfsSuperBlock sb;
    private XfsFileSystem fs;
    private XfsInode inode;
    private int leafEntryCount;
    private int leafEntriesOffset;
	private String ioCharacterSet;
    private byte[] leafBlock;
    /**
     * Filled on the first getInodePtrMap call and never rebuilt afterwards.
     */
    private Map<String, InodePtr> savedInodePtrMap = null;
    
	public XfsDir2Leaf(XfsFileSystem fs, XfsSuperBlock sb, XfsInode inode) throws FsException {
		this.fs = fs;
		this.ioCharacterSet = fs.getIoCharacterSet();
		this.sb = sb;
		this.inode = inode;

		try {
			// The leaf block is read from this fixed byte offset in the directory, turned into a
			// directory block number for the extent lookup.
			long fileoff = XfsConvert.byteToDirblock(sb, 0x800000000L);
			this.leafBlock = fs.getDirblockFromExtents(inode.extentList, fileoff);

			XfsDir2LeafHeader leafHeader = new XfsDir2LeafHeader();
			leafHeader.loadFromBuffer(this.leafBlock, 0);

			this.leafEntryCount = leafHeader.getCount();
			this.leafEntriesOffset = leafHeader.getDataSize();

			int entrySize = new XfsDir2LeafEntry().getDataSize();
			// Computed in long so a large count cannot overflow; with 8-byte entries, a 16-byte
			// header and 10 entries need at least 96 bytes.
			if(this.leafBlock.length < ((long) this.leafEntriesOffset + (long) this.leafEntryCount * entrySize)) {
				throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2Leaf entries"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (IOException e) {
			throw new FsException(e);
		}
	}

	@Deprecated
	public Map<String, InodePtr> getInodePtrMap() {
		if(savedInodePtrMap == null) {
			savedInodePtrMap = buildInodePtrMap();
		}
		return savedInodePtrMap;
	}
	
	private Map<String, InodePtr> buildInodePtrMap() {
		try {
			final Map<String, InodePtr> result = new TreeMap<String, InodePtr>();

			DirIterator it = iterator();
			while(it.hasNext()) {
				Map.Entry<String, InodePtr> e = it.next();
				// TreeMap keeps names sorted; a repeated name keeps the last inode seen.
				result.put(e.getKey(), e.getValue());
			}

			return result;
		} catch (FsException e) {
			throw new Error(e); //shouldn't happen
		} catch (IOException e) {
			throw new Error(e); //shouldn't happen
		}
	}

	public InodePtr getInodePtr(String filename) {
		try {
			// Names are encoded with the filesystem's character set because matching compares raw
			// bytes.
			return getInodePtr(filename.getBytes(ioCharacterSet));
		} catch (UnsupportedEncodingException e) {
			throw new Error(e); //shouldn't happen
		}
	}
	
	XfsDir2DataEntry getDataEntryFromAddress(long address) throws FsException, IOException {
		if(address == 0) {
			return null;
		}
		// Example: address 12 gives byte 96, which is then split into a directory block number and
		// an offset inside that block.
		long offsetinbytes = address * XFS_DIR2_DATA_ALIGN;
		long fileOff = XfsConvert.byteToDirblock(this.sb, offsetinbytes);
		int bufferOff = XfsConvert.byteToDirblockOffset(this.sb, offsetinbytes);
		
		byte[] buf = this.fs.getDirblockFromExtents(inode.extentList, fileOff);
		
		XfsDir2DataEntry entry = new XfsDir2DataEntry();		
		entry.loadFromBuffer(buf, bufferOff);
		return entry;
		
	}

	public InodePtr getInodePtr(byte[] filename) {
		try {			
			long filenameHash = XfsDir2Util.hashName(filename);
			int entryNum = XfsDir2Util.findFirstHashval(this.leafBlock, this.leafEntriesOffset, this.leafEntryCount, filenameHash);

			// A negative index means no leaf entry carries this hash.
			if (entryNum < 0) {
				return null;
			}
			// Different names can share a hash, so each entry in the run is checked; zero
			// addresses are skipped.
			for (; ; ) {
				long address = XfsDir2Util.readAddress(this.leafBlock, this.leafEntriesOffset, entryNum);
				if(address != 0) {
	
					XfsDir2DataEntry dataEntry = getDataEntryFromAddress(address);
	
					if(Arrays.equals(dataEntry.getNameBytes(), filename)) {
						return XfsInodePtr.absolute(dataEntry.getInumber());
					}
				}
				entryNum++;
	
				// Stops at the last entry or when the hash changes, so equal hashes are taken to
				// be adjacent.
				if ((entryNum >= this.leafEntryCount) || (XfsDir2Util.readHashval(this.leafBlock, this.leafEntriesOffset, entryNum) != filenameHash)) {
					return null;
				}
			}
		} catch (IOException e) {
			// Read or parse failures are reported the same as a missing name, by returning null.
			return null;
		} catch (FsException e) {
			return null;
		}
	}
	
	public class XfsDir2BlockIterator implements DirIterator {
		int nextEntryNum = 0;

		private void skipToNextValidEntry() {
			for(;;) {
				if(nextEntryNum < leafEntryCount) {
					long address = XfsDir2Util.readAddress(leafBlock, leafEntriesOffset, nextEntryNum);
					if(address != 0) {
						break;
					}else {
						nextEntryNum++;
					}
				}else {
					break;
				}
			}
		}
		@Override
		public boolean hasNext() {
			// Only moves past zero-address entries, so calling hasNext repeatedly does not consume
			// anything.
			skipToNextValidEntry();

			if(nextEntryNum < leafEntryCount) {
				long address = XfsDir2Util.readAddress(leafBlock, leafEntriesOffset, nextEntryNum);
				if(address != 0) {
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
		}

		@Override
		public Map.Entry<String, InodePtr> next() {
			skipToNextValidEntry();
			
			if(nextEntryNum < leafEntryCount) {
				long address = XfsDir2Util.readAddress(leafBlock, leafEntriesOffset, nextEntryNum);
				try {
					XfsDir2DataEntry entry = getDataEntryFromAddress(address);
					nextEntryNum++;
					return new AbstractMap.SimpleImmutableEntry<String, InodePtr>(new String(entry.getNameBytes(), ioCharacterSet), XfsInodePtr.absolute(entry.getInumber()));
				} catch (UnsupportedEncodingException e) {
					throw new Error(e); //shouldn't happen
				} catch (IOException e) {
					throw new Error(e); //shouldn't happen
				} catch (FsException e) {
					throw new Error(e); //shouldn't happen
				}
			}else {
				throw new NoSuchElementException();
			}
		}
		
	}

	@Override
	public DirIterator iterator() {
		return new XfsDir2BlockIterator();
	}

}
