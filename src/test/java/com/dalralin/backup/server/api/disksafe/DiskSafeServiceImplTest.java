/*
 * Creates disk safes for a fresh agent through DiskSafeFacade, then reads and deletes them through
 * DiskSafeServiceImpl called in this JVM. The caller the service sees is the authentication placed
 * in Spring Security's context: the @Before step puts a new super user there, and the permission
 * test replaces it with a sub user. Disk safe files live below the home directory that
 * DiskSafeServices.start returns.
 */
package com.dalralin.backup.server.api.disksafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The SOAP API's disk safe service (DiskSafeServiceImpl as backup-api publishes it), called by a
 * signed-in user for disk safes of an agent. (Its create calls stop at the edition check of the
 * license, whose strings are hidden, before anything is written.)
 */
public class DiskSafeServiceImplTest {

	private File home;
	private Agent agent;

	@Before
	public void signIn() throws Exception {
		// Runs before every test, so each test has a new super user and a new agent.
		home = DiskSafeServices.start();
		User user = new User("ds-admin-" + UUID.randomUUID(), UserFacade.make().hashPassword("Secret-1234"));
		user.setUserType(UserType.SUPER_USER);
		user = UserFacade.make().createUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, user);
		// The authentication carries the user object and its authorities but no credentials; the
		// service reads its caller from this context.
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("web-" + UUID.randomUUID(), 1167, "web server"), null, true);
	}

	/**
	 * Creates a disk safe for this test's agent through the facade rather than the API; the random
	 * suffix gives each one its own path under home.
	 */
	private DiskSafePointer createForAgent(String name) throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(name);
		pointer.setAgent(agent);
		pointer.setDiskSafePath(new File(home, name + "-" + UUID.randomUUID()).getPath());
		// The disk safe is made with no encryption and with zlib compression.
		return DiskSafeFacade.make().createDiskSafe(ActivitySource.SYSTEM_ACTIVITY_SOURCE, pointer, false,
				EncryptionType.NONE, null, CompressionType.ZLIB, 3, true, true, false, new HashMap<String, String>());
	}

	@Test
	public void diskSafeReadAndDeletedThroughTheApi() throws Exception {
		DiskSafePointer pointer = createForAgent("api-1");
		// The API takes java.util.UUID, so the pointer's id is carried over through its string
		// form.
		UUID id = UUID.fromString(pointer.getId().toString());
		DiskSafeServiceImpl service = new DiskSafeServiceImpl();
		// The signed-in super user sees the new disk safe among the IDs.
		assertTrue(service.getDiskSafeIDs().contains(id));

		DiskSafe read = service.getDiskSafeByID(id);
		assertEquals("api-1", read.getDescription());
		assertEquals(agent.getId().toString(), read.getAgentID().toString());
		// The API reports the pointer's full path, not the path set before creation.
		assertEquals(pointer.getFullDiskSafePath(), read.getPath());
		assertTrue(read.getOpen());
		assertTrue(read.getDeviceList().isEmpty());

		// Deletion also removes the disk safe file, and a later read fails with the not-exists
		// message naming the id.
		service.deleteDiskSafeById(id);
		assertFalse(pointer.getDiskSafeFile().exists());
		try {
			service.getDiskSafeByID(id);
			fail();
		} catch (UnknownObjectFault e) {
			assertEquals(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id), e.getMessage());
		}
	}

	@Test
	public void userWithoutTheAgentsDiskSafePermissionIsRefused() throws Exception {
		DiskSafePointer pointer = createForAgent("api-2");
		User user = new User("ds-sub-" + UUID.randomUUID(), UserFacade.make().hashPassword("Secret-1234"));
		user.setUserType(UserType.SUB_USER);
		user = UserFacade.make().createUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, user);
		// From here on the sub user is the caller.
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		DiskSafeServiceImpl service = new DiskSafeServiceImpl();
		UUID id = UUID.fromString(pointer.getId().toString());
		// The sub user's listing leaves out the disk safe it has no permission for.
		assertFalse(service.getDiskSafeIDs().contains(id));
		try {
			service.deleteDiskSafeById(id);
			fail();
		} catch (AccessControlFault e) {
			// The refused delete must leave the disk safe's directory in place.
			assertTrue(pointer.getDiskSafeFile().isDirectory());
		}
	}
}
