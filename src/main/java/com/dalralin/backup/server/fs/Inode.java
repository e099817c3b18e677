/*
 * Declares getter and setter pairs so that each file system reader can fill one object field by
 * field, and later code reads the same attributes whatever the disk format; ids, counts, size and
 * times are long so that wide on-disk values fit, while the mode is an int.
 */
package com.dalralin.backup.server.fs;

/**
 * The attributes of a file system object as the readers find them: the POSIX mode (type and
 * permission bits), owner, link count, size in bytes and the three times in seconds since the
 * epoch.
 */
public interface Inode {

	public int getMode();

	public void setMode(int mode);

	public long getUserId();

	public void setUserId(long userId);

	public long getGroupId();

	public void setGroupId(long groupId);

	public long getNumLinks();

	public void setNumLinks(long numLinks);

	public long getSize();

	public void setSize(long size);

	public long getAccessTime();

	public void setAccessTime(long accessTime);

	public long getChangedTime();

	public void setChangedTime(long changedTime);

	public long getModifyTime();

	public void setModifyTime(long modifyTime);

}
