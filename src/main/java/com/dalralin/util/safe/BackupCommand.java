/*
 * The same lists as Activatable under other names; all are HeaderParseable's own arrays, and entry
 * ids and knownVersions are one array.
 */
package com.dalralin.util.safe;

/**
 * The codes a license file parsed into {@link SafeHeader} entries may hold (the lists of
 * {@link HeaderParseable}).
 */
public interface BackupCommand {

	long[] KNOWN_TYPES = HeaderParseable.knownTypes;

	long[] KNOWN_ENTRY_IDS = HeaderParseable.knownVersions;

	long[] knownVersions = HeaderParseable.knownVersions;

	long[] KNOWN_FEATURE_IDS = HeaderParseable.knownFeatureIds;
}
