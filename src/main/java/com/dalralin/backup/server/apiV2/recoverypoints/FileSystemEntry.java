/*
 * Serializable data bean for one recovery point entry, with a getter and setter per field and no
 * validation. All fields are boxed or reference types, so each one is null until it is set.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

/**
 * A file or directory of a recovery point: its path, size in bytes, and when it was last read and
 * changed (milliseconds since the epoch).
 */
public class FileSystemEntry implements Serializable {

	/**
	 * An explicit serialVersionUID pins the serialized class identity, so the JVM does not compute
	 * one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String filePath;

	/**
	 * This is a Boolean field named isDirectory, so its accessors are getIsDirectory and
	 * setIsDirectory, and the value may be null.
	 */
	private Boolean isDirectory;

	private Long fileSize;

	/**
	 * Longs rather than longs, so an unset time reads as null and not as 0.
	 */
	private Long accessTime;

	private Long modifyTime;

	public FileSystemEntry() {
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
}
