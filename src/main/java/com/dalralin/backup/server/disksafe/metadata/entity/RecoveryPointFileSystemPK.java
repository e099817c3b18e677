/*
 * Two-part key, a recovery point ID and a device string, compared and hashed together; it also
 * serves as the nested part of DiskSectorPK. The no-argument constructor leaves both null.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key class of RecoveryPointMembership: the id of its recovery point and the unique id of its
 * device, named after the two @Id relations of the membership.
 */
public class RecoveryPointFileSystemPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected Long recoveryPoint;
	protected String device;

	public RecoveryPointFileSystemPK() {
	}

	public RecoveryPointFileSystemPK(Long recoveryPoint, String device) {
		this.recoveryPoint = recoveryPoint;
		this.device = device;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		RecoveryPointFileSystemPK pk = (RecoveryPointFileSystemPK) obj;
		// EqualsBuilder treats two nulls as equal, so two keys built with the no-argument
		// constructor are equal.
		return new EqualsBuilder().append(this.recoveryPoint, pk.recoveryPoint).append(this.device, pk.device).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.recoveryPoint).append(this.device).toHashCode();
	}
}
