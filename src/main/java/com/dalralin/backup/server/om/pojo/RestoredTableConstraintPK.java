/*
 * Holds a two-part key, table and constraint name, with a setter for each part. equals and
 * hashCode combine the same two fields through the commons-lang builders, so they agree. Whether
 * two tables count as equal is decided by RestoredTable's own equals.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a constraint of a restored table, mirroring the entity key: the table and the
 * constraint name.
 */
public class RestoredTableConstraintPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected RestoredTable table;
	protected String name;

	/**
	 * Leaves both parts null. The builders accept nulls, so such keys all equal one another.
	 */
	public RestoredTableConstraintPK() {
	}

	public RestoredTableConstraintPK(RestoredTable table, String name) {
		this.table = table;
		this.name = name;
	}

	public RestoredTable getTable() {
		return table;
	}

	/**
	 * Changing a part changes the hash. A key already held in a hash set or map must be removed
	 * before either part is changed.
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
		RestoredTableConstraintPK rhs = (RestoredTableConstraintPK) obj;
		return new EqualsBuilder().append(name, rhs.name).append(table, rhs.table).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(name).append(table).toHashCode();
	}
}
