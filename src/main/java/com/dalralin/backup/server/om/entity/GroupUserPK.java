/*
 * Holds the two many-to-one references that together identify a membership row. The group joins
 * through its two id columns and the user through the AGENTIDLEAST/AGENTIDMOST columns of R1_USER.
 * Equality and hashing combine both references.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Key of a GroupUser row: the group and the user, each by its two id columns.
 */
@Embeddable
public class GroupUserPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * With IGNORE on this and the user reference, a row whose group or user no longer exists loads
	 * with that field set to null instead of failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "GROUPIDLEAST", referencedColumnName = "GROUPIDLEAST"),
		@JoinColumn(name = "GROUPIDMOST", referencedColumnName = "GROUPIDMOST")
	})
	protected Group group;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "USERIDLEAST", referencedColumnName = "AGENTIDLEAST"),
		@JoinColumn(name = "USERIDMOST", referencedColumnName = "AGENTIDMOST")
	})
	protected User user;

	protected GroupUserPK() {
	}

	public GroupUserPK(Group group, User user) {
		this();
		this.group = group;
		this.user = user;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public int hashCode() {
		// Starts at 17, then for each part multiplies by 37 and adds the part's hash, a null part
		// adding nothing: a null group and a null user give 17 * 37 * 37 = 23273.
		return new HashCodeBuilder(17, 37).append(group).append(user).toHashCode();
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
		GroupUserPK other = (GroupUserPK) obj;
		// Relies on Group.equals and User.equals, and User compares ids only.
		return new EqualsBuilder().append(group, other.group).append(user, other.user).isEquals();
	}
}
