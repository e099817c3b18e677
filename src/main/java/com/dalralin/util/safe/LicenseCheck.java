package com.dalralin.util.safe;

import java.util.Arrays;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * A call to the activation server about the license that {@link LicenseState} read; the checks are
 * run by {@link LicenseCache}.
 */
public abstract class LicenseCheck {

	/**
	 * Outcome of a call: answered, answered that the license is at fault, or not answered.
	 */
	public enum LicenseStatus {
		SUCCESS, LICENSE_ERROR, RPC_ERROR
	}

	protected static final mazz.i18n.Logger log = LoggerFactory.getLogger(LicenseCheck.class);

	protected static final Logger errorLogger = Logger.getLogger(LicenseCheck.class);

	/**
	 * Words of the server's fault messages that mark a fault of the license rather than of the call.
	 */
	protected static final List<String> expirationErrorCode = Arrays.asList(LicenseConstants.subsetKeys);

	protected static final List<String> featureErrorCode = Arrays.asList(LicenseConstants.subsetKeys);

	private final LicenseContext context;

	public LicenseCheck(LicenseContext context) {
		this.context = context;
	}

	protected final LicenseContext getContext() {
		return context;
	}

	/**
	 * Whether the license is subject to this check.
	 */
	protected boolean checkLicense() {
		return true;
	}

	/**
	 * Whether the server is to be called for this check.
	 */
	protected boolean isAvailable() {
		return checkLicense();
	}

	protected static boolean containsError(String message, List<String> errorCodes) {
		return SafeCheck.containsAny(message, errorCodes);
	}
}
