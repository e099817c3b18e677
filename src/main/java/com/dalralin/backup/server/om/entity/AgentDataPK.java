/*
 * Composite key that pairs an Agent with a string map key, embeddable in JPA entities. toString
 * and fromString convert it to and from the text "agentId:mapKey", and fromString looks the Agent
 * up through EntityManagerFacade. equals and hashCode both use the agent and the map key, so they
 * stay consistent for hashed collections.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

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

@Embeddable
public class AgentDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * JPA needs a no-argument constructor to build an embeddable before it fills the fields.
	 */
	protected AgentDataPK() {
	}

	public AgentDataPK(Agent agent, String mapKey) {
		this();
		this.agent = agent;
		this.mapKey = mapKey;
	}

	/**
	 * The agent reference is joined on two columns that hold the two halves of the agent id.
	 * NotFoundAction.IGNORE leaves the field null when no matching Agent row exists, instead of
	 * throwing.
	 */
	@ManyToOne(optional = false, cascade = {})
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns(value = {
			@JoinColumn(name = "AGENTIDLEAST", referencedColumnName = "AGENTIDLEAST"),
			@JoinColumn(name = "AGENTIDMOST", referencedColumnName = "AGENTIDMOST") })
	private Agent agent;

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	@Column(name = "MAPKEY")
	private String mapKey;

	public String getMapKey() {
		return mapKey;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	/**
	 * Fails with a NullPointerException when agent is null, for example after an ignored missing
	 * join.
	 */
	public String toString() {
		return agent.getId().toString() + ":" + mapKey;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		// Uses an exact class match, so an instance of a subclass is never equal to an
		// AgentDataPK.
		if (!(obj.getClass() == this.getClass())) {
			return false;
		} else {
			AgentDataPK other = (AgentDataPK) obj;

			return new EqualsBuilder().append(agent, other.agent)
					.append(mapKey, other.mapKey).isEquals();
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(agent).append(mapKey).toHashCode();
	}

	/**
	 * The split limit of 2 keeps any later colons in the map key, so "id:a:b" gives the key "a:b".
	 * Input with no colon has no second token, so the index access throws.
	 */
	public static AgentDataPK fromString(String pkString) {
		String[] pkStringTokens = pkString.split(":", 2);
		Agent agent = EntityManagerFacade.find(Agent.class,
				UUID.fromString(pkStringTokens[0]));

		return new AgentDataPK(agent, pkStringTokens[1]);
	}

}
