/*
 * Composite key naming a device by the disk safe that holds it and its unique id. Two keys are
 * equal exactly when both parts are equal, and hashCode uses the same two parts, so keys can serve
 * in hash maps and sets. The fields have setters, so a key changed after being stored in a hash
 * set or map is no longer found there.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a device: its disk safe and the device's unique id.
 */
public class DevicePK implements Serializable {
	private static final long serialVersionUID = 1L;

	private DiskSafe diskSafe;
	private String uniqueId;

	public DevicePK(DiskSafe diskSafe, String uniqueId) {
		this.diskSafe = diskSafe;
		this.uniqueId = uniqueId;
	}

	public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(diskSafe).append(uniqueId).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
		// plain DevicePK.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DevicePK rhs = (DevicePK) obj;
		return new EqualsBuilder().append(this.diskSafe, rhs.diskSafe).append(this.uniqueId, rhs.uniqueId).isEquals();
	}
}
