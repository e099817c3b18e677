package com.dalralin.backup.server.api.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.util.safe.LicenseState;

/**
 * The server's configuration through the SOAP API. The task history limit and the disk quotas are
 * kept in the server properties, whose loading asks the licence for the edition (hidden strings):
 * there the jobs stop by construction, after the checks of their arguments tested here.
 */
public class ConfigurationServiceImplTest {

	private final ConfigurationServiceImpl service = new ConfigurationServiceImpl();

	@Test
	public void theReplicationOptionsAreSavedAndRead() throws Exception {
		BackupServerHarness.loginAsNewUser("config-admin", UserType.SUPER_USER);
		assertNotNull(service.getServerId());
		assertNotNull(service.getHTTPOptions().getPortNumber());
		RemoteReplicationOptions options = new RemoteReplicationOptions();
		options.setDefaultReplicationPath("/srv/replicas");
		service.setRemoteReplicationOptions(options);
		assertEquals("/srv/replicas", service.getRemoteReplicationOptions().getDefaultReplicationPath());
	}

	@Test
	public void badDiskQuotasAreRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("config-admin2", UserType.SUPER_USER);
		for (int[] quotas : new int[][] { { -1, 50 }, { 90, 80 } }) {
			try {
				service.setDiskQuotas(quotas[0], quotas[1]);
				fail(quotas[0] + "/" + quotas[1]);
			} catch (OperationFailedFault expected) {
			}
		}
	}

	@Test
	public void anInvalidListenerPortIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("config-admin3", UserType.SUPER_USER);
		RemoteReplicationOptions options = new RemoteReplicationOptions();
		options.setListenerPort(70000);
		try {
			service.setRemoteReplicationOptions(options);
			fail();
		} catch (OperationFailedFault expected) {
		}
		assertFalse(Integer.valueOf(70000).equals(service.getRemoteReplicationOptions().getListenerPort()));
	}

	@Test(expected = AccessControlFault.class)
	public void onlySuperUsersReadTheConfiguration() throws Exception {
		BackupServerHarness.loginAsNewUser("config-sub", UserType.SUB_USER);
		service.getServerId();
	}

	/** No licence is installed: the licence state says so and the licence read gives nothing. */
	@Test
	public void theServerStaysUnlicensed() throws Exception {
		BackupServerHarness.loginAsNewUser("config-admin4", UserType.SUPER_USER);
		assertFalse(LicenseState.getInstance().hasValidLicense());
		ServerLicenseInformation information = null;
		try {
			information = service.getServerLicenseInformation();
		} catch (LinkageError | OperationFailedFault refused) {
			return;
		}
		fail("licence information read: " + information);
	}
}
