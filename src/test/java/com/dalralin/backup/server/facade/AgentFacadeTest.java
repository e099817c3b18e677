package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.GlobalConstants;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

import mazz.i18n.Msg;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent jobs of AgentFacade as the web UI and the API call them, on the error paths of the
 * agent's connection. (With an agent listening, com.dalralin.agent.AgentStandIn, every job stops
 * once connected: the channel reads the server settings for its timeout, and reading them asks the
 * license for the edition, whose check (SafeKeyTool) hides its strings and does not load. The
 * authentication that follows would stop next, at the server key, whose file property and
 * algorithms RsaKeyUtil hides.)
 */
public class AgentFacadeTest {

	@BeforeClass
	public static void setUp() {
		Locale.setDefault(Locale.ENGLISH);
		Msg.setBundleBaseNameDefault(GlobalConstants.BUNDLE_BASE_NAME);
	}

	/**
	 * @return a port of this machine that nothing listens on
	 */
	private static int closedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test
	public void testConnectionToAnAgentNotListeningFailsOnTheConnection() throws Exception {
		try {
			AgentFacade.make().getOSTypeFromTransientAgent("localhost", closedPort());
			fail();
		} catch (AgentException e) {
			assertEquals("Messages.UI.could-not-connect-to-agent", e.getMsgKey());
			assertTrue(e.getCause() instanceof AgentWorkerException);
			assertEquals("Messages.Errors.Main.agent-socket-channel-io-error-message",
					((AgentWorkerException) e.getCause()).getMsgKey());
		}
	}
}
