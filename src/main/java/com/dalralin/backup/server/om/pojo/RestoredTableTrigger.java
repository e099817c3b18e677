/*
 * Holds a trigger of a restored table, with a key object holding the table and trigger name that
 * is fixed at construction. Schema, event and timing are free-text fields with setters. equals and
 * hashCode both delegate to the key through the commons-lang builders, so the key class decides
 * identity and the text fields never affect it.
 */
package com.dalralin.backup.server.om.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A trigger of a restored table, mirroring the RestoredTableTrigger entity. Equality and hash use
 * the key (table and trigger name) only.
 */
public class RestoredTableTrigger implements IPOJO<com.dalralin.backup.server.om.entity.RestoredTableTrigger, com.dalralin.backup.server.om.entity.RestoredTableTriggerPK, RestoredTableTriggerPK> {
	static final long serialVersionUID = 1L;

	protected RestoredTableTriggerPK id;
	protected String schema;
	protected String event;
	protected String timing;

	/**
	 * The only constructor builds a fresh key. Every instance therefore has a non-null id, and
	 * there is no setter to replace it.
	 */
	public RestoredTableTrigger(RestoredTable table, String name) {
		this.id = new RestoredTableTriggerPK(table, name);
	}

	public RestoredTableTriggerPK getId() {
		return id;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((RestoredTableTrigger) obj).id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
