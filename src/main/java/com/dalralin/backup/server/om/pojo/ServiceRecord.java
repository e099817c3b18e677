/*
 * Holds a text value and a numeric type code under a UUID id. Both constructors end in the
 * one-argument form, which supplies a random id when given null, so every new instance starts with
 * an id. Identity then follows that id alone through the commons-lang builders.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A piece of service data, mirroring the ServiceRecord entity: a text value filed under a numeric
 * type code. Equality and hash use the id only.
 */
public class ServiceRecord implements IPOJO<com.dalralin.backup.server.om.entity.ServiceRecord, UUID, UUID> {
	static final long serialVersionUID = 1L;

	protected UUID id;
	/**
	 * Free text. This class does not tie its content to objectType.
	 */
	protected String object;
	protected Long objectType;

	public ServiceRecord() {
		// Passes null so that the one-argument constructor draws a random id.
		this(null);
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public ServiceRecord(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public Long getObjectType() {
		return objectType;
	}

	public void setObjectType(Long objectType) {
		this.objectType = objectType;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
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
		return new EqualsBuilder().append(this.id, ((ServiceRecord) obj).id).isEquals();
	}
}
