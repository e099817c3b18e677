package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

/**
 * The license file as {@link LicenseState} reads it; the context of the {@link LicenseCheck}s.
 */
public interface LicenseContext {

	boolean isLicensed();

	CDP3Feature getFeature(long featureId);

	long getProductId();

	/**
	 * The license's serial number.
	 */
	UUID getUuid();

	long getExpiryHours();

	boolean hasExpiry();

	/**
	 * Whether the license's expiry is checked with the activation server.
	 */
	boolean isFeatureA();

	/**
	 * Whether the license's features come from the activation server's pool.
	 */
	boolean isFeatureB();
}
