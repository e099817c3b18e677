package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This identifies an exact instance of a DiskSafe on a device. 
 * This computing device is identified by a UID string. 
 */
public final class DiskSafeId {
	/** This should be an absolute path. The path should not contain any symlinks. It should be fully resolved. */
	private final File dirPath;
	/**
	 * Both fields may be null. Equality and hashing accept nulls.
	 */
	private final String deviceUID;

	
	public File getDirPath() {
		return dirPath;
	}

	public String getDeviceUID() {
		return deviceUID;
	}

	public DiskSafeId(File dirPath, String deviceUID) {
		this.dirPath = dirPath;
		this.deviceUID = deviceUID;
	}

	/**
	 * Shares the same File and String instances, both immutable.
	 */
	public DiskSafeId(DiskSafeId other) {
		this(other.dirPath, other.deviceUID);
	}

	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		
		if (that == this) {
			return true;
		}
		
		if (that.getClass() != getClass()) {
			return false;
		}
		
		DiskSafeId other = (DiskSafeId) that;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// File.equals compares path text, not the resolved location, so two spellings of one
		// directory are not equal.
		equalsBuilder.append(dirPath, other.dirPath);
		equalsBuilder.append(deviceUID, other.deviceUID);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(dirPath);
		builder.append(deviceUID);
		return builder.toHashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Example output: DiskSafe<dir><uid>.
		buf.append("DiskSafe<").append(dirPath).append("><").append(deviceUID).append(">");
		return buf.toString();
	}
}
