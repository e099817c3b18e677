package com.dalralin.backup.server.disksafe.metadata.entity.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a table is its owning database plus the table name. Only a no-argument constructor
 * exists, so the public fields are set directly.
 */
@Embeddable
public class DatabaseTablePK implements Serializable {

	static final long serialVersionUID = 1L;
	
	@ManyToOne
	public Database database;
	
	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;

	public DatabaseTablePK() {
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return (false);
		}
		if (obj == this) {
			return (true);
		}
		if (obj.getClass() != this.getClass()) {
			return (false);
		}
		
		DatabaseTablePK pk = (DatabaseTablePK) obj;
		
		// Compares the database with Database.equals and compares the names. A null on both sides
		// counts as equal.
		return (new EqualsBuilder().append(this.database, pk.database).append(this.name, pk.name).isEquals());
	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so keys that are equal hash alike.
		return (new HashCodeBuilder(17, 37).append(this.database).append(this.name).toHashCode());
	}
	
}
