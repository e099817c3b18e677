package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.info.TableSchema;

/**
 * A stored procedure: its name and its CREATE PROCEDURE statement (the schema).
 */
public class MySQLStoredProcedure extends TableSchema {
	private static final long serialVersionUID = 1L;

	private String name = null;

	public MySQLStoredProcedure(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
