/*
 * Sends GET /rest/volume to the API server. The reply string starts with the HTTP status, so a
 * "500 " prefix means the server answered with an error.
 */
package com.dalralin.backup.server.api.volume;

import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;

import org.junit.Test;

/**
 * GET /rest/volume: VolumeServiceImpl as backup-api publishes it over REST. The listing stops at
 * the license check, whose strings are hidden.
 */
public class VolumeRestTest {

	@Test
	public void volumesStopAtTheLicenseCheck() throws Exception {
		assertTrue(BackupApiServer.request("GET", "/rest/volume", null).startsWith("500 "));
	}
}
