/*
 * Serves as the embedded id of AgentGroup, holding two many-to-one references. Each reference
 * joins over a pair of columns that hold a UUID split into least and most significant halves.
 * Equality and hash are built from both references, so they depend on how Agent and Group define
 * equals.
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
 * Composite key of one agent and one group. With NotFound IGNORE, a dangling reference loads as a
 * null part of the key.
 */
@Embeddable
public class AgentGroupPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Joins over AGENTIDLEAST and AGENTIDMOST, the same columns AgentGroup maps read-only.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "AGENTIDLEAST", referencedColumnName = "AGENTIDLEAST"),
			@JoinColumn(name = "AGENTIDMOST", referencedColumnName = "AGENTIDMOST") })
	protected Agent agent;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "GROUPIDLEAST", referencedColumnName = "GROUPIDLEAST"),
			@JoinColumn(name = "GROUPIDMOST", referencedColumnName = "GROUPIDMOST") })
	protected Group group;

	/**
	 * No-argument constructor for the persistence provider; both parts start null.
	 */
	protected AgentGroupPK() {
	}

	/**
	 * Calls this() first, which does no work beyond the default field values.
	 */
	public AgentGroupPK(Agent agent, Group group) {
		this();
		this.agent = agent;
		this.group = group;
	}

	public Agent getAgent() {
		return agent;
	}

	public Group getGroup() {
		return group;
	}

	@Override
	public int hashCode() {
		// Both parts feed the hash, so two keys with null agent and null group hash alike.
		return new HashCodeBuilder(17, 37).append(agent).append(group).toHashCode();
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
		AgentGroupPK rhs = (AgentGroupPK) obj;
		// Two keys whose references were both ignored as not found compare equal if their other
		// parts match.
		return new EqualsBuilder().append(this.agent, rhs.agent).append(this.group, rhs.group).isEquals();
	}
}
