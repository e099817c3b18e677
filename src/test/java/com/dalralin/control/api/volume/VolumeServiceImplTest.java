/*
 * Tests the volume web service. A super user lists a backup server's single volume and reads it by
 * id. A null id fails with OperationFailedFault and a random id with UnknownObjectFault. A power
 * user with no assignment sees an empty list and gets AccessControlFault for that volume.
 */
package com.dalralin.control.api.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlTestServer;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;

public class VolumeServiceImplTest {
	private final VolumeServiceImpl service = new VolumeServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void volumesOfABackupServerAreListed() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		// A fresh backup server with one volume, so the list below must hold exactly that volume.
		com.dalralin.control.dao.pojo.Volume volume = ControlTestServer.newVolume(cdp);
		ControlTestServer.login("admin", "admin");

		List<Volume> volumes = service.getVolumesByCDPID(APIUtil.translateUUID(cdp.getId()));

		assertEquals(1, volumes.size());
		assertEquals(volume.getName(), volumes.get(0).getName());
		assertEquals(volume.getName(), service.getVolumeById(APIUtil.translateUUID(volume.getId())).getName());
	}

	@Test
	public void unknownVolumesAndVolumesOfOthers() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		com.dalralin.control.dao.pojo.Volume volume = ControlTestServer.newVolume(cdp);
		ControlTestServer.login("admin", "admin");
		try {
			// A null id is rejected with a different fault than an id that is merely unknown.
			service.getVolumeById(null);
			fail("no id");
		} catch (OperationFailedFault expected) {
		}
		try {
			service.getVolumeById(UUID.randomUUID());
			fail("unknown volume");
		} catch (UnknownObjectFault expected) {
		}

		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		assertTrue(service.getVolumes().isEmpty());
		try {
			// An existing volume outside the user's reach gives AccessControlFault rather than
			// UnknownObjectFault.
			service.getVolumeById(APIUtil.translateUUID(volume.getId()));
			fail("volume not assigned to the user");
		} catch (AccessControlFault expected) {
		}
	}
}
