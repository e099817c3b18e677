/*
 * Embeddable composite key that pairs a group with a volume, each part a many-to-one association
 * joined on two id columns; with NotFound IGNORE a missing row leaves that part null. equals and
 * hashCode combine both parts, so they rest on the equality defined by Group and Volume.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class GroupVolumePK implements Serializable {
	static final long serialVersionUID = 1L;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "GROUPIDLEAST", referencedColumnName = "GROUPIDLEAST"),
			@JoinColumn(name = "GROUPIDMOST", referencedColumnName = "GROUPIDMOST") })
	protected Group group;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "VOLUMEIDLEAST", referencedColumnName = "VOLUMEIDLEAST"),
			@JoinColumn(name = "VOLUMEIDMOST", referencedColumnName = "VOLUMEIDMOST") })
	protected Volume volume;

	/**
	 * No-argument constructor for the persistence provider; both parts stay null until they are
	 * set.
	 */
	protected GroupVolumePK() {

	}

	public GroupVolumePK(Group group, Volume volume) {
		this();
		this.group = group;
		this.volume = volume;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Volume getVolume() {
		return volume;
	}

	public void setVolume(Volume volume) {
		this.volume = volume;
	}

	@Override
	public int hashCode() {
		// Hashes group and then volume, the same two fields that equals compares, so keys equal in
		// both parts hash alike as long as Group and Volume keep their own equals and hashCode
		// consistent.
		return new HashCodeBuilder(17, 37).append(group).append(volume).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (this.getClass() != obj.getClass())
			return false;
		GroupVolumePK rhs = (GroupVolumePK) obj;
		return new EqualsBuilder().append(this.group, rhs.group).append(this.volume, rhs.volume).isEquals();
	}
}
