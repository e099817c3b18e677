package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

/**
 * The license key file as {@link LicenseManager} reads it; the context of {@link LicenseBase}.
 */
public interface LicenseConfig {

	boolean isLicensed();

	CDP3Feature getFeature(long feature);

	long getLicenseId();

	/**
	 * The license's serial number.
	 */
	UUID getHostUuid();

	long getExpiryHours();

	boolean hasExpiry();

	/**
	 * Whether the license's expiry is checked with the activation server.
	 */
	boolean isAgentEnabled();

	/**
	 * Whether the license's features come from the activation server's pool.
	 */
	boolean isReplicationEnabled();
}
