/*
 * Embeddable pair of a User reference and an Agent reference, compared by value, that can be
 * written as text and read back. toString joins the two ids with a colon. fromString splits such
 * text, parses each half as an id and loads both entities through EntityManagerFacade, so a round
 * trip needs both rows to exist. Both many-to-one links cascade nothing. Through Hibernate's
 * NotFound IGNORE they load as null instead of failing when the referenced row is gone. equals and
 * hashCode use both references, so setting either one changes the value's identity in hashed
 * collections.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class UserAgentPermissionPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The user link is stored in USERIDLEAST/USERIDMOST and matched against the user table's
	 * AGENTIDLEAST/AGENTIDMOST columns. The empty cascade means saving or deleting this key never
	 * touches the User.
	 */
	@ManyToOne(cascade={})
	@JoinColumns({@JoinColumn(name="USERIDLEAST", referencedColumnName="AGENTIDLEAST"),
	    @JoinColumn(name="USERIDMOST", referencedColumnName="AGENTIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected User user;

	@ManyToOne(cascade={})
	@JoinColumns({@JoinColumn(name="AGENTIDLEAST", referencedColumnName="AGENTIDLEAST"),
	    @JoinColumn(name="AGENTIDMOST", referencedColumnName="AGENTIDMOST")})
	@NotFound(action=NotFoundAction.IGNORE)
	protected Agent agent;

	/**
	 * No-argument constructor for the persistence provider; it leaves both references null.
	 */
	protected UserAgentPermissionPK() {
	}

	public UserAgentPermissionPK(User user, Agent agent) {
		this();
		this.user = user;
		this.agent = agent;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	@Override
	public String toString() {
		// Both user and agent must be set, since getId is called on each; the output is the exact
		// form fromString parses.
		return user.getId() + ":" + agent.getId();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Agent is folded in before user, so with both null the result is 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((agent == null) ? 0 : agent.hashCode());
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance is never equal to a plain one.
		if (getClass() != obj.getClass())
			return false;
		UserAgentPermissionPK other = (UserAgentPermissionPK) obj;
		if (agent == null) {
			if (other.agent != null)
				return false;
		} else if (!agent.equals(other.agent))
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}

	public static UserAgentPermissionPK fromString(final String str) {
		// split drops trailing empty parts, so "a:" yields one part and is rejected; a third
		// colon-separated part also fails the length check.
		final String[] tmp = str.split(":");
		if (tmp.length != 2) {
			throw new IllegalArgumentException(
			    "Invalid UserAgentPermissionPK string");
		}

		User user = null;
		Agent agent = null;
		com.dalralin.backup.server.om.uuid.UUID userId = null;
		com.dalralin.backup.server.om.uuid.UUID agentId = null;

		try {
			userId = com.dalralin.backup.server.om.uuid.UUID.fromString(tmp[0]);
		} catch (UUIDFormatException e) {
			throw new IllegalArgumentException("Invalid user UUID string");
		}

		try {
			agentId = com.dalralin.backup.server.om.uuid.UUID.fromString(tmp[1]);
		} catch (UUIDFormatException e) {
			throw new IllegalArgumentException("Invalid agent UUID string");
		}

		// Lookups start only after both ids parse, so a format error is reported before any
		// database access. A missing user is reported before the agent is looked up.
		user = EntityManagerFacade.find(User.class, userId);
		if (user == null) {
			throw new IllegalArgumentException("No user found for UUID - " + str);
		}

		agent = EntityManagerFacade.find(Agent.class, agentId);
		if (agent == null) {
			throw new IllegalArgumentException("No agent found for UUID - " + str);
		}

		return new UserAgentPermissionPK(user, agent);
	}
}
