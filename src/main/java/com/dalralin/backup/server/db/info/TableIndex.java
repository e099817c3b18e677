/*
 * Abstract serializable holder for one index column. It records the key name, the column, the
 * index type and whether the index is unique.
 */
package com.dalralin.backup.server.db.info;

import java.io.Serializable;

/**
 * One column of an index of a table; an index over several columns gives one entry a column.
 */
public abstract class TableIndex implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Entries that belong to the same index share this key name and differ in columnName.
	 */
	private String keyName = null;
	private String columnName = null;
	/**
	 * A free-form string that is stored as given.
	 */
	private String indexType = null;
	/**
	 * A primitive, so it defaults to false when never set.
	 */
	private boolean unique = false;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
}
