/*
 * Saves round trip metadata for one disk safe folder on a temporary drive, then scans the drive.
 * It expects exactly one entry back, carrying the same server UUID and server name.
 */
package com.dalralin.backup.server.util;

import static org.junit.Assert.assertEquals;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The metadata a round trip drive keeps beside each disk safe copied to it.
 */
public class RoundTripDriveUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theSavedServerIsReadBack() throws Exception {
		File drive = folder.newFolder("drive");
		File safe = new File(drive, "safe");
		// The safe's folder must exist before metadata is saved for it.
		safe.mkdir();
		UUID server = UUID.randomUUID();
		RoundTripDriveUtil.saveRoundTripMetaData(new RoundTripDriveUtil.RoundTripMetaData(safe.getPath(), UUID.randomUUID(), "safe", server, "server-1"));

		List<RoundTripDriveUtil.RoundTripMetaData> found = RoundTripDriveUtil.getRoundTripDiskSafes(drive.getPath());
		assertEquals(1, found.size());
		assertEquals(server, found.get(0).getServerUuid());
		assertEquals("server-1", found.get(0).getServerName());
	}
}
