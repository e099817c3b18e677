/*
 * Reads an XFS directory held in extents through a dabtree cursor over hash/address pairs. A
 * lookup hashes the name, positions the cursor at that hash and walks forward while the hash
 * matches, loading each addressed data entry and comparing its name bytes, since different names
 * can share a hash. Iteration starts the cursor at hash 0 and yields each entry with a nonzero
 * address. Addresses count 8-byte units and are turned into a directory block and an offset inside
 * it. The full name map is built from the iterator on first request and cached.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.InodePtr;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 
 * Generic XFS directory implementation.
 */ 
public class XfsDirectory extends BaseDirectory
{
	static final int XFS_DIR2_DATA_ALIGN = 8;

	XfsFileSystem fs;
	XfsSuperBlock sb;
	String ioCharacterSet;
	List<XfsExtent> extentList;
	/**
	 * Filled on the first getInodePtrMap call and never rebuilt afterwards.
	 */
	private Map<String,InodePtr> savedInodePtrMap = null;

  public XfsDirectory(XfsFileSystem fs, XfsSuperBlock sb,
	  String ioCharacterSet, List<XfsExtent> extentList) throws IOException
	{
		this.fs = fs;
		this.sb = sb;
		this.ioCharacterSet = ioCharacterSet;
		this.extentList = extentList;
	}

	@Deprecated
	public Map<String,InodePtr> getInodePtrMap() {
		if (savedInodePtrMap == null)
			savedInodePtrMap = buildInodePtrMap();
		return savedInodePtrMap;
	}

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
			// The getter declares no checked exceptions, so read failures are rethrown as Error.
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
		catch (FsException e) {
			throw new Error(e);
		}
		catch (IOException e) {
			throw new Error(e);
		}
	}

	public InodePtr getInodePtr(byte[] nameBuf)
		throws FsException, IOException
	{
		XfsDaBtreeCur cur = new XfsDaBtreeCur(fs, sb, extentList);
		long hash = XfsDir2Util.hashName(nameBuf);
		cur.find(hash);
		while (true) {
			Map.Entry<Long,Long> entry = cur.next();
			if (entry == null)
				break;
			long entryHash = entry.getKey();
			long entryAddress = entry.getValue();
			// The first entry with another hash ends the search, so each entry sharing the hash is
			// checked by its stored name bytes.
			if (entryHash != hash)
				break;
			// Address 0 has no data entry (getDataEntryFromAddress returns null for it), so such
			// entries are passed over.
			if (entryAddress == 0)
				continue;
			XfsDir2DataEntry dir = getDataEntryFromAddress(entryAddress);
			byte[] entryNameBytes = dir.getNameBytes();
			if (Arrays.equals(entryNameBytes, nameBuf))
				return XfsInodePtr.absolute(dir.getInumber());
		}
		return null; /* name not found */
	}

	/**
	 * Is the directory contained in one block?
	 */
	boolean isBlock() throws FsException {
		// Block form is assumed when the extents end exactly one directory block into the file.
		return getLastOffset() == 
		  XfsConvert.dirblockToByte(sb, 1L);
	}

	/**
   * Is the directory a single leaf block plus freespace?
	 */
	boolean isLeaf() throws FsException {
		// Leaf form is assumed when the extents end one directory block past the leaf offset
		// 1L<<35; with 4096-byte directory blocks that is 2^35 + 4096.
		return getLastOffset() == 
		  (1L << 35) +
		  XfsConvert.dirblockToByte(sb, 1L);
	}

	/**
   * Is there a node structure?
	 */
	boolean isNode() throws FsException {
		return !isBlock() && !isLeaf();
	}

	long getLastOffset() throws FsException {
		if (extentList.size() == 0)
			throw new FsException("Messages.Main.non-i18n-msg", "No extents for XFS extent directory");
		XfsExtent lastExtent = extentList.get(extentList.size()-1);
		// End of the last extent in bytes: startoff 8 with blockcount 2 and a 4096-byte block size
		// gives (8 + 2) * 4096 = 40960.
		return lastExtent.getStartoff() * sb.getBlocksize() +
			lastExtent.getBlockcount() * sb.getBlocksize();
	}

	XfsDir2DataEntry getDataEntryFromAddress(long address)
		throws FsException, IOException
	{
		if (address == 0)
			return null;
		// Example: address 6 becomes byte 48 of the directory's logical space, which is then split
		// into a directory block and an offset within it.
		long address_b = address * XFS_DIR2_DATA_ALIGN;
		long dir_block = XfsConvert.byteToDirblock(sb, address_b);
		int block_offset = XfsConvert.byteToDirblockOffset(sb, address_b);
		byte[] blockbuf = fs.getDirblockFromExtents(extentList, dir_block);
		XfsDir2DataEntry dirEntry = new XfsDir2DataEntry();
		dirEntry.loadFromBuffer(blockbuf, block_offset);
		return dirEntry;	
	}

	public DirIterator iterator() throws FsException, IOException {
		return new XfsDirIterator();
	}

	public class XfsDirIterator implements DirIterator {
		XfsDaBtreeCur cur;
		/**
		 * Once set, hasNext returns false without touching the cursor again.
		 */
		boolean done = false;
	
		public XfsDirIterator() throws FsException, IOException {
			cur = new XfsDaBtreeCur(fs, sb, extentList); 
		  cur.find(0L); /* start the cursor at the very beginning */
		}
	
		public boolean hasNext() throws FsException, IOException {
			if (done)
				return false;
			// hasNext advances the cursor past zero-address entries, so repeated calls settle on
			// the same valid entry.
			do {
				Map.Entry<Long,Long> entry = cur.getEntry();
				if (entry != null && entry.getValue() != 0)
					return true;
			} while (cur.moveForward());
			done = true;
			return false;
		}

		public Map.Entry<String,InodePtr> next() 
			throws FsException, IOException
		{
			// Exhaustion is reported by returning null rather than by throwing.
			if (!hasNext())
				return null;

			long address = cur.getEntry().getValue();
			XfsDir2DataEntry dataEntry = getDataEntryFromAddress(address);
			String entryName = new String(dataEntry.getNameBytes(), ioCharacterSet);
			Map.Entry<String,InodePtr> mapEntry =
				new AbstractMap.SimpleImmutableEntry<String,InodePtr>(
				 entryName, XfsInodePtr.absolute(dataEntry.getInumber())
				);

			// The cursor advances only after the current entry is read, so the next hasNext call
			// starts from the following entry.
			if (!cur.moveForward())
				done = true;

			return mapEntry;
		}
	}
}
