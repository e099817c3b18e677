package com.dalralin.backup.server.disksafe.metadata.entity.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a stored procedure is its owning database plus its name. There is only a no-argument
 * constructor, so callers set the public fields directly.
 */
@Embeddable
public class DatabaseStoredProcedurePK implements Serializable {

	static final long serialVersionUID = 1L;

	@ManyToOne
	public Database database;

	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;

	public DatabaseStoredProcedurePK() {
		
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
		
		DatabaseStoredProcedurePK pk = (DatabaseStoredProcedurePK) obj;
		
		// Two keys are equal when their databases are equal by Database.equals and their names
		// match. Null fields count as equal to null.
		return (new EqualsBuilder().append(this.database, pk.database).append(this.name, pk.name).isEquals());
	}
	
	@Override
	public int hashCode() {
		// The hash uses the same fields as equals, which keeps the two consistent.
		return (new HashCodeBuilder(17, 37).append(this.database).append(this.name).toHashCode());
	}

}
