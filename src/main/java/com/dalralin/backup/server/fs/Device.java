package com.dalralin.backup.server.fs;

/**
 * A block or character device node with its major and minor numbers.
 */
public interface Device extends FsObject {

	public boolean isBlockDev();

	public boolean isCharDev();

	public int getMajor();

	public int getMinor();

}
