/*
 * Accepts a database only when its exact name appears in the list given at construction. A null or
 * empty list means no database is included.
 */
package com.dalralin.backup.server.worker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ControlPanelDatabaseResultFilterPolicy implements ICPanelDatabaseFilterPolicy {
	private Set<String> databaseSet = new HashSet<String>();
	
	public ControlPanelDatabaseResultFilterPolicy(List<String> allDbList) {
		if (allDbList != null) {
			databaseSet = new HashSet<String>(allDbList);
		} 
	}

	@Override
	public boolean shouldIncludeDatabase(String dbName) {
		if (dbName == null || dbName.isEmpty()) {
			return false;
		}
		
		if (!databaseSet.isEmpty() && databaseSet.contains(dbName)) {
			return true;
		}
		return false;
	}

}
