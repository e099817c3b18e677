/*
 * Holds what JDBCQueries.getDatabaseVersionInfo reads from the version table: the schema version,
 * the version last upgraded from, and the UUID that did the upgrade. InitDatabase compares the
 * version with its limit and logs the other values.
 */
package com.dalralin.control;

import com.dalralin.backup.server.om.uuid.UUID;

public class DatabaseVersionInfo {
	protected Integer omVersion;
	protected String lastUpgradedFromVersion;
	protected UUID lastUpgradedByUUID;

	public Integer getOMVersion() {
		return this.omVersion;
	}

	public void setOMVersion(Integer omVersion) {
		this.omVersion = omVersion;
	}

	/**
	 * On null this stores and returns "(never)", so later reads and log messages see the
	 * placeholder instead of null.
	 */
	public String getLastUpgradedFromVersion() {
		if (this.lastUpgradedFromVersion == null) {
			this.lastUpgradedFromVersion = "(never)";
		}
		return this.lastUpgradedFromVersion;
	}

	public void setLastUpgradedFromVersion(String lastUpgradedFromVersion) {
		this.lastUpgradedFromVersion = lastUpgradedFromVersion;
	}

	public UUID getLastUpgradedByUUID() {
		return this.lastUpgradedByUUID;
	}

	public void setLastUpgradedByUUID(UUID lastUpgradedByUUID) {
		this.lastUpgradedByUUID = lastUpgradedByUUID;
	}

	/**
	 * Builds the UUID from its two 64-bit halves, with the most significant half first.
	 */
	public void setLastUpgradedByUUID(long most, long least) {
		setLastUpgradedByUUID(new UUID(most, least));
	}
}
