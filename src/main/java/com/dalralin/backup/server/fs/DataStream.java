/*
 * Describes one stream of an inode by type and name, and hands out random-access streams for its
 * data and for its slack, so callers can read either from any offset.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

/**
 * One stream of data of an inode, as FileSystem.getStreams() lists them: the file data itself, or
 * on NTFS each attribute, with its type and name. The data can be read from any position.
 */
public interface DataStream {

	public int getStreamType();

	public String getStreamName();

	public RandomAccessBPInputStream getData();

	public RandomAccessBPInputStream getSlack();

}
