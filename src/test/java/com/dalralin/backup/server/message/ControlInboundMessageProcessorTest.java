package com.dalralin.backup.server.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;

public class ControlInboundMessageProcessorTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	static UUIDProto.UUID proto(UUID id) {
		return UUIDProto.UUID.newBuilder().setMostSignificantBits(id.getMostSignificantBits())
				.setLeastSignificantBits(id.getLeastSignificantBits()).build();
	}

	static Object waitFor(java.util.concurrent.Callable<Object> lookup) throws Exception {
		for (int i = 0; i < 100; i++) {
			Object found = lookup.call();
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void registeredBackupServerAndItsAgentArriveThroughTheInboundQueue() throws Exception {
		final UUID cdpId = UUID.randomUUID();
		final UUID agentId = UUID.randomUUID();
		ControlInboundMessageProcessor processor = new ControlInboundMessageProcessor();

		byte[] cdp = CDPProto.CDP.newBuilder().setUuid(proto(cdpId)).setName("backup-1").setDescription("Backup 1")
				.setKeyHash(7).setUseSSL(true).setComSSLPort(1).setApiPort(9080).setApiSSLPort(9443)
				.setWebPort(80).setWebSSLPort(443).setRegistrationFlag(true).setProductVersion("6.16.3")
				.setProductType(CDPProto.ProductType.ENTERPRISE).build().toByteArray();
		assertEquals("ACK", new String(processor.processInboundMessage(4, cdp, "127.0.0.1"), "UTF-8"));
		CDP stored = (CDP) waitFor(() -> CDPFacade.getCDPById(cdpId));
		assertNotNull(stored);
		assertEquals("127.0.0.1", stored.getIpHost());

		byte[] agent = AgentProto.Agent.newBuilder().setUuid(proto(agentId)).setCdpUuid(proto(cdpId))
				.setDescription("web server").setHostName("web-1").setPortNumber(1167).setCdpKey("7").setTransactionID(12)
				.setDeleteFlag(false).build().toByteArray();
		assertEquals("ACK", new String(processor.processInboundMessage(0, agent, "127.0.0.1"), "UTF-8"));
		Agent storedAgent = (Agent) waitFor(() -> AgentFacade.getAgentById(agentId));
		assertNotNull(storedAgent);
		assertEquals("web-1", storedAgent.getHostname());
		assertEquals(12, CDPFacade.getCDPById(cdpId).getLastCDPTransactionID());
	}
}
