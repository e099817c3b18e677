/*
 * Loads a single-extent directory block, checks its magic, and finds the leaf array of 8-byte
 * (hash, address) entries that sits just before the block tail. Name lookup hashes the name bytes,
 * searches the leaf array for the first matching hash, and compares the stored name of each entry
 * that has that hash. The iterator walks the same leaf array in order, skips zero addresses, and
 * decodes each data entry into a name and an inode pointer. getInodePtrMap collects the iterator's
 * output once and caches it.
 */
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
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/*
 * Block-format XFS directory: a single extent holding the data entries, followed by a
 * hash-sorted leaf array pointing at them and a block tail.
 * 
 * Supports inode number lookup by name.
 */
public class XfsDir2Block extends BaseDirectory
{
	final static int XFS_DIR2_DATA_ALIGN = 8;
	final static long XFS_DIR2_BLOCK_MAGIC = 0x58443242; // v2 directory, "XD2B"
	final static long XFS_DIR3_BLOCK_MAGIC = 0x58444233; // v3 directory, "XDB3"

	/**
	 * Entry count and start offset of the leaf array inside dirBlock; the constructor derives both
	 * from the tail.
	 */
	private int leafEntryCount;
	private byte[] dirBlock;
	private int leafEntriesOffset;
	private XfsSuperBlock sb;
	/**
	 * The same charset encodes lookup names and decodes iterated names, so both sides agree on the
	 * name bytes.
	 */
	private String ioCharacterSet;

	
	// Cached result of buildInodePtrMap.
	private Map<String, InodePtr> savedInodePtrMap = null; 

	public XfsDir2Block(XfsFileSystem fs, XfsSuperBlock sb, XfsInode inode) throws FsException
	{
		// Squirrel away common items used in several methods.
		this.ioCharacterSet = fs.getIoCharacterSet();
		this.sb = sb;
		
		List<XfsExtent> extentList = inode.getExtentList();
		// Only one extent is accepted, and only directory block 0 of it is read.
		if (extentList.size() != 1)
		{
			throw new FsException("Messages.Main.non-i18n-msg", "XfsDir2Block format requires 1 extent (" + extentList.size() + ")");
		}

		try
		{
			dirBlock = fs.getDirblockFromExtents(extentList, 0);
			
			// Block directories have a data header area.
			long magic = FsUtils.getBeU32(dirBlock, 0);
			
			if (magic != XFS_DIR2_BLOCK_MAGIC && magic != XFS_DIR3_BLOCK_MAGIC)
			{
				throw new FsException("Messages.Main.non-i18n-msg", "Invalid magic on XfsDir2DataHeader " + magic);
			}

			// xfs_dir2_block_tail
			XfsDir2BlockTail dirTail = new XfsDir2BlockTail();
			// The tail takes the last bytes of the block, and its count sets the size of the leaf
			// array.
			int dirTailOffset = dirBlock.length - dirTail.getDataSize();
			dirTail.loadFromBuffer(dirBlock, dirTailOffset);
			
			long tailCount = dirTail.getCount();
			// count*8 bytes must fit before the tail. For example, a tail at 4088 with count 10
			// puts the leaf array at 4008, and a count above 511 there is rejected.
			if (dirTailOffset < 0 || tailCount < 0 || tailCount * 8 > dirTailOffset)
			{
				throw new FsException("Messages.Main.non-i18n-msg", "Invalid leaf entry count on XfsDir2BlockTail " + tailCount);
			}
			leafEntryCount = (int)tailCount;
			leafEntriesOffset = dirTailOffset - leafEntryCount * 8; // Leaf entries sit just before the tail.

		}
		catch (IOException e)
		{
			throw new FsException(e);
		}
	}
	/* Implements BaseDirectory */
	@Override
	@Deprecated
	public Map<String /*NOTE: name string*/, InodePtr> getInodePtrMap()
	{
		// The map is built from the iterator on the first call, and the same map is returned
		// afterwards.
		if (savedInodePtrMap == null)
		{
			savedInodePtrMap = buildInodePtrMap();
		}
		return savedInodePtrMap;
	}

	private Map<String /*NOTE: name string*/, InodePtr> buildInodePtrMap()
	{
		if (savedInodePtrMap == null)
		{
			
		}
		Map<String /*NOTE: name string*/, InodePtr> map;
		try
		{
			// A TreeMap orders entries by name, not by the leaf array's hash order; if a name
			// repeats, the last entry seen is kept.
			map = new TreeMap<String, InodePtr>();
			for (DirIterator it = iterator(); it.hasNext();)
			{
				Map.Entry<String /*name string*/, InodePtr> ent = it.next(); 
				map.put(ent.getKey(), ent.getValue());
			}
		}
		catch (FsException e)
		{
			// Checked failures become Error because this method declares no checked exceptions.
			throw new Error(e);
		}
		catch (IOException e)
		{
			throw new Error(e);
		}
		return map;
	}
	/* Implements BaseDirectory */
	@Override
	public InodePtr getInodePtr(String sName)
	{
		// NOTE: compares using name bytes.
		try
		{
			// Lookup compares raw bytes, so encoding with the filesystem charset matches what the
			// iterator decodes.
			return getInodePtr(sName.getBytes(ioCharacterSet));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new Error(e);
		}
	}

	public InodePtr getInodePtr(byte[] nameBytes)
	{
		try
		{
			long hash = XfsDir2Util.hashName(nameBytes);
			
			// A negative result means no leaf entry has this hash, so the name is absent.
			int idx = XfsDir2Util.findFirstHashval(dirBlock, leafEntriesOffset, leafEntryCount, hash);

			if (idx < 0)
			{
				// Didn't find name.
				return null;
			}
			// Several names can share one hash, so every entry from idx onward is compared by name
			// until the hash changes or the array ends.
			for (;;)
			{
				long clusterAddr = XfsDir2Util.readAddress(dirBlock, leafEntriesOffset, idx);
				int dataOffset = toDataOffset(clusterAddr);
				XfsDir2DataEntry entry = new XfsDir2DataEntry();
				entry.loadFromBuffer(dirBlock, dataOffset);

				byte[] testBytes = entry.getNameBytes();
				
				if (Arrays.equals(testBytes, nameBytes))
				{
					// Found matching name.
					return XfsInodePtr.absolute(entry.getInumber());
				}
				
				idx++; // Look ahead at next record.
				
				if (idx >= leafEntryCount)
				{
					// No more.
					return null;
				}
				
				// Only consider record if it has the same hash value.
				long hash2 = XfsDir2Util.readHashval(dirBlock, leafEntriesOffset, idx);
				if (hash2 != hash)
				{
					// Done, hash not equal.
					return null;
				}
			}
		}
		catch (FsException e)
		{
			// A malformed address or entry found during lookup is reported as not found rather
			// than thrown.
			return null;
		}
	}


	private int toDataOffset(long clusterAddr) throws FsException
	{
		// Addresses count 8-byte units (XFS_DIR2_DATA_ALIGN), so address 12 means byte 96. A
		// negative value or one that reaches the leaf array is rejected, which also keeps the int
		// cast in range.
		long dataOffset = clusterAddr * 8;
		if (clusterAddr < 0 || dataOffset >= leafEntriesOffset)
		{
			throw new FsException("Messages.Main.non-i18n-msg", "Invalid data entry address in XfsDir2Block " + clusterAddr);
		}
		return (int)dataOffset;
	}

	/* Implements BaseDirectory */
	@Override
	public DirIterator iterator()
	{
		return new XfsDir2BlockIterator();
	}
	/* Implements DirIterator, part of iterator */
	public class XfsDir2BlockIterator implements DirIterator
	{
		/**
		 * Index of the next leaf entry to examine; it moves past zero-address slots and past each
		 * entry returned.
		 */
		int nextEntryNum = 0;
		

		private void skipToNextValidEntry()
		{
			// A leaf slot with address zero has no data entry to decode, so it is skipped.
			while ( nextEntryNum < leafEntryCount 
					&& XfsDir2Util.readAddress(dirBlock, leafEntriesOffset, nextEntryNum) == 0
					)
			{
				nextEntryNum++;
			}
		}
		
		@Override
		public boolean hasNext()
		{
			skipToNextValidEntry();

			return nextEntryNum < leafEntryCount && XfsDir2Util.readAddress(dirBlock, leafEntriesOffset, nextEntryNum) != 0;
		}

		@Override
		public Map.Entry<String /*name String*/, InodePtr> next()
		{
			// Entries come out in leaf (hash) order, not name order.
			skipToNextValidEntry();
			
			if (nextEntryNum >= leafEntryCount)
			{
				throw new NoSuchElementException();
			}
			
			long clusterAddr = XfsDir2Util.readAddress(dirBlock, leafEntriesOffset, nextEntryNum);

			XfsDir2DataEntry entry = new XfsDir2DataEntry();

			try
			{
				int dataOffset = toDataOffset(clusterAddr);
				entry.loadFromBuffer(dirBlock, dataOffset);
				// The index advances only after the entry has loaded, so a failure leaves it on
				// the bad slot.
				nextEntryNum++;
				return new AbstractMap.SimpleImmutableEntry<String, InodePtr>(new String(entry.getNameBytes(), ioCharacterSet), XfsInodePtr.absolute(entry.getInumber()));
			}
			catch (UnsupportedEncodingException e)
			{
				throw new Error(e);
			}
			catch (FsException e)
			{
				// next declares no checked exceptions, so a bad address surfaces as an Error.
				throw new Error(e);
			}
		}
	}
}
