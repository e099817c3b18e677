/*
 * Adapts a BlockRange to the BlockDevice interface, with an in-memory BlockCache in front. read
 * checks the cache first. On a miss, fetchBlock loads from the range, converting between the
 * range's block size and this reader's size, and stores the result in the cache under the
 * requested index. setBlockSize can change the reader's size. Hits and misses are counted and
 * printed by close, which does not close the range. read, setBlockSize and close are synchronized
 * on the reader, so the cache, the counters and blockSize change under one lock.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import com.dalralin.backup.server.fs.block.BlockCache;
import com.dalralin.backup.server.fs.block.BlockDevice;

import java.io.IOException;

public class CachedBlockReader implements BlockDevice
{
    /**
     * Source range; its block size is the native size that fetchBlock splits or joins.
     */
    BlockRange store;
    /**
     * Size of the blocks this reader hands out; it starts equal to the range's size.
     */
    int    blockSize;
    BlockCache cache;
    /**
     * Limit passed to BlockCache: 1<<20 = 1048576, in whatever unit BlockCache uses.
     */
    private static final long CACHE_LIMIT = 1<<20;

    /**
     * Updated inside synchronized read and reported only by close.
     */
    long   cacheHits;
    long   cacheMisses;
    
    public CachedBlockReader(BlockRange store) {
        this.store = store;
        this.blockSize = store.getBlockSize();
        this.cache = new BlockCache(blockSize, CACHE_LIMIT);
    }
    
    @Override
    public synchronized byte[] read(long index) throws IOException {
        // A null from the cache counts as a miss.
        byte[] b = getCached(index);
        if(b!=null) {
            cacheHits++;
        }else{
            cacheMisses++;
        }
        if( b == null) {
            try {
                b = fetchBlock(index);
            } catch (BlockStoreException e) {
                // Store failures are rethrown as IOException carrying the index and the original
                // cause.
                throw new IOException(STRINGS[0] + index, e);
            }
        }
        
        return b;
    }

    private byte[] getCached(long index) {
        return (byte[]) cache.get(index);
    }

    private byte[] fetchBlock(long index) throws BlockStoreException 
    {
        byte[] data;
        // Three cases by comparing sizes: equal, reader larger (join several range blocks), or
        // reader smaller (cut a slice from one range block).
        if(this.blockSize == this.store.getBlockSize()) {
            BlockPayload block = store.getBlock(index);
            // A null block here becomes a BlockStoreException naming the index.
            if(block==null) {
                throw new BlockStoreException(STRINGS[0] + index);
            }
            data = block.getData();
        }else if(this.blockSize > this.store.getBlockSize()) {
            data = new byte[blockSize];
            // Joins blockSize/rangeSize consecutive range blocks; for example, with reader 8192
            // and range 4096, index 3 reads range blocks 6 and 7 into bytes 0 and 4096.
            for(int i=0; i<blockSize / store.getBlockSize(); i++) {
                BlockPayload block = this.store.getBlock(index*(blockSize/this.store.getBlockSize()) + i);
                System.arraycopy(block.getData(), 0, data, i*this.store.getBlockSize(), this.store.getBlockSize());
            }
        }else{
            // Slices one range block; for example, with range 4096 and reader 1024 the ratio is 4,
            // so index 10 reads range block 2 and copies from offset (10 % 4) * 1024 = 2048.
            BlockPayload block = this.store.getBlock(index / (this.store.getBlockSize()/this.blockSize));
            byte[] bdata = block.getData();
            data = new byte[blockSize];
            int pos = (int) (index % (this.store.getBlockSize()/this.blockSize)) * this.blockSize;
            System.arraycopy(bdata, pos, data, 0, this.blockSize);
        }

        // In every branch the result is cached under the reader-level index.
        cache.put(index, data);
        return data;
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public synchronized void setBlockSize(int size) {
        // The cache and blockSize change together under the same lock, so read never sees one
        // updated without the other.
        cache.setBlockSize(size);
        this.blockSize = size;
    }
    
    @Override
    public synchronized void close() {
        // Only logs statistics; the underlying range stays open.
        cache.logStats();
        System.out.println(STRINGS[2] + cacheHits);
        System.out.println(STRINGS[1] + cacheMisses);
    }

    /**
     * Three message fragments from the static initializer: slot 0 is used in read errors, slots 1
     * and 2 in close output.
     */
    private static final String[] STRINGS;
    
    // Builds the string table used by this class.
    static {
        // Fills slots 0, 1 and 2 in order, one per pass of the decode loop, then publishes the
        // array to STRINGS.
        String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // The key value is chosen by the char's position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 100;
                                break;
                            case 1:
                                key = 72;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 93;
                                break;
                            default:
                                key = 115;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
