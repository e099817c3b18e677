/*
 * Drives the facades that send requests to a backup server, using a fake backup server that is
 * started before each test and closed after it. The backup server record is pointed at the fake's
 * port and merged first, so every request reaches it. Each test calls a facade, parses the request
 * the fake recorded with the matching protobuf type, and checks its kind and object id. It then
 * sets the fake's reply to a refusal or error text and expects the facade's exception.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteVolumeException;
import com.dalralin.backup.server.net.AllUsersProto;
import com.dalralin.backup.server.net.DiskSafeRequestProto;
import com.dalralin.backup.server.net.IdentityUpdateProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.net.VolumeRequestProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.FakeBackupServer;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;

/** The UI's requests that the facades hand on to a backup server, and its refusals. */
public class BackupServerRequestsTest {
	/**
	 * Replaced before every test; setting its reply field decides what the following requests get
	 * back.
	 */
	private FakeBackupServer backup;
	/**
	 * The stored backup server record as returned by the merge, used as the target of every
	 * request.
	 */
	private CDP cdp;

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Before
	public void startBackupServer() throws Exception {
		backup = ControlTestServer.newFakeBackupServer();
		CDP created = ControlTestServer.newCDP();
		// The COM SSL port is set to the fake's port, so the facades' connection ends up at the
		// fake server.
		created.setComSSLPort(backup.getPort());
		created.setServerKey("7");
		cdp = CDPFacade.mergeCDP(created);
	}

	@After
	public void stopBackupServer() throws Exception {
		// Closed after every test so that no fake listener stays open into the next one.
		backup.close();
	}

	/**
	 * The protobuf UUID carries two longs; this rebuilds the backup server UUID type so it can be
	 * compared with entity ids using equals.
	 */
	private static UUID uuid(UUIDProto.UUID id) {
		return new UUID(id.getMostSignificantBits(), id.getLeastSignificantBits());
	}

	@Test
	public void aDiskSafeIsDeletedOnItsBackupServerUnlessItRefuses() throws Exception {
		DiskSafe diskSafe = ControlTestServer.newDiskSafe(cdp, ControlTestServer.newAgent(cdp), ControlTestServer.newVolume(cdp));
		DiskSafeFacade.deleteDiskSafeFromCDP(diskSafe);
		// The recorded request's data holds the serialized payload, parsed here as a disk safe
		// request.
		DiskSafeRequestProto.DiskSafeRequest request = DiskSafeRequestProto.DiskSafeRequest.parseFrom(backup.next(23).data);
		assertEquals(DiskSafeRequestProto.RequestType.DELETE, request.getRequestType());
		assertEquals(diskSafe.getId(), uuid(request.getObjectID()));

		// With a NAK reply, the second delete throws DiskSafeException instead of returning.
		backup.reply = "NAK";
		try {
			DiskSafeFacade.deleteDiskSafeFromCDP(diskSafe);
			fail();
		} catch (DiskSafeException expected) {
		}
	}

	@Test
	public void aVolumeIsDeletedOnItsBackupServerUnlessItFails() throws Exception {
		Volume volume = ControlTestServer.newVolume(cdp);
		VolumeFacade.deleteVolumeFromCDP(volume);
		VolumeRequestProto.VolumeRequest request = VolumeRequestProto.VolumeRequest.parseFrom(backup.next(16).data);
		assertEquals(VolumeRequestProto.RequestType.DELETE, request.getRequestType());
		assertEquals(volume.getId(), uuid(request.getObjectID()));

		// A reply starting with ERROR: makes deleteVolumeFromCDP throw VolumeException.
		backup.reply = "ERROR:volume in use";
		try {
			VolumeFacade.deleteVolumeFromCDP(volume);
			fail();
		} catch (VolumeException expected) {
		}
	}

	@Test
	public void usersAndGroupsArePushedAgain() throws Exception {
		// The repush must report success; two recorded messages follow, and the second lists all
		// users, which must include admin.
		assertTrue(CDPFacade.repushControlUsersAndGroupsToCDP(cdp));
		assertTrue(backup.next(13) != null);
		boolean admin = false;
		for (UserProto.User user : AllUsersProto.AllUsers.parseFrom(backup.next(12).data).getUsersList()) {
			// The |= keeps the flag true once any user is named admin, whatever the order of the
			// list.
			admin |= "admin".equals(user.getName());
		}
		assertTrue(admin);
	}

	@Test
	public void aVolumeIsCreatedOnTheBackupServerUnlessItRefuses() throws Exception {
		// Empty collections instead of null, zero quotas and quota type NONE give the request a
		// volume with no users, groups or limits.
		VolumeCachePOJO volume = new VolumeCachePOJO(UUID.randomUUID());
		volume.setName("vol");
		volume.setDescription("");
		volume.setVolumePath("/storage/vol");
		volume.setVolumeQuotaType(com.dalralin.control.dao.pojo.Volume.VolumeQuotaType.NONE);
		volume.setSoftQuota(0d);
		volume.setHardQuota(0d);
		volume.setUsers(new ArrayList<User>());
		volume.setGroups(new ArrayList<Group>());
		volume.setVolumeAttributesMap(new HashMap<String, String>());
		volume.setCdp(cdp);

		ControlMessagingFacade.requestCreateVolume(volume);
		VolumeRequestProto.VolumeRequest request = VolumeRequestProto.VolumeRequest.parseFrom(backup.next(14).data);
		assertEquals(VolumeRequestProto.RequestType.CREATE, request.getRequestType());
		assertEquals("/storage/vol", request.getNewObject().getPath());

		// The text after ERROR: becomes the exception message, so ERROR:path in use surfaces as
		// "path in use".
		backup.reply = "ERROR:path in use";
		try {
			ControlMessagingFacade.requestCreateVolume(volume);
			fail();
		} catch (RemoteVolumeException expected) {
			assertEquals("path in use", expected.getMessage());
		}
	}

	@Test
	public void aDiskSafeIsClosedAndReopenedOnItsBackupServer() throws Exception {
		DiskSafe diskSafe = ControlTestServer.newDiskSafe(cdp, ControlTestServer.newAgent(cdp), ControlTestServer.newVolume(cdp));
		// Close and reopen go out as two separate requests, each one checked in turn.
		ControlMessagingFacade.requestCloseDiskSafe(diskSafe);
		assertEquals(DiskSafeRequestProto.RequestType.CLOSE, DiskSafeRequestProto.DiskSafeRequest.parseFrom(backup.next(20).data).getRequestType());
		ControlMessagingFacade.requestOpenDiskSafe(diskSafe);
		assertEquals(DiskSafeRequestProto.RequestType.REOPEN, DiskSafeRequestProto.DiskSafeRequest.parseFrom(backup.next(21).data).getRequestType());
	}

	@Test
	public void aBackupServerIsToldItsNewNameAndTheComPortOfTheSettings() throws Exception {
		// The server settings are shared by all tests, so the old external com port is kept here
		// and restored in finally.
		ControlServerProperties settings = CDPFacade.getServerProperties();
		String comPort = settings.getExternalComPort();
		settings.setExternalComPort("9843");
		CDPFacade.saveServerProperties(settings);
		try {
			// The update carries the backup server's id, the new name and the control port from
			// the settings, so the 9843 saved above comes back as the integer 9843.
			ControlMessagingFacade.requestIdentityChangeForCDP(cdp, "renamed", "second floor");
			IdentityUpdateProto.IdentityUpdate update = IdentityUpdateProto.IdentityUpdate.parseFrom(backup.next(10).data);
			assertEquals(cdp.getId(), uuid(update.getUuid()));
			assertEquals("renamed", update.getCdpName());
			assertEquals(9843, update.getCtlPort());
		} finally {
			settings.setExternalComPort(comPort);
			CDPFacade.saveServerProperties(settings);
		}
	}
}
