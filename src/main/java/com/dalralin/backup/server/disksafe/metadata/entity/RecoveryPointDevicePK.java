/*
 * Composite key class that RecoveryPointDevice names in @IdClass, mirroring its two @Id fields:
 * the recovery point entity and the device path.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class RecoveryPointDevicePK implements Serializable {
	private static final long serialVersionUID = 1L;
	@ManyToOne
	RecoveryPointSQL recoveryPoint;

	@Column(columnDefinition = "VARCHAR(32672)")
	String devicePath;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof RecoveryPointDevicePK))
			return false;
		RecoveryPointDevicePK other = (RecoveryPointDevicePK) o;
		// Unlike RecoveryPointDevice.equals, which compares recoveryPointID, this compares the
		// recoveryPoint entities; Objects.equals treats two nulls as equal.
		return Objects.equals(recoveryPoint, other.recoveryPoint) && Objects.equals(devicePath, other.devicePath);
	}

	@Override
	public int hashCode() {
		return Objects.hash(recoveryPoint, devicePath);
	}

}
