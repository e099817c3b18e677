package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.Map;
import java.util.zip.Inflater;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public class RecoveryPointFSBlockReader implements FSBlockReader {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(RecoveryPointFSBlockReader.class);
	protected static final Logger log4jLogger = Logger.getLogger(RecoveryPointFSBlockReader.class);

	RecoveryPointReader blockSource;
	int blockSize;
	Map<Long, byte[]> cache;

	private static final long CACHE_BYTES = 5L << 20;  //  Default to 5MB
	long cacheHits;
	long cacheMisses;
	Inflater inflater;

	SectorCipher cipher;

	protected RecoveryPointFSBlockReader(RecoveryPointReader blockSource) {
		this(blockSource, null);
	}

	
	protected RecoveryPointFSBlockReader(RecoveryPointReader blockSource, SectorCipher cipher) {

		this.blockSource = blockSource;
		this.blockSize = blockSource.getBlockSize();
		// Sizes the cache to 5 MB of blocks, for example 1280 entries at 4096 bytes. A block size
		// above 5 MB gives zero, which LRUMap rejects with IllegalArgumentException.
		int cacheBlockSize = (int) (CACHE_BYTES / this.blockSize);
		// The entry count is fixed here. setBlockSize later clears entries but keeps the same
		// count.
		this.cache = new LRUMap(cacheBlockSize);
		this.inflater = new Inflater();

		this.cipher = cipher;
	}

	
	/**
	 * Returns the data of the given block number.
	 * 
	 * @param blockNum the block number to retrieve.
	 * 
	 * @return the block data.
	 */
	@Override
	public synchronized byte[] getBlock(long blockNum) throws IOException {

		byte[] blockData = null;

		try {

			// Check the cache to see if we have it.
			//
			blockData = getBlockFromCache(blockNum);

			if (blockData != null) {

				this.cacheHits += 1;
				if (log4jLogger.isTraceEnabled()) {
				    log4jLogger.trace("RecoveryPointFSBlockReader Cache Hit : " + blockNum);
				}

			}
			else {
				
				this.cacheMisses += 1;
				if (log4jLogger.isTraceEnabled()) {
				    log4jLogger.trace("RecoveryPointFSBlockReader Cache Miss : " + blockNum);
                }				
			}

			
			//  If we didn't find the block in the cache, we'll have to get it from storage.
			//
			if (blockData == null) {
				blockData = getBlockFromStorage(blockNum);
			}

		} catch (BlockStoreException e) {

			// Storage failures, including a missing block, reach callers as IOException.
			throw new IOException("Failed to read block " + blockNum, e);
		}

		return blockData;
	}

	
	private byte[] getBlockFromCache(long blockNum) {

		byte[] blockData = cache.get(blockNum);

		return blockData;
	}

	
	private byte[] getBlockFromStorage(long blockNum) throws BlockStoreException {

		byte[] blockData = null;

		// The sizes are equal until setBlockSize changes this reader's size.
		if (this.blockSize == this.blockSource.getBlockSize()) {

			blockData = readBlockData(blockNum);
		}
		else if (this.blockSize > this.blockSource.getBlockSize()) {

			//  Read in the full set of sources, and aggregate them into a single block which maps to this.blockSize
			//
			blockData = new byte[this.blockSize];
            // Requires this block size to be a whole multiple of the source size. For example,
            // 16384 over 4096 reads source blocks 4n to 4n+3.
            for( int curSourceBlock = 0; curSourceBlock < (this.blockSize / this.blockSource.getBlockSize()); curSourceBlock++ ) {

                // Block 2 at ratio 4 starts at source block 8.
                long sourceBlockNum=(blockNum * (this.blockSize / this.blockSource.getBlockSize())) + curSourceBlock;
                byte[] aSourceBlockData = readBlockData(sourceBlockNum);
                System.arraycopy(aSourceBlockData, 0, blockData, this.blockSource.getBlockSize() * curSourceBlock,
                        this.blockSource.getBlockSize());
            }
		}
		else {
			//  In case our block size is smaller than that of the block source, we must determine the source
            //  block where our data lies, and extract the span of bytes from there.
            //
			long sourceBlock = (blockNum / (this.blockSource.getBlockSize() / this.blockSize));
            byte[] aSourceBlockData = readBlockData(sourceBlock);
			blockData = new byte[this.blockSize];
			System.arraycopy(aSourceBlockData, 
			        (int) (blockNum % (this.blockSource.getBlockSize() / this.blockSize)) * this.blockSize, 
			        blockData, 0, this.blockSize);
		}

		// Keys are block numbers in the current size. That is why setBlockSize clears the cache.
		cache.put(blockNum, blockData);

		return blockData;
	}

	
	public byte[] readBlockData(long blockNum) throws BlockStoreException {

		StoredBlock block = this.blockSource.readBlock(blockNum);

		if (block == null) {

			throw new BlockStoreException("Errors.Blockstore.block-not-found", Long.valueOf(blockNum));
		}

		return this.blockSource.decodeBlockData(block);
	}

	
	/**
	 * Gets the size of the blocks returned by this reader
	 * 
	 * @return the size of blocks returned by this reader
	 */
	@Override
	public synchronized int getBlockSize() {

		return this.blockSize;
	}

	
	@Override
	public synchronized void setBlockSize(int blockSize) {

		// Entries cached under the old size would be the wrong length under the new one.
		this.cache.clear();
		this.blockSize = blockSize;
	}

	
	@Override
	public synchronized void close() {

		// The hit and miss counters are not reset, so the debug totals cover the reader's whole
		// life.
		this.cache.clear();

		if (log4jLogger.isDebugEnabled()) {
		    log4jLogger.debug("RecoveryPointFSBlockReader cache hits = " + this.cacheHits);
		}
		if (log4jLogger.isDebugEnabled()) {
		    log4jLogger.debug("RecoveryPointFSBlockReader cache misses = " + this.cacheMisses);
		}
	}
}
