package com.dalralin.util.safe;

/**
 * Supplies SQL texts, column names and a connection URL so database dialects can be swapped.
 */
public interface DatabaseQueries {
	public String getServiceRecordQuery();
	public String getEnabledUserQuery();
	public String getSecondServiceRecordQuery();
	public String getObjectKeyName();
	public String getPasswordKeyName();
	public String getConnectionUrl();
}
