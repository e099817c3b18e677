// Stand-in for the license issuing side (the maker's license server and its tool), which cannot be had
// here: it issues no license, trial or other, and exports no key; every request is refused.
package com.dalralin.util.safe;

import mazz.i18n.LoggerFactory;

public class LicenseTool {

	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseTool.class);

	/**
	 * Hours since the epoch at which a trial issued here would end: none is issued, so a trial counts
	 * as ended from the start.
	 */
	public static final long EXPIRY_HOURS = 0L;

	public static String exportPublicKey() throws SafeException {
		throw new SafeException("Errors.Main.license-invalid-error");
	}

	public static void issueTrialLicense(String licensePath, String publicKey, String productCode, long productId)
			throws SafeException {
		throw new SafeException("Errors.Main.license-invalid-error");
	}

	/**
	 * Logs whether the license is in force.
	 */
	public static void logStatus(SafeLicense license) {
		if (license == null || !license.isLicensed()) {
			logger.warn("Errors.Main.license-invalid-error");
		} else if (license.isExpired()) {
			logger.warn("Errors.Main.license-expired-error");
		} else {
			logger.info("Errors.Main.license-key-validated");
		}
	}
}
