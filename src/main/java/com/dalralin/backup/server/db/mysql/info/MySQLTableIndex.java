package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.info.TableIndex;

public class MySQLTableIndex extends TableIndex {
	private static final long serialVersionUID = 1L;
}
