/*
 * Outside the appliance build the list is refused with a 500 whose body holds the localized
 * message, looked up through APIUtil so it matches the server's bundle.
 */
package com.dalralin.backup.server.rest.vm;

import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.api.APIUtil;

import org.junit.Test;

/**
 * GET /rest/virtualmachine: the virtual machines of the server, which only the license's
 * appliance build enables.
 */
public class VirtualMachineServiceTest {

	@Test
	public void virtualMachinesRefusedOutsideTheApplianceBuild() throws Exception {
		String answer = BackupApiServer.request("GET", "/rest/virtualmachine", null);
		assertTrue(answer, answer.startsWith("500 ")
				&& answer.contains(APIUtil.getLocalizedMessage("Messages.virtual-machine-controls-are-not-enabled-on-this-server")));
	}
}
