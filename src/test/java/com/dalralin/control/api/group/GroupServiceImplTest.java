/*
 * Exercises the group web service on the running Control test server. A super user creates a group
 * with one member, finds it by id and in the id list, updates its description and deletes it. A
 * power user's create is refused with AccessControlFault. Each test signs in first, so the service
 * acts as whoever logged in last.
 */
package com.dalralin.control.api.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlTestServer;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.User;

public class GroupServiceImplTest {
	private final GroupServiceImpl service = new GroupServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, so the users, groups and logins below all live on one running
		// server.
		ControlTestServer.start();
	}

	private static Group group(String name) {
		Group group = new Group();
		group.setName(name);
		group.setDescription("operators");
		return group;
	}

	@Test
	public void superUserCreatesUpdatesAndDeletesAGroupWithAMember() throws Exception {
		User member = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login("admin", "admin");
		// The name goes through unique so that it does not collide with groups left on the shared
		// server by other tests.
		Group group = group(ControlTestServer.unique("ops"));
		// The stored member id is translated to the API's UUID type before it is put on the group.
		group.setUserIDs(Collections.singletonList(APIUtil.translateUUID(member.getId())));

		Group created = service.createGroup(group);

		assertEquals(group.getName(), service.getGroupById(created.getId()).getName());
		assertEquals(group.getUserIDs(), created.getUserIDs());
		assertTrue(service.getGroupsIDs().contains(created.getId()));

		created.setDescription("night shift");
		service.updateGroup(created);
		assertEquals("night shift", service.getGroupById(created.getId()).getDescription());
		// The delete comes last, so the assertion after it shows that the id has left a list that
		// held it above.
		service.deleteGroupById(created.getId());
		assertFalse(service.getGroupsIDs().contains(created.getId()));
	}

	@Test
	public void onlySuperUsersCreateGroups() throws Exception {
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		// createGroup must throw AccessControlFault; reaching fail means the power user was
		// allowed to create a group.
		try {
			service.createGroup(group(ControlTestServer.unique("mine")));
			fail("power users cannot create groups");
		} catch (AccessControlFault expected) {
		}
	}
}
