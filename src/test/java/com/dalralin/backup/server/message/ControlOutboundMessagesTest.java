/*
 * Drives the Control server end to end against a FakeBackupServer. The server starts once per
 * class, and each test gets a fresh fake backup server that is closed afterwards. Inbound messages
 * go straight to ControlInboundMessageProcessor as if a backup server had sent them. Outbound
 * traffic is read back by message type: backup.next waits for the next message of a type, and
 * backup.received lists those already seen, each parsed with the proto class expected for that
 * type.
 */
package com.dalralin.backup.server.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.GroupProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.FakeBackupServer;
import com.dalralin.control.InitDatabase;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.TransactionFacade;

/**
 * What the Control server sends to its backup servers: the sync of a newly registered one, the
 * user and group changes published through the outbound queue, and requests from the UI.
 */
public class ControlOutboundMessagesTest {
	private FakeBackupServer backup;

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Before
	public void startBackupServer() throws Exception {
		backup = ControlTestServer.newFakeBackupServer();
	}

	@After
	public void stopBackupServer() throws Exception {
		backup.close();
	}

	/**
	 * Rebuilds the server's UUID from the two halves a UUIDProto carries, so proto ids compare
	 * with entity ids.
	 */
	private static UUID uuid(UUIDProto.UUID id) {
		return new UUID(id.getMostSignificantBits(), id.getLeastSignificantBits());
	}

	private CDP register(UUID cdpId) throws Exception {
		return register(cdpId, "6.16.3");
	}

	/**
	 * Sends the CDP proto as inbound message type 4 with the registration flag set. The
	 * communication port is the fake server's, so whatever Control sends to this CDP arrives
	 * there. waitFor keeps asking CDPFacade until the CDP is stored.
	 */
	private CDP register(UUID cdpId, String version) throws Exception {
		byte[] cdp = CDPProto.CDP.newBuilder().setUuid(ControlInboundMessageProcessorTest.proto(cdpId)).setName("backup")
				.setDescription("backup").setKeyHash(7).setUseSSL(true).setComSSLPort(backup.getPort()).setApiPort(9080)
				.setApiSSLPort(9443).setWebPort(80).setWebSSLPort(443).setRegistrationFlag(true).setProductVersion(version)
				.setProductType(CDPProto.ProductType.ENTERPRISE).build().toByteArray();
		new ControlInboundMessageProcessor().processInboundMessage(4, cdp, "127.0.0.1");
		return (CDP) ControlInboundMessageProcessorTest.waitFor(() -> CDPFacade.getCDPById(cdpId));
	}

	@Test
	public void aRegisteredBackupServerIsSyncedAndThenGetsTheUserChanges() throws Exception {
		// Taken before the group and user are made, so a sync starting from this transaction must
		// carry both.
		int last = TransactionFacade.getLastTransactionID();
		Group group = new Group(UUID.randomUUID());
		group.setName(ControlTestServer.unique("group"));
		group.setDescription("");
		GroupFacade.getInstance().create(group);
		User user = ControlTestServer.newUser(UserType.POWER_USER, "pw");

		UUID cdpId = UUID.randomUUID();
		assertNotNull(register(cdpId));
		// After registering, a current-version server first gets a type 45 message whose data is
		// the Control server's UUID.
		FakeBackupServer.Received request = backup.next(45);
		assertNotNull(request);
		assertEquals(InitDatabase.getControlUUID(), uuid(UUIDProto.UUID.parseFrom(request.data)));

		// the backup server answers with the last change it holds
		new ControlInboundMessageProcessor().processInboundMessage(46, CDPProto.CDPSync.newBuilder()
				.setUuid(ControlInboundMessageProcessorTest.proto(cdpId)).setLastDCCTransactionID(last).build().toByteArray(),
				"127.0.0.1");
		// Type 47 follows the inbound type 46 reply; by then the first type 7 and type 6 messages
		// are the group and user made before registering.
		assertNotNull(backup.next(47));
		assertEquals(group.getId(), uuid(GroupProto.Group.parseFrom(backup.received(7).get(0).data).getUuid()));
		assertEquals(user.getId(), uuid(UserProto.User.parseFrom(backup.received(6).get(0).data).getUuid()));

		User later = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		UserProto.User published = null;
		// Other users may be published too, so type 6 messages are read until one carries the new
		// user's id; next returning null ends the loop and the assertion below fails.
		for (FakeBackupServer.Received message; published == null && (message = backup.next(6)) != null;) {
			if (later.getId().equals(uuid(UserProto.User.parseFrom(message.data).getUuid()))) {
				published = UserProto.User.parseFrom(message.data);
			}
		}
		assertNotNull(published);
		assertEquals(later.getUsername(), published.getName());
		// The published change carries the newest transaction id, the one that created the later
		// user.
		assertEquals(TransactionFacade.getLastTransactionID(), published.getTransactionID());
	}

	@Test
	public void aBackupServerOfAnOldVersionGetsAllUsersAndGroupsAtOnceAndThenTheChanges() throws Exception {
		UUID cdpId = UUID.randomUUID();
		assertNotNull(register(cdpId, "3.10"));
		// For version "3.10", types 13 and 12 arrive and the type 45 exchange never happens.
		assertNotNull(backup.next(13));
		assertNotNull(backup.next(12));
		assertTrue(backup.received(45).isEmpty());

		User later = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		boolean published = false;
		for (FakeBackupServer.Received message; !published && (message = backup.next(6)) != null;) {
			published = later.getId().equals(uuid(UserProto.User.parseFrom(message.data).getUuid()));
		}
		assertTrue(published);
	}

	@Test
	public void aDisabledBackupServerGetsNothingAndIsResyncedWhenEnabled() throws Exception {
		UUID cdpId = UUID.randomUUID();
		register(cdpId);
		assertNotNull(backup.next(45));
		CDPFacade.disable(cdpId);
		ControlMessagingFacade.publishCDPIdentityToCDP(cdpId, "while-disabled", "");
		// While the CDP is disabled, the identity published to it must not arrive, so next with
		// the 3000 bound returns null for type 10.
		assertNull(backup.next(10, 3000));

		CDPFacade.enable(cdpId);
		assertNotNull(backup.next(47));
		// User messages may have come before next(47) returned, so those already received count as
		// well as one still to come.
		assertTrue(!backup.received(6).isEmpty() || backup.next(6) != null);
	}

	@Test
	public void anAgentRemovalIsSentAndItsRefusalReported() throws Exception {
		// Made directly rather than registered, and pointed at the fake server's port with a
		// server key, so agent requests for it are sent there.
		CDP cdp = ControlTestServer.newCDP();
		cdp.setComSSLPort(backup.getPort());
		cdp.setServerKey("7");
		CDPFacade.mergeCDP(cdp);
		Agent agent = ControlTestServer.newAgent(CDPFacade.getCDPById(cdp.getId()));

		ControlMessagingFacade.requestRemoveAgent(agent);
		assertEquals(agent.getId(), uuid(AgentProto.Agent.parseFrom(backup.next(27).data).getUuid()));

		// With an "ERROR:" reply the request fails with a RemoteException whose message is the
		// text after the prefix, here "disk busy". The finally block puts back the ACK reply even
		// when an assertion fails.
		backup.reply = "ERROR:disk busy";
		try {
			ControlMessagingFacade.requestRemoveAgent(agent);
			fail();
		} catch (RemoteException e) {
			assertEquals("disk busy", e.getMessage());
		} finally {
			backup.reply = "ACK";
		}
	}
}
