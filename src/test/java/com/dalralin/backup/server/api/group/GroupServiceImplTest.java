/*
 * Creates a group owned by the control server through GroupFacade as the system, with no volumes.
 * It then logs in as a fresh power user and reads a group through GroupServiceImpl, expecting an
 * access-control fault.
 */
package com.dalralin.backup.server.api.group;

import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Volume;

/** The groups of the backup server's SOAP API. */
public class GroupServiceImplTest {

	@Test
	public void aPowerUserMayNotReadAConsoleGroupHeIsNotIn() throws Exception {
		BackupServerHarness.start();
		com.dalralin.backup.server.om.pojo.Group group = new com.dalralin.backup.server.om.pojo.Group();
		group.setName("groups-console");
		group.setDescription("console");
		group.setOwner(Owner.CONTROL_SERVER);
		GroupFacade.make().createGroup(ActivitySource.SYSTEM_ACTIVITY_SOURCE, group, new ArrayList<Volume>());

		BackupServerHarness.loginAsNewUser("groups-power", UserType.POWER_USER);
		try {
			// Only AccessControlFault is caught, so any other exception or a normal return ends
			// the test as a failure.
			new GroupServiceImpl().getGroup(0);
			fail();
		} catch (AccessControlFault expected) {
		}
	}
}
