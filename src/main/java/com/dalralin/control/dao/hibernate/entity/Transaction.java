/*
 * Maps a row of TRANSACTIONS whose key is the changed object's UUID, spread over OBJECTIDLEAST and
 * OBJECTIDMOST, so this entity can hold one row per object. The other three columns are copied
 * through plain getters and setters. Equality and hashing use the id alone.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The last change of a user or group, as the database triggers record it in TRANSACTIONS: the
 * object's id, its type ('USR' or 'GRP'), the kind of change ('C', 'U' or 'D') and its sequence
 * number.
 */
@Entity
@Table(name = "TRANSACTIONS")
public class Transaction implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "OBJECTIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "OBJECTIDMOST")) })
	private UUID id;

	@Column(name = "OBJECTTYPE")
	private String objectType;

	@Column(name = "TRANSACTIONTYPE")
	private String transactionType;

	/**
	 * A primitive int, so it cannot hold null and starts at 0 on a new instance.
	 */
	@Column(name = "TRANSACTIONID")
	private int transactionID;

	public Transaction() {
		this(null);
	}

	public Transaction(UUID id) {
		// Unlike Policy and Volume, a null id stays null here, so the no-argument constructor
		// yields an instance with no key.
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Transaction rhs = (Transaction) obj;
		// Only the object id is compared, so two records for the same object with different
		// sequence numbers are equal; two records with null ids are equal too.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
