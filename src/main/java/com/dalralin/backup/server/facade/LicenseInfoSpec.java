/*
 * Carries a serializable snapshot of license state: edition and status flags, expiry and grace
 * dates, licensed limits and current usage counts for agents, virtual agents, MySQL backups,
 * archives, replication and virtualization. Besides plain accessors, derived getters compare
 * current counts with licensed counts to report excess and remaining capacity. They also decide
 * whether spare physical capacity covers virtual agents beyond their own limit. Expiry and grace
 * checks compare the stored dates with the system clock at call time. Count fields start at zero
 * so the arithmetic getters work on a fresh instance, while the Boolean flags start as null.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;
import java.util.Date;

public class LicenseInfoSpec implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;


	protected Boolean trial;
	protected Boolean timeLimitReportEnabled;

	protected Boolean timeLimited;
	protected Boolean valid;
	protected Boolean pooledLicense;
	protected Boolean freeStandardEdition;
	
	protected Boolean standardEdition;
	protected Boolean enterpriseEdition;
	protected Boolean advancedEdition;
	protected Boolean bigSkySiteEdition;
	protected Boolean bigSkyCloudEdition;

	protected Date expireDate;
	protected String licenseKey;
	
	protected Integer licenseAgentCount = 0;
	protected Integer licenseVirtualAgentCount = 0;
	protected Integer licenseMySqlBackupCount = 0;
	
	protected Integer currentAgentCount = 0;
	protected Integer currentVirtualAgentCount = 0;

	protected Integer currentMySqlCount = 0;

	/**
	 * Set independently of currentAgentCount and currentVirtualAgentCount; the total checks read
	 * this field, not their sum.
	 */
	protected Integer currentTotalAgentCount = 0;
	private Integer currentVirtualizationCount = 0;
	protected Integer totalVirtualizationCount = 0;

	protected Boolean outOfCompliance;
	protected Date gracePeriodExpiry;
	
	protected Integer currentLongTermArchiveCount = 0;
	protected Integer totalLongTermArchiveCount = 0;
	
	protected Integer currentRemoteReplicationCount = 0;
	protected Integer totalRemoteReplicationCount = 0;
	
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
	public Boolean getFreeStandardEdition() {
		return freeStandardEdition;
	}
	public void setFreeStandardEdition(Boolean freeStandardEdition) {
		this.freeStandardEdition = freeStandardEdition;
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
	public Boolean getBigSkySiteEdition() {
		return bigSkySiteEdition;
	}
	public void setBigSkySiteEdition(Boolean bigSkySiteEdition) {
		this.bigSkySiteEdition = bigSkySiteEdition;
	}
	public Boolean getBigSkyCloudEdition() {
		return bigSkyCloudEdition;
	}
	public void setBigSkyCloudEdition(Boolean bigSkyCloudEdition) {
		this.bigSkyCloudEdition = bigSkyCloudEdition;
	}
	
	/**
	 * Unboxes both flags, so both must be set before calling; the result is true if either edition
	 * flag is true.
	 */
	public Boolean getBigSkyEdition() {
		return bigSkySiteEdition || bigSkyCloudEdition;
	}
	
	public Date getExpireDate() {
		// Returns a copy, so callers cannot change the stored expiry through the returned object.
		if (expireDate == null) {
			return null;
		}
		return new Date(expireDate.getTime());
	}
	public void setExpireDate(Date date) {
		if (date == null) {
			this.expireDate = null;
			return;
		}
		// Stores a copy, so later changes to the caller's Date do not alter the expiry.
		this.expireDate = new Date(date.getTime());
	}

	public String getLicenseKey() {
		return licenseKey;
	}
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	
	/**
	 * The licensed total is physical plus virtual: 10 physical and 5 virtual give 15.
	 */
	public Integer getLicenseTotalAgentCount() {
		return licenseAgentCount + licenseVirtualAgentCount; 
	}
	
	public boolean getHasExceededMaxTotalAgentCount() {
		return getCurrentTotalAgentCount() > getLicenseTotalAgentCount();
	}
	
	/**
	 * Goes negative when usage exceeds the licence: 15 licensed and 17 in use give -2.
	 */
	public Integer getRemainingTotalAgentCount() {
		return getLicenseTotalAgentCount() - getCurrentTotalAgentCount();
	}

	public Integer getLicenseAgentCount() {
		return licenseAgentCount;
	}
	public void setLicenseAgentCount(Integer licenseAgentCount) {
		this.licenseAgentCount = licenseAgentCount;
	}

	public Integer getLicenseVirtualAgentCount() {
		return licenseVirtualAgentCount;
	}
	public void setLicenseVirtualAgentCount(Integer licenseVirtualAgentCount) {
		this.licenseVirtualAgentCount = licenseVirtualAgentCount;
	}
	
	/**
	 * The exceeded checks use strict greater-than, so usage equal to the limit does not count as
	 * exceeding it.
	 */
	public boolean getHasExceededMaxVirtualAgentCount() {
		return currentVirtualAgentCount > licenseVirtualAgentCount;
	}
	
	public boolean getHasExceededMaxAgentCount() {
		return currentAgentCount > licenseAgentCount;
	}
	
	public Integer getLicenseMySqlBackupCount() {
		return licenseMySqlBackupCount;
	}
	public void setLicenseMySqlBackupCount(Integer licenseMySqlBackupCount) {
		this.licenseMySqlBackupCount = licenseMySqlBackupCount;
	}
	
	public Integer getCurrentTotalAgentCount() {
		return currentTotalAgentCount;
	}
	public void setCurrentTotalAgentCount(Integer currentTotalAgentCount) {
		this.currentTotalAgentCount = currentTotalAgentCount;
	}
	
	public Integer getCurrentAgentCount() {
		return currentAgentCount;
	}

	public void setCurrentAgentCount(Integer currentAgentCount) {
		this.currentAgentCount = currentAgentCount;
	}
	public Integer getCurrentVirtualAgentCount() {
		return currentVirtualAgentCount;
	}
	public void setCurrentVirtualAgentCount(Integer currentVirtualAgentCount) {
		this.currentVirtualAgentCount = currentVirtualAgentCount;
	}
	public Integer getCurrentMySqlCount() {
		return currentMySqlCount;
	}
	public void setCurrentMySqlCount(Integer currentMySqlCount) {
		this.currentMySqlCount = currentMySqlCount;
	}
	public boolean getHasExceededMaxMySqlCount() {
		return currentMySqlCount > licenseMySqlBackupCount;
	}
	
	public Integer getRemainingPhysicalAgentCount() {
		return licenseAgentCount - currentAgentCount;
	}
	public Integer getRemainingVirtualAgentCount() {
		return licenseVirtualAgentCount - currentVirtualAgentCount;
	}
	
	/**
	 * True when virtual agents exceed their limit and the unused physical allowance covers the
	 * excess. Example: with 5 virtual licensed and 7 in use, remaining is -2 and the excess is 2;
	 * with 10 physical licensed and 6 in use, 4 remain, and 4 >= 2 gives true.
	 */
	public boolean hasPhysicalAppliedToVirtual() {
		if (currentVirtualAgentCount == 0) return false;
		int virtualRemaining = getRemainingVirtualAgentCount();
		if (virtualRemaining > 0) { 
			// still have room for more virtual agents
			return false;
		}
		// A remaining count of exactly zero also reaches this step with an excess of 0, so the
		// result is then true whenever physical usage is within its own limit.
		int extra = Math.abs(virtualRemaining);
		if (getRemainingPhysicalAgentCount() >= extra) {
			return true;
		}
		return false;
	}
	/**
	 * Applies the same rule as hasPhysicalAppliedToVirtual but returns the excess itself, which is
	 * 2 with the numbers there. If the physical allowance cannot cover the whole excess, it
	 * returns 0 rather than a partial amount.
	 */
	public int getPhysicalCountAppliedToVirtual() {
		int virtualRemaining = getRemainingVirtualAgentCount();
		if (virtualRemaining > 0) { 
			// still have room for more virtual agents
			return 0;
		}
		int extra = Math.abs(virtualRemaining);
		if (getRemainingPhysicalAgentCount() >= extra) {
			return extra;
		}
		return 0;
	}
	public Boolean getOutOfCompliance() {
		return outOfCompliance;
	}
	public void setOutOfCompliance(Boolean outOfCompliance) {
		this.outOfCompliance = outOfCompliance;
	}
	public Date getGracePeriodExpiry() {
		return gracePeriodExpiry;
	}
	public void setGracePeriodExpiry(Date gracePeriodExpiry) {
		this.gracePeriodExpiry = gracePeriodExpiry;
	}
	public Boolean isWithinGracePeriod() {
		// Unboxes valid, so valid must be set whenever a grace expiry is set; the period runs up
		// to but not including the expiry instant.
		if (gracePeriodExpiry != null && this.valid) {
			return System.currentTimeMillis() < gracePeriodExpiry.getTime(); 
		} else {
			return false;
		}
	}
	
	public Boolean isExpired() {
		// With no expiry date the licence never expires; otherwise it counts as expired from the
		// expiry instant onward.
		if (expireDate == null) {
			return false;
		} else {
			return System.currentTimeMillis() >= expireDate.getTime(); 
		}
	}
	
	public Integer getCurrentLongTermArchiveCount() {
		return currentLongTermArchiveCount;
	}
	public void setCurrentLongTermArchiveCount(Integer currentLongTermArchiveCount) {
		this.currentLongTermArchiveCount = currentLongTermArchiveCount;
	}
	public Integer getTotalLongTermArchiveCount() {
		return totalLongTermArchiveCount;
	}
	public void setTotalLongTermArchiveCount(Integer totalLongTermArchiveCount) {
		this.totalLongTermArchiveCount = totalLongTermArchiveCount;
	}
	public Integer getCurrentRemoteReplicationCount() {
		return currentRemoteReplicationCount;
	}
	public void setCurrentRemoteReplicationCount(Integer currentRemoteReplicationCount) {
		this.currentRemoteReplicationCount = currentRemoteReplicationCount;
	}
	public Integer getTotalRemoteReplicationCount() {
		return totalRemoteReplicationCount;
	}
	public void setTotalRemoteReplicationCount(Integer totalRemoteReplicationCount) {
		this.totalRemoteReplicationCount = totalRemoteReplicationCount;
	}
	public Integer getTotalVirtualizationCount() {
		return totalVirtualizationCount;
	}
	public void setTotalVirtualizationCount(Integer totalVirtualizationCount) {
		this.totalVirtualizationCount = totalVirtualizationCount;
	}
	public Integer getCurrentVirtualizationCount() {
		return currentVirtualizationCount;
	}
	public void setCurrentVirtualizationCount(Integer currentVirtualizationCount) {
		this.currentVirtualizationCount = currentVirtualizationCount;
	}	
}
