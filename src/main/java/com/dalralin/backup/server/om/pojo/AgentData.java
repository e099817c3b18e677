/*
 * Holds a copy of an agent's keyed text value, with the key object holding the agent and map key.
 * The agent and map-key accessors read and write through that key, so they need id to be set.
 * Identity follows the key alone.
 */
package com.dalralin.backup.server.om.pojo;

/**
 * One keyed value stored for an agent, mirroring the AgentData entity. Equality and hash use the key
 * (agent and map key) only.
 */
public class AgentData implements IPOJO<com.dalralin.backup.server.om.entity.AgentData, com.dalralin.backup.server.om.entity.AgentDataPK, AgentDataPK> {
	static final long serialVersionUID = 1L;

	protected AgentDataPK id;
	protected String data;

	/**
	 * Leaves id null, so getAgent, setAgent and getMapKey throw NullPointerException until setId
	 * is called.
	 */
	protected AgentData() {
	}

	public AgentData(Agent agent, String mapKey, String data) {
		this();
		this.id = new AgentDataPK(agent, mapKey);
		this.data = data;
	}

	public AgentDataPK getId() {
		return id;
	}

	public void setId(AgentDataPK id) {
		this.id = id;
	}

	public Agent getAgent() {
		return id.getAgent();
	}

	public void setAgent(Agent agent) {
		// Writes into the current key object rather than replacing it, so anything else holding
		// that key object sees the new agent too.
		id.setAgent(agent);
	}

	public String getMapKey() {
		return id.getMapKey();
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public int hashCode() {
		// A null key hashes to 0, in step with equals.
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
		AgentData other = (AgentData) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
