/*
 * Declares the same archive-writing contract as ArchiveOutputStreamWrapper as a separate
 * interface: open, whole or piecewise entry writing, and close. It also names two archive kinds,
 * ZIP and TAR, in the nested ArchiveType enum.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.OutputStream;
import java.io.Serializable;

public interface FileArchiveOutputStreamWrapper extends Serializable  {
	public OutputStream open(OutputStream stream) throws ArchiveException;
	public void close() throws ArchiveException;
	public void write(String currentPath, Inode inode, FsObject obj, BlockPointerInputStream fileInputStream) throws ArchiveException;

	public enum ArchiveType {
		ZIP,
		TAR 
	}
	
	public String getMIMEType();
	
	
	public void putNextEntry(String currentPath, Inode inode, FsObject obj) throws ArchiveException;
	public void closeEntry() throws ArchiveException;

	public void write(byte[] buff, int i, int read) throws ArchiveException;
	
}
