/*
 * Adds to DiskStructure a parse step that reads the header from a byte array at an offset.
 */
package com.dalralin.backup.server.fs;

/**
 * The header of a file system as read from disk by FileSystem.open().
 */
public interface SuperBlock extends DiskStructure {

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException;

}
