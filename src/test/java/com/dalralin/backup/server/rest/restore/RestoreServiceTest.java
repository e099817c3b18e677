/*
 * A user with no file restores started gets 200 with an empty JSON array.
 */
package com.dalralin.backup.server.rest.restore;

import static org.junit.Assert.assertEquals;

import com.dalralin.BackupApiServer;

import org.junit.Test;

/**
 * GET /rest/restore/file: the file restores the user has started, none yet.
 */
public class RestoreServiceTest {

	@Test
	public void fileRestoresOfANewUser() throws Exception {
		assertEquals("200 []", BackupApiServer.request("GET", "/rest/restore/file", null));
	}
}
