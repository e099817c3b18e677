/*
 * Stores one DATA string for an agent under a map key, as a JPA entity whose identity is an
 * embedded AgentDataPK. getAgent and getMapKey read through that key.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One keyed value stored for an agent (AGENTDATA). equals and hashCode use the key (agent and
 * map key) only.
 */
@Entity
@Table(name = "AGENTDATA", schema = "R1DERBYUSER")
public class AgentData implements BaseEntity<AgentDataPK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected AgentDataPK id;

	@Column(name = "DATA")
	protected String data;

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows. The id stays null
	 * until set.
	 */
	protected AgentData() {
	}

	public AgentData(Agent agent, String mapKey, String data) {
		this();
		this.id = new AgentDataPK(agent, mapKey);
		this.data = data;
	}

	@Override
	public AgentDataPK getId() {
		return id;
	}

	public void setId(AgentDataPK id) {
		this.id = id;
	}

	/**
	 * Dereferences id, so this throws NullPointerException while id is null.
	 */
	public Agent getAgent() {
		return id.getAgent();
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
		// A null id hashes to 0, consistent with equals, which treats two keyless instances as
		// equal.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Exact class comparison, so an instance of a subclass is never equal to an AgentData.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AgentData other = (AgentData) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
