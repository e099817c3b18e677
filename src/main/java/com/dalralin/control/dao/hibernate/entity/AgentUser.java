/*
 * Maps one row of AGENTUSER: a key made of an agent and a user, plus a permission bitmask. The
 * key's join columns are mapped a second time as plain read-only Longs, so queries can compare ids
 * without loading the associations. getAgent and getUser read through the key, so they need id to
 * be set.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The permissions a user has on an agent. Equality is the key alone.
 */
@Entity
@Table(name = "AGENTUSER")
public class AgentUser implements OMEntity<AgentUserPK> {
	/**
	 * Package-private and never read in the code shown.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * The only thing hash and equality use.
	 */
	@EmbeddedId
	private AgentUserPK id;

	/**
	 * Starts at 0, so a row created without permissions grants no bits.
	 */
	@Column(name = "PERMBITMASK")
	private Integer permissions = 0;

	/**
	 * The key columns again, read-only, for queries that compare them by value.
	 */
	@Column(name = "AGENTIDLEAST", insertable = false, updatable = false)
	private Long agentIdLeast;

	@Column(name = "AGENTIDMOST", insertable = false, updatable = false)
	private Long agentIdMost;

	@Column(name = "USERIDLEAST", insertable = false, updatable = false)
	private Long userIdLeast;

	@Column(name = "USERIDMOST", insertable = false, updatable = false)
	private Long userIdMost;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null.
	 */
	protected AgentUser() {
	}

	/**
	 * Builds the composite key from the two entities; permissions is boxed into the Integer field.
	 */
	public AgentUser(Agent agent, User user, int permissions) {
		this.id = new AgentUserPK(agent, user);
		this.permissions = permissions;
	}

	@Override
	public AgentUserPK getId() {
		return id;
	}

	@Override
	public void setId(AgentUserPK id) {
		this.id = id;
	}

	/**
	 * Reads through id, so it throws NullPointerException on an instance made by the no-argument
	 * constructor before id is set.
	 */
	public Agent getAgent() {
		return id.getAgent();
	}

	public User getUser() {
		return id.getUser();
	}

	/**
	 * The granted permissions as a GrantedAgentPermission bitmask.
	 */
	public Integer getPermissions() {
		return permissions;
	}

	public void setPermissions(Integer permissions) {
		this.permissions = permissions;
	}

	/**
	 * Same id gives the same hash, whatever the permissions.
	 */
	@Override
	public int hashCode() {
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
		AgentUser rhs = (AgentUser) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
