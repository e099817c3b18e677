/*
 * Walks an extent-map btree whose root is held in an in-memory byte array, fetching lower blocks
 * through XfsFileSystem.getFsBlock. find descends by binary search on start-offset keys, checking
 * each child's magic and level, and leaves the cursor on the leaf extent that holds or follows the
 * target offset. next and hasNext then read extents in order, stepping to the right sibling leaf
 * when one runs out. block, recOffset, recCount, recIndex, forw and back are the shared cursor
 * state: find sets them, and moveForward and fixUpCursor advance them.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XfsBmapBtreeCur extends XfsBtreeCur {
	private XfsFileSystem fs;
	private XfsSuperBlock sb;
	List<XfsInoBtreeRec> recs = new ArrayList<XfsInoBtreeRec>();

	byte[] rootBlock;
	int rootOffset;
	long forw, back;
	byte[] block;
	int recCount;
	int recOffset;
	int recIndex;

	/**
	 * End-of-chain marker for the right sibling, tested in moveForward, fixUpCursor and hasNext.
	 */
	private static final long NO_SIBLING = -1;

	public XfsBmapBtreeCur(XfsFileSystem fs, XfsSuperBlock sb, byte[] rootBlock) {
		this.fs = fs;
		this.sb = sb;
		this.rootBlock = rootBlock;
	}

	static long readStartOffset(byte[] block, int recOffset, int index) {
		return FsUtils.getBeU64(block, recOffset + (8 * index));
	}

	static long readPointer(byte[] block, int recOffset, int index) {
		// Keys fill the first half of the space after the header and pointers the second, each
		// array sized for the maximum count; e.g. a 4096-byte block with a 24-byte header holds
		// 4072 / 16 = 254 entries, so pointer i is at 24 + 2032 + 8i.
		int maxrecs = (block.length - recOffset) / 16;

		return FsUtils.getBeU64(block, recOffset + (8 * maxrecs) + (8 * index));
	}

	static XfsExtent readExtent(byte[] block, int recOffset, int recCount, int index)
			throws FsException {
		XfsExtent extent = new XfsExtent();
		extent.loadFromBuffer(block, recOffset + (index * extent.getDataSize()));

		return extent;
	}

	/**
	 * Binary search for desiredOffset within a series of start offset keys.
	 * Returns the index of the matching key, or -(insertion point + 1) if none matches.
	 */
	static int findStartOffset(byte[] block, int recOffset, int recCount, long desiredOffset) {
		int low = 0;
		int high = recCount - 1;

		while (high >= low) {
			int mid = low + (high - low) / 2;

			long offset = readStartOffset(block, recOffset, mid);

			if (offset == desiredOffset)
				return mid;
			else if (offset < desiredOffset)
				low = mid + 1;
			else
				high = mid - 1;
		}
		// On a miss the loop ends with low at the insertion point; e.g. keys 0, 100, 200 and
		// target 150 end with low 2, returned as -3.
		return -(low + 1);
	}

	/**
	 * Binary search for the extent whose start offset equals desiredOffset within a series of
	 * extent records. Returns its index, or -(insertion point + 1) if none matches.
	 */
	static int findExtent(byte[] block, int recOffset, int recCount, long desiredOffset)
			throws FsException {
		int low = 0;
		int high = recCount - 1;

		while (high >= low) {
			int mid = low + (high - low) / 2;

			XfsExtent extent = readExtent(block, recOffset, recCount, mid);
			long offset = extent.getStartoff();

			if (offset == desiredOffset)
				return mid;
			else if (offset < desiredOffset)
				low = mid + 1;
			else
				high = mid - 1;
		}
		return -(low + 1);
	}

	public boolean find(long desiredOffset) throws FsException, IOException {
		forw = back = 0;
		XfsBmbrBlock block = new XfsBmbrBlock();
		block.loadFromBuffer(rootBlock, 0);
		int level = block.getLevel();

		recCount = block.getNumrecs();

		this.block = rootBlock;
		recOffset = block.getDataSize();

		try {
			while (level > 0) {
				recIndex = findStartOffset(this.block, recOffset, recCount, desiredOffset);

				// With the -3 example, recIndex becomes 2 and then 1, choosing the child whose key
				// 100 is the largest not above 150; a target below every key keeps index 0.
				if (recIndex < 0) {
					recIndex = -(recIndex + 1);

					if (recIndex >= 1) {
						recIndex--;
					}
				}

				long pointer = readPointer(this.block, recOffset, recIndex);

				this.block = fs.getFsBlock(pointer);

				XfsBmbtBlock childBlock = new XfsBmbtBlock();
				childBlock.loadFromBuffer(this.block, 0, sb.hasCrc());

				if (childBlock.getMagic() != XFS_BMAP_MAGIC
						&& childBlock.getMagic() != XFS_BMAP_CRC_MAGIC)
					throw new FsException("Messages.Main.non-i18n-msg",
							"Incorrect magic on b-tree block header (" + childBlock.getMagic()
									+ ")");

				// Each step down must lower the level by exactly one, so a pointer to a block at
				// the wrong depth is rejected.
				if (childBlock.getLevel() != level - 1)
					throw new FsException("Messages.Main.non-i18n-msg",
							"Incorrect level on b-tree block header ("
									+ childBlock.getLevel() + ", expected "
									+ level + ")");

				recCount = childBlock.getNumrecs();
				recOffset = childBlock.getDataSize();

				forw = childBlock.getRightsib();
				back = childBlock.getLeftsib();

				--level;
			}

			recIndex = findExtent(this.block, recOffset, recCount, desiredOffset);

			if (recIndex >= 0) {
				return true;
			}

			// No extent starts exactly at the target, so the preceding extent is tested for
			// containing it; if it does not, false is returned with recIndex left at the insertion
			// point.
			recIndex = -(recIndex + 1);

			if (recIndex >= 1) {
				XfsExtent extent = readExtent(this.block, recOffset, recCount, recIndex - 1);
				if (extent.containsOffset(desiredOffset)) {
					--recIndex;
					return true;
				}
			}

			return false;
		} catch (FsException e) {
			throw e;
		}
	}

	public boolean moveForward() throws FsException, IOException {
		try {
			// Advances while the current leaf has records or a right sibling exists; stepping onto
			// recCount is allowed so that fixUpCursor can switch leaves.
			if (recIndex < recCount || forw != NO_SIBLING) {

				++recIndex;

				fixUpCursor();

				return true;
			} else {
				return false;
			}
		} catch (FsException e) {
			throw e;
		}
	}

	private void fixUpCursor() throws FsException, IOException {
		try {
			// Only once the index has run past this leaf does it load the right sibling, which
			// must be a leaf, and restart at its record 0.
			if (recIndex >= recCount && forw != NO_SIBLING) {
				block = fs.getFsBlock(forw);

				XfsBmbtBlock bmbtBlock = new XfsBmbtBlock();
				bmbtBlock.loadFromBuffer(block, 0, sb.hasCrc());

				if (bmbtBlock.getMagic() != XFS_BMAP_MAGIC
						&& bmbtBlock.getMagic() != XFS_BMAP_CRC_MAGIC)
					throw new FsException("Messages.Main.non-i18n-msg",
							"Incorrect magic on b-tree block header (" + bmbtBlock.getMagic() + ")");

				if (bmbtBlock.getLevel() != 0)
					throw new FsException("Messages.Main.non-i18n-msg",
							"Incorrect level on b-tree block header ("	+ bmbtBlock.getLevel() + ", expected 0)");

				forw = bmbtBlock.getRightsib();
				back = bmbtBlock.getLeftsib();
				recCount = bmbtBlock.getNumrecs();
				recOffset = bmbtBlock.getDataSize();
				nlevels = 0;
				recIndex = 0;
			}
		} catch (FsException e) {
			throw e;
		}
	}

	public boolean hasNext() {
		// Sitting exactly at recCount still counts as having a next extent when a right sibling
		// exists, because next loads that sibling before reading.
		return recIndex < recCount || (recIndex == recCount && forw != NO_SIBLING);
	}

	public XfsExtent next() throws FsException, IOException {
		try {
			if (!hasNext()) {
				return null;
			}

			fixUpCursor();

			XfsExtent extent = readExtent(block, recOffset, recCount, recIndex);

			moveForward();

			return extent;
		} catch (FsException e) {
			throw e;
		}
	}
}
