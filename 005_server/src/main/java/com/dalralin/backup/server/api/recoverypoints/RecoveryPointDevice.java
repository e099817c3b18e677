/*
 * Holds the API view of one device within a recovery point: its state, how it was backed up, what
 * it contains, its path and its sizes. RecoveryPointUtil fills it from a recovery point
 * membership.
 */
package com.dalralin.backup.server.api.recoverypoints;

public class RecoveryPointDevice {
	
	/**
	 * Mirrors the membership member states one to one by name.
	 */
	public static enum State {
		INCOMPLETE,
		COMPLETE,
		ERROR,
		DELETED,
		DELETING,
		REMOVED;
	}
	
	public static enum BackupType {
		
		INITIAL_REPLICA(),
		CDP_REPLICATION(),
		BLOCK_SCAN();
		
	}
	

	public static enum ContentType {
		UNKNOWN,
		EXT3,
		REISERFS,
		NTFS,
		MBR,
		GPT,
		SWAP,
		XFS;
	}
	
	protected State state;
	protected BackupType backupType;
	protected ContentType contentType;
	protected String devicePath;
	/**
	 * Boxed so it can be left null; RecoveryPointUtil sets blockSize only when the membership's
	 * file system properties give one.
	 */
	protected Long size;
	protected Long blockSize;
	
	public RecoveryPointDevice(){
		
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
	public void setBackupType(BackupType backupComposition) {
		this.backupType = backupComposition;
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
