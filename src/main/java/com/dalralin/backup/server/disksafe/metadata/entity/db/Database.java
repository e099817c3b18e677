/*
 * Represents a database as an entity keyed by an embedded key that holds its name and its owning
 * instance, plus a transient link back to the metadata used to find the instance by id.
 * getDatabaseInstance tries the key's object first, then a cache, then a metadata lookup, so a
 * loaded object needs setDiskSafeMetaData before that lookup can work. Equality, hashing and JSON
 * preparation all run through the key.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One database of a database instance in a recovery point. Each concrete subclass gets its own
 * table. JSON uses fields only and keeps the instance as its id, through the key.
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Database implements Serializable, JsonConverter {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected DatabasePK id;
	/**
	 * Neither field is persisted nor serialized. After loading, setDiskSafeMetaData must be called
	 * before getDatabaseInstance can look the instance up.
	 */
	@Transient
	@JsonIgnore
	private DiskSafeMetaData dsmd = null;
	@Transient
	@JsonIgnore
	private DatabaseInstance cachedInstance = null;

	/**
	 * The key is made at once so getName and setName work on a fresh object; only setId(null)
	 * leaves it null.
	 */
	public Database() {
		this.id = new DatabasePK();
	}

	public void setDiskSafeMetaData(DiskSafeMetaData dsmd) {
		this.dsmd = dsmd;
	}

	public DatabasePK getId() {
		return this.id;
	}

	/**
	 * The cached instance is left as it was, so it can still be returned when the new key holds no
	 * instance object.
	 */
	public void setId(DatabasePK id) {
		this.id = id;
	}

	public String getName() {
		return this.id.name;
	}

	public void setName(String name) {
		this.id.name = name;
	}

	public Long getDatabaseInstanceID() {
		return this.id.getDatabaseInstanceID();
	}

	/**
	 * The instance the key holds, else the one found by its id; a lookup that finds one is cached.
	 */
	public DatabaseInstance getDatabaseInstance() {
		if (this.id.databaseInstance != null) {
			return this.id.databaseInstance;
		}
		DatabaseInstance instance = this.cachedInstance;
		// A null lookup result is also stored, so the next call simply looks up again. With the
		// key id set and metadata present, the first call searches and later calls reuse the
		// cache.
		if (instance == null && this.dsmd != null && this.id.getDatabaseInstanceID() != null) {
			instance = this.dsmd.getDatabaseInstanceByID(this.id.getDatabaseInstanceID());
			this.cachedInstance = instance;
		}
		return instance;
	}

	public void setDatabaseInstance(DatabaseInstance databaseInstance) {
		this.id.databaseInstance = databaseInstance;
		// The object and its id are set together; passing null clears both.
		this.id.databaseInstanceID = databaseInstance == null ? null : databaseInstance.getId();
		this.cachedInstance = databaseInstance;
	}

	/**
	 * Equality and hash use only the key.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		// Classes must match exactly, so databases of two subclasses never compare equal, even
		// with equal keys.
		if (o.getClass() != getClass()) {
			return false;
		}
		Database rhs = (Database) o;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Built only from the key, matching equals; changing the name of a database already in a
		// hash set changes its hash.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	/**
	 * A copy with the same name under the given instance, without any relationship.
	 */
	public abstract Database createCopyWithNoRelationships(DatabaseInstance parent);

	@Override
	public void populateJSON() {
		if (this.id == null) {
			return;
		}
		this.id.populateJSON();
	}
}
