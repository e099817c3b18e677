/*
 * Binds one range, identified by its start block, to a BlockStore and serves both reads and writes
 * for it. getBlock, getBlockData and nextRecord read through the store keyed by startBlock. write
 * checks the buffer index against blockCount before passing the buffer on, and end commits or
 * rolls back on the store. An open flag guards most calls; close hands the range back with
 * releaseRange and clears the flag, so any later guarded call throws. nextRecord keeps a
 * store-supplied ResultSet across calls as a forward cursor.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class BlockRangeSession implements BlockRange, BlockWriteSession
{
	/**
	 * First block of the range; also the key passed to every range-specific store call and to
	 * releaseRange.
	 */
	long startBlock;
	/**
	 * Exclusive upper bound for the buffer indexes that write accepts.
	 */
	long blockCount;
	CompressionType compression;
	
	BlockStore store;
    /**
     * Cleared only by close; once false, checkOpen throws IllegalStateException.
     */
    boolean open;
	/**
	 * Opened lazily by nextRecord and reset to null when exhausted, so the next call starts a
	 * fresh query from the first row.
	 */
	ResultSet cursor;
	long cursorIndex;
	Date created;

    /**
     * Message fragments filled by the static initializer; slots 0 to 4 are used in the exception
     * text below.
     */
    private static final String[] STRINGS;
	
    /**
     * A new session starts open, with no cursor and cursorIndex at -1.
     */
    protected BlockRangeSession(BlockStore store, long startBlock, long blockCount, CompressionType compression, Date created) 
    {
        this.store = store;
        this.startBlock = startBlock;
        this.blockCount = blockCount;
        this.compression = compression;
        this.created = created;
        this.cursorIndex = -1;
        this.open = true;
    }

    /**
     * Rejects use after close; the message includes startBlock to identify the range.
     */
    private void checkOpen() 
    {
        if (!open) {
            throw new IllegalStateException(STRINGS[3] + startBlock + STRINGS[4]);
        }
    }

    @Override
    public BlockPayload getBlock(long index) throws BlockStoreException 
    {
    	checkOpen();
    	// The store resolves index within the range identified by startBlock.
    	return store.readBlock(startBlock, index);
    }
    
    @Override
    public byte[] getBlockData(long index) throws BlockStoreException 
    {
    	checkOpen();
        return store.readBlockData(startBlock, index);
    }
    
    @Override
    public BlockRecord nextRecord() throws BlockStoreException 
    {
        // Not guarded by checkOpen. The first call, or the first after the rows run out, opens a
        // query through store.queryBlocks; each call then advances one row.
        try {
            if (cursor == null) {
                cursor = store.queryBlocks(startBlock);
                cursorIndex = -1;
            }
            
            // When the rows run out, the cursor is dropped and null is returned, so a following
            // call restarts from the beginning.
            if (!cursor.next()) {
                cursor = null;
                return null;
            }
            
            // Column 1 is read as the block id and column 2 as its bytes, so the query must return
            // them in that order.
            long id = cursor.getLong(1);
            byte data[] = cursor.getBytes(2);
            
            return new BlockRecord(id, data);
        } catch (SQLException e) {
            // SQL failures surface as BlockStoreException naming the range start.
            throw new BlockStoreException(STRINGS[0] + startBlock);
        }
    }
    
    @Override
    public long getBlockCount()
    {
    	return blockCount;
    }
    
    @Override
    public int getBlockSize()
    {
    	// Block size comes from the store, so every range of one store shares it.
    	return store.getBlockSize();
    }
    
    @Override
    public long getStartBlock()
    {
    	return startBlock;
    }
    
    @Override
    public void write(BlockBuffer buffer) throws BlockStoreException
    {
    	checkOpen();
    	// Indexes are zero-based within the range: with blockCount 8, index 7 is accepted and 8
    	// throws IndexOutOfBoundsException.
    	if (buffer.getIndex() >= blockCount) {
    		throw new IndexOutOfBoundsException(STRINGS[2] + buffer.getIndex() + STRINGS[1] + blockCount);
    	}
		// A later end(success) commits or rolls back what the store has written.
		store.writeBlock(startBlock, buffer);
    }
    
    @Override
    public void end(boolean success) throws BlockStoreException 
    {
    	// end does not close the session; close must still be called to release the range.
    	checkOpen();
    	if (success) {
            store.commit();
    	}else{
    		store.rollback();
    	}
    }
    
    @Override
    public void close()
    {
    	// Because of this check, a second close throws IllegalStateException.
    	checkOpen();

        // The range is released before the flag is cleared, so if releaseRange throws, the session
        // stays open.
        store.releaseRange(startBlock);
        open = false;
    }

    // Builds the string table used by this class.
    static
    {
        // Fills a five-slot table, one entry per pass of the decode loop; the state switch picks
        // the next slot, from slot 0 through slot 4, where the array is published to STRINGS.
        String[] decoded = new String[5];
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
                        // Each char is XORed with one of five key values, chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 88;
                                break;
                            case 1:
                                key = 99;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 53;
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
                    // Interning lets equal messages share one String instance.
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
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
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
