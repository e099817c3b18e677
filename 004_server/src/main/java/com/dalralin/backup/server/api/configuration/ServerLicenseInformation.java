/*
 * Describes the server's license for transport: edition flags, trial and time-limit flags, expiry,
 * key, licensed and current agent and database counts, and two overrun flags. ConfigurationUtil
 * fills it from a license spec and computes the overrun flags from the counts. The configuration
 * service's returnLicenses and activateProduct also take it as input. Every field is a wrapper or
 * reference type and stays null until set, so an unfilled instance reads as nulls.
 */
package com.dalralin.backup.server.api.configuration;

import java.util.Date;

public class ServerLicenseInformation {
	private Boolean trial;
	private Boolean timeLimitReportEnabled;
	private Boolean timeLimited;
	private Boolean valid;
	private Boolean pooledLicense;
	private Boolean standardEdition;
	private Boolean enterpriseEdition;
	private Boolean advancedEdition;
	private Date expireDate;
	private String licenseKey;
	private String serverDescription;
	/**
	 * Licensed agent limit; ConfigurationUtil treats null here as no overrun when it computes
	 * hasExceededMaxAgentCount.
	 */
	private Integer licenseAgentCount;
	/**
	 * Licensed database backup limit, compared with currentDatabaseCount to set the database
	 * overrun flag.
	 */
	private Integer licenseDatabaseBackupCount;
	private Integer currentAgentCount;
	private Integer currentDatabaseCount;
	/**
	 * Backs the getHasExceededMaxDatabaseAddOnCount and setHasExceededMaxDatabaseAddOnCount pair,
	 * whose names differ from the field name.
	 */
	private Boolean hasExceededDatabaseCount;
	private Boolean hasExceededMaxAgentCount;
	public Boolean getTrial() {
		return trial;
	}
	public void setTrial(Boolean trial) {
		this.trial = trial;
	}
	public Boolean getTimeLimitReportEnabled() {
		return timeLimitReportEnabled;
	}
	public void setTimeLimitReportEnabled(Boolean timeLimitReportEnabled) {
		this.timeLimitReportEnabled = timeLimitReportEnabled;
	}
	public Boolean getTimeLimited() {
		return timeLimited;
	}
	public void setTimeLimited(Boolean timeLimited) {
		this.timeLimited = timeLimited;
	}
	public Boolean getValid() {
		return valid;
	}
	public void setValid(Boolean valid) {
		this.valid = valid;
	}
	public Boolean getPooledLicense() {
		return pooledLicense;
	}
	public void setPooledLicense(Boolean pooledLicense) {
		this.pooledLicense = pooledLicense;
	}
	public Boolean getStandardEdition() {
		return standardEdition;
	}
	public void setStandardEdition(Boolean standardEdition) {
		this.standardEdition = standardEdition;
	}
	public Boolean getEnterpriseEdition() {
		return enterpriseEdition;
	}
	public void setEnterpriseEdition(Boolean enterpriseEdition) {
		this.enterpriseEdition = enterpriseEdition;
	}
	public Boolean getAdvancedEdition() {
		return advancedEdition;
	}
	public void setAdvancedEdition(Boolean advancedEdition) {
		this.advancedEdition = advancedEdition;
	}
	public Date getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	public String getLicenseKey() {
		return licenseKey;
	}
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	public Integer getLicenseAgentCount() {
		return licenseAgentCount;
	}
	public void setLicenseAgentCount(Integer licenseAgentCount) {
		this.licenseAgentCount = licenseAgentCount;
	}
	/**
	 * Returns a primitive boolean, so the Boolean field is unboxed; it must have been set to a
	 * non-null value before this is read.
	 */
	public boolean getHasExceededMaxAgentCount() {
		return hasExceededMaxAgentCount;
	}
	public void setHasExceededMaxAgentCount(Boolean hasExceededMaxAgentCount) {
		this.hasExceededMaxAgentCount = hasExceededMaxAgentCount;
	}
	public Integer getLicenseDatabaseBackupCount() {
		return licenseDatabaseBackupCount;
	}
	public void setLicenseDatabaseBackupCount(Integer licenseDatabaseBackupCount) {
		this.licenseDatabaseBackupCount = licenseDatabaseBackupCount;
	}
	public Integer getCurrentAgentCount() {
		return currentAgentCount;
	}
	public void setCurrentAgentCount(Integer currentAgentCount) {
		this.currentAgentCount = currentAgentCount;
	}
	public Integer getCurrentDatabaseCount() {
		return currentDatabaseCount;
	}
	public void setCurrentDatabaseCount(Integer currentDatabaseCount) {
		this.currentDatabaseCount = currentDatabaseCount;
	}
	/**
	 * Same unboxing as the agent flag: call only after setHasExceededMaxDatabaseAddOnCount has
	 * stored a non-null value.
	 */
	public boolean getHasExceededMaxDatabaseAddOnCount() {
		return hasExceededDatabaseCount;
	}
	public void setHasExceededMaxDatabaseAddOnCount(Boolean hasExceededDatabaseCount) {
		this.hasExceededDatabaseCount = hasExceededDatabaseCount;
	}
	public String getServerDescription() {
		return serverDescription;
	}
	public void setServerDescription(String serverDescription) {
		this.serverDescription = serverDescription;
	}

}
