/*
 * Looks up inodes in one file system and turns any IOException or FsException from that lookup
 * into a MetaDataException, so callers handle a single checked exception type.
 */
package com.dalralin.backup.server.disksafe.filepathlayer;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;

import java.io.IOException;

/**
 * A thin wrapper around a file system, exposing only getInode.
 */
public final class FastInodeHandle
{
	FileSystem fs;

	public FastInodeHandle(FileSystem fs)
	{
		this.fs = fs;
	}

	/**
	 * Both failures map to the same message key and keep the original exception as the cause; the
	 * pointer is passed to the file system unchanged.
	 */
	public Inode getInode(InodePtr inodePtr) throws MetaDataException
	{
		try
		{
			return fs.getInode(inodePtr);
		}
		catch (IOException e)
		{
			throw new MetaDataException(e, "Errors.Metadata.failed-to-read-inode-informatino-for-children");
		}
		catch (FsException e)
		{
			throw new MetaDataException(e, "Errors.Metadata.failed-to-read-inode-informatino-for-children");
		}
	}
}
