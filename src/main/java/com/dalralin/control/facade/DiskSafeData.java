/*
 * Carries settings with defaults: file excludes, control panels and database backups start true,
 * the replication frequency limit starts null and the recovery point limit starts 0. The has
 * methods report whether a limit is set, treating a null frequency and zero recovery points as no
 * limit.
 */
package com.dalralin.control.facade;

import java.io.Serializable;

public class DiskSafeData implements Serializable {
	static final long serialVersionUID = 1L;
	
	protected Boolean fileExcludesEnabled = true;
	protected String replicationFrequencyLimit;
	protected Boolean controlPanelsEnabled = true;
	protected Boolean databaseBackupsEnabled = true;
	protected Integer recoveryPointLimit = 0;

	public Boolean fileExcludesEnabled() {
		return fileExcludesEnabled;
	}

	public void setFileExcludesEnabled(Boolean fileExcludesEnabled) {
		this.fileExcludesEnabled = fileExcludesEnabled;
	}

	public Boolean hasReplicationFrequencyLimit() {
		// Any non-null string, even an empty one, counts as a limit.
		return replicationFrequencyLimit != null;
	}

	public String getReplicationFrequencyLimit() {
		return replicationFrequencyLimit;
	}

	public void setReplicationFrequencyLimit(String replicationFrequencyLimit) {
		this.replicationFrequencyLimit = replicationFrequencyLimit;
	}

	public Boolean controlPanelsEnabled() {
		return controlPanelsEnabled;
	}

	public void setControlPanelsEnabled(Boolean controlPanelsEnabled) {
		this.controlPanelsEnabled = controlPanelsEnabled;
	}

	public Boolean getDatabaseBackupsEnabled() {
		return databaseBackupsEnabled;
	}

	public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled) {
		this.databaseBackupsEnabled = databaseBackupsEnabled;
	}

	public Boolean hasRecoveryPointLimit() {
		// Unboxes the Integer, so after setRecoveryPointLimit(null) this throws
		// NullPointerException; 0 reads as no limit, while 5 gives true.
		return recoveryPointLimit != 0;
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	
}
