/*
 * Feeds ControlInboundMessageProcessor serialized protobuf messages, either directly through
 * processInboundMessage or over the COM listener of ComServerWrapper. It then checks what the
 * Control server's facades and caches hold afterwards. Each call names a command number (0 for
 * agents, 1 volumes, 2 disk safes, 3 policies, 4 backup server registration, 5 status updates) and
 * gets back a byte reply such as ACK or NOCDP. Stored records are fetched with waitFor, which
 * polls, because the tests treat them as appearing some time after the ACK. ControlTestServer
 * supplies ready-made CDPs, agents, volumes and policies.
 */
package com.dalralin.backup.server.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.ComServerWrapper;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.CDPStatsUpdateProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.net.VolumeStatProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeCacheStats;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;

public class ControlInboundMessageProcessorTest {

	/**
	 * Starts the Control test server once before any test, since every test reads through its
	 * facades.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	/**
	 * Converts an id to the protobuf UUID form by copying its two 64-bit halves.
	 */
	static UUIDProto.UUID proto(UUID id) {
		return UUIDProto.UUID.newBuilder().setMostSignificantBits(id.getMostSignificantBits())
				.setLeastSignificantBits(id.getLeastSignificantBits()).build();
	}

	/**
	 * Calls lookup up to 100 times, 100 ms apart (about ten seconds), and returns the first
	 * non-null answer, or null when time runs out. Callers wrap a boolean as "" or null to wait on
	 * a condition, and assertNotNull turns a timeout into a failure.
	 */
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

		// Registration uses keyHash 7, which the later agent message repeats as cdpKey "7".
		byte[] cdp = CDPProto.CDP.newBuilder().setUuid(proto(cdpId)).setName("backup-1").setDescription("Backup 1")
				.setKeyHash(7).setUseSSL(true).setComSSLPort(1).setApiPort(9080).setApiSSLPort(9443)
				.setWebPort(80).setWebSSLPort(443).setRegistrationFlag(true).setProductVersion("6.16.3")
				.setProductType(CDPProto.ProductType.ENTERPRISE).build().toByteArray();
		// Command 4 registers the backup server; the third argument is the sender's address, which
		// becomes the stored ipHost.
		assertEquals("ACK", new String(processor.processInboundMessage(4, cdp, "127.0.0.1"), "UTF-8"));
		CDP stored = (CDP) waitFor(() -> CDPFacade.getCDPById(cdpId));
		assertNotNull(stored);
		assertEquals("127.0.0.1", stored.getIpHost());

		byte[] agent = AgentProto.Agent.newBuilder().setUuid(proto(agentId)).setCdpUuid(proto(cdpId))
				.setDescription("web server").setHostName("web-1").setPortNumber(1167).setCdpKey("7").setTransactionID(12)
				.setDeleteFlag(false).build().toByteArray();
		// Command 0 carries an agent of the registered server, with transaction 12.
		assertEquals("ACK", new String(processor.processInboundMessage(0, agent, "127.0.0.1"), "UTF-8"));
		Agent storedAgent = (Agent) waitFor(() -> AgentFacade.getAgentById(agentId));
		assertNotNull(storedAgent);
		assertEquals("web-1", storedAgent.getHostname());
		// The CDP's last transaction id follows the agent message's transactionID.
		assertNotNull(waitFor(() -> CDPFacade.getCDPById(cdpId).getLastCDPTransactionID() == 12 ? "" : null));
	}

	/**
	 * Sends a message through a fresh processor and requires the ACK reply, so a refused message
	 * stops the test here.
	 */
	private static void send(int command, com.google.protobuf.Message message) throws Exception {
		assertEquals("ACK", new String(new ControlInboundMessageProcessor().processInboundMessage(command,
				message.toByteArray(), "127.0.0.1"), "UTF-8"));
	}

	@Test
	public void volumeDiskSafeAndPolicyMessagesForKnownBackupServersOnly() throws Exception {
		final CDP cdp = ControlTestServer.newCDP();
		final Agent agent = ControlTestServer.newAgent(cdp);
		final UUID volumeId = UUID.randomUUID();
		final UUID diskSafeId = UUID.randomUUID();
		final UUID policyId = UUID.randomUUID();
		final UUID strayId = UUID.randomUUID();

		// The builder is kept for reuse; the stray copy below changes its id and server on a
		// clone, so this builder still describes the real volume.
		VolumeProto.Volume.Builder volume = VolumeProto.Volume.newBuilder().setUuid(proto(volumeId)).setCdpUuid(proto(cdp.getId()))
				.setCdpKey("7").setName("vol").setDescription("vol").setPath("/storage/vol").setSoftQuota(0).setHardQuota(0)
				.setDeleteFlag(false);
		// A volume for an unknown backup server is acknowledged all the same but never stored, as
		// the null lookup later shows.
		send(1, volume.clone().setUuid(proto(strayId)).setCdpUuid(proto(UUID.randomUUID())).build());
		send(1, volume.build());
		// The disk safe ties the known agent to the volume just sent.
		send(2, DiskSafeProto.DiskSafe.newBuilder().setUuid(proto(diskSafeId)).setCdpUuid(proto(cdp.getId()))
				.setAgentUuid(proto(agent.getId())).setVolumeUuid(proto(volumeId)).setOpen(true).setName("/storage/vol/safe")
				.setDeleteFlag(false).build());
		PolicyProto.Policy.Builder policy = PolicyProto.Policy.newBuilder().setUuid(proto(policyId)).setCdpUuid(proto(cdp.getId()))
				.setDiskSafeUuid(proto(diskSafeId)).setName("nightly").setDescription("nightly").setEnabled(true)
				.setDeleteFlag(false).setTransactionID(30);
		// The policy is sent from a clone so the builder can be reused for the delete message with
		// transaction 31.
		send(3, policy.clone().build());

		Policy stored = (Policy) waitFor(() -> PolicyFacade.getInstance().findById(policyId));
		assertNotNull(stored);
		assertEquals(diskSafeId, stored.getDiskSafe().getId());
		assertEquals(volumeId, DiskSafeFacade.getDiskSafeById(diskSafeId).getVolume().getId());
		assertEquals(agent.getId(), DiskSafeFacade.getDiskSafeById(diskSafeId).getAgent().getId());
		assertNotNull(waitFor(() -> CDPFacade.getCDPById(cdp.getId()).getLastCDPTransactionID() == 30 ? "" : null));
		// This lookup runs only after transaction 30 is seen, and that message was sent after the
		// stray volume.
		assertNull(VolumeFacade.getVolumeById(strayId));

		// The delete flag with a newer transaction removes the policy; waiting for 31 first makes
		// the null lookup meaningful.
		send(3, policy.setDeleteFlag(true).setTransactionID(31).build());
		assertNotNull(waitFor(() -> CDPFacade.getCDPById(cdp.getId()).getLastCDPTransactionID() == 31 ? "" : null));
		assertNull(PolicyFacade.getInstance().findById(policyId));
	}

	@Test
	public void aBackupServersStatusUpdatesThePolicyStateAndAnUnknownServerIsTold() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(cdp);
		Volume volume = ControlTestServer.newVolume(cdp);
		Policy policy = ControlTestServer.newPolicy(cdp, ControlTestServer.newDiskSafe(cdp, agent, volume));
		// One status update: the policy failed with one error token, and the volume holds 900
		// bytes on disk against a soft quota of 800 and a hard quota of 1000.
		CDPStatsUpdateProto.CDPStatsUpdate.Builder stats = CDPStatsUpdateProto.CDPStatsUpdate.newBuilder().setId(proto(cdp.getId()))
				.setName(cdp.getName()).setCdpKey("7").setProductVersion(cdp.getProductVersion())
				.addPolicyStatus(PolicyProto.PolicyStatus.newBuilder().setPolicyId(proto(policy.getId()))
						.setState(PolicyProto.PolicyState.FAILED).addErrorTokens("disk full"))
				.addVolumeStat(VolumeStatProto.VolumeStat.newBuilder().setId(proto(volume.getId())).setOnDiskSize(900).setDeltaSize(300)
						.setDeltaCount(3).setQuotaType(VolumeStatProto.VolumeStat.VolumeQuotaType.ON_DISK_SIZE).setSoftQuota(800)
						.setHardQuota(1000));
		ControlInboundMessageProcessor processor = new ControlInboundMessageProcessor();

		// Command 5 carries the status; the policy cache and the volume stats are read right after
		// the ACK, without waitFor.
		assertEquals("ACK", new String(processor.processInboundMessage(5, stats.clone().build().toByteArray(), "127.0.0.1"), "UTF-8"));
		PolicyCachePOJO status = PolicyCache.getInstance().read(policy.getId());
		assertEquals(com.dalralin.control.dao.hibernate.entity.Policy.PolicyState.FAILED, status.getState());
		assertEquals(Collections.singletonList("disk full"), new ArrayList<String>(status.getErrors()));
		VolumeCacheStats volumeStats = VolumeFacade.getCacheStatsForVolume(volume);
		assertEquals(Long.valueOf(900), volumeStats.getOnDiskSize());
		// 900 is over the 800 soft quota but under the 1000 hard quota, which gives WARNING.
		assertEquals(Status.WARNING, volumeStats.getStatus());

		// The same update from an unknown server id gets NOCDP instead of ACK.
		stats.setId(proto(UUID.randomUUID()));
		assertEquals("NOCDP", new String(processor.processInboundMessage(5, stats.build().toByteArray(), "127.0.0.1"), "UTF-8"));
	}

	@Test
	public void aRegistrationArrivesOverTheComPortOfTheControlServer() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; the socket is closed before the
		// listener takes the port.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// as ControlMain sets up and starts the COM listener
		ComServerWrapper.initParams(ServerFacade.getCOMServerProperties().getSslKeystorePath(), port, "control");
		ComServerWrapper.getInstance().setInboundMessageProcessor(new ControlInboundMessageProcessor());
		ComServerWrapper.getInstance().start();
		try {
			final UUID cdpId = UUID.randomUUID();
			byte[] cdp = CDPProto.CDP.newBuilder().setUuid(proto(cdpId)).setName("backup-com").setDescription("over COM")
					.setKeyHash(7).setUseSSL(true).setComSSLPort(1).setApiPort(9080).setApiSSLPort(9443).setWebPort(80)
					.setWebSSLPort(443).setRegistrationFlag(true).setProductVersion("6.16.3")
					.setProductType(CDPProto.ProductType.ENTERPRISE).build().toByteArray();
			// The registration goes over the socket with command 4, and the reply bytes come back
			// as ACK.
			assertEquals("ACK", new String(R1ObfuscateSecureSender.sendComMsg("127.0.0.1", port, 4, cdp), "UTF-8"));
			assertNotNull(waitFor(() -> CDPFacade.getCDPById(cdpId)));
		} finally {
			// Shutting down in finally frees the listener even when an assertion fails.
			ComServerWrapper.getInstance().shutdown();
		}
	}

	@Test
	public void theComListenerAnswersAgainAfterItIsStoppedAndStarted() throws Exception {
		int port;
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ComServerWrapper.initParams(ServerFacade.getCOMServerProperties().getSslKeystorePath(), port, "control");
		ComServerWrapper.getInstance().setInboundMessageProcessor(new ControlInboundMessageProcessor());
		ComServerWrapper.getInstance().start();
		// The listener is stopped once and started again on the same port; the message below must
		// still be answered.
		ComServerWrapper.getInstance().shutdown();
		ComServerWrapper.getInstance().start();
		try {
			byte[] cdp = CDPProto.CDP.newBuilder().setUuid(proto(UUID.randomUUID())).setName("backup-again").setDescription("again")
					.setKeyHash(7).setUseSSL(true).setComSSLPort(1).setApiPort(9080).setApiSSLPort(9443).setWebPort(80)
					.setWebSSLPort(443).setRegistrationFlag(true).setProductVersion("6.16.3")
					.setProductType(CDPProto.ProductType.ENTERPRISE).build().toByteArray();
			assertEquals("ACK", new String(R1ObfuscateSecureSender.sendComMsg("127.0.0.1", port, 4, cdp), "UTF-8"));
		} finally {
			ComServerWrapper.getInstance().shutdown();
		}
	}

	@Test
	public void anAgentGrantedToAPowerUserOpensItsBackupServerToTheUser() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		CDP other = ControlTestServer.newCDP();
		final User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		final UUID agentId = UUID.randomUUID();
		// The agent grants the power user the DISK_SAFE permission bitmask on the first backup
		// server only.
		send(0, AgentProto.Agent.newBuilder().setUuid(proto(agentId)).setCdpUuid(proto(cdp.getId())).setDescription("web")
				.setHostName("web-2").setPortNumber(1167).setCdpKey("7").setTransactionID(5).setDeleteFlag(false)
				.addGrantedUsers(AgentProto.AgentPermission.newBuilder().setObjId(proto(power.getId()))
						.setPermissionBitmask(GrantedAgentPermission.DISK_SAFE.getBitmask()))
				.build());
		final CDP stored = CDPFacade.getCDPById(cdp.getId());
		// Access follows from the granted agent, so it is polled until the agent is handled; the
		// other server, with no granted agent, stays closed to the user.
		assertNotNull(waitFor(() -> UserFacade.getInstance().canUserAccessCDP(power, stored) ? stored : null));
		assertFalse(UserFacade.getInstance().canUserAccessCDP(power, CDPFacade.getCDPById(other.getId())));
	}
}
