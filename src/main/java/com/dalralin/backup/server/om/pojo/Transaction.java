/*
 * Holds a transaction record keyed by a TransactionPK built from an object type name and a UUID,
 * plus a transaction type string and an integer transaction ID. Object-type access goes through
 * the key, and equality and hashing use only the key.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

public class Transaction
	implements IPOJO<com.dalralin.backup.server.om.entity.Transaction, com.dalralin.backup.server.om.entity.TransactionPK, TransactionPK> {
    static final long serialVersionUID = 1L;
    protected TransactionPK id;
    protected String transactionType;
    protected int transactionID;

    public Transaction() {
    }

    public Transaction(String entityTypeName, UUID entityid) {
	this();
	this.id = new TransactionPK(entityTypeName, entityid);
    }

    @Override
    public TransactionPK getId() {
	return id;
    }

    public void setId(TransactionPK id) {
	this.id = id;
    }

    /**
     * Reads through the key, so id must be set first; the no-argument constructor leaves it null.
     */
    public String getObjectType() {
	return id.getObjectType();
    }

    public void setObjectType(String objectType) {
	this.id.setObjectType(objectType);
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
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (!(obj instanceof Transaction)) {
	    return false;
	}
	// transactionType and transactionID are ignored, so records with equal keys are equal; this
	// object's id must be non-null.
	return this.getId().equals(((Transaction) obj).getId());
    }

    @Override
    public int hashCode() {
	return this.id.hashCode();
    }

}
