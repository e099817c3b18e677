/*
 * Serves file-system blocks of a chosen size from a recovery point whose own block size may
 * differ, through a least-recently-used cache. getBlock checks the cache and, on a miss, reads one
 * or more recovery point blocks, splits or joins them to the requested size, and caches the
 * result. Changing the block size empties the cache. getBlock, getBlockSize, setBlockSize and
 * close all synchronize on the instance, which also guards the cache and the counters.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.Map;
import java.util.zip.Inflater;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public class RecoveryPointFSBlockReader implements BlockSource {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(RecoveryPointFSBlockReader.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(RecoveryPointFSBlockReader.class);

	IRecoveryPointReader rpr;
	int blockSize;

	Map<Long, byte[]> cacheMap;

	private static final long DEFAULT_CACHE_SIZE_BYTES = 5 * (1024 * 1024); // 5
																			// MB
																			// default

	long cacheHit;
	long cacheMiss;
	Inflater inflater;
	IBlockStoreCipher blockStoreCipher;

	protected RecoveryPointFSBlockReader(IRecoveryPointReader rpr) {
		this(rpr, null);
	}

	protected RecoveryPointFSBlockReader(IRecoveryPointReader rpr,
			IBlockStoreCipher blockStoreCipher) {
		this.rpr = rpr;
		this.blockSize = rpr.getBlockSize();
		// The cache capacity in blocks is fixed from the starting block size: 5 MB of 4096-byte
		// blocks gives 1280 entries.
		int cacheSizeBlocks = (int) (DEFAULT_CACHE_SIZE_BYTES / this.blockSize);
		this.cacheMap = new LRUMap(cacheSizeBlocks);
		this.inflater = new Inflater();
		this.blockStoreCipher = blockStoreCipher;
	}

	/**
	 * The hit and miss counters are reported only by close().
	 */
	public synchronized byte[] getBlock(long blkno) throws IOException {
		byte[] blockData = getBlockFromCache(blkno);
		if (blockData != null) {
			cacheHit++;
			if (debug.isTraceEnabled()) {
				debug.trace("RecoveryPointFSBlockReader Cache Hit : " + blkno);
			}
		} else {
			cacheMiss++;
			if (debug.isTraceEnabled()) {
				debug.trace("RecoveryPointFSBlockReader Cache Miss : " + blkno);
			}
		}
		if (blockData == null) {
			try {
				blockData = getBlockFromStorage(blkno);
			} catch (BlockStoreException e) {
				// Storage errors reach callers as an IOException that names the block number.
				throw new IOException("Failed to read block " + blkno, e);
			}
		}

		return blockData;
	}

	private byte[] getBlockFromCache(long blkno) {
		return cacheMap.get(blkno);
	}

	private byte[] getBlockFromStorage(long blkno) throws BlockStoreException {

		byte[] blockData;
		// blockSize is the requested size; it starts equal to the reader's size and differs only
		// after setBlockSize.
		if (blockSize == this.rpr.getBlockSize()) {
			blockData = readBlockData(blkno);
		} // If we have larger than requested FS block size
		else if (blockSize > this.rpr.getBlockSize()) {
			blockData = new byte[blockSize];
			// Example: requested size 8192 with recovery point size 4096 gives a ratio of 2, so
			// block 3 reads recovery point blocks 6 and 7 and copies them to offsets 0 and 4096.
			for (int i = 0; i < (blockSize / this.rpr.getBlockSize()); i++) {
				byte[] blockPart = readBlockData((blkno * (blockSize / this.rpr
						.getBlockSize())) + i);
				System.arraycopy(blockPart, 0, blockData,
						this.rpr.getBlockSize() * i, this.rpr.getBlockSize());
			}
		} // If we have smaller than requested FS block size
		else {
			// Example: requested size 1024 with recovery point size 4096 gives a ratio of 4, so
			// block 9 reads block 2 and copies 1024 bytes from offset (9 % 4) * 1024 = 1024.
			byte[] bigBlock = readBlockData((blkno / (this.rpr.getBlockSize() / blockSize)));
			blockData = new byte[blockSize];
			System.arraycopy(bigBlock,
					((int) (blkno % (this.rpr.getBlockSize() / blockSize)))
							* blockSize, blockData, 0, blockSize);
		}
		// The entry is cached under the requested block number, so it stays valid only for the
		// current block size.
		this.cacheMap.put(blkno, blockData);

		return blockData;
	}

	public byte[] readBlockData(long recoveryPointBlockNum)
			throws BlockStoreException {
		Block b = this.rpr.readBlock(recoveryPointBlockNum);
		// A missing block throws instead of returning null.
		if (b == null) {
			throw new BlockStoreException(
					"Errors.Blockstore.block-not-found",
					recoveryPointBlockNum);
		}
		return this.rpr.decodeBlockData(b);
	}

	public synchronized int getBlockSize() {
		return this.blockSize;
	}

	public synchronized void setBlockSize(int blockSize) {
		// Cached arrays are keyed and sized by the old block size, so they are dropped.
		this.cacheMap.clear();
		this.blockSize = blockSize;
	}

	public synchronized void close() {
		cacheMap.clear();
		if (debug.isDebugEnabled()) {
			debug.debug("RecoveryPointFSBlockReader cache hits = " + cacheHit);
			debug.debug("RecoveryPointFSBlockReader cache misses = "
					+ cacheMiss);
		}
	}
}
