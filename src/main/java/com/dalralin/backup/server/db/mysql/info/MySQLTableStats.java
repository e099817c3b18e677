package com.dalralin.backup.server.db.mysql.info;

import com.dalralin.backup.server.db.info.TableStats;

public class MySQLTableStats extends TableStats {
	private static final long serialVersionUID = 1L;
}
