/*
 * Stores one text attribute per volume and attribute name in VOLUMEDATA. The composite key is
 * passed in whole, and identity rests on it alone, so the data text plays no part in equals or
 * hashCode.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One attribute of a volume (VOLUMEDATA), keyed by the volume and the attribute name. equals and
 * hashCode use the key only.
 */
@Entity
@Table(name = "VOLUMEDATA", schema = "R1DERBYUSER")
public class VolumeData implements BaseEntity<VolumeDataPK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected VolumeDataPK id;

	/**
	 * No nullable setting is given, so the column allows null and a row may hold a key with no
	 * value.
	 */
	@Column(name = "DATA")
	protected String data;

	public VolumeData() {
	}

	public VolumeData(VolumeDataPK id, String data) {
		this();
		this.id = id;
		this.data = data;
	}

	@Override
	public VolumeDataPK getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	@Override
	public int hashCode() {
		// A null key hashes to 0, in step with equals, which counts two keyless instances as
		// equal.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		VolumeData other = (VolumeData) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
