package com.dalralin.backup.server.facade;

import static org.junit.Assert.fail;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;

/** The checks a new or edited user passes before it is saved. */
public class UserFacadeTest {

	private static void refused(String username, String password, String email) throws Exception {
		try {
			if (username != null) {
				UserFacade.make().validateUserUsername(username, Owner.CDP_SERVER);
			}
			if (password != null) {
				UserFacade.make().validateUserPassword(password);
			}
			if (email != null) {
				UserFacade.make().validateUserEmailAddress(email);
			}
		} catch (UserException expected) {
			return;
		}
		fail("accepted");
	}

	@Test
	public void aNameInUseIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("facade-taken", UserType.SUPER_USER);
		refused("facade-taken", null, null);
		UserFacade.make().validateUserUsername("facade-free", Owner.CDP_SERVER);
	}

	@Test
	public void aBlankPasswordIsRefused() throws Exception {
		BackupServerHarness.start();
		refused(null, "   ", null);
	}

	@Test
	public void aMalformedEmailAddressIsRefused() throws Exception {
		BackupServerHarness.start();
		refused(null, null, "not-an-address");
	}
}
