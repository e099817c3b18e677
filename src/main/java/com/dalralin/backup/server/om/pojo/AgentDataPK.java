/*
 * Identifies one keyed value of an agent by pairing the agent with a string map key. Equality and
 * hashing use both parts, and Agent compares by id, so two keys match when their agents share an
 * id and their map keys are equal. toString writes the form "agentId:mapKey", and fromString
 * parses that form back into a key.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AgentDataPK implements Serializable {
	static final long serialVersionUID = 1;

	private String mapKey;
	private Agent agent;

	protected AgentDataPK() {
	}

	public AgentDataPK(Agent agent, String mapKey) {
		this();

		this.agent = agent;
		this.mapKey = mapKey;
	}

	/**
	 * @return the agent
	 */
	public Agent getAgent() {
		return agent;
	}

	/**
	 * @param agent
	 *            the agent to set
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	/**
	 * @return the mapKey
	 */
	public String getMapKey() {
		return mapKey;
	}

	/**
	 * @param mapKey
	 *            the mapKey to set
	 */
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Needs a non-null agent with an id; the agent's id comes first, so the first colon always
		// ends it.
		sb.append(agent.getId().toString());
		sb.append(":");
		sb.append(mapKey);

		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		AgentDataPK that = (AgentDataPK) obj;

		return new EqualsBuilder().append(this.agent, that.agent).append(this.mapKey, that.mapKey).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(agent).append(mapKey).toHashCode();
	}

	public static AgentDataPK fromString(String pkString) {
		// The limit of 2 splits only at the first colon, so a map key holding colons stays whole:
		// "id:a:b" gives "id" and "a:b".
		String arr[] = pkString.split(":", 2);

		// The agent is loaded by its id rather than built here, so the key refers to the stored
		// agent.
		Agent agent = EntityManagerFacade.findPOJO(Agent.class, com.dalralin.backup.server.om.uuid.UUID.fromString(arr[0]));

		return new AgentDataPK(agent, arr[1]);
	}
}
