package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a transaction record, mirroring the entity key: the type of the changed object and its
 * id. Transaction.equals and hashCode rest on this key's.
 */
public class TransactionPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected String objectType;
	protected UUID uuid;

	public TransactionPK(String objectType, UUID objectID) {
		this.objectType = objectType;
		this.uuid = objectID;
	}

	public UUID getId() {
		return uuid;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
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
		TransactionPK rhs = (TransactionPK) obj;
		return new EqualsBuilder().append(objectType, rhs.objectType).append(uuid, rhs.uuid).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(objectType).append(uuid).toHashCode();
	}
}
