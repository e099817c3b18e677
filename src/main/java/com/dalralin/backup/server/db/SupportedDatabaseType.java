/*
 * Lists database types, each tied to a string key through which fromString finds it.
 */
package com.dalralin.backup.server.db;

public enum SupportedDatabaseType
{
	MYSQL("mysql"),
	SQLSERVER("sqlsever");
	
	private String dataKey;
	
	SupportedDatabaseType(String key) {
		dataKey = key;
	}
	
	public String getDataKey() {
		return dataKey;
	}
	
	/**
	 * Matches the key exactly and case-sensitively; returns null for an unknown or null key.
	 */
	public static SupportedDatabaseType fromString(String key) {
		SupportedDatabaseType type = null;
		
		for(SupportedDatabaseType t : SupportedDatabaseType.values())
		{
			if(t.getDataKey().equals(key))
			{
				type = t;
				break;
			}
		}
		
		return type;
	}
}
