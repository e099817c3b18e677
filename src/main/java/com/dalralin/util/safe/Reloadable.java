/*
 * A license that can be read again and asked about itself: whether it is in force, its features by
 * id, its ids, its expiry in hours, and whether the activation server governs its expiry and its
 * features.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

/**
 * A license that can be read again from its file, as {@link SafeLicense} is; the context of the
 * {@link SafeCheck}s.
 */
public interface Reloadable {

	void reload();

	boolean isLicensed();

	CDP3Feature getFeature(long featureId);

	long getLicenseId();

	/**
	 * The license's serial number.
	 */
	UUID getUuid();

	long getExpiryHours();

	boolean hasExpiry();

	/**
	 * Whether the license's expiry is checked with the activation server.
	 */
	boolean isPrimaryFeatureEnabled();

	/**
	 * Whether the license's features come from the activation server's pool.
	 */
	boolean isSecondaryFeatureEnabled();
}
