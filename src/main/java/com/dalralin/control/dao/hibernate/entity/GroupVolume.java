/*
 * Maps one row of GROUPVOLUME, which records a volume assigned to a group. The row has no column
 * beyond its composite key, and the getters read through that key.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A volume assigned to a group. Equality is the key alone.
 */
@Entity
@Table(name = "GROUPVOLUME")
public class GroupVolume implements OMEntity<GroupVolumePK> {
	/**
	 * Package-private and never read in the code shown.
	 */
	static final long serialVersionUID = 1L;

	@EmbeddedId
	private GroupVolumePK id;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null.
	 */
	protected GroupVolume() {
	}

	/**
	 * Wraps the pair in a new GroupVolumePK; the order is group first, then volume.
	 */
	public GroupVolume(Group group, Volume volume) {
		this.id = new GroupVolumePK(group, volume);
	}

	@Override
	public GroupVolumePK getId() {
		return id;
	}

	@Override
	public void setId(GroupVolumePK id) {
		this.id = id;
	}

	/**
	 * Throws NullPointerException while id is still null.
	 */
	public Group getGroup() {
		return id.getGroup();
	}

	public Volume getVolume() {
		return id.getVolume();
	}

	@Override
	public int hashCode() {
		// Hash and equality depend only on the key.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		GroupVolume rhs = (GroupVolume) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
