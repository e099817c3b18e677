/*
 * Holds one file's path, access and modify times in Java milliseconds, directory flag, size and
 * mode text. It is filled either from a server-side Inode or from a RestoreProto.FileInfo message,
 * whose platform details choose the time conversion. The static converters put POSIX seconds and
 * NT filetime on one epoch-millisecond scale. Entries sort by path in descending order and are
 * equal when path, times, directory flag and size match.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.net.RestoreProto;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FileSystemEntry implements Comparable<FileSystemEntry> {
	// The difference between windows epoch and unix epoch -11,644,473,600 secs
	public static final long NTFS_TIME_OFFSET = 116444736000000000L;

	/**
	 * Convert unix posix filetime to UTC java long
	 * 
	 * @param posixTime
	 */
	public static Long convertPOSIXTime2JavaTime(long posixTime) {
		// Seconds to milliseconds, e.g. 1,500 becomes 1,500,000.
		return posixTime * 1000L;
	}

	/**
	 * Convert windows nt filetime to UTC java long
	 * 
	 * @param windowsTime
	 */
	public static Long convertWindowsTime2JavaTime(long windowsTime) {
		// Subtracting the offset moves the origin to the Unix epoch, and dividing by 10,000 turns
		// 100-ns ticks into ms, so NTFS_TIME_OFFSET + 10,000,000 gives 1000; integer division
		// drops sub-millisecond ticks.
		return (windowsTime - NTFS_TIME_OFFSET) / 10000;
	}

	protected String filePath;
	protected Long accessTime;
	protected Long modifyTime;
	protected Boolean isDirectory;
	protected Long fileSize;
	protected String modeString;

	protected FileSystemEntry() {
	}

	public FileSystemEntry(String filePath, Boolean isDirectory) {
		this();
		this.filePath = filePath;
		this.isDirectory = isDirectory;
	}

	public FileSystemEntry(String filePath, Inode inode) {
		this();
		this.filePath = filePath;
		this.accessTime = convertPOSIXTime2JavaTime(inode.getAccessTime());
		this.modifyTime = convertPOSIXTime2JavaTime(inode.getModifyTime());

		// Directory only when the type bits equal 0x4000, the POSIX S_IFDIR value.
		this.isDirectory = InodeUtil.getType(inode) == 0x4000;
		this.fileSize = inode.getSize();
		this.modeString = InodeUtil.printMode(inode);

	}

	public FileSystemEntry(RestoreProto.FileInfo fileInfo) {
		this.filePath = fileInfo.getFilePath();
		// Windows details are checked first, so they win if both are present; their mode string is
		// empty.
		if (fileInfo.hasWindowsDetails()) {
			this.accessTime = convertWindowsTime2JavaTime(fileInfo.getWindowsDetails().getAccessTimeNt());
			this.modifyTime = convertWindowsTime2JavaTime(fileInfo.getWindowsDetails().getModifyTimeNt());
			this.modeString = "";
		} else if (fileInfo.hasLinuxDetails()) {
			this.accessTime = convertPOSIXTime2JavaTime(fileInfo.getLinuxDetails().getAccessTime());
			this.modifyTime = convertPOSIXTime2JavaTime(fileInfo.getLinuxDetails().getModifyTime());
			this.modeString = InodeUtil.printMode(fileInfo.getLinuxDetails().getMode());
		} else {
			// With neither detail block, times default to 0 and modeString stays null.
			this.accessTime = 0L;
			this.modifyTime = 0L;
		}

		this.isDirectory = fileInfo.getFileType() == RestoreProto.FileInfo.FileType.FT_DIRECTORY;
		this.fileSize = fileInfo.getFileSize();
	}

	public Long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(Long accessTime) {
		this.accessTime = accessTime;
	}

	public Long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Boolean getIsDirectory() {
		return isDirectory;
	}

	public void setIsDirectory(Boolean isDirectory) {
		this.isDirectory = isDirectory;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getModeString() {
		return modeString;
	}

	public void setModeString(String modeString) {
		this.modeString = modeString;
	}

	@Override
	public int compareTo(FileSystemEntry e) {
		if (e == null)
			return 1;
		// The argument's path is compared against this one, the reverse of the usual order, so
		// sorting gives descending paths; a null argument ranks this entry after it.
		return e.getFilePath().compareTo(this.filePath);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		FileSystemEntry rhs = (FileSystemEntry) o;
		// modeString is left out here and in hashCode, so entries differing only in mode are
		// equal; the getClass check keeps subclasses unequal to this class.
		return new EqualsBuilder().append(this.filePath, rhs.filePath).append(this.accessTime, rhs.accessTime)
				.append(this.modifyTime, rhs.modifyTime).append(this.isDirectory, rhs.isDirectory)
				.append(this.fileSize, rhs.fileSize).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.filePath).append(this.accessTime).append(this.modifyTime)
				.append(this.isDirectory).append(this.fileSize).toHashCode();
	}
}
