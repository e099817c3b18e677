/*
 * JPA entity for a row in TRANSACTIONS. The row is keyed by a composite of a transaction type and
 * a UUID, and it also carries its own type column, an integer transaction ID and a timestamp.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "TRANSACTIONS", schema = "R1DERBYUSER")
@NamedQueries({
		// Loads every transaction with no filter.
		@NamedQuery(name = "findAllTransactionsQuery", query = "SELECT x FROM Transaction AS x")

})
public class Transaction implements BaseEntity<TransactionPK> {

	static final long				serialVersionUID	= 1;

	@EmbeddedId
	protected TransactionPK			id;

	@Column(name = "TRANSACTIONTYPE")
	protected String				transactionType;
	
	// A primitive int, so it reads as 0 until it is set.
	@Column(name = "TRANSACTIONID")
	protected int   				transactionID;

	// TIMESTAMP keeps both the date and the time of day.
	@Temporal(TemporalType.TIMESTAMP)
	@Column
	protected Date					transactionTime;



	public Transaction() {
		super();
	}

	/**
	 * @param transactionType
	 * @param uuid
	 */
	public Transaction(String transactionType, UUID uuid) {
		// The type and UUID go only into the key; the separate transactionType column stays null
		// until setTransactionType is called.
		this();
		this.id = new TransactionPK(transactionType, uuid);
	}

	/**
	 * @return the transaction type
	 */
	public String getTransactionType() {
		return transactionType;
	}

	/**
	 * @param transactionType
	 *            the transaction type to set
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	/**
	 * @return the transaction ID
	 */
	public int getTransactionID() {
		return transactionID;
	}

	/**
	 * @param transactionID
	 *            the transaction ID to set
	 */
	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	/**
	 * @return the id
	 */
	@Override
	public TransactionPK getId() {
		return id;
	}

	

	

}
