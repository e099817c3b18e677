/*
 * Decodes one entry of an NTFS run list into a BlockPointer that covers one contiguous extent of
 * clusters. A header byte gives the byte widths of the run length and of the starting-cluster
 * delta. The delta is added to the previous run's LCN, so runs must be decoded in order. Each
 * getCurrentLCN result is passed into the next constructor, and the buffer offset is advanced by
 * getSize.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.io.BlockPointer;

/**
 * This class is responsible for converting the relative data blocks into block
 * pointers. In this case this will check if the block is sparse and fill those
 * out as sparse blocks.
 */
public class NtfsDataRun {
	/**
	 * Stays null when the entry is the zero terminator byte.
	 */
	protected BlockPointer blockPointer = null;
	/**
	 * Bytes this entry takes up in the buffer: one header byte plus the widths of both fields.
	 */
	protected long size;
	protected long currentLCN;
	
	/**
	 * Constructs a new instance of NtfsDataRun with the given data.
	 * @param buffer The buffer of raw data that holds the data run.
	 * @param offset The offset in the buffer of this data run.
	 * @param lastLCN The LCN of the previous data run.
	 * @param clusterSize The cluster size in bytes which will be used to calculate block size instead of size.
	 */
	public NtfsDataRun(byte[] buffer, int offset, long lastLCN, int clusterSize) {
		long length = 0;
	    long lcnoffset = 0;
		
	    // A zero header byte ends the run list; nothing is decoded, and size and LCN stay 0.
	    if (buffer[offset] == 0)
	    	return;
	    	
		// The high nibble is the width of the LCN delta and the low nibble the width of the
		// length; header 0x21 means a 1-byte length and a 2-byte delta.
		int offSize = (buffer[offset]>>4) & 0xF;
		int lenSize = buffer[offset] & 0xF; 
		
	    // Little-endian bytes are fed in at the top and shifted down one byte at a time; the mask
	    // clears the bits that the previous arithmetic shift copied in.
	    for (int i = 0; i < lenSize; i++) {
	      length >>= 8;
	      length &= 0x00FFFFFFFFFFFFFFL;
	      length |= (buffer[offset + i + 1] & 0xFFL)<<56L;
	    }

	    for (int i = lenSize; i < 8; i++)
	      length >>= 8;

	    for (int i = 0; i < offSize; i++) {
	      lcnoffset >>= 8;
	      lcnoffset &= 0x00FFFFFFFFFFFFFFL;
	      lcnoffset |= (buffer[offset + i + 1 + lenSize] & 0xFFL)<<56L;
	    }

	    // The remaining arithmetic shifts bring the value to the bottom and extend the sign of its
	    // last byte, so a delta can be negative and point backwards. For example, 0x21 0x18 0x34
	    // 0x56 gives length 24, delta 0x5634 and size 4.
	    for (int i = offSize; i < 8; i++)
	      lcnoffset >>= 8;
	      
		setSize(1+lenSize+offSize);
		setCurrentLCN(lastLCN + lcnoffset);
		
		blockPointer = new BlockPointer();
		blockPointer.setBlockNum(getCurrentLCN());
		blockPointer.setOffset(0);
		// The length is counted in clusters and converted here to bytes: 24 clusters of 4096 bytes
		// give 98304.
		blockPointer.setLength(length*clusterSize);
		blockPointer.setBlockSize(clusterSize);
		
		// A run with no delta bytes is sparse; it keeps the previous LCN and is marked by a block
		// size of 0.
		if(offSize == 0)
			blockPointer.setBlockSize(0);
	}
		
	public BlockPointer getBlockPointer() {
		return blockPointer;
	}

	public void setBlockPointer(BlockPointer aBlockPointer) {
		blockPointer = aBlockPointer;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long aSize) {
		size = aSize;
	}
	
	public long getCurrentLCN() {
		return currentLCN;
	}

	public void setCurrentLCN(long aCurrentLCN) {
		currentLCN = aCurrentLCN;
	}
}
