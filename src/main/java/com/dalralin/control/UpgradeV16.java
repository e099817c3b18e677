/*
 * Version 16 redefines the existing LASTCDPTRANSACTIONID column of CDPS as a non-null integer
 * defaulting to -1, by running a raw ALTER statement that is logged at debug level first.
 */
package com.dalralin.control;

import java.sql.SQLException;

import mazz.i18n.LoggerFactory;

public class UpgradeV16 implements Upgrade {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UpgradeV16.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UpgradeV16.class);
	
	private static final String ALTER_TRANSACTION_ID_COLUMN = "ALTER TABLE CDPS MODIFY LASTCDPTRANSACTIONID INT NOT NULL DEFAULT -1";

	@Override
	public void upgrade(DatabaseConnection conn) throws SQLException {
		// Unlike the add-column steps, this one acts only when the column is present, since there
		// is nothing to modify otherwise.
		if(conn.columnExists("CDPS", "LASTCDPTRANSACTIONID")) {
			debug.debug("UpgradeV16: upgrade: Executing query: " + ALTER_TRANSACTION_ID_COLUMN);
			conn.executeQuery(ALTER_TRANSACTION_ID_COLUMN);
		}
	}

	@Override
	public int getVersion() {
		return 16;
	}

}
