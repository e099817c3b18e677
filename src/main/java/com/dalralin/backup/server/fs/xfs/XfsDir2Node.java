package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/** 
 * XFS directory with node structure (and non-leaf storage).
 */ 
public class XfsDir2Node extends BaseDirectory
{
	static final int XFS_DIR2_LEAF1_MAGIC = 0x0000D2F1;
	static final int XFS_DIR2_LEAFN_MAGIC = 0x0000D2FF;
	static final int XFS_DA_NODE_MAGIC = 0x0000FEBE;
	/**
	 * Leaf entry addresses count 8-byte units; multiplying by this gives the byte offset in the
	 * directory's address space.
	 */
	static final int XFS_DIR2_DATA_ALIGN = 8;

	private XfsSuperBlock sb;
	private XfsInode inode;
	private byte[] leafBlock0;
	private int leafEntryCount; /* count of leaf entries. */
	private int leafEntriesOffset; /* offset of leaf array */
	private XfsFileSystem fs;
	private String ioCharacterSet;
	private Map<String,InodePtr> savedInodePtrMap = null;

  public XfsDir2Node(XfsFileSystem fs, XfsSuperBlock superBlock, XfsInode inode) throws FsException
	{
		this.fs = fs;
		this.ioCharacterSet = fs.getIoCharacterSet();
		this.sb = superBlock;
		this.inode = inode;

		// Leaf block starts at the fixed byte offset XFS_DIR2_LEAF_OFFSET.
		try {
			// 2^35 is 34,359,738,368 bytes; it becomes a directory block number through the
			// superblock geometry.
			long leafBlock0Byte = (1L<<35);
			long leafBlock0Dir = XfsConvert.byteToDirblock(sb, leafBlock0Byte);
			leafBlock0 = fs.getDirblockFromExtents(inode.extentList, leafBlock0Dir);

			// check the block type
			int blockMagic = FsUtils.getBeU16(leafBlock0, 8);
			// The 16-bit big-endian magic at byte 8 picks which header layout supplies the entry
			// count and the array offset.
			if ((blockMagic == XFS_DIR2_LEAF1_MAGIC) ||
		  	  (blockMagic == XFS_DIR2_LEAFN_MAGIC))
			{
				XfsDir2LeafHeader leafHdr = new XfsDir2LeafHeader();
				leafHdr.loadFromBuffer(leafBlock0, 0);
				leafEntryCount = leafHdr.getCount();
				leafEntriesOffset = leafHdr.getDataSize();
			}
			else if (blockMagic == XFS_DA_NODE_MAGIC)
			{
				XfsDaNodeHeader nodeHdr = new XfsDaNodeHeader();
				nodeHdr.loadFromBuffer(leafBlock0, 0);
				leafEntryCount = nodeHdr.getCount();
				leafEntriesOffset = nodeHdr.getDataSize();
			}
			else
				throw new FsException("Messages.Main.non-i18n-msg", "Incorrect magic on XFS node directory " + blockMagic);

			// Each leaf entry is 8 bytes, so offset 16 with 100 entries needs 816 bytes in the
			// block. Long arithmetic keeps a corrupt count from overflowing the check.
			if (leafEntryCount < 0 || leafEntriesOffset < 0 ||
			  (long)leafEntriesOffset + (long)leafEntryCount * 8L > leafBlock0.length)
				throw new FsException("Messages.Main.non-i18n-msg", "Invalid leaf entries on XFS node directory");
		}
		catch (IOException e) {
			throw new FsException(e);
		}
	}

	/**
	 * Built on the first call and cached, so every later call returns the same map.
	 */
	@Deprecated
	public Map<String,InodePtr> getInodePtrMap() {
		if (savedInodePtrMap == null)
			savedInodePtrMap = buildInodePtrMap();
		return savedInodePtrMap;
	}

	/**
	 * Sorted by name. An iterator failure becomes an unchecked Error.
	 */
	private Map<String,InodePtr> buildInodePtrMap() {
		try {
			Map<String,InodePtr> map = new TreeMap<String,InodePtr>();
			DirIterator iter = this.iterator();
			while (iter.hasNext()) {
				Map.Entry<String,InodePtr> entry = iter.next();
				map.put(entry.getKey(),entry.getValue());
			}
			return map;
		}
		catch (FsException e) {
			throw new Error(e);
		}
		catch (IOException e) {
			throw new Error(e);
		}
	}

	public InodePtr getInodePtr(String name) {
		try {
			return getInodePtr(name.getBytes(ioCharacterSet));
		}
		catch (UnsupportedEncodingException e) {
			throw new Error(e);
		}
	}

	/**
	 * Address 0 marks an unused entry and yields null. Otherwise address 100, for example, is byte
	 * 800, which is split into a directory block and an offset within it.
	 */
	XfsDir2DataEntry getDataEntryFromAddress(long address)
		throws FsException, IOException
	{
		if (address == 0)
			return null;
		long address_b = address * XFS_DIR2_DATA_ALIGN;
		long dir_block = XfsConvert.byteToDirblock(sb, address_b);
		int block_offset = XfsConvert.byteToDirblockOffset(sb, address_b);
		byte[] blockbuf = fs.getDirblockFromExtents(inode.extentList, dir_block);
		XfsDir2DataEntry dirEntry = new XfsDir2DataEntry();
		dirEntry.loadFromBuffer(blockbuf, block_offset);
		return dirEntry;	
	}

	/**
	 * Returns null when the name is absent, and also when any read fails.
	 */
	public InodePtr getInodePtr(byte[] nameBuf) {
		try {
			long hash = XfsDir2Util.hashName(nameBuf);
			// look in the leaf block
			int idx = XfsDir2Util.findFirstHashval(leafBlock0, 
			  leafEntriesOffset, leafEntryCount, hash);
			if (idx < 0)
				return null;
			// The index may not point to the entry we want in the case
			// of hash collisions. We need to scan ahead for the entry
			// with the right name, even though it's unlikely to occur.
			while (idx < leafEntryCount) {
				long address = XfsDir2Util.readAddress(leafBlock0, 
			  	  leafEntriesOffset, idx);
				// A zero address is skipped, but the scan goes on because later entries may share
				// the hash.
				if (address != 0) {
					// we got a hit, see if the entry is the one we want
					XfsDir2DataEntry dir = getDataEntryFromAddress(address);
					byte[] entryNameBytes = dir.getNameBytes();
					if (Arrays.equals(entryNameBytes, nameBuf))
						return XfsInodePtr.absolute(dir.getInumber());
				}
				// if the next entry is for another hash, then we give up
				if (idx==leafEntryCount-1 ||
				  XfsDir2Util.readHashval(leafBlock0, leafEntriesOffset, idx+1) != hash)
					break;
				++idx;
			}
			return null; /* name not found */
		}
		catch (IOException e) {
			return null;
		}
		catch (FsException e) {
			return null;
		}
	}

	public DirIterator iterator() {
		return new XfsDir2BlockIterator();
	}
	
	/**
	 * Walks leaf entries in hash order, not name order, and skips zero addresses.
	 */
	public class XfsDir2BlockIterator implements DirIterator {
		/** The next entry to read */
		int nextEntryNum;

		public XfsDir2BlockIterator() {
			nextEntryNum = 0;
		}

		/** Ensure that nextEntry cursor is pointing to a valid entry */
		private void skipToNextValidEntry() {
			try {
				/* skip invalid entries */
				while (nextEntryNum < leafEntryCount &&
				  XfsDir2Util.readAddress(leafBlock0,
				  leafEntriesOffset, nextEntryNum) == 0)
					++nextEntryNum;
			}
			catch (NoSuchElementException e) {
				throw e;
			}
		}

		public boolean hasNext() {
			// the hasNext() function shouldn't have any bearing on 
			// the point of the iterator; it's safe to skip to 
			// the next valid entry
			try {
				skipToNextValidEntry();
				if (nextEntryNum >= leafEntryCount)
					return false; /* no more */
				long address = XfsDir2Util.readAddress(leafBlock0,
  	  		  leafEntriesOffset, nextEntryNum);
				return (address != 0);
			}
			catch (NoSuchElementException e) {
				throw e;
			}
		}

		/**
		 * Throws NoSuchElementException when exhausted. Read and encoding failures become Error.
		 */
		public Map.Entry<String,InodePtr> next() {
			skipToNextValidEntry();
			if (nextEntryNum >= leafEntryCount)
				throw new NoSuchElementException(); /* no more */
			
			long address = XfsDir2Util.readAddress(leafBlock0, 
			  leafEntriesOffset, nextEntryNum);
			try {
				XfsDir2DataEntry dataEntry = getDataEntryFromAddress(address);
				// The cursor moves before the name is decoded, so a decoding Error still leaves it
				// past this entry.
				++nextEntryNum;
				String entryName = new String(dataEntry.getNameBytes(), ioCharacterSet);
				return new AbstractMap.SimpleImmutableEntry<String,InodePtr>(
				   entryName, XfsInodePtr.absolute(dataEntry.getInumber())
				  );
			}
			catch (UnsupportedEncodingException e) {
				throw new Error(e);
			}
			catch (IOException e) {
				throw new Error(e);
			}
			catch (FsException e) {
				throw new Error(e);
			}
		}
	}
}
