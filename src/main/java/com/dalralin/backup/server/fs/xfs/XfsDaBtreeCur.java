/*
 * Walks the hash-sorted entry arrays of a multi-block directory index, starting from the block at
 * the 32G byte offset. find reads each block, searches it with findFirstHashval, and follows the
 * chosen entry's address down through node blocks until it reaches a leaf, where it keeps the
 * sibling links and the matching position. getEntry, moveForward, hasNext and next then read
 * (hash, address) pairs in order, following the forward link when a leaf's entries run out. The
 * reading methods return nothing until find has reached a leaf, and all of them share the current
 * buffer, entry count, entry offset and index.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Cursor over the hash-ordered leaf entries of an XFS node/leaf directory.
 */
public class XfsDaBtreeCur
{
	/**
	 * Block reads and block-number conversions all go through these three values, which are fixed
	 * at construction.
	 */
	private XfsFileSystem fs;
	private XfsSuperBlock sb;
	private List<XfsExtent> extentList;
	
	List<XfsInoBtreeRec> recs = new ArrayList<XfsInoBtreeRec>();
	/**
	 * Set only when find reaches a leaf; while it is false, getEntry and next return null and
	 * hasNext returns false.
	 */
	boolean valid;

	/**
	 * Sibling block numbers from the current leaf header; a forward value of NO_SIBLING (0) means
	 * this is the last leaf.
	 */
	long forw;
	long back;
	
	/**
	 * Current block: 8-byte entries start at entriesOffset (the header size), and entryIndex can
	 * sit one past the end until fixUpCursor moves on.
	 */
	byte[] buffer;
	int entriesCount;
	int entriesOffset;
	int entryIndex;
	
/**
 * Compared with the big-endian 16-bit value at byte 8 of each block to tell leaf blocks from node
 * blocks.
 */
final static int XFS_DIR2_LEAF1_MAGIC	=	0xD2F1;	/* leaf1 block */
final static int XFS_DIR2_LEAFN_MAGIC	= 0xD2FF;	/* leafn block */
final static	int	XFS_DA_NODE_MAGIC	=	0xFEBE;	/* non-root dir node */
final static int XFS_DIR2_DATA_ALIGN	=	8;
final static int XFS_DA3_NODE_MAGIC		=	0x3EBE;	/* non-root dir node, CRC */
final static	int	XFS_ATTR3_LEAF_MAGIC=	0x3BEE;	/* v5 leaf block */
final static            int        XFS_DIR3_LEAF1_MAGIC = 0x3DF1;  /* v5 leaf block, one hash */
final static            int        XFS_DIR3_LEAFN_MAGIC = 0x3DFF;  /* v5 leaf block, node hash */

	
    // used for checking if the forward cursor has reached the end of the leaf nodes.
    private static final long NO_SIBLING = 0;


	public XfsDaBtreeCur(XfsFileSystem fs, XfsSuperBlock sb, List<XfsExtent> extentList)
	{
		this.fs = fs;
		this.sb = sb;
		this.extentList = extentList;
	}
	
	public boolean find(long hashval) throws FsException, IOException
	{
		valid = false;
		forw = 0;
		back = 0;
		long blocknum, level;
		
		blocknum = 32L *1024 * 1024 * 1024; // 32G, same as XFS_DIR2_LEAF_OFFSET
		// Turns the fixed byte offset of the first index block into the directory block number
		// that getDirblockFromExtents expects.
		blocknum = XfsConvert.byteToDirblock(sb, blocknum);
		long prevBlocknum = -1;

		do {
			buffer = fs.getDirblockFromExtents(extentList, blocknum);
			// this is used as offset into buffer.
			int bufoff = 0 + 0;
			
			int magic = FsUtils.getBeU16(buffer, bufoff+8);
			
			if (magic == XFS_DIR2_LEAF1_MAGIC || magic == XFS_DIR2_LEAFN_MAGIC ||
					magic == XFS_DIR3_LEAF1_MAGIC || magic == XFS_DIR3_LEAFN_MAGIC)
			{
				XfsDir2LeafHeader leaf = new XfsDir2LeafHeader();
				leaf.loadFromBuffer(buffer, bufoff+0);
				
				forw = leaf.getDaBlockInfo().getForw();
				back = leaf.getDaBlockInfo().getBack();
				
				entriesCount = leaf.getCount();
				entriesOffset = leaf.getDataSize();
				level = 0;
			}
			else if (magic == XFS_DA_NODE_MAGIC || magic == XFS_DA3_NODE_MAGIC)
			{
				XfsDaNodeHeader node = new XfsDaNodeHeader();
				node.loadFromBuffer(buffer, bufoff+0);
				
				entriesCount = node.getCount();
				entriesOffset = node.getDataSize();
				level = node.getLevel();
			}
			else
				throw new FsException("Messages.Main.non-i18n-msg", "Incorrect magic on XFS node directory " + magic);

			// Rejects a header whose entry array would run past the buffer; the long arithmetic
			// stops a huge count from overflowing.
			checkEntries();
			entryIndex = XfsDir2Util.findFirstHashval(buffer, entriesOffset, entriesCount, hashval);
			
			// A negative search result r is decoded as -(r+1), so -3 becomes 2; at a leaf this
			// index can equal entriesCount, which fixUpCursor resolves later.
			if (entryIndex < 0)
				entryIndex = -1*(entryIndex + 1);
			if (level == 0)
			{
				valid = true;
				return true;
			}
			// In a node, an index past the end is pulled back to the last entry (count 4, index 4
			// becomes 3); a count of zero leaves -1 and is an error.
			if (entryIndex >= entriesCount)
				entryIndex -= 1;
			if (entryIndex < 0)
				throw new FsException("Messages.Main.non-i18n-msg", "Empty XFS node directory block");
			
            // get the next level down and go again
			long addr = XfsDir2Util.readAddress(buffer, entriesOffset, entryIndex);
			blocknum = XfsConvert.blockToDirblock(sb, addr);
			
		} while (level - 1 >= 0);

		return false;
	}
	
	public Map.Entry<Long, Long> getEntry() throws FsException, IOException
	{
		if (!valid)
			return null;

		// If the index sits past the end of this block, the next leaf is loaded first.
		fixUpCursor();
		
		long hash = XfsDir2Util.readHashval(buffer, entriesOffset, entryIndex);
		long block =  XfsDir2Util.readAddress(buffer, entriesOffset, entryIndex);
		return new AbstractMap.SimpleImmutableEntry<Long, Long>(hash, block);
	}

	// false=end of stream
	public boolean moveForward() throws FsException, IOException
	{
		// At the last entry of the last leaf, this returns false without moving the index.
		if (entryIndex < entriesCount -1 || forw != NO_SIBLING)
		{
			++entryIndex;
	        fixUpCursor();
	        return true;
		}
		else
		{
			return false;
		}
	}
	
	// make sure that the forward cursor goes onto the next leaf block when it falls off the end of
	// a block.
    private void fixUpCursor() throws FsException, IOException
    {
        // The new block must be a leaf; its links replace the old ones and the index restarts at
        // 0.
        if (entryIndex >= entriesCount && forw != NO_SIBLING) {
        	// get next block
            buffer = fs.getDirblockFromExtents(extentList, XfsConvert.blockToDirblock(sb, forw));
            
            // this is used as offset into buffer.
            int bufoff = 0 + 0;
            
            int magic = FsUtils.getBeU16(buffer, bufoff+8);
            
            if (magic == XFS_DIR2_LEAF1_MAGIC || magic == XFS_DIR2_LEAFN_MAGIC ||
            		magic == XFS_DIR3_LEAF1_MAGIC || magic == XFS_DIR3_LEAFN_MAGIC)
            {
                XfsDir2LeafHeader leaf = new XfsDir2LeafHeader();
                leaf.loadFromBuffer(buffer, bufoff+0);
                
                forw = leaf.getDaBlockInfo().getForw();
                back = leaf.getDaBlockInfo().getBack();
                
                entriesCount = leaf.getCount();
                entriesOffset = leaf.getDataSize();
                entryIndex = 0;
                checkEntries();
            }
            else
            {
                throw new FsException("Messages.Main.non-i18n-msg", "Failed to progress xfs da btree cursor, leaf node not found");
            }
        }
    }

	private void checkEntries() throws FsException
	{
		if (entriesCount < 0 || entriesOffset < 0
				|| (long)entriesOffset + (long)entriesCount * 8 > buffer.length)
		{
			throw new FsException("Messages.Main.non-i18n-msg", "Invalid entry count on XFS node directory " + entriesCount);
		}
	}

	public boolean hasNext()
	{
		if (!valid)
			return false;
	    // One past the end still counts when a forward link exists, because getEntry will load the
	    // next leaf.
	    return entryIndex < entriesCount || (entryIndex == entriesCount && forw != NO_SIBLING);
	}

	public Map.Entry<Long, Long> next() throws FsException, IOException
	{
		if (!valid)
			return null;
		if (!hasNext())
			return null;
		
		Map.Entry<Long, Long> ret = getEntry();
		// moveForward fails only when there is no forward link, so setting the index to
		// entriesCount makes hasNext false after the last entry.
		if (!moveForward())
			entryIndex = entriesCount;
		
		return ret;
	}
}
