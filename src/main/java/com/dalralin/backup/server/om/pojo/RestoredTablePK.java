/*
 * Holds a two-part key for a table within a restored database, pairing that database with the
 * table name. equals compares tableName and then restoredDatabase, the same fields that hashCode
 * combines, and both accept nulls through the commons-lang builders. The same table name under two
 * different restored databases gives two distinct keys.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a restored table, mirroring the entity key: its restored database and the table name.
 */
public class RestoredTablePK implements Serializable {
	static final long serialVersionUID = 1L;

	protected RestoredDatabase restoredDatabase;
	protected String tableName;

	/**
	 * Leaves both parts null for filling through the setters.
	 */
	public RestoredTablePK() {
	}

	public RestoredTablePK(RestoredDatabase restoredDatabase, String tableName) {
		this.restoredDatabase = restoredDatabase;
		this.tableName = tableName;
	}

	public RestoredDatabase getRestoredDatabase() {
		return restoredDatabase;
	}

	/**
	 * Changing a part changes the hash, so a key already held in a hash set or map must be removed
	 * before the change.
	 */
	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.restoredDatabase = restoredDatabase;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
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
		RestoredTablePK rhs = (RestoredTablePK) obj;
		return new EqualsBuilder().append(tableName, rhs.tableName).append(restoredDatabase, rhs.restoredDatabase).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(tableName).append(restoredDatabase).toHashCode();
	}
}
