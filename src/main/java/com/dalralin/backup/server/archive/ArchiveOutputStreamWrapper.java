/*
 * Contract for writing filesystem entries into an archive stream. open wraps the target stream
 * first. Entries then go in either whole through the four-argument write, or piecewise through
 * putNextEntry, write(byte[], int, int) and closeEntry. close finishes the archive.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.OutputStream;
import java.io.Serializable;

public interface ArchiveOutputStreamWrapper extends Serializable  {
	public OutputStream open(OutputStream stream) throws ArchiveException;
	public void close() throws ArchiveException;
	public void write(String currentPath, Inode inode, FsObject obj, BlockPointerInputStream fileInputStream) throws ArchiveException;

	
	public String getMIMEType();
	
	
	public void putNextEntry(String currentPath, Inode inode, FsObject obj) throws ArchiveException;
	public void closeEntry() throws ArchiveException;

	public void write(byte[] buff, int i, int read) throws ArchiveException;
}
