/*
 * Starts the API server, builds a CXF client for the group service with the admin login and calls
 * it once. The call must come back as a SOAP fault rather than a result.
 */
package com.dalralin.backup.server.api.group;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.BackupApiServer;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/**
 * The backup server's /Group SOAP service through a CXF client, as SetupMain makes it. Its calls
 * stop at the edition check of the license, whose strings are hidden: the answer is a SOAP fault.
 */
public class GroupServiceClientTest {

	@Test
	public void clientIsMadeAndItsCallAnsweredAtTheLicenseCheck() throws Exception {
		BackupApiServer.start();
		GroupService client = BackupApiServer.client(GroupService.class, "/Group", BackupApiServer.admin());
		try {
			// Any normal return means the call got past the edition check, so fail() follows it.
			client.getGroupsIDs();
			fail();
		} catch (SOAPFaultException e) {
			// The exception message is the assertion text, so a failing run shows what the server
			// sent.
			assertTrue(e.getMessage(), e.getFault() != null);
		}
	}
}
