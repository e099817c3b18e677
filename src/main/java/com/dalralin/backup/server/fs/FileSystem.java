/*
 * Declares how a backup server reads a file system through an FSBlockReader: opening yields a
 * SuperBlock, inode numbers or paths become InodePtr values, pointers resolve to Inode records,
 * and inodes resolve to FsObject instances, DataStream lists and a BlockBitmap.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public interface FileSystem {

	SuperBlock open( FSBlockReader blockReader) throws FsException, IOException;
	void close() throws IOException;
	InodePtr getInodePtr(long inodeNumber);
	InodePtr getRootDir();
	InodePtr createInodePtr(String path) throws FsException, IOException ;
	Inode getInode( InodePtr ptr ) throws FsException, IOException;
	FsObject getObjectUsingCache(InodePtr inodePtr, Inode inode) throws FsException, IOException;
	FsObject getObject(Inode inode) throws FsException, IOException;
	BlockBitmap getBlockBitmap() throws FsException, IOException;
	List<DataStream> getStreams( Inode inode ) throws FsException, IOException;
	FSBlockReader getBlockReader();
	/**
	 * The wildcard lets each implementation return an iterator over its own InodePtr subtype.
	 */
	Iterator <? extends InodePtr> getInodePointers() throws FsException ,IOException;
	/**
	 * The top level of entries to clean in the fileSystem
	 * @param entriesToCleanFromRoot
	 */
	void setEntriesToCleanFromRoot(Set<String> entriesToCleanFromRoot);
	
	public String getIoCharacterSet();
 
}
