/*
 * Abstract serializable holder for a constraint's name and defining statement, with plain
 * accessors.
 */
package com.dalralin.backup.server.db.info;

import java.io.Serializable;

/**
 * A constraint of a table: its name and the statement that defines it.
 */
public abstract class TableConstraint implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = null;
	/**
	 * The defining statement as text; null until set.
	 */
	private String schema = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
