package com.dalralin.backup.server.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;

/**
 * The users of the backup server's SOAP API: listed, read and deleted through UserServiceImpl,
 * created and edited through UserFacade as the users page does (the API's create and update
 * stop at the edition check, whose strings are hidden).
 */
public class UserServiceImplTest {

	private final UserServiceImpl service = new UserServiceImpl();

	private static com.dalralin.backup.server.om.pojo.User newUser(String name, UserType type) throws Exception {
		com.dalralin.backup.server.om.pojo.User user = new com.dalralin.backup.server.om.pojo.User(name,
				UserFacade.make().hashPassword(BackupServerHarness.PASSWORD));
		user.setUserType(type);
		return UserFacade.make().createUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, user);
	}

	private static UUID id(com.dalralin.backup.server.om.pojo.User user) {
		return UUID.fromString(user.getId().toString());
	}

	@Test
	public void usersAreCreatedListedEditedAndDeleted() throws Exception {
		BackupServerHarness.loginAsNewUser("users-admin", UserType.SUPER_USER);
		com.dalralin.backup.server.om.pojo.User bob = newUser("users-bob", UserType.SUPER_USER);

		boolean listed = false;
		for (User user : service.getUsers()) {
			listed |= "users-bob".equals(user.getUsername());
		}
		assertTrue(listed);
		assertTrue(service.getUserIDs().contains(id(bob)));

		bob.setEmailAddress("bob@example.com");
		UserFacade.make().mergeUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, bob);
		assertEquals("bob@example.com", service.getUserById(id(bob)).getEmailAddress());

		service.deleteUserById(id(bob));
		assertNull(UserFacade.make().getUserById(bob.getId()));
	}

	@Test
	public void aSubUserMayNotCreateUsers() throws Exception {
		BackupServerHarness.loginAsNewUser("users-sub1", UserType.SUB_USER);
		User user = new User();
		user.setUsername("users-made-by-sub");
		user.setPassword(BackupServerHarness.PASSWORD);
		user.setUserType(User.UserType.SUB_USER);
		try {
			service.createUserWithObject(user);
			fail();
		} catch (AccessControlFault expected) {
		}
		assertNull(UserFacade.make().getUserByUsername("users-made-by-sub"));
	}

	@Test
	public void aSubUserMayNotDeleteAnotherUser() throws Exception {
		com.dalralin.backup.server.om.pojo.User other = newUser("users-other", UserType.SUPER_USER);
		BackupServerHarness.loginAsNewUser("users-sub2", UserType.SUB_USER);
		try {
			service.deleteUserById(id(other));
			fail();
		} catch (AccessControlFault expected) {
		}
		assertNotNull(UserFacade.make().getUserById(other.getId()));
	}

	@Test(expected = UnknownObjectFault.class)
	public void anUnknownUserIsReportedAsSuch() throws Exception {
		BackupServerHarness.loginAsNewUser("users-admin2", UserType.SUPER_USER);
		service.deleteUserById(UUID.randomUUID());
	}
}
