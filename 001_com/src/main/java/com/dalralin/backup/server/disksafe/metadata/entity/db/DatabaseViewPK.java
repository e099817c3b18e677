package com.dalralin.backup.server.disksafe.metadata.entity.db;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a view is its owning database plus the view name. With only a no-argument
 * constructor, callers fill the public fields.
 */
@Embeddable
public class DatabaseViewPK implements Serializable {

	static final long serialVersionUID = 1L;
	
	@ManyToOne
	public Database database;
	
	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;

	public DatabaseViewPK() {
		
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
		
		DatabaseViewPK pk = (DatabaseViewPK) obj;
		
		// Two keys are equal when their databases are equal and their names match. Two null fields
		// compare as equal.
		return (new EqualsBuilder().append(this.database, pk.database).append(this.name, pk.name).isEquals());
	}
	
	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, so the two agree.
		return (new HashCodeBuilder(17, 37).append(this.database).append(this.name).toHashCode());
	}
	
}
