/*
 * Holds an object type, a transaction type and an integer transaction number under a UUID id.
 * hashCode and equals use only the id, so two records with the same id are equal even when their
 * types or numbers differ. Unlike Group, neither constructor generates an id: the no-argument one
 * leaves it null, and every instance with a null id equals every other.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The last recorded change of a user ('USR') or group ('GRP'): its kind ('C', 'U' or 'D') and
 * sequence number.
 */
public class Transaction implements POJO<UUID> {
	private static final long serialVersionUID = 1L;

	private UUID id;
	private String objectType;
	private String transactionType;
	/**
	 * Reads 0 until setTransactionID is called, because an int field cannot be null.
	 */
	private int transactionID;

	public Transaction() {
	}

	public Transaction(UUID id) {
		this.id = id;
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public int getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, which matches equals.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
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
		Transaction rhs = (Transaction) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
