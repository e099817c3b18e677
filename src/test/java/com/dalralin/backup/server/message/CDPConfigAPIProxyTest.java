/*
 * Starts the served backup-api and calls CDPConfigAPIProxy.registerCDP against its URL; the test
 * passes only when the call ends in a SOAPFaultException.
 */
package com.dalralin.backup.server.message;

import static org.junit.Assert.fail;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/**
 * The Control server registering a backup server (CDPConfigAPIProxy.registerCDP) against the served
 * backup-api: its exchangePublicKeys call reaches /Configuration and stops there at the license
 * check of the server settings (ServerProperties), whose strings are hidden.
 */
public class CDPConfigAPIProxyTest {

	@Test
	public void registrationReachesTheBackupServerAndStopsAtItsLicenseCheck() throws Exception {
		// start returns the URL of the served API.
		String url = BackupApiServer.start();
		try {
			CDPConfigAPIProxy.registerCDP(url, BackupApiServer.admin(), BackupServerHarness.PASSWORD, "localhost", 9101,
					"backup-1", "backup server", false);
			// Reaching fail means registration returned normally, which the test treats as wrong.
			fail();
		} catch (SOAPFaultException e) {
			// the service's answer
		}
	}
}
