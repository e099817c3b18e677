/*
 * Abstract serializable holder for one create statement as a string, with a plain getter and
 * setter.
 */
package com.dalralin.backup.server.db.info;

import java.io.Serializable;

/**
 * The statement that creates a table (or another schema object), as the server reports it.
 */
public abstract class TableSchema implements Serializable {
	private static final long serialVersionUID = 1L;

	private String schema = null;

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
