/*
 * Serves as the embedded id of AgentUser, holding two many-to-one references. Each reference joins
 * over a pair of columns that hold a UUID split into least and most significant halves. Equality
 * and hash are built from both references, so they depend on how Agent and User define equals.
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

/**
 * Composite key of one agent and one user. With NotFound IGNORE, a dangling reference loads as a
 * null part of the key.
 */
@Embeddable
public class AgentUserPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Joins over AGENTIDLEAST and AGENTIDMOST, the same columns AgentUser maps read-only.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "AGENTIDLEAST", referencedColumnName = "AGENTIDLEAST"),
			@JoinColumn(name = "AGENTIDMOST", referencedColumnName = "AGENTIDMOST") })
	protected Agent agent;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "USERIDLEAST", referencedColumnName = "USERIDLEAST"),
			@JoinColumn(name = "USERIDMOST", referencedColumnName = "USERIDMOST") })
	protected User user;

	/**
	 * No-argument constructor for the persistence provider; both parts start null.
	 */
	protected AgentUserPK() {
	}

	/**
	 * Calls this() first, which does no work beyond the default field values.
	 */
	public AgentUserPK(Agent agent, User user) {
		this();
		this.agent = agent;
		this.user = user;
	}

	public Agent getAgent() {
		return agent;
	}

	public User getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		// Both parts feed the hash, so two keys with null agent and null user hash alike.
		return new HashCodeBuilder(17, 37).append(agent).append(user).toHashCode();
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
		AgentUserPK rhs = (AgentUserPK) obj;
		// Two keys whose references were both ignored as not found compare equal if their other
		// parts match.
		return new EqualsBuilder().append(this.agent, rhs.agent).append(this.user, rhs.user).isEquals();
	}
}
