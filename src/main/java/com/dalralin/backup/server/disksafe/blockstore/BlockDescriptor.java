/*
 * Holds one block's ID, weak and strong checksums, flags, link count and size, keeping the strong
 * checksum as a private copy.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Encapsulation of a block descriptor part
 *
 */
public class BlockDescriptor {
	
    private long blockId;
    private long weakSum;
    private byte[] strongSum;
    private int flags;
    private long links;
    private int size;
	    
    public BlockDescriptor(long blockId, long weakSum, byte[] strongSum, int flags, long links, int size) {
    	this.blockId = blockId;
    	this.weakSum = weakSum;
    	// clone throws NullPointerException when strongSum is null, so a descriptor needs a strong
    	// sum; the copy keeps the caller's later edits out.
    	this.strongSum = strongSum.clone();
    	this.flags = flags;
    	this.links = links;
    	this.size = size;
    }

	public long getBlockId() { 
		return blockId; 
	}
	
	public long getWeakSum() { 
		return weakSum; 
	}
	
	public byte[] getStrongSum() { 
		if (strongSum == null) {
			return null;
		} else {
			// Hands back a copy so callers cannot alter the stored digest.
			return strongSum.clone(); 
		}
	}
	
	public int getFlags() { 
		return flags; 
	}
	
	public long getLinks() { 
		return links; 
	}
	
	public int getSize() { 
		return size; 
	}

}
