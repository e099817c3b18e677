/*
 * Passphrases are posted as the request body, and an accepted one answers 204 with an empty body.
 */
package com.dalralin.backup.server.rest.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.api.APIUtil;

import org.junit.Test;

/**
 * POST /rest/encryption/: a new disk safe passphrase checked against the encryption rules.
 */
public class ServiceTest {

	@Test
	public void strongPassphraseIsAccepted() throws Exception {
		assertEquals("204 ", BackupApiServer.request("POST", "/rest/encryption/", "Str0ng-Passphrase!"));
	}

	@Test
	public void passphraseWithoutANumberIsRefused() throws Exception {
		String answer = BackupApiServer.request("POST", "/rest/encryption/", "No-Number-Passphrase!");
		// The expected text comes from APIUtil.getLocalizedMessage, so the check follows the
		// server's own message bundle rather than fixed wording.
		assertTrue(answer, answer.startsWith("500 ")
				&& answer.contains(APIUtil.getLocalizedMessage("Messages.UI.passphrase-must-contain-at-least-one-number")));
	}
}
