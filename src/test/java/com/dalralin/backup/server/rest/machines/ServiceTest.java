/*
 * Starts BackupApiServer, adds an agent through AgentFacade and checks that listing machines then
 * fails with a 500.
 */
package com.dalralin.backup.server.rest.machines;

import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.Agent;

import java.util.UUID;

import org.junit.Test;

/**
 * GET /rest/machine: the agents the user may edit. With an agent listed it stops at the edition
 * check of the license (the policy type), whose strings are hidden.
 */
public class ServiceTest {

	@Test
	public void machinesStopAtTheLicenseCheck() throws Exception {
		BackupApiServer.start();
		// A random suffix keeps this agent's name apart from any other agent on the shared server.
		AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE, new Agent("mc-" + UUID.randomUUID(), 1167, "mc"), null, true);
		String answer = BackupApiServer.request("GET", "/rest/machine", null);
		assertTrue(answer, answer.startsWith("500 "));
	}
}
