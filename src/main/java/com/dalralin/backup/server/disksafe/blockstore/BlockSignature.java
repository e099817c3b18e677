package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A BlockSignature is a summary of a block of data.
 * 
 * 
 */
public class BlockSignature{
	
	/**
	 * Creates a new BlockSignature
	 * 
	 * @param blockId   An identifier associated with the block of data
	 * @param weakSum   The weak checksum of the block.
	 * @param strongSum The strong checksum of the block.
	 * @param flags     Flags of the block
	 * @param links     Links value of the block
	 * @param size      Size of the block
	 */
	public BlockSignature(long blockId, long weakSum, byte[] strongSum, int flags, long links, int size){
		this.blockId = blockId;
		this.weakSum = weakSum;
		// The array is copied so later changes to the caller's array cannot alter this signature.
		// A null strongSum throws NullPointerException here.
		this.strongSum = strongSum.clone();
		this.flags = flags;
		this.links = links;
		this.size = size;
	}
	
	private long blockId;
	private long weakSum;
	private byte[] strongSum;
	private int flags;
	private long links;
	private int size;
	
	public long getBlockId(){
		return blockId;
	}
	
	public long getWeakSum(){
		return weakSum;
	}
	
	/**
	 * Returns a copy so callers cannot modify the stored checksum.
	 */
	public byte[] getStrongSum(){
		if( strongSum == null )
			return null;
		
		return strongSum.clone();
	}
	
	public int getFlags(){
		return flags;
	}
	
	public long getLinks(){
		return links;
	}
	
	public int getSize(){
		return size;
	}
}
