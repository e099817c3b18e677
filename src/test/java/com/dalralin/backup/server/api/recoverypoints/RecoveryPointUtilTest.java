/*
 * Creates a disk safe, backs up one block of zero bytes into it and converts the disk safe's
 * recovery point information through RecoveryPointUtil.translateFromOm. The first device of the
 * converted recovery point must be reported COMPLETE.
 */
package com.dalralin.backup.server.api.recoverypoints;

import static org.junit.Assert.assertEquals;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

public class RecoveryPointUtilTest {

	@Test
	public void theDevicesOfARecoveryPointCarryTheirState() throws Exception {
		File home = DiskSafeServices.start();
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription("rputil");
		pointer.setDiskSafePath(new File(home, "rputil").getPath());
		pointer = DiskSafeFacade.make().createDiskSafe(ActivitySource.SYSTEM_ACTIVITY_SOURCE, pointer, false, EncryptionType.NONE, null,
				CompressionType.NONE, null, true, false, false, new HashMap<String, String>());
		// The metadata is borrowed from DiskSafeManager with openDiskSafe and must go back through
		// returnDiskSafe, which the finally block does even when the backup throws.
		DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
		try {
			// Block number 0 holding BLOCK_SIZE zero bytes is the only data written, so the
			// converted point has a device to check at index 0.
			DiskSafeServices.backup(dsmd, DiskSafeServices.block(0, new byte[DiskSafeServices.BLOCK_SIZE]));
		} finally {
			DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
		}

		RecoveryPoint point = RecoveryPointUtil.translateFromOm(pointer, DiskSafeFacade.make().getRecoveryPointInfo(pointer));
		assertEquals(RecoveryPointDevice.State.COMPLETE, point.getDevices().get(0).getState());
	}
}
