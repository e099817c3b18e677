/*
 * Answers whether a block is in use by reading the block bitmap of the group that holds it. Each
 * query derives the group from the block number, asks the file system for that group's descriptor
 * and reads the bitmap block through the block reader, with nothing cached between calls. next and
 * getNumBlocks let callers walk block numbers up to the block count.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.AbstractBlockBitmap;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.EOFException;
import java.io.IOException;

public class Ext4BlockBitmap extends AbstractBlockBitmap {
	private Ext4FileSystem fs;
	private Ext4SuperBlock superBlock;
	private FSBlockReader blockReader;
	private int firstBlock;
	private FsUtils fsUtils;

	public Ext4BlockBitmap(Ext4FileSystem fs, Ext4SuperBlock superBlock,
			FSBlockReader blockReader) {
		this.fs = fs;
		this.superBlock = superBlock;
		this.fsUtils = this.superBlock.getFsUtils();
		this.blockReader = blockReader;
		firstBlock = (int) this.superBlock.getFirstDataBlock();
	}

	/**
	 * Blocks below the first data block always count as allocated. Example: with firstBlock 0 and
	 * 32768 blocks per group, block 32808 is index 40 in group 1, read as bit 8 of the 32-bit word
	 * at byte offset 4.
	 */
	public boolean isAllocated(long blockNum) throws FsException, IOException {
		if (blockNum < firstBlock) {
			return true;
		}
		byte[] blockBitmap = getBitmapBlockData(blockNum);
		int inodeIdx = (int) ((blockNum - (long) firstBlock) % superBlock
				.getBlocksPerGroup());
		long bitmapInt = fsUtils.getU32(blockBitmap, 4 * (inodeIdx / 32));
		if ((bitmapInt & (long) (1 << inodeIdx % 32)) != 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 once the increment reaches the block count, which marks the end of the walk.
	 */
	public long next(long blockNum) throws FsException, IOException {
		blockNum++;
		if (blockNum == superBlock.getBlockCount()) {
			blockNum = -1;
		}
		return blockNum;
	}

	public long getNumBlocks() throws FsException, IOException {
		return superBlock.getBlockCount();
	}

	private byte[] getBitmapBlockData(long blockNum) throws FsException,
			IOException {
		int blocksPerGroup = (int) superBlock.getBlocksPerGroup();
		long desc_num = (blockNum - firstBlock) / blocksPerGroup;
		GroupDesc gd = fs.getGroupDescriptor(desc_num);
		// When both this superblock feature bit and this group flag are set, a zero-filled block
		// is returned, so every block in the group reads as free.
		if ((superBlock.getFeatureROCompat() & 16L) != 0L
				&& (gd.getFlags() & 2) != 0) {
			return new byte[(int) superBlock.getBlockSize()];
		}
		long blkNum = gd.getBlockBitmap();
		if (blkNum == -1L) {
			throw new EOFException("Invalid blocknumber");
		}
		return blockReader.getBlock(blkNum);
	}
}
