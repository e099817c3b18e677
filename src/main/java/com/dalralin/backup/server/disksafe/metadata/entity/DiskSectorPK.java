/*
 * Composite key of two parts, the nested RecoveryPointFileSystemPK and the sector number, compared
 * and hashed together. The public no-argument constructor leaves them at null and 0 until set.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key class of DiskSector: the key of its recovery point membership and the sector number, named
 * after the two @Id fields of the sector.
 */
public class DiskSectorPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected RecoveryPointFileSystemPK recoveryPointMembership;
	protected long sectorNum;

	public DiskSectorPK() {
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
		DiskSectorPK pk = (DiskSectorPK) obj;
		// The nested part is compared with RecoveryPointFileSystemPK.equals; two keys with null
		// memberships and the same sector are equal.
		return new EqualsBuilder().append(this.recoveryPointMembership, pk.recoveryPointMembership).append(this.sectorNum, pk.sectorNum).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.recoveryPointMembership).append(this.sectorNum).toHashCode();
	}
}
