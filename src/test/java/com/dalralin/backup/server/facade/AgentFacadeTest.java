/*
 * Checks AgentFacade's agent records and its refusals: an agent is created and found again by host
 * and port or by id, a second agent on a host and port already taken is refused, and a connection
 * to a port with no listener fails with nested message keys. Each test starts the server harness
 * itself. Each test also uses its own hostname, so one test's uniqueness check cannot trip on a
 * record left by another.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.worker.AgentWorkerException;

/**
 * Agents as records (no agent device), and the agent jobs of AgentFacade as the web UI and the API
 * call them, on the error paths of the agent's connection. Editing and removing an agent make the
 * server reread its licence (ServiceWrapper's listener), whose strings are hidden: those jobs stop
 * there. With an agent listening (com.dalralin.agent.AgentStandIn) every agent job stops once
 * connected: the channel reads the server settings for its timeout, and reading them asks the
 * licence for the edition (SafeKeyTool hides its strings and does not load). The authentication
 * that follows would stop next, at the server key, whose file property and algorithms RsaKeyUtil hides.
 */
public class AgentFacadeTest {

	@Test
	public void anAgentRecordIsCreated() throws Exception {
		BackupServerHarness.start();
		Agent agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("agent-one.example.com", 1167, "first"), new HashMap<String, String>());
		// The record is found again by the host and port it was created with, and the id found
		// equals the one createAgent returned.
		assertEquals(agent.getId(), AgentFacade.make().getAgentByHostnameAndPort("agent-one.example.com", 1167).getId());
		assertEquals("first", AgentFacade.make().getAgentById(agent.getId()).getDescription());
	}

	@Test
	public void aHostAndPortInUseAreRefused() throws Exception {
		BackupServerHarness.start();
		Agent first = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("agent-two.example.com", 1167, "second"), new HashMap<String, String>());
		try {
			// A second record with the same host and port must throw AgentException; reaching
			// fail() means the duplicate was accepted.
			AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
					new Agent("agent-two.example.com", 1167, "again"), new HashMap<String, String>());
			fail();
		} catch (AgentException expected) {
		}
		// the agent itself keeps its host and port
		AgentFacade.make().validateAgentHostnameAndPort(first.getId(), "agent-two.example.com", 1167);
	}

	@Test
	public void testConnectionToAnAgentNotListeningFailsOnTheConnection() throws Exception {
		BackupServerHarness.start();
		// Binds port 0 on loopback so the system picks a free port, then closes the socket. The
		// port is left with no listener, so the connection attempt fails.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int closedPort = socket.getLocalPort();
		socket.close();
		try {
			AgentFacade.make().getOSTypeFromTransientAgent("localhost", closedPort);
			fail();
		} catch (AgentException e) {
			// The failure comes in two layers: the facade's own message key, and as its cause an
			// AgentWorkerException carrying the socket channel I/O error key.
			assertEquals("Messages.UI.could-not-connect-to-agent", e.getMsgKey());
			assertTrue(e.getCause() instanceof AgentWorkerException);
			assertEquals("Messages.Errors.Main.agent-socket-channel-io-error-message",
					((AgentWorkerException) e.getCause()).getMsgKey());
		}
	}
}
