/*
 * Abstract map from status column names to string values; all behavior comes from HashMap.
 */
package com.dalralin.backup.server.db.info;

import java.util.HashMap;

/**
 * The status values the server reports for one table, by column name.
 */
public abstract class TableStats extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
