/*
 * Declares a read-only walk over block allocation: start at getFirstBlock(), step with next(), or
 * skip ahead with nextAllocated() and nextUnAllocated(), and ask isAllocated() about one block;
 * every call may fail with FsException or IOException.
 */
package com.dalralin.backup.server.fs;

import java.io.IOException;

/**
 * Which blocks of a file system are in use. Blocks count from getFirstBlock() up to
 * getNumBlocks(); next() gives the block after the one given, or -1 past the last.
 */
public interface BlockBitmap {

	public boolean isAllocated(long blockNum) throws FsException, IOException;

	public long next(long blockNum) throws FsException, IOException;

	public long getNumBlocks() throws FsException, IOException;

	public long getFirstBlock() throws FsException, IOException;

	public long nextAllocated(long lastAllocatedBlock) throws FsException, IOException;

	public long nextUnAllocated(long lastAllocatedBlock) throws FsException, IOException;

}
