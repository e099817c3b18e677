/*
 * A JPA entity holding one disk sector's bytes for a recovery point membership, identified jointly
 * by that membership and the sector number through DiskSectorPK. Jackson maps it by fields only,
 * ignoring accessors and unknown JSON properties.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.util.partitiontable.IDiskSector;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import java.util.Objects;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity
@IdClass(DiskSectorPK.class)
public class DiskSector implements IDiskSector {

	/**
	 * Together with sectorNum this forms the composite identity, so both fields must match those
	 * of DiskSectorPK.
	 */
	@Id
	@ManyToOne
	private RecoveryPointMembership recoveryPointMembership;

	@Id
	private long sectorNum;
	/**
	 * Sector contents, stored as a large object column declared NOT NULL.
	 */
	@Lob
	@Column(columnDefinition = "BLOB(2147483647) NOT NULL")
	private byte[] data;

	public RecoveryPointMembership getRecoveryPointMembership() {
		return recoveryPointMembership;
	}

	public void setRecoveryPointMembership(RecoveryPointMembership recoveryPointMembership) {
		this.recoveryPointMembership = recoveryPointMembership;
	}

	public long getSectorNum() {
		return sectorNum;
	}

	public void setSectorNum(long sectorNum) {
		this.sectorNum = sectorNum;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Equality uses only the membership and sector number, so two sectors with the same key but
	 * different data are equal.
	 */
	@Override
	public boolean equals(Object o2) {
		if (o2 == null) {
			return false;
		}
		if (!(o2 instanceof DiskSector)) {
			return false;
		}
		DiskSector sec2 = (DiskSector) o2;
		if (!sec2.getRecoveryPointMembership().equals(this.recoveryPointMembership)) {
			return false;
		}
		if (sec2.getSectorNum() != this.sectorNum) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal sectors give equal hash codes.
		return Objects.hash(recoveryPointMembership, sectorNum);
	}
}
