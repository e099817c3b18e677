package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

/**
 * One stream of data of an inode, as FileSystem.getStreams() lists them: the file data itself, or
 * on NTFS each attribute, with its type and name.
 */
public interface DataStream {

	public int getStreamType();

	public String getStreamName();

	public BlockPointerInputStream getData();

	public BlockPointerInputStream getSlack();

}
