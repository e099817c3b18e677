/*
 * Holds the API view of one device inside a recovery point: its state, how it was backed up, what
 * it contains, its path and its sizes. All fields are set through plain accessors with no checks.
 */
package com.dalralin.backup.server.api.recoverypoints;

public class RecoveryPointDevice {
	protected State state;
	protected BackupType backupType;
	protected ContentType contentType;
	protected String devicePath;
	/**
	 * Boxed, so a null size or block size means the value was not supplied; RecoveryPointUtil
	 * leaves blockSize null when the membership has no filesystem block size.
	 */
	protected Long size;
	protected Long blockSize;
	
	public static enum State {
		INCOMPLETE,
		COMPLETE,
		ERROR,
		DELETED,
		DELETING,
		REMOVED
	}
	
	public static enum ContentType {
		UNKNOWN,
		EXT3,
		REISERFS,
		NTFS,
		MBR,
		GPT,
		SWAP
	}
	
	public static enum BackupType {
		INITIAL_REPLICA,
		CDP_REPLICATION,
		BLOCK_SCAN		
	}

	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}

	public BackupType getBackupType() {
		return backupType;
	}
	public void setBackupType(BackupType backupType) {
		this.backupType = backupType;
	}


	public ContentType getContentType() {
		return contentType;
	}
	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	public String getDevicePath() {
		return devicePath;
	}
	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public Long getBlockSize() {
		return blockSize;
	}
	public void setBlockSize(Long blockSize) {
		this.blockSize = blockSize;
	}
	
	
}
