/*
 * Serves a recovery point's blocks to file system code at a block size the caller can change with
 * setBlockSize, separate from the store's own block size. getBlock first looks in an LRU cache. On
 * a miss it reads and decodes stored records through store.decodeBlockData, splits or joins them
 * to fit the requested size, and caches the result. The public accessors and close are
 * synchronized on the reader, and close only clears the cache and logs hit and miss counts.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.Map;
import java.util.zip.Inflater;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public class RecoveryPointBlockReader implements FSBlockReader{
	
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(RecoveryPointBlockReader.class);
	protected final static Logger log = Logger.getLogger(RecoveryPointBlockReader.class);
	
	RecoveryPointReader store;
	int blockSize;
	Map<Long, byte[]> cache;
	
	private static final long CACHE_BYTES = 5 * 1024 * 1024;
	
	long cacheHits;
	long cacheMisses;
	
	Inflater inflater;
	
	BlockCipher decryptor;
	
	protected RecoveryPointBlockReader(RecoveryPointReader store){
		this(store, null);
	}
	
	protected RecoveryPointBlockReader(RecoveryPointReader store, BlockCipher decryptor){
		this.store = store;
		blockSize = store.getBlockSize();
		// The cache holds about 5 MiB of blocks, for example 5242880/32768 = 160 entries. The
		// count is fixed from the store's block size here and is not recomputed by setBlockSize.
		int cacheEntries = (int)(CACHE_BYTES / blockSize);
		
		cache = new LRUMap(cacheEntries);
		inflater = new Inflater();
		this.decryptor = decryptor;
	}

	@Override
	public synchronized byte[] getBlock(long blockNum) throws IOException {
		byte block[] = getBlockFromCache(blockNum);

		if (block != null) {
			cacheHits++;
			if (log.isTraceEnabled()) log.trace("RecoveryPointFSBlockReader Cache Hit : " + blockNum);
		} else {
			cacheMisses++;
			if (log.isTraceEnabled()) log.trace("RecoveryPointFSBlockReader Cache Miss : " + blockNum);
		}
		
		if (block == null) {
			try {
				block = getBlockFromStorage(blockNum);
			} catch (BlockStoreException e) {
				throw new IOException("Failed to read block " + blockNum, e);
			}
		}
		
		return block;
	}

	private byte[] getBlockFromCache(long blockNum) {
		return cache.get(blockNum);
	}

	private byte[] getBlockFromStorage(long blockNum) throws BlockStoreException {
		byte[] block;	
		// Requested blocks are built from stored blocks, and the sizes must divide evenly because
		// integer ratios are used. Asking for 65536 bytes over a 32768 store gives a ratio of 2,
		// so block 5 joins stored blocks 10 and 11. Asking for 4096 bytes over a 32768 store gives
		// a ratio of 8, so block 13 is cut from stored block 1 at offset (13%8)*4096 = 20480.
		if( this.blockSize == this.store.getBlockSize() ){
			block = readBlockData(blockNum);
		}else if( this.blockSize  > this.store.getBlockSize() ){
			
			block = new byte[this.blockSize];
			
			for( int j = 0 ;  j < (this.blockSize / this.store.getBlockSize()) ; j++){
				byte[] subBlock = readBlockData( (blockNum * (this.blockSize / this.store.getBlockSize())) +j);
				
				System.arraycopy( subBlock, 0, block, this.store.getBlockSize() * j, this.store.getBlockSize());
			}
			
		}else{
			
			// Read in the bigger block
			byte[] newBlock = readBlockData(blockNum/(this.store.getBlockSize()/this.blockSize));
			
			// Create a new smaller block
			block = new byte[this.blockSize];
			
			// Get the smaller subset we just read, so we don't carry around all this baggage
			System.arraycopy(newBlock, (int)(blockNum % (this.store.getBlockSize()/this.blockSize)) * this.blockSize, block, 0, this.blockSize);
		}
		
		// Keys are block numbers at the current requested size, which is why setBlockSize must
		// clear the cache.
		cache.put(blockNum, block);
		return block;
	}

	public byte[] readBlockData(long blockNum) throws BlockStoreException {
		StoredBlock record = store.readBlock(blockNum);
		// A missing record becomes a block-not-found error, which getBlock rethrows as an
		// IOException.
		if (record == null)
			throw new BlockStoreException(
					"Errors.Blockstore.block-not-found",blockNum);
		return store.decodeBlockData(record);
	}
	
	@Override
	public synchronized int getBlockSize() {
		return blockSize;
	}

	@Override
	public synchronized void setBlockSize(int size) {
		cache.clear();

		blockSize = size;
	}

	@Override
	public synchronized void close() {
		cache.clear();

		if (log.isDebugEnabled()) {
			log.debug("RecoveryPointFSBlockReader cache hits = " + cacheHits);
			log.debug("RecoveryPointFSBlockReader cache misses = " + cacheMisses);
		}
	}
}
