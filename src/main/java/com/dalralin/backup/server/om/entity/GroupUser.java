/*
 * Maps a group–user link row whose only columns are the composite key, so identity, equality and
 * both getters all go through the embedded GroupUserPK.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Membership of a user in a group (GROUPUSERS). The row is its key; equals and hashCode use it.
 */
@Entity
@Table(name = "GROUPUSERS", schema = "R1DERBYUSER")
public class GroupUser implements BaseEntity<GroupUserPK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected GroupUserPK id;

	protected GroupUser() {
	}

	public GroupUser(Group group, User user) {
		this();
		this.id = new GroupUserPK(group, user);
	}

	@Override
	public GroupUserPK getId() {
		return id;
	}

	public void setId(GroupUserPK id) {
		this.id = id;
	}

	public Group getGroup() {
		// Needs id to be set: on an instance built by the protected constructor and not yet given
		// setId, this throws NullPointerException.
		return id.getGroup();
	}

	public User getUser() {
		return id.getUser();
	}

	@Override
	public int hashCode() {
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
		GroupUser other = (GroupUser) obj;
		// Two links are equal when their keys are, which GroupUserPK decides from group and user.
		return id == null ? other.id == null : id.equals(other.id);
	}
}
