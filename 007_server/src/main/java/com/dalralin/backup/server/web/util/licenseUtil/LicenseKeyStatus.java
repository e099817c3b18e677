/*
 * Takes a snapshot of license and key state in the constructor from LicenseKey, LicenseManager,
 * BUServer and the volume peer client. Every getter returns the stored value, so an instance does
 * not follow later changes and must be rebuilt to refresh. Disk usage helpers compare the stored
 * usage with the stored limit, where 4294967295 means unlimited. The message getters return fixed
 * strings from the messages array and do not depend on the snapshot.
 */
package com.dalralin.backup.server.web.util.licenseUtil;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.LicenseManager;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.key.KeyFormatter;
import com.dalralin.util.key.LicenseKey;
import com.dalralin.util.uuid.UUID;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class LicenseKeyStatus implements Serializable {
	private static final long serialVersionUID = 2L;
	private long keyVersion;
	private UUID productKey;
	private boolean isMeteredBilling;
	private boolean keyFileExists;
	private boolean keyOK;
	private boolean isTimeLimited;
	private Date expireDate;
	private boolean isPooledLicense;
	private boolean isPooledLicenseStatusOK;
	private String pooledLicenseReportLastErrMsg;
	private boolean maxPooledLicenseReportFailuresExceeded;
	private String installedProductCodeString;
	private String licensedProductCodeString;
	private boolean isExpired;
	private String lastErrorMsg;
	private boolean isMeteredBillingStatusOK;
	private boolean maxDiskUsageReportFailuresExceeded;
	private boolean maxTimeLimitFailuresExceeded;
	private long diskUsage;
	private long diskUsageLimit;
	/**
	 * The list returned by the key is stored as is, and this class makes no copy.
	 */
	private List warnings;
	private boolean productOK;
	private boolean canRun;
	private boolean diskUsageApplies;

	public LicenseKeyStatus() {
		// keyVersion is a fixed constant here and is not read from the key.
		this.keyVersion = 65792L;
		LicenseKey licenseKey = LicenseKey.getInstance();
		this.productKey = licenseKey.getProductKey();
		this.keyFileExists = licenseKey.keyFileExists();
		this.keyOK = licenseKey.isKeyOK();

		this.warnings = licenseKey.getWarnings();

		this.lastErrorMsg = licenseKey.getLastErrorMsg();

		this.isTimeLimited = licenseKey.isTimeLimited();

		this.licensedProductCodeString = KeyFormatter.productCodeToString(licenseKey.getLicensedProductCode());

		this.isMeteredBilling = licenseKey.isMeteredBilling();
		this.isPooledLicense = licenseKey.isPooledLicense();
		LicenseManager licenseManager = LicenseManager.getInstance();

		// These fields each take the result of the LicenseManager call on their own line. Callers
		// see a value only through the getter of the field's name, so changing a call here changes
		// what that getter reports.
		this.isExpired = licenseManager.hasExpiryDate();
		this.expireDate = licenseManager.getExpiryDate();
		this.maxTimeLimitFailuresExceeded = licenseManager.isExpiryValid();

		this.isMeteredBillingStatusOK = licenseManager.isNotLicensedByKey();
		this.maxDiskUsageReportFailuresExceeded = licenseManager.isUnrestricted();
		this.diskUsageLimit = licenseManager.getDiskQuotaBytes();

		this.isPooledLicenseStatusOK = licenseManager.hasTrialTime();
		this.maxPooledLicenseReportFailuresExceeded = licenseManager.hasTrialRemaining();
		this.pooledLicenseReportLastErrMsg = licenseManager.getTrialMessage();

		this.canRun = licenseManager.isLicensed();
		this.installedProductCodeString = KeyFormatter.productCodeToString(BUServer.getInstalledProductCode());
		this.productOK = licenseManager.checkKeyIntegrity();
		// If the volume sum throws an OMException, diskUsage becomes -1. A limited -1 still passes
		// isDiskUsageOK because -1 is below any non-negative limit.
		try {
			this.diskUsage = PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doSumDiskUsageAllVolumes();
		} catch (OMException e) {
			this.diskUsage = -1L;
		}
		// This value is true only on the enterprise or advanced edition.
		this.diskUsageApplies = BUServer.isEnterpriseEdition() || BUServer.isAdvancedEdition();
	}

	public long getKeyVersion() {
		return this.keyVersion;
	}

	public UUID getProductKey() {
		return this.productKey;
	}

	public boolean keyFileExists() {
		return this.keyFileExists;
	}

	public boolean keyOK() {
		return this.keyOK;
	}

	public List getWarnings() {
		return this.warnings;
	}

	public String getLastErrorMsg() {
		return this.lastErrorMsg;
	}

	public boolean isTimeLimited() {
		return this.isTimeLimited;
	}

	public boolean isExpired() {
		return this.isExpired;
	}

	public Date getExpireDate() {
		return this.expireDate;
	}

	public boolean maxTimeLimitFailuresExceeded() {
		return this.maxTimeLimitFailuresExceeded;
	}

	public String getMaxTimeLimitFailuresExceededMsg() {
		// The message is always messages[0], whatever the state of the snapshot.
		return messages[0];
	}

	public String getInstalledProductCodeString() {
		return this.installedProductCodeString;
	}

	public String getLicensedProductCodeString() {
		return this.licensedProductCodeString;
	}

	public boolean isProductOK() {
		return this.productOK;
	}

	public boolean canRun() {
		return this.canRun;
	}

	public boolean isMeteredBilling() {
		return this.isMeteredBilling;
	}

	public boolean isMeteredBillingStatusOK() {
		return this.isMeteredBillingStatusOK;
	}

	public boolean maxDiskUsageReportFailuresExceeded() {
		return this.maxDiskUsageReportFailuresExceeded;
	}

	public String getMaxDiskUsageReportFailuresExceededMsg() {
		return messages[1];
	}

	public String getMeteredBillingNotSupportedMsg() {
		return messages[3];
	}

	public String getMaxPooledLicenseReportFailuresExceededMsg() {
		return messages[2];
	}

	public boolean isPooledLicense() {
		return this.isPooledLicense;
	}

	public boolean isPooledLicenseStatusOK() {
		return this.isPooledLicenseStatusOK;
	}

	public String getPooledLicenseReportLastErrMsg() {
		return this.pooledLicenseReportLastErrMsg;
	}

	public boolean maxPooledLicenseReportFailuresExceeded() {
		return this.maxPooledLicenseReportFailuresExceeded;
	}

	public long getDiskUsage() {
		return this.diskUsage;
	}

	public String getDiskUsageString() {
		// The sentinel -1 from a failed sum is also passed to the formatter.
		return Quota.getFriendlyDiskString(this.diskUsage);
	}

	public boolean isDiskUsageLimited() {
		// Only the exact value 4294967295 counts as unlimited.
		return this.diskUsageLimit != 4294967295L;
	}

	public long getDiskUsageLimit() {
		return this.diskUsageLimit;
	}

	public String getDiskUsageLimitString() {
		// An unlimited limit is shown as the fixed messages[4] text instead of a formatted size.
		if (this.diskUsageLimit == 4294967295L) {
			return messages[4];
		}
		return Quota.getFriendlyDiskString(this.diskUsageLimit);
	}

	public boolean isDiskUsageOK() {
		// The comparison is strict: with a limit of 1000, usage 999 is OK and usage 1000 is not,
		// and an unlimited limit is always OK.
		return (!isDiskUsageLimited()) || (this.diskUsage < this.diskUsageLimit);
	}

	public boolean getDiskUsageApplies() {
		return this.diskUsageApplies;
	}

	@Override
	public String toString() {
		// The reflection-based output lists every instance field, including the warnings list.
		return ToStringBuilder.reflectionToString(this);
	}

	private static final String[] messages;

	static {
		// By index, the messages are 0 time limit, 1 disk usage report, 2 pooled license report, 3
		// metered billing not supported and 4 the unlimited label.
		messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
