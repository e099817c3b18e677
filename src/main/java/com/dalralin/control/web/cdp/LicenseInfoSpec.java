package com.dalralin.control.web.cdp;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Represents a license spec fetched from a CDPServer
 * 
 */
public class LicenseInfoSpec implements Serializable {

	/**
	 * Version id for serialization.
	 */
	private static final long serialVersionUID = 1L;
	/** Key for retrieving agent license count from associative array. */
	public static String LICENSE_AGENT_COUNT_KEY = "licenseAgentCount";
	/** Key for retrieving agent count from associative array. */
	public static String AGENT_COUNT_KEY = "agentCount";
	/** Key for retrieving mysql license count from associative array. */
	public static String LICENSE_MYSQL_BACKUP_COUNT_KEY = "licenseMySQLBackupCount";
	/** Key for retrieving mysql count from associative array. */
	public static String MYSQL_COUNT_KEY = "mySQLCount";
	/** Is this license a trial license? */
	protected Boolean trial;
	/** Is time limited reporting enabled for this license? */
	protected Boolean timeLimitReportEnabled;
	/** Is the license time limited. */
	protected Boolean timeLimited;
	/** Is the license valid? */
	protected Boolean valid;

	/**
	 * Is the license a pooled agent license.
	 */
	protected Boolean pooledLicense;
	/** are standard license features allowed by this license? */
	protected Boolean standardEdition;
	/** are enterprise license features allowed by this license? */
	protected Boolean enterpriseEdition;
	/** are advanced license features allowed by this license? */
	protected Boolean advancedEdition;
	/** The date the license expires on. */
	protected Date expireDate;
	/** The text of the license key. */
	protected String licenseKey;

	/** The number of agents this license allows to be connected. */
	protected Integer licenseAgentCount = 1;
	/** The number of mysql backups this license allows to be configured. */
	protected Integer licenseMySqlBackupCount = 1;
	/** The number of agents currently configured. */
	protected Integer currentAgentCount = 0;
	/** The number of mysql backups currently configured. */
	protected Integer currentMySqlCount = 0;

	/**
	 * Constructor.
	 * 
	 */
	public LicenseInfoSpec() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param attrs
	 *            a Map<String, String> of attributes indicating current agent
	 *            and mysql counts.
	 */
	public LicenseInfoSpec(Map<String, String> attrs) {
		super();

		// A null map leaves the field defaults in place: 1 licensed and 0 current for both agents
		// and mysql backups.
		if (attrs != null) {
			// A missing key falls back to the same defaults as the fields. A present but
			// non-numeric value makes Integer.valueOf throw NumberFormatException, so the object
			// is never built.
			setLicenseAgentCount(attrs.get(LICENSE_AGENT_COUNT_KEY) == null ? 1 : Integer.valueOf(attrs
					.get(LICENSE_AGENT_COUNT_KEY)));

			setCurrentAgentCount(attrs.get(AGENT_COUNT_KEY) == null ? 0 : Integer.valueOf(attrs.get(AGENT_COUNT_KEY)));

			// Example: {licenseMySQLBackupCount=2, mySQLCount=3} with no agent keys gives 0 of 1
			// agents and 3 of 2 mysql backups. Only getHasExceededMaxMySqlCount then returns true.
			setLicenseMySqlBackupCount(attrs.get(LICENSE_MYSQL_BACKUP_COUNT_KEY) == null ? 1 : Integer.valueOf(attrs
					.get(LICENSE_MYSQL_BACKUP_COUNT_KEY)));

			setCurrentMySqlCount(attrs.get(MYSQL_COUNT_KEY) == null ? 0 : Integer.valueOf(attrs.get(MYSQL_COUNT_KEY)));
		}
	}

	/**
	 * Gets if this license is a trial license.
	 * 
	 * @return True if this license is a trial license.
	 */
	public Boolean getTrial() {
		// The Boolean flags have no initial value and stay null until set, so callers must tell
		// null apart from false.
		return trial;
	}

	/**
	 * Sets if this license is a trial license.
	 * 
	 * @param trial
	 *            will be set to true if this license is a trial license.
	 */
	public void setTrial(Boolean trial) {
		this.trial = trial;
	}

	/**
	 * Gets if this license is a Time Limited report license.
	 * 
	 * @return True if this license is a Limited report license.
	 */
	public Boolean getTimeLimitReportEnabled() {
		return timeLimitReportEnabled;
	}

	/**
	 * Sets if this license is a Limited report license.
	 * 
	 * @param timeLimitReportEnabled
	 *            will be set to true if this license has a Limited reports
	 */
	public void setTimeLimitReportEnabled(Boolean timeLimitReportEnabled) {
		this.timeLimitReportEnabled = timeLimitReportEnabled;
	}

	/**
	 * Gets if this license is time limited.
	 * 
	 * @return True if this license is time limited.
	 */
	public Boolean getTimeLimited() {
		return timeLimited;
	}

	/**
	 * Sets if this license is time limited.
	 * 
	 * @param timeLimited
	 *            will be set to true if this license is time limited.
	 */
	public void setTimeLimited(Boolean timeLimited) {
		this.timeLimited = timeLimited;
	}

	/**
	 * Gets if this license is valid.
	 * 
	 * @return True if this license is valid.
	 */
	public Boolean getValid() {
		return valid;
	}

	/**
	 * Sets if this license is valid.
	 * 
	 * @param valid
	 *            will be set to true if this license is valid.
	 */
	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	/**
	 * Gets if this license is a pooled license.
	 * 
	 * @return True if this license is a pooled license.
	 */
	public Boolean getPooledLicense() {
		return pooledLicense;
	}

	/**
	 * Sets if this license is a pooled license.
	 * 
	 * @param pooledLicense
	 *            will be set to true if this license is a pooled license.
	 */
	public void setPooledLicense(Boolean pooledLicense) {
		this.pooledLicense = pooledLicense;
	}

	/**
	 * Gets if this license is a Standard license.
	 * 
	 * @return True if this license is a Standard license.
	 */
	public Boolean getStandardEdition() {
		return standardEdition;
	}

	/**
	 * Sets if this license is valid for a Standard edition of the software.
	 * 
	 * @param standardEdition
	 *            will be set to true if this license is for a standard edition
	 *            license.
	 */
	public void setStandardEdition(Boolean standardEdition) {
		this.standardEdition = standardEdition;
	}

	/**
	 * Gets if this license is valid for an Enterprise edition license.
	 * 
	 * @return True if this license is valid for an Enterprise edition license.
	 */
	public Boolean getEnterpriseEdition() {
		return enterpriseEdition;
	}

	/**
	 * Sets if this license is valid for an Enterprise edition license.
	 * 
	 * @param enterpriseEdition
	 *            will be set to true if this license is valid for an Enterprise
	 *            edition license.
	 */
	public void setEnterpriseEdition(Boolean enterpriseEdition) {
		this.enterpriseEdition = enterpriseEdition;
	}

	/**
	 * Gets if this license is valid for an advanced edition license.
	 * 
	 * @return True if this license is valid for an advanced edition license.
	 */
	public Boolean getAdvancedEdition() {
		return advancedEdition;
	}

	/**
	 * Sets if this license is valid for an advanced edition license.
	 * 
	 * @param advancedEdition
	 *            will be set to true if this license is valid for an advanced
	 *            edition license.
	 */
	public void setAdvancedEdition(Boolean advancedEdition) {
		this.advancedEdition = advancedEdition;
	}

	/**
	 * Gets this license's expiration date.
	 * 
	 * @return This license's expiration date.
	 */
	public Date getExpireDate() {
		// Returns a copy, so changing the returned Date leaves this license untouched.
		if (expireDate == null) {
			return null;
		}
		return new Date(expireDate.getTime());
	}

	/**
	 * Sets this license's expiration date.
	 * 
	 * @param expireDate
	 *            will be set to this license's expiration date.
	 */
	public void setExpireDate(Date expireDate) {
		if (expireDate == null) {
			this.expireDate = null;
		} else {
			// Stores a copy, so later changes to the caller's Date do not alter this license.
			this.expireDate = new Date(expireDate.getTime());
		}
	}

	/**
	 * Gets the license key text.
	 * 
	 * @return the license key text.
	 */
	public String getLicenseKey() {
		return licenseKey;
	}

	/**
	 * Sets the license key text.
	 * 
	 * @param licenseKey
	 *            The license key text to set.
	 */
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	/**
	 * Gets the number of agents this license allows to be connected.
	 * 
	 * @return the number of agents this license allows to be connected.
	 */
	public Integer getLicenseAgentCount() {
		return licenseAgentCount;
	}

	/**
	 * Sets the number of agents this license allows to be connected.
	 * 
	 * @param licenseAgentCount
	 *            The number of agents this license allows to be connected.
	 */
	public void setLicenseAgentCount(Integer licenseAgentCount) {
		// Accepts null, which makes getHasExceededMaxAgentCount throw when it unboxes the value.
		this.licenseAgentCount = licenseAgentCount;
	}

	/**
	 * Gets if the current agent count modeled from a CDP status is greater than
	 * the max agent count allowed by this license.
	 * 
	 * @return true if the current agent count modeled from a CDP status is
	 *         greater than the max agent count allowed by this license.
	 */
	public boolean getHasExceededMaxAgentCount() {

		// Both Integers are unboxed here, so a null from either setter throws
		// NullPointerException. Equal counts are not exceeded: 5 of 5 agents returns false, 6 of 5
		// returns true.
		return (currentAgentCount > licenseAgentCount);
	}

	/**
	 * Gets the number of mysql licenses this license allows.
	 * 
	 * @return the number of mysql licenses this license allows.
	 */
	public Integer getLicenseMySqlBackupCount() {
		return licenseMySqlBackupCount;
	}

	/**
	 * Sets the number of mysql licenses this license allows.
	 * 
	 * @param mySqlBackupCount
	 *            The number of mysql licenses this license allows.
	 */
	public void setLicenseMySqlBackupCount(Integer mySqlBackupCount) {
		// Accepts null, which makes getHasExceededMaxMySqlCount throw when it unboxes the value.
		this.licenseMySqlBackupCount = mySqlBackupCount;
	}

	/**
	 * Gets the current number of agents configured as determined from a model
	 * based on the last returned CDP status.
	 * 
	 * @return the current number of agents configured as determined from a
	 *         model based on the last returned CDP status.
	 * 
	 */
	public Integer getCurrentAgentCount() {
		return currentAgentCount;
	}

	/**
	 * Sets the current number of agents configured as determined from a model
	 * based on the last returned CDP status.
	 * 
	 * @param currentAgentCount
	 *            The current number of agents configured as determined from a
	 *            model based on the last returned CDP status.
	 */
	public void setCurrentAgentCount(Integer currentAgentCount) {
		this.currentAgentCount = currentAgentCount;
	}

	/**
	 * Gets the current number of mysql backups configured as determined from a
	 * model based on the last returned CDP status.
	 * 
	 * @return the current number of mysql backups configured as determined from
	 *         a model based on the last returned CDP status.
	 * 
	 */
	public Integer getCurrentMySqlCount() {
		return currentMySqlCount;
	}

	/**
	 * Sets the current number of mysql backups configured as determined from a
	 * model based on the last returned CDP status.
	 * 
	 * @param currentMySqlCount
	 *            The current number of mysql backups configured as determined
	 *            from a model based on the last returned CDP status.
	 */
	public void setCurrentMySqlCount(Integer currentMySqlCount) {
		this.currentMySqlCount = currentMySqlCount;
	}

	/**
	 * Gets if the current number of mysql backups configured as determined from
	 * a model based on the last returned CDP status is greater than the max
	 * count allowed by this license.
	 * 
	 * @return true if the current number of mysql backups configured as
	 *         determined from a model based on the last returned CDP status is
	 *         greater than the max count allowed by this license.
	 */
	public boolean getHasExceededMaxMySqlCount() {

		// Same unboxing rule as the agent check. 2 configured with 2 allowed is within the limit;
		// 3 with 2 is exceeded.
		return (currentMySqlCount > licenseMySqlBackupCount);
	}

}
