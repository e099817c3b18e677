/*
 * Answers allocation queries for filesystem blocks by reading one bit per block from a
 * random-access stream over the allocation bitmap. It also steps through block numbers in order up
 * to a fixed count. Each isAllocated call seeks the shared stream before reading, so the stream's
 * position changes with every query. next is plain arithmetic and never reads the bitmap, so it
 * returns unallocated blocks as well as allocated ones.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.AbstractBlockBitmap;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;

/**
 * BlockBitmap the NTFS filesystem.
 * 
 * NTFS uses a bitmap to keep track of what blocks have been allocated and which blocks are available.
 */
public class NtfsBlockBitmap extends AbstractBlockBitmap{
	
	/**
	 * The stream for the bitmap itself.
	 */
	private RandomAccessBPInputStream bitmapStream;
	
	/**
	 * The mount of blocks that the bitmap contains bits for.  This could be less than the actual number of
	 * blocks on the disk if there is wasted space at the end.  That wasted space would have to be accounted for
	 * differently.  This is the total number of blocks that a block allocator would have to check to make sure
	 * it does not encroach on something already allocated.
	 */
	private long totalBlocks;
	
	/**
	 * Construct the BlockBitmap using the given parameters.
	 * @param abitmapStream The stream for the raw bitmap.
	 * @param atotalBlocks The total number of blocks the bitmap contains enteries for.
	 */
	public NtfsBlockBitmap(RandomAccessBPInputStream abitmapStream, long atotalBlocks){
		bitmapStream 	= abitmapStream;
		totalBlocks 	= atotalBlocks;
	}
	
	/**
	 * Check is a given block is allocated.
	 * @param blocknum the number of the block to check.
	 * @throws FsException If any checked filesystem exceptions occur.
	 * @throws IOException If any IO exceptions occur.
	 * @return true if the given block is allocated and false if the block is unallocated.
	 */
	public boolean isAllocated(long blocknum) throws FsException, IOException{
		// Eight blocks share each byte, lowest bit first: block 13 lives in byte 1 (13>>3) at bit
		// 5 (13&7), so the test mask is 0x20.
		bitmapStream.seek(blocknum >> 3);
		int bitmapByte = bitmapStream.read();		
		// Only this block's bit is tested; the other seven bits in the byte belong to neighbouring
		// blocks.
		return (bitmapByte & (1 << (int)(blocknum & 7))) !=0;
	}
	
	/**
	 * Gets the next block in the filesystem.
	 * 
	 * @param blocknum The block number to get the next block for.
	 * @return the next block number on the filesystem or -1 to signify that there is no more blocks after the specified block.
	 * @throws FsException If any known filesystem exceptions occur.
	 * @throws IOException If any unknown IO exceptions occur.
	 */
	public long next(long blocknum) throws FsException, IOException{
		// With totalBlocks 100, next(98) gives 99 and next(99) gives -1, which ends the walk.
		long nextBlock = blocknum+1;
		
		if(nextBlock == totalBlocks)
			nextBlock = -1;
		
		return nextBlock;
	}
	
	/**
	 * Returns the number of blocks in this bitmap.
	 * @return the number of blocks in this bitmap.
	 */
	public long getNumBlocks(){
		return totalBlocks;
	}
}
