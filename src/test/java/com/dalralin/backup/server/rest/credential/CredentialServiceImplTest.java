/*
 * Expects a 500 whose body contains "license"; the rest of the message is not checked, so its
 * wording may change freely.
 */
package com.dalralin.backup.server.rest.credential;

import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;

import org.junit.Test;

/**
 * GET /rest/credential: the long-term archive credentials. The license (no key here) has no
 * long-term archive, so the list is refused.
 */
public class CredentialServiceImplTest {

	@Test
	public void credentialsRefusedWithoutLongTermArchiveLicense() throws Exception {
		String answer = BackupApiServer.request("GET", "/rest/credential", null);
		assertTrue(answer, answer.startsWith("500 ") && answer.contains("license"));
	}
}
