/*
 * Holds a three-part key for one column of an index: table, index name and column name, each with
 * a setter. equals and hashCode use the same three fields through the commons-lang builders, so
 * they agree. An index over several columns has one key per column, differing only in columnName.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one column of an index of a restored table, mirroring the entity key: the table, the
 * index name and the column name.
 */
public class RestoredTableIndexPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected RestoredTable table;
	protected String name;
	protected String columnName;

	/**
	 * Leaves all three parts null for the setters to fill. Keys left this way all equal one
	 * another.
	 */
	public RestoredTableIndexPK() {
	}

	public RestoredTableIndexPK(RestoredTable table, String name, String columnName) {
		this.table = table;
		this.name = name;
		this.columnName = columnName;
	}

	public RestoredTable getTable() {
		return table;
	}

	/**
	 * Changing any part changes the hash. A key already in a hash set or map must be taken out
	 * before it is changed.
	 */
	public void setTable(RestoredTable table) {
		this.table = table;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		RestoredTableIndexPK rhs = (RestoredTableIndexPK) obj;
		return new EqualsBuilder().append(name, rhs.name).append(columnName, rhs.columnName).append(table, rhs.table).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(name).append(columnName).append(table).toHashCode();
	}
}
