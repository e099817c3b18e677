/*
 * Represents a table constraint as an entity whose embedded key holds the owning table and the
 * constraint name, with the constraint text stored as a large object. getTable tries the key's
 * table, then a cache, then a lookup through the metadata given by setDiskSafeMetaData. setTable
 * stores the table and its key in the key object and refreshes the cache. Equality, hashing and
 * JSON preparation use the key.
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
 * A constraint of a table: its name and the statement that defines it. Each concrete subclass gets its own table. JSON uses fields
 * only and keeps the owning table as its key.
 */
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DatabaseTableConstraint implements Serializable, JsonConverter {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected DatabaseTableConstraintPK id;
	/**
	 * Quoted so the column name is read as a name rather than a keyword.
	 */
	@Lob
	@Column(name = "`schema`", columnDefinition = "CLOB(2147483647)")
	protected String schema;

	/**
	 * Neither field is persisted nor serialized. After loading, setDiskSafeMetaData must be called
	 * before getTable can look the table up.
	 */
	@Transient
	@JsonIgnore
	private DiskSafeMetaData dsmd = null;
	@Transient
	@JsonIgnore
	private DatabaseTable cachedTable = null;

	public DatabaseTableConstraint() {
		this.id = new DatabaseTableConstraintPK();
	}

	public void setDiskSafeMetaData(DiskSafeMetaData dsmd) {
		this.dsmd = dsmd;
	}

	public DatabaseTableConstraintPK getId() {
		return this.id;
	}

	/**
	 * A new key does not clear the cached table, which getTable still returns when the new key
	 * holds no table.
	 */
	public void setId(DatabaseTableConstraintPK id) {
		this.id = id;
	}

	public String getName() {
		return this.id.name;
	}

	public void setName(String name) {
		this.id.name = name;
	}

	/**
	 * The table the key holds, else the one found by its key; a lookup that finds one is
	 * cached.
	 */
	public DatabaseTable getTable() {
		if (this.id.table != null) {
			return this.id.table;
		}
		DatabaseTable parent = this.cachedTable;
		// The lookup goes through getMySQLTable for every subclass. A null result is cached too,
		// so a later call looks again.
		if (parent == null && this.dsmd != null && this.id.getTableID() != null) {
			parent = this.dsmd.getMySQLTable(this.id.getTableID());
			this.cachedTable = parent;
		}
		return parent;
	}

	public void setTable(DatabaseTable table) {
		// Both the table and its key land in the key object, so equality sees the table's key
		// straight away.
		this.id.setTable(table);
		this.cachedTable = table;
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
		// Classes must match exactly, so constraints of different subclasses never compare equal.
		if (o.getClass() != getClass()) {
			return false;
		}
		DatabaseTableConstraint rhs = (DatabaseTableConstraint) o;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Key-only hash, matching equals; a rename while the constraint is held in a hash set
		// changes it.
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
