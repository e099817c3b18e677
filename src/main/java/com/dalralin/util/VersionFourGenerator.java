/*
 * Hands out random UUIDs of the project's own UUID type, a new one on each call.
 */
package com.dalralin.util;

import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Makes version 4 (random) UUIDs.
 */
public class VersionFourGenerator {

	public UUID nextIdentifier() {
		return UUID.randomUUID();
	}

}
