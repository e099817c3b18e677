/*
 * Carries a server's license details for XML binding: edition and trial flags, expiry date and
 * key, licensed limits, current usage counts and flags for exceeded limits. Every member is a
 * plain getter or setter with no logic. Nothing here compares the limits with the usage counts, so
 * whoever fills the object sets the exceeded flags as well. Most fields are wrapper types that
 * stay null until set, but the long-term archive and virtualization counts and the
 * database-exceeded flag start with values.
 */
package com.dalralin.backup.server.api.configuration;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServerLicenseInformation {
	private String version;
	/**
	 * Boolean wrappers, so each flag is null until its setter runs, and getters that return the
	 * wrapper pass that null through to callers.
	 */
	private Boolean trial;
	private Boolean timeLimitReportEnabled;
	private Boolean timeLimited;
	private Boolean valid;
	private Boolean pooledLicense;
	/**
	 * The edition flags are separate fields with no check between them, so a caller can set more
	 * than one, or none, to true.
	 */
	private Boolean standardEdition;
	private Boolean enterpriseEdition;
	private Boolean advancedEdition;
	
	/**
	 * The setter and getter store and return the same mutable Date reference, so changing the
	 * returned Date changes this object's expiry.
	 */
	private Date expireDate;
	private String licenseKey;
	private String serverDescription;
	
	/**
	 * Licensed limits; they sit beside the current counts below but are never checked against them
	 * in this class.
	 */
	private Integer licenseAgentCount;
	private Integer licenseVirtualAgentCount;
	private Integer licenseDatabaseBackupCount;
	
	/**
	 * Usage counts are set apart from the exceeded flags, so a caller that changes one must keep
	 * the other in step.
	 */
	private Integer currentAgentCount;
	private Integer currentDatabaseCount;
	private Integer currentVirtualAgentCount;
	
	/**
	 * Starts false, so the primitive getter for it returns false even if no setter has run.
	 */
	private Boolean hasExceededDatabaseCount = false;
	/**
	 * Unlike the database flag above, these two start null and are read through primitive boolean
	 * getters.
	 */
	private Boolean hasExceededMaxAgentCount;
	private Boolean hasExceededMaxVirtualAgentCount;
	
	/**
	 * Protected, so subclasses can change these counts directly; both start at 0, so the getters
	 * return 0 rather than null when nothing was set.
	 */
	protected Integer currentLongTermArchiveCount = 0;
	protected Integer totalLongTermArchiveCount = 0;
	
	/**
	 * These also start at 0, while the agent counts above stay null until set.
	 */
	private Integer currentVirtualizationCount = 0;
	private Integer totalVirtualizationCount = 0;


	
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
	 * Unboxes the Boolean field, so setHasExceededMaxAgentCount must run first: a null value
	 * throws NullPointerException here.
	 */
	public boolean getHasExceededMaxAgentCount() {
		return hasExceededMaxAgentCount;
	}
	public void setHasExceededMaxAgentCount(Boolean hasExceededMaxAgentCount) {
		this.hasExceededMaxAgentCount = hasExceededMaxAgentCount;
	}

	
	
	@Deprecated
	public Integer getLicenseDatabaseBackupCount() {
		return licenseDatabaseBackupCount;
	}
	@Deprecated
	public void setLicenseDatabaseBackupCount(Integer licenseDatabaseBackupCount) {
		this.licenseDatabaseBackupCount = licenseDatabaseBackupCount;
	}
	
	
	
	public Integer getCurrentAgentCount() {
		return currentAgentCount;
	}
	public void setCurrentAgentCount(Integer currentAgentCount) {
		this.currentAgentCount = currentAgentCount;
	}
	
	@Deprecated
	public Integer getCurrentDatabaseCount() {
		return currentDatabaseCount;
	}
	
	@Deprecated
	public void setCurrentDatabaseCount(Integer currentDatabaseCount) {
		this.currentDatabaseCount = currentDatabaseCount;
	}
	
	/**
	 * The accessor name differs from the backing field hasExceededDatabaseCount; callers reach the
	 * field only through these names.
	 */
	@Deprecated
	public boolean getHasExceededMaxDatabaseAddOnCount() {
		return hasExceededDatabaseCount;
	}
	@Deprecated
	public void setHasExceededMaxDatabaseAddOnCount(Boolean hasExceededDatabaseCount) {
		this.hasExceededDatabaseCount = hasExceededDatabaseCount;
	}
	
	public String getServerDescription() {
		return serverDescription;
	}
	public void setServerDescription(String serverDescription) {
		this.serverDescription = serverDescription;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	

	
	public Integer getLicenseVirtualAgentCount() {
		return licenseVirtualAgentCount;
	}
	public void setLicenseVirtualAgentCount(Integer licenseVirtualAgentCount) {
		this.licenseVirtualAgentCount = licenseVirtualAgentCount;
	}
	public Integer getCurrentVirtualAgentCount() {
		return currentVirtualAgentCount;
	}
	public void setCurrentVirtualAgentCount(Integer currentVirtualAgentCount) {
		this.currentVirtualAgentCount = currentVirtualAgentCount;
	}
	/**
	 * Unboxes like getHasExceededMaxAgentCount: a null field throws NullPointerException, so set
	 * it before reading.
	 */
	public boolean getHasExceededMaxVirtualAgentCount() {
		return hasExceededMaxVirtualAgentCount;
	}
	public void setHasExceededMaxVirtualAgentCount(
			Boolean hasExceededMaxVirtualAgentCount) {
		this.hasExceededMaxVirtualAgentCount = hasExceededMaxVirtualAgentCount;
	}
	
	
	public Integer getCurrentLongTermArchiveCount() {
		return currentLongTermArchiveCount;
	}
	/**
	 * Passing null here replaces the 0 default, after which the getter returns null.
	 */
	public void setCurrentLongTermArchiveCount(Integer currentLongTermArchiveCount) {
		this.currentLongTermArchiveCount = currentLongTermArchiveCount;
	}
	public Integer getTotalLongTermArchiveCount() {
		return totalLongTermArchiveCount;
	}
	public void setTotalLongTermArchiveCount(Integer totalLongTermArchiveCount) {
		this.totalLongTermArchiveCount = totalLongTermArchiveCount;
	}
	
	
	public Integer getCurrentVirtualizationCount() {
		return currentVirtualizationCount;
	}
	public void setCurrentVirtualizationCount(Integer currentVirtualizationCount) {
		this.currentVirtualizationCount = currentVirtualizationCount;
	}
	public Integer getTotalVirtualizationCount() {
		return totalVirtualizationCount;
	}
	public void setTotalVirtualizationCount(
			Integer totalVirtualizationCount) {
		this.totalVirtualizationCount = totalVirtualizationCount;
	}
	
}
