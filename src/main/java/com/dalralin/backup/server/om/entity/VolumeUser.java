/*
 * Maps one VOLUMEUSERS link row whose only content is its embedded composite key. There is no
 * setter and no public constructor, so instances come from the persistence provider, and identity
 * is the key alone.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A user's right to a volume (VOLUMEUSERS), as the link rows that Volume.getUsers reads. The row
 * is its key; equals and hashCode use it.
 */
@Entity
@Table(name = "VOLUMEUSERS", schema = "R1DERBYUSER")
public class VolumeUser implements BaseEntity<VolumeUserPK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected VolumeUserPK id;

	protected VolumeUser() {
	}

	@Override
	public VolumeUserPK getId() {
		return id;
	}

	@Override
	public int hashCode() {
		// A null key hashes to 0, and equals likewise treats two keyless instances as equal.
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
		VolumeUser other = (VolumeUser) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
