/*
 * Composite key for a transaction record: an object type string plus a UUID whose two halves map
 * to the OBJECTIDLEAST and OBJECTIDMOST columns. fromString rebuilds a key from "type:uuid" text.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TransactionPK implements Serializable {

	protected TransactionPK() {
		
	}
	
	public TransactionPK(String typeClass, UUID objectID) {
		this.objectType = typeClass;
		this.uuid = objectID;
	}
	
	/**
	 * These overrides map the UUID's two bit fields to the OBJECTIDLEAST and OBJECTIDMOST columns.
	 */
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "OBJECTIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "OBJECTIDMOST"))
})
	protected UUID uuid;
	protected String objectType;
	static final long serialVersionUID = 1L;
	
	public UUID getId() {
		return this.uuid;
	}
	
	public void setId(UUID uuid) {
		this.uuid = uuid;
	}
	
	public String getObjectType() {
		return this.objectType;
	}
	
	public void setObjectType(String type) {
		this.objectType = type;
	}
	
	/**
	 * The text is split on ':'. Part 0 becomes the type, and part 1 goes to the UUID string
	 * constructor. Any text after a second ':' is dropped, and input with no ':' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TransactionPK fromString(String serialized) {
		String[] data = serialized.split(":");
		return new TransactionPK(data[0], new UUID(data[1]));
	}
}
