/*
 * The embeddable composite key of VolumeData: a many-to-one link to the volume plus the attribute
 * name. equals and hashCode combine the same two fields through the commons-lang builders, so they
 * stay in step. Whether two keys for the same volume match depends on the volume's own equals and
 * hashCode.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Key of a VolumeData row: the volume and the attribute name (map key).
 */
@Embeddable
public class VolumeDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The volume is joined through the pair of columns VOLUMEIDLEAST and VOLUMEIDMOST, which
	 * reference the same-named columns of the Volume row. NotFoundAction.IGNORE makes Hibernate
	 * leave the field null instead of failing when no volume matches.
	 */
	@ManyToOne(optional = false)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
		@JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST")
	})
	protected Volume volume;

	@Column(name = "MAPKEY")
	protected String mapKey;

	protected VolumeDataPK() {
	}

	public VolumeDataPK(Volume volume, String mapKey) {
		this();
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
		// 17 is the builder's seed and 37 its multiplier. Nulls are accepted, so a key with a null
		// volume or map key still hashes without error.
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
