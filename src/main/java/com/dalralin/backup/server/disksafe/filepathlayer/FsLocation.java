/*
 * Records a file's place in a concrete file system as path segments, the file system and an inode
 * pointer.
 */
package com.dalralin.backup.server.disksafe.filepathlayer;

import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.InodePtr;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents the location of a file in an actual file system.
 *
 */
public final class FsLocation
{
	final List<String> realPath;
	final FileSystem fileSystem;
	final InodePtr inodePtr;

	public FsLocation(List<String> realPath, FileSystem fileSystem, InodePtr inodePtr)
	{
		// Copies the path so later edits to the caller's list don't alter this location;
		// getRealPath hands out this copy itself.
		this.realPath = new LinkedList<String>(realPath);
		this.fileSystem = fileSystem;
		this.inodePtr = inodePtr;
	}

	public FsLocation(FsLocation rhs)
	{
		this(rhs.getRealPath(), rhs.getFileSystem(), rhs.getInodePtr());
	}

	public List<String> getRealPath()
	{
		return realPath;
	}

	public FileSystem getFileSystem()
	{
		return fileSystem;
	}

	public InodePtr getInodePtr()
	{
		return inodePtr;
	}


}
