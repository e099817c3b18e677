package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.info.TableTrigger;

public class MySQLTableTrigger extends TableTrigger {
	private static final long serialVersionUID = 1L;

	/**
	 * @param databaseName the trigger's schema, TRIGGER_SCHEMA of information_schema.TRIGGERS
	 */
	public MySQLTableTrigger(String databaseName) {
		super(databaseName);
	}
}
