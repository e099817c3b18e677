/*
 * Describes one device captured in a recovery point: its state, backup type and content type,
 * device path, size, block size, a unique id and a block store id. Equality and hashing use only
 * the first six, so two devices that differ only in uniqueID or blockStoreRPID compare equal.
 * RecoveryPoint equality inherits this rule through its device list.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XmlRootElement
public class RecoveryPointDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	@XmlEnum
	public enum State {
		INCOMPLETE, COMPLETE, ERROR, DELETED, DELETING, REMOVED
	}

	@XmlEnum
	public enum BackupType {
		INITIAL_REPLICA, 
		CDP_REPLICATION, 
		BLOCK_SCAN
	}

	@XmlEnum
	public enum ContentType {
		/**
		 * Entries are written by constant name, so adding or renaming one changes the XML values
		 * accepted.
		 */
		UNKNOWN, EXT3, REISERFS, NTFS, MBR, GPT, SWAP, XFS
	}

	protected State state;
	protected BackupType backupType;
	protected ContentType contentType;
	protected String devicePath;
	protected Long size;
	protected Long blockSize;
	/**
	 * Not part of equals or hashCode, together with blockStoreRPID.
	 */
	protected String uniqueID;
	protected Long blockStoreRPID;
	
	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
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

	
	public Long getBlockStoreRPID() {
		return blockStoreRPID;
	}

	public void setBlockStoreRPID(Long blockStoreRPID) {
		this.blockStoreRPID = blockStoreRPID;
	}

	/**
	 * Appends the six fields in the same order equals checks them; each step is total*37 plus the
	 * field's hash, with a null field adding 0, so equal devices always hash alike.
	 */
	@Override
    public int hashCode() {
        return new HashCodeBuilder(17,37)
                .append(state)
                .append(backupType)
                .append(contentType)
                .append(devicePath)
                .append(size)
                .append(blockSize)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) { return false; }
        if(obj == this) { return true; }

        // The exact class check means subclasses never compare equal to this class, which keeps
        // equals symmetric.
        if(obj.getClass() != getClass()) {
            return false;
        }

        RecoveryPointDevice rhs = (RecoveryPointDevice) obj;
        return new EqualsBuilder()
                          .append(state, rhs.state)
                          .append(backupType, rhs.backupType)
                          .append(contentType, rhs.contentType)
                          .append(devicePath, rhs.devicePath)
                          .append(size, rhs.size)
                          .append(blockSize, rhs.blockSize)
                          .isEquals();
    }

}
