/*
 * Finds the next allocated or unallocated block by stepping forward with next() until isAllocated
 * gives the wanted answer. A value of -1 from next() ends the search and is returned unchanged.
 * getFirstBlock returns 0 unless a subclass overrides it.
 */
package com.dalralin.backup.server.fs;

import java.io.IOException;

public abstract class AbstractBlockBitmap implements BlockBitmap {

	public long nextAllocated(long lastAllocatedBlock)
			throws FsException, IOException {
		// The search starts after the given block, so that block itself is never tested.
		long blk = next( lastAllocatedBlock );
		do{
			if( blk == -1 ){
				break;
			}
			if( isAllocated(blk) ){
				break;
			}else {
				blk = next( blk );
			}
		}while( true );
		return blk;
	}

	public long nextUnAllocated(long lastAllocatedBlock)
			throws FsException, IOException {
		long blk = next( lastAllocatedBlock );
		do{
			if( blk == -1 ){
				break;
			}
			if( ! isAllocated(blk) ){
				break;
			}else {
				blk = next( blk );
			}
		}while( true );
		return blk;
	}

	public long getFirstBlock() throws FsException, IOException {
		return 0;
	}

}
