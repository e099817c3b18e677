/*
 * Embeddable key of a database, made from its owning DatabaseInstance and its name. JPA persists
 * the instance as a many-to-one relation. Jackson sees fields only, skips the instance and writes
 * the transient instance id instead. Equality, hashing and toString all use the id resolved by
 * getDatabaseInstanceID, so a key read from JSON can match a key that holds the instance.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a database is its owning DatabaseInstance plus its name. It follows the same
 * ComponentDataPK contract as the VSS key. In JSON the instance is kept as its id only.
 */
@Embeddable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabasePK implements Serializable, ComponentDataPK, JsonConverter {
	public static final long serialVersionUID = 1L;

	@ManyToOne
	@JsonIgnore
	public DatabaseInstance databaseInstance;
	/**
	 * Not persisted; carries the instance id in JSON. The constructor, setComponentInstance and
	 * populateJSON update it, but assigning the public databaseInstance field directly leaves it
	 * stale.
	 */
	@Transient
	public Long databaseInstanceID;
	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;
	
	public DatabasePK() {
		
	}
	
	/**
	 * The id is copied once here. If the instance's id changes later, this copy is stale until
	 * populateJSON runs, though getDatabaseInstanceID still reads the live id.
	 */
	public DatabasePK(String name, DatabaseInstance instance) {
		this.name = name;
		this.databaseInstance = instance;
		this.databaseInstanceID = instance == null ? null : instance.getId();
	}

	/**
	 * The id of the instance when it is at hand, otherwise the id read with the key.
	 */
	public Long getDatabaseInstanceID() {
		return databaseInstance != null ? databaseInstance.getId() : databaseInstanceID;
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
		// Exact class match, so a subclass instance is never equal to this key.
		if (obj.getClass() != this.getClass()) {
			return (false);
		}
		DatabasePK pk = (DatabasePK) obj;
		// Example: a key holding an instance with id 5 and name "db" equals a key read from JSON
		// with databaseInstanceID 5, name "db" and no instance.
		return (new EqualsBuilder().append(this.getDatabaseInstanceID(), pk.getDatabaseInstanceID()).append(this.name, pk.name).isEquals());
	}

	@Override
	public int hashCode() {
		// Hashes the same two values that equals compares, so equal keys hash alike.
		return (new HashCodeBuilder(17, 37).append(this.getDatabaseInstanceID()).append(this.name).toHashCode());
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
		// A ComponentInstance that is not a DatabaseInstance throws ClassCastException. Null
		// clears both fields.
		this.databaseInstance = (DatabaseInstance)componentInstance;
		this.databaseInstanceID = this.databaseInstance == null ? null : this.databaseInstance.getId();
	}

	@Override
	public void populateJSON() {
		// Without an instance, the id read from JSON is kept as it is.
		if (this.databaseInstance == null) {
			return;
		}
		this.databaseInstanceID = this.databaseInstance.getId();
	}

	@Override
	public String toString() {
		return MetadataSQLiteWorker.safeConcat(String.valueOf(getDatabaseInstanceID()), String.valueOf(this.name));
	}
	
	
	
}
