/*
 * Declares the block-wise read access that the file system readers share; close() ends it.
 */
package com.dalralin.backup.server.fs.io;

import java.io.IOException;

/**
 * Reads a volume block by block for the file system readers. The block size starts at what the
 * reader was made with and changes when a file system has read its own block size from the
 * superblock; block numbers count in the current block size.
 */
public interface FSBlockReader {

	public int getBlockSize();

	/**
	 * Example: block 3 is bytes 3072 to 4095 at size 1024, but bytes 12288 to 16383 at size 4096,
	 * so a block number taken under one size must not be reused after this call.
	 */
	public void setBlockSize(int blockSize);

	/**
	 * @return the bytes of block blockNum, getBlockSize() long
	 */
	public byte[] getBlock(long blockNum) throws IOException;

	public void close() throws IOException;

}
