package com.dalralin.backup.server.disksafe.filepathlayer;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.fs.FileSystem;

/**
 * Builds one device's file system; close releases it and its sources.
 */
public interface FileSystemManager
{
	/**
	 * @return a file system
	 * @throws MetaDataException if the filesystem couldn't be created.
	 */
	public abstract FileSystem getFileSystem() throws MetaDataException;
	public abstract void close();
}
