/*
 * Holds one table's name, engine and row count. The fields are package-private, so only code in
 * this package can set them, and only the row count has a getter.
 */
package com.dalralin.backup.server.worker.db.mysql;

/**
 * A table found in a database being restored, as SHOW TABLE STATUS gives it: its name, its
 * storage engine, and the number of rows to copy (0 when the rows are not restored).
 */
public class MySQLTableToRestore {
	String name;
	String engine;
	long rowCount = 0L;

	public long getRowCount() {
		return rowCount;
	}
}
