/*
 * Declares the one accessor, the inode number, through which a directory entry leads to its inode.
 */
package com.dalralin.backup.server.fs;

/**
 * Names an inode of a file system by its number; each file system decides what the number means.
 * Implementations compare and hash by number, so pointers serve as map keys.
 */
public interface InodePtr {

	public long getNumber();

}
