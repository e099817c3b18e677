package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a database is its owning DatabaseInstance plus its name. It follows the same
 * ComponentDataPK contract as the VSS key.
 */
@Embeddable
public class DatabasePK implements Serializable, ComponentDataPK {
	public static final long serialVersionUID = 1L;

	@ManyToOne
	public DatabaseInstance databaseInstance;
	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;
	
	public DatabasePK() {
		
	}
	
	public DatabasePK(String name, DatabaseInstance instance) {
		this.name = name;
		this.databaseInstance = instance;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return (false);
		}
		if (obj == this) {
			return (true);
		}
		// Comparing getClass rules out equality with subclasses and with other ComponentDataPK
		// types, even when the name and instance match.
		if (obj.getClass() != this.getClass()) {
			return (false);
		}
		DatabasePK pk = (DatabasePK) obj;
		return (new EqualsBuilder().append(this.databaseInstance, pk.databaseInstance).append(this.name, pk.name).isEquals());
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals. Changing the name or instance after the key is in a
		// hash-based collection moves its hash.
		return (new HashCodeBuilder(17, 37).append(this.databaseInstance).append(this.name).toHashCode());
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ComponentInstance getComponentInstance() {
		return (ComponentInstance)this.databaseInstance;
	}

	@Override
	public void setComponentInstance(ComponentInstance componentInstance) {
		// Throws ClassCastException for any instance that is not a DatabaseInstance. A null value
		// passes through.
		this.databaseInstance = (DatabaseInstance)componentInstance;
	}
	
	
	
}
