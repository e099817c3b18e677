/*
 * Asks the activation server, through MaintenanceChecker, about the license that LicenseState
 * holds. A missing license or a failed check throws rather than returning false.
 */
package com.dalralin.util.safe;

/**
 * Decides whether this server may be upgraded without an administrator signing in: when the activation
 * server says that the license's maintenance is current.
 */
public class AuthUpgrader {

	/**
	 * @return whether the license's maintenance is current
	 * @throws AuthUpgradeException when there is no license or the activation server does not answer
	 */
	public static boolean upgrade() throws AuthUpgradeException {
		LicenseState state = LicenseState.getInstance();
		if (state == null || !state.isLoaded()) {
			throw new AuthUpgradeException("Errors.Main.license-invalid-error");
		}
		MaintenanceChecker check = new MaintenanceChecker(state);
		// Any status other than SUCCESS means there is no answer to rely on, so it is reported as
		// a connection error, not as lapsed maintenance.
		if (check.checkMaintenance() != LicenseCheck.LicenseStatus.SUCCESS) {
			throw new AuthUpgradeException("Errors.Main.error-connecting-to-auth-db");
		}
		return check.isMaintenanceCurrent();
	}
}
