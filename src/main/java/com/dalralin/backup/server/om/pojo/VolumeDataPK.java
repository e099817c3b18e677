/*
 * Identifies a volume attribute by volume and map key, both fixed at construction. hashCode and
 * equals use the commons-lang builders over the same two fields in the same order, so keys that
 * are equal always hash alike. Either field may be null, and the builders treat two nulls as
 * equal.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a volume attribute, mirroring the VolumeDataPK entity key: the volume and the attribute
 * name (map key).
 */
public class VolumeDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected Volume volume;
	protected String mapKey;

	public VolumeDataPK(Volume volume, String mapKey) {
		this.volume = volume;
		this.mapKey = mapKey;
	}

	public Volume getVolume() {
		return volume;
	}

	public String getMapKey() {
		return mapKey;
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder rejects even seeds and multipliers, and changing 17 or 37 changes every
		// hash this key yields.
		return new HashCodeBuilder(17, 37).append(volume).append(mapKey).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VolumeDataPK other = (VolumeDataPK) obj;
		return new EqualsBuilder().append(volume, other.volume).append(mapKey, other.mapKey).isEquals();
	}
}
