package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.info.TableSchema;

public class MySQLTableSchema extends TableSchema {
	private static final long serialVersionUID = 1L;
}
