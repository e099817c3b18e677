package com.dalralin.backup.server.fs;

/**
 * What FileSystem.getObject() makes of an inode: a Directory, File, SymLink, Device, Fifo or
 * Socket.
 */
public interface FsObject {
}
