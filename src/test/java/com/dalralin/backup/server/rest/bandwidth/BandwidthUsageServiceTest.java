/*
 * With initial=true a new server answers 200 with an empty data array followed by a throttle
 * object; only the start of the body is checked.
 */
package com.dalralin.backup.server.rest.bandwidth;

import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;

import org.junit.Test;

/**
 * GET /rest/bandwidth: the bandwidth used since the last update, none on a new server.
 */
public class BandwidthUsageServiceTest {

	@Test
	public void bandwidthUsageOfANewServer() throws Exception {
		String answer = BackupApiServer.request("GET", "/rest/bandwidth?initial=true", null);
		assertTrue(answer, answer.startsWith("200 {\"data\":[],\"throttle\":{"));
	}
}
