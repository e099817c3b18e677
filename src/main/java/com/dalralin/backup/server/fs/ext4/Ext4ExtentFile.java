/*
 * Turns an ext4 extent tree into an ordered list of block pointers and streams that list through
 * BlockPointerInputStream. addAllExtentData walks the tree from the root bytes and adds pointers
 * for leaf extents and for the gaps between them, while sizeRemaining counts down the bytes not
 * yet covered. minExpectedLogicalBlock forces extents to arrive in ascending, non-overlapping
 * logical order. addAllExtentData must run before getData, which only wraps the list as it stands.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Ext4ExtentFile implements File {
	/**
	 * Pointers in logical file order.
	 */
	protected List<BlockPointer> blkPointerList = new ArrayList<BlockPointer>();
	protected List<BlockPointer> slackList = new ArrayList<BlockPointer>();
	protected long size = 0L;
	/**
	 * Bytes of the file not yet covered by a pointer; it starts at size.
	 */
	protected long sizeRemaining;
	protected FSBlockReader reader;
	protected Ext4SuperBlock sb;
	/**
	 * Lowest logical block the next extent may start at; it starts at 0 and moves past each extent
	 * added.
	 */
	protected long minExpectedLogicalBlock;
	protected FsUtils fsUtils;

	public Ext4ExtentFile(Ext4SuperBlock sb, long size, FSBlockReader reader) {
		this.size = size;
		this.reader = reader;
		this.sb = sb;
		this.fsUtils = sb.getFsUtils();
		this.sizeRemaining = this.size;
	}

	/**
	 * After the tree is walked, a final pointer with block 0 and block size 0 covers whatever
	 * sizeRemaining is left, which is zero when the extents cover the whole size.
	 */
	public void addAllExtentData(byte[] rootExtentBlockData) throws FsException,
			IOException {
		addExtentData(rootExtentBlockData);
		BlockPointer ptr = new BlockPointer();
		ptr.setBlockNum(0L);
		ptr.setOffset(0L);
		ptr.setLength(this.sizeRemaining);
		ptr.setBlockSize(0);
		this.blkPointerList.add(ptr);
		this.sizeRemaining = 0L;
	}

	/**
	 * Example: with 4096-byte blocks, size 20000 and nothing added yet, an extent at logical block
	 * 2, physical block 500, length 3 first adds an 8192-byte gap pointer. It then adds a pointer
	 * of min(11808, 12288) = 11808 bytes, leaving sizeRemaining 0 and minExpectedLogicalBlock 5.
	 */
	private void addExtent(long logicalBlock, long physicalBlock, int length,
			boolean isUninitialized) throws FsException {
		try {
			if (logicalBlock < this.minExpectedLogicalBlock) {
				throw new FsException(
						"Errors.FS.unexpected-logical-block",
						new Object[] { Long.valueOf(this.minExpectedLogicalBlock),
								Long.valueOf(logicalBlock) });
			}
		} catch (FsException e) {
			throw e;
		}
		int blockSize = (int) this.sb.getBlockSize();
		// A gap before the extent gets its own pointer for the skipped bytes, with block size 0,
		// the same block size given to uninitialized extents.
		if (logicalBlock > this.minExpectedLogicalBlock) {
			long nSkip = (logicalBlock - this.minExpectedLogicalBlock)
					* blockSize;
			BlockPointer ptr = new BlockPointer();
			ptr.setBlockNum(physicalBlock);
			ptr.setOffset(0L);
			ptr.setLength(nSkip);
			ptr.setBlockSize(0);
			this.blkPointerList.add(ptr);
			this.sizeRemaining -= nSkip;
		}
		// Capping at sizeRemaining keeps the last extent from reaching past the file size.
		long len = Math.min(this.sizeRemaining, (long) blockSize * length);
		BlockPointer ptr = new BlockPointer();
		ptr.setBlockNum(physicalBlock);
		ptr.setOffset(0L);
		ptr.setLength(len);
		if (isUninitialized)
			blockSize = 0;
		ptr.setBlockSize(blockSize);
		this.blkPointerList.add(ptr);
		this.sizeRemaining -= len;
		this.minExpectedLogicalBlock = (logicalBlock + length);
	}

	private void addExtentData(byte[] data) throws FsException, IOException {
		addExtentData(data, Integer.MAX_VALUE);
	}

	/**
	 * Each index level recurses with its depth minus one as the limit, so a child whose header
	 * claims a depth not below its parent's is rejected; the root has no limit.
	 */
	private void addExtentData(byte[] data, int maxDepth) throws FsException,
			IOException {
		Ext4ExtentHeader header = new Ext4ExtentHeader();
		header.loadFromBuffer(this.fsUtils, data, 0);
		if (header.getDepth() > maxDepth) {
			throw new FsException("Errors.fs.extent-depth-check-failed",
					new Object[] { Integer.valueOf(header.getDepth()) });
		}
		int entrySize = header.getDepth() == 0 ? new Ext4Extent().getDataSize()
				: new Ext4ExtentIndex().getDataSize();
		// Entries may not exceed the header's max, and the header plus all entries must fit inside
		// data; long arithmetic keeps the product from overflowing.
		if (header.getEntries() > header.getMax()
				|| (long) header.getDataSize() + (long) header.getEntries()
						* entrySize > data.length) {
			throw new FsException("Errors.fs.extent-entries-check-failed",
					new Object[] { Integer.valueOf(header.getEntries()) });
		}
		if (header.getDepth() == 0) {
			for (int i = 0; i < header.getEntries(); i++) {
				Ext4Extent extent = new Ext4Extent();
				int off = header.getDataSize() + i * extent.getDataSize();
        extent.loadFromBuffer(this.fsUtils, data, off);
				addExtent(extent.getBlock(), extent.getStart(),
						extent.getLength(), extent.isUninit());
			}
		} else {
			// Index entries are followed in order, and each child block is read and parsed before
			// the next, so leaves are added in logical order.
			for (int i = 0; i < header.getEntries(); i++) {
				Ext4ExtentIndex idx = new Ext4ExtentIndex();
				try {
					int off = header.getDataSize() + i * header.getDataSize();
          idx.loadFromBuffer(this.fsUtils, data, off);
					// Rejects an index whose starting logical block lies before extents already
					// added.
					if (idx.getBlock() < this.minExpectedLogicalBlock) {
						throw new FsException(
								"Errors.FS.unexpected-logical-block",
								new Object[] {
										Long.valueOf(this.minExpectedLogicalBlock),
										Long.valueOf(idx.getBlock()) });
					}
				} catch (FsException e) {
					throw e;
				}
				byte[] b = this.reader.getBlock(idx.getLeaf());
				addExtentData(b, header.getDepth() - 1);
			}
		}
	}

	public BlockPointerInputStream getData() {
		return new BlockPointerInputStream(this.reader, this.blkPointerList);
	}

	public BlockPointerInputStream getSlack() {
		return new BlockPointerInputStream(this.reader, this.slackList);
	}
}
