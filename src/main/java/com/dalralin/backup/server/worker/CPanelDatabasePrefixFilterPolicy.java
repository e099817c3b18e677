/*
 * Accepts a database only when its name starts with the cPanel user name, cut to its first 8
 * characters, followed by an underscore.
 */
package com.dalralin.backup.server.worker;

public class CPanelDatabasePrefixFilterPolicy implements ICPanelDatabaseFilterPolicy {
	private String cpanelUsernamePrefix;
	
	public CPanelDatabasePrefixFilterPolicy(String username) {
		cpanelUsernamePrefix = username;
		if (cpanelUsernamePrefix != null) {
			// only the first 8 characters of the user name are used as the database prefix
			if (cpanelUsernamePrefix.length() > 8) {
				cpanelUsernamePrefix = cpanelUsernamePrefix.substring(0, 8);
			}
			// For example, "exampleuser" becomes "exampleu_", so "exampleu_wp" is included. A null
			// user name leaves the prefix null, and then no database is included.
			cpanelUsernamePrefix += "_";
		}
	}

	@Override
	public boolean shouldIncludeDatabase(String dbName) {
		if (dbName == null || dbName.isEmpty()) {
			return false;
		}
		if (cpanelUsernamePrefix == null || cpanelUsernamePrefix.isEmpty()) {
			return false;
		}
		if (dbName.startsWith(cpanelUsernamePrefix)) {
			return true;
		}
		return false;
	}

}
