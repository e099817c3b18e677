/*
 * Each test starts the backup API server and builds a client of its /Configuration service signed
 * in as a given user, then checks the answer against what the server side or this JVM knows.
 */
package com.dalralin.backup.server.api.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;
import com.dalralin.ControlServerUserService;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.om.entity.UserType;

import java.util.UUID;

import org.junit.Test;

/**
 * The backup server's /Configuration SOAP service, called through a CXF client made as the
 * Control server's CDPConfigAPIProxy makes it (HTTP Basic login). (The task history limit and
 * the other server settings stop at the license check of ServerProperties, whose strings are
 * hidden.)
 */
public class ConfigurationServiceClientTest {

	@Test
	public void controlLoginStringRegisteredForTheCaller() throws Exception {
		BackupApiServer.start();
		ConfigurationService client = BackupApiServer.client(ConfigurationService.class, "/Configuration", BackupApiServer.admin());
		// The token the API hands out must resolve, in ControlServerUserService, to the user who
		// asked for it.
		String token = client.getControlLoginString("control");
		assertEquals(BackupApiServer.admin(), ControlServerUserService.getInstance().getUserLoginToken(token).getUsername());
	}

	/** CDPServerFacade reads the system's uptime for it through Sigar's native library (libhyperic-sigar-java). */
	@Test
	public void serverInformationOfThisMachine() throws Exception {
		BackupApiServer.start();
		ConfigurationService client = BackupApiServer.client(ConfigurationService.class, "/Configuration", BackupApiServer.admin());
		ServerInformation information = client.getServerInformation();
		// Client and server run on this machine, so the expected OS name and processor count come
		// from this JVM.
		assertEquals(System.getProperty("os.name"), information.getOsName());
		assertEquals(Runtime.getRuntime().availableProcessors(), information.getNumberOfProcessors());
	}

	@Test
	public void subUserIsRefusedWithAnAccessControlFault() throws Exception {
		BackupApiServer.start();
		String user = "api-sub-" + UUID.randomUUID();
		// A new sub user, named with a random UUID so runs do not clash, is signed in before its
		// client is made.
		BackupServerHarness.loginAsNewUser(user, UserType.SUB_USER);
		ConfigurationService client = BackupApiServer.client(ConfigurationService.class, "/Configuration", user);
		try {
			// The refusal comes before the limit is read; its message must equal the localized
			// text for that key.
			client.getTaskHistoryLimit();
			fail();
		} catch (AccessControlFault e) {
			assertEquals(APIUtil.getLocalizedMessage("Messages.API.only-super-users-are-allowed-to-access-configuration-properties"),
					e.getMessage());
		}
	}
}
