/*
 * Signs in as a super user and creates a volume in the server's home folder. It then validates a
 * new disk safe path in a sibling folder and expects a ValidationException.
 */
package com.dalralin.backup.server.validation;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Volume;

/** The location of a new disk safe, as the disk safe screens and APIs check it. */
public class DiskSafeLocationCompositeValidatorTest {

	@Test(expected = ValidationException.class)
	public void aNewDiskSafeBesideTheVolumeIsRefused() throws Exception {
		// The path is made canonical so that the volume path and the disk safe path are built in
		// the same form.
		File home = BackupServerHarness.start().getCanonicalFile();
		BackupServerHarness.loginAsNewUser("location-admin", UserType.SUPER_USER);
		Volume volume = new Volume();
		volume.setName("location-vol");
		volume.setDescription("location-vol");
		volume.setVolumePath(new File(home, "location-vol").getPath());
		volume.setVolumeQuotaType(VolumeQuotaType.NONE);
		VolumeFacade.make().createVolume(ActivitySource.SYSTEM_ACTIVITY_SOURCE, volume, new HashMap<String, String>());

		// As a string, this path starts with the volume path, yet location-vol2 is a different
		// folder lying outside the volume.
		DiskSafeLocationCompositeValidator.doValidateCreate(new File(home, "location-vol2/ds").getPath(), volume.getVolumePath());
	}
}
