/*
 * Reads fixed-size blocks from a random access file starting at a byte offset, and serves repeated
 * reads from a 1 MiB BlockCache. getBlock checks the cache first and goes to disk only on a miss;
 * the disk read then stores the block in the cache. Synchronized methods keep seek and read from
 * interleaving between threads.
 */
package com.dalralin.backup.server.fs.io;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RawBlockIO implements FSBlockReader {
	protected RandomAccessFile file;
	protected int blockSize;
	protected BlockCache cache;
	protected long offset;
	
	private static final int CACHE_SIZE = 1048576;
	
	public RawBlockIO(RandomAccessFile file, int blockSize) {
		this(file, blockSize, 0);
	}
	
	public RawBlockIO(RandomAccessFile file, int blockSize, long offset) {
		this.file = file;
		this.blockSize = blockSize;
		this.offset = offset;
		
		cache = new BlockCache(blockSize, CACHE_SIZE);
	}

	@Override
	public synchronized int getBlockSize() {
		return blockSize;
	}

	@Override
	public synchronized void setBlockSize(int blockSize) {
		// The cache is emptied first, so blocks read at the old size are never returned under the
		// new size.
		cache.clearCache(blockSize);
		
		this.blockSize = blockSize;
	}
	
	private byte [] getBlockFromCache(long blockNum) {
		return (byte[]) cache.getBlockFromCache(blockNum);
	}
	
	private byte [] getBlockFromDisk(long blockNum) throws IOException {
		byte [] block = new byte[blockSize];
		
		// The byte position is blockNum times blockSize plus offset: block 3 of 512 bytes at
		// offset 1024 gives 2560.
		file.seek((blockNum * blockSize) + offset);
		// If the file ends before the block is filled, readFully throws and nothing is cached.
		file.readFully(block);
		
		// The cached array is the one returned, so a caller that changes it also changes later
		// cache hits.
		cache.addBlockToCache(blockNum, block);
		
		return block;
	}

	@Override
	public synchronized byte[] getBlock(long blockNum) throws IOException {
		byte [] block = getBlockFromCache(blockNum);
		
		if (block == null) {
			block = getBlockFromDisk(blockNum);
		}
		
		return block;
	}

	@Override
	public void close() throws IOException {
		file.close();
		// The file is closed first, and a cache failure becomes an IOException without its cause.
		try {
			cache.close();
		} catch (Exception ex) {
			throw new IOException("Closing cache failed.");
		}
	}

}
