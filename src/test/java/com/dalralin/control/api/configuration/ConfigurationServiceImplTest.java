/*
 * Checks that registerCDP refuses a power user with AccessControlFault_Exception, and refuses
 * admin with OperationFailedFault_Exception when the backup server password is null.
 */
package com.dalralin.control.api.configuration;

import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.OperationFailedFault_Exception;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.User;

public class ConfigurationServiceImplTest {
	private final ConfigurationServiceImpl service = new ConfigurationServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void registrationNeedsASuperUserAndAllItsParameters() throws Exception {
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		try {
			// Every other parameter is filled in, so the refusal comes from the user type alone.
			service.registerCDP("localhost", 9080, "localhost", 6443, "admin", "admin", "b", "b", false, false);
			fail("only super users register backup servers");
		} catch (AccessControlFault_Exception expected) {
		}

		ControlTestServer.login("admin", "admin");
		try {
			// The same call as admin, with only the password left null.
			service.registerCDP("localhost", 9080, "localhost", 6443, "admin", null, "b", "b", false, false);
			fail("the backup server's password is needed");
		} catch (OperationFailedFault_Exception expected) {
		}
	}
}
