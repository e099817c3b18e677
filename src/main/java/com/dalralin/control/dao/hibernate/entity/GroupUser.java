/*
 * Maps one row of GROUPUSER, which records that a user belongs to a group. The row has no column
 * beyond its composite key, and the getters read through that key.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Membership of a user in a group. Equality is the key alone.
 */
@Entity
@Table(name = "GROUPUSER")
public class GroupUser implements OMEntity<GroupUserPK> {
	/**
	 * Package-private and never read in the code shown.
	 */
	static final long serialVersionUID = 1L;

	@EmbeddedId
	private GroupUserPK id;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null.
	 */
	protected GroupUser() {
	}

	/**
	 * Wraps the pair in a new GroupUserPK; the order is group first, then user.
	 */
	public GroupUser(Group group, User user) {
		this.id = new GroupUserPK(group, user);
	}

	@Override
	public GroupUserPK getId() {
		return id;
	}

	@Override
	public void setId(GroupUserPK id) {
		this.id = id;
	}

	/**
	 * Throws NullPointerException while id is still null.
	 */
	public Group getGroup() {
		return id.getGroup();
	}

	public User getUser() {
		return id.getUser();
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
		GroupUser rhs = (GroupUser) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
