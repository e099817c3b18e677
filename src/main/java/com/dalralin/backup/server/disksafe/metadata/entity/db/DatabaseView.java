/*
 * Represents a database view as an entity whose embedded key holds the owning database and the
 * view name, with the view text stored as a large object. getDatabase tries the key's database,
 * then a cache, then a lookup through the metadata given by setDiskSafeMetaData, and setDatabase
 * fills the key and the cache together. Equality, hashing and JSON preparation use the key alone.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A view of a database: its name and CREATE VIEW statement. Each concrete subclass gets its own table. JSON uses fields
 * only and keeps the owning database as its key.
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DatabaseView implements Serializable, JsonConverter {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected DatabaseViewPK id;
	/**
	 * Quoted so the column name is read as a name, not a keyword.
	 */
	@Lob
	@Column(name = "`schema`", columnDefinition = "CLOB(2147483647)")
	protected String schema;

	/**
	 * Neither field is persisted nor serialized. After loading, setDiskSafeMetaData must be called
	 * before getDatabase can look the database up.
	 */
	@Transient
	@JsonIgnore
	private DiskSafeMetaData dsmd = null;
	@Transient
	@JsonIgnore
	private Database cachedDatabase = null;

	/**
	 * Created up front so the name accessors work on a new view.
	 */
	public DatabaseView() {
		this.id = new DatabaseViewPK();
	}

	public void setDiskSafeMetaData(DiskSafeMetaData dsmd) {
		this.dsmd = dsmd;
	}

	public DatabaseViewPK getId() {
		return this.id;
	}

	/**
	 * The cached database stays when the key is replaced and is returned if the new key holds no
	 * database.
	 */
	public void setId(DatabaseViewPK id) {
		this.id = id;
	}

	public String getName() {
		return this.id.name;
	}

	public void setName(String name) {
		this.id.name = name;
	}

	/**
	 * The database the key holds, else the one found by its key; a lookup that finds one is
	 * cached.
	 */
	public Database getDatabase() {
		if (this.id.database != null) {
			return this.id.database;
		}
		Database parent = this.cachedDatabase;
		// A null lookup result is cached as well, so the next call searches again.
		if (parent == null && this.dsmd != null && this.id.getDatabaseID() != null) {
			parent = this.dsmd.getDatabase(this.id.getDatabaseID());
			this.cachedDatabase = parent;
		}
		return parent;
	}

	public void setDatabase(Database database) {
		// The cache is overwritten, so a later getDatabase needs no lookup.
		this.id.setDatabase(database);
		this.cachedDatabase = database;
	}

	public String getSchema() {
		return this.schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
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
		// Classes must match exactly, so views of different subclasses never compare equal.
		if (o.getClass() != getClass()) {
			return false;
		}
		DatabaseView rhs = (DatabaseView) o;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Key-only hash, matching equals; a changed schema does not affect it, but a changed name
		// does.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public void populateJSON() {
		if (this.id == null) {
			return;
		}
		this.id.populateJSON();
	}
}
