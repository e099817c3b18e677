/*
 * Keeps the owning table both as a persisted many-to-one link that JSON skips and as a transient
 * table key that JSON carries, with the index and column names as plain columns. getTableID
 * prefers the live table's key, so equality, hashing and toString agree for loaded and
 * deserialized keys.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of one column of a table index is its owning table, the index name and the column
 * name, so each column of an index over several columns has its own key. In JSON the table is
 * kept as its key only.
 */
@Embeddable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabaseTableIndexPK implements Serializable, JsonConverter {

	static final long serialVersionUID = 1L;

	@ManyToOne
	@JsonIgnore
	public DatabaseTable table;
	/**
	 * Not persisted; set by setTable, by populateJSON or from JSON input.
	 */
	@Transient
	public DatabaseTablePK tableID;

	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;

	@Column(columnDefinition = "VARCHAR(32672)")
	public String columnName;

	/**
	 * Used by Jackson and the persistence provider to build keys.
	 */
	public DatabaseTableIndexPK() {

	}

	/**
	 * The key of the table when it is at hand, otherwise the key read with this one.
	 */
	public DatabaseTablePK getTableID() {
		return table != null ? table.getId() : tableID;
	}

	public void setTable(DatabaseTable table) {
		this.table = table;
		this.tableID = table == null ? null : table.getId();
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
		DatabaseTableIndexPK pk = (DatabaseTableIndexPK) obj;
		// Example: an index "idx" over columns a and b gives keys (T, idx, a) and (T, idx, b).
		// They differ only by column, so they are not equal.
		return (new EqualsBuilder().append(this.getTableID(), pk.getTableID()).append(this.name, pk.name).append(this.columnName, pk.columnName).isEquals());
	}

	@Override
	public int hashCode() {
		// Uses the same three parts as equals, with the table key read through getTableID.
		return (new HashCodeBuilder(17, 37).append(this.getTableID()).append(this.name).append(this.columnName).toHashCode());
	}

	@Override
	public void populateJSON() {
		if (this.table == null) {
			return;
		}
		this.table.populateJSON();
		// Runs after the table has prepared itself, so the copied key is current. With no table,
		// the key read from JSON stays.
		this.tableID = this.table.getId();
	}

	@Override
	public String toString() {
		// Missing parts become the text "null" through String.valueOf.
		return MetadataSQLiteWorker.safeConcat(String.valueOf(getTableID()), String.valueOf(this.name), String.valueOf(this.columnName));
	}
}
