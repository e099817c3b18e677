/*
 * Covers the user web service with the admin account signed in before every test. A super user
 * creates a power user, finds it by id, in the id list and, signed in as that user, by name, then
 * deletes it. The refusal test checks the fault for each case: an unknown id, a new user without a
 * password, a power user asking for a super user, and a sub user calling the service at all.
 */
package com.dalralin.control.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlTestServer;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.User;

public class UserServiceImplTest {
	private final UserServiceImpl service = new UserServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Before
	public void signInAsAdmin() {
		ControlTestServer.login("admin", "admin");
	}

	/**
	 * Builds the API's own User type, which shares its simple name with the stored User imported
	 * above; hence the fully qualified names.
	 */
	private static com.dalralin.control.api.user.User apiUser(String name, String password, com.dalralin.control.api.user.User.UserTypes type) {
		com.dalralin.control.api.user.User user = new com.dalralin.control.api.user.User();
		user.setUserName(name);
		user.setPassword(password);
		user.setUserType(type);
		return user;
	}

	@Test
	public void superUserCreatesAPowerUserWhoSignsInAndDeletesIt() throws Exception {
		String name = ControlTestServer.unique("pat");
		com.dalralin.control.api.user.User created = service.createUser(apiUser(name, "s3cret", com.dalralin.control.api.user.User.UserTypes.POWER_USER));

		assertEquals(com.dalralin.control.api.user.User.UserTypes.POWER_USER, service.getUserById(created.getId()).getUserType());
		assertTrue(service.getUserIDs().contains(created.getId()));
		// Signing in with the new password shows the account was stored with it, and the lookup by
		// name then runs as that user.
		ControlTestServer.login(name, "s3cret");
		assertEquals(name, service.getUserByUsername(name).getUserName());

		// The test signs back in as admin, since otherwise the delete would run as the power user.
		ControlTestServer.login("admin", "admin");
		service.deleteUserById(created.getId());
		try {
			// After deletion the id lookup throws UnknownObjectFault rather than returning null.
			service.getUserById(created.getId());
			fail("deleted");
		} catch (UnknownObjectFault expected) {
		}
	}

	@Test
	public void refusalsAndUnknownUsers() throws Exception {
		try {
			service.getUserById(UUID.randomUUID());
			fail("unknown user id");
		} catch (UnknownObjectFault expected) {
		}
		try {
			// A null password makes creation fail with OperationFailedFault, not with an access
			// fault.
			service.createUser(apiUser(ControlTestServer.unique("nopass"), null, com.dalralin.control.api.user.User.UserTypes.SUB_USER));
			fail("a new local user needs a password");
		} catch (OperationFailedFault expected) {
		}

		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		try {
			// Asking for a higher user type fails with OperationFailedFault, whereas the sub user
			// below gets AccessControlFault.
			service.createUser(apiUser(ControlTestServer.unique("boss"), "pw", com.dalralin.control.api.user.User.UserTypes.SUPER_USER));
			fail("a power user cannot create a super user");
		} catch (OperationFailedFault expected) {
		}

		User sub = ControlTestServer.newUser(UserType.SUB_USER, "pw");
		ControlTestServer.login(sub.getUsername(), "pw");
		try {
			// Even a plain listing is refused to a sub user.
			service.getUsers();
			fail("sub users may not use the user service");
		} catch (AccessControlFault expected) {
		}
	}
}
