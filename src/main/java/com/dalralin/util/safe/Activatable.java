/*
 * Gathers HeaderParseable's code lists under the names used for activated key files. Each constant
 * is the same array object as the HeaderParseable list, and entry ids and known numbers are one
 * array.
 */
package com.dalralin.util.safe;

/**
 * The codes an activated license key file ({@link EncryptedEnvelope} and its {@link LicenseKey}
 * entries) may hold (the lists of {@link HeaderParseable}).
 */
public interface Activatable {

	long[] VALID_TYPES = HeaderParseable.knownTypes;

	long[] VALID_ENTRY_IDS = HeaderParseable.knownVersions;

	long[] KNOWN_NUMBERS = HeaderParseable.knownVersions;

	long[] VALID_FEATURE_IDS = HeaderParseable.knownFeatureIds;
}
