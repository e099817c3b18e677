/*
 * Drives the file-restore REST endpoints through BackupApiServer, which returns each answer as one
 * string of status and body. One test calls as the default user; the other sets up a disk safe and
 * a download on it as the system, then calls again as a new power user.
 */
package com.dalralin.backup.server.rest.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.facade.FileRestoreFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.UUID;

import org.junit.Test;

/**
 * GET /rest/restore/file: the file restores the user has started, none yet.
 * GET /rest/restore/file/{fileId}: a registered download, given only to a user with access to its machine.
 */
public class RestoreServiceTest {

	@Test
	public void fileRestoresOfANewUser() throws Exception {
		// Because status and body come back as one string, "200 []" checks both the status and
		// that the list is empty.
		assertEquals("200 []", BackupApiServer.request("GET", "/rest/restore/file", null));
	}

	@Test
	public void aDownloadOfAnotherUsersMachineIsRefused() throws Exception {
		DiskSafePointer diskSafe = BackupApiServer.newDiskSafe("download");
		// The download is registered on recovery point 1 of the new disk safe for the single file
		// "/file.txt", and its returned id becomes the path segment of the request.
		String id = FileRestoreFacade.make().registerFile(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new RecoveryPointInfo(diskSafe.getId(), 1L), "/", new String[] { "file.txt" }, null).toString();
		// The random suffix gives a fresh user name on every run, so the login always creates a
		// new user with no grant on the disk safe's agent.
		String stranger = "stranger-" + UUID.randomUUID();
		BackupServerHarness.loginAsNewUser(stranger, UserType.POWER_USER);
		String answer = BackupApiServer.request("GET", "/rest/restore/file/" + id, null, stranger, BackupServerHarness.PASSWORD);
		// Passing the answer as the assertion message shows the full response when the refusal
		// text is missing.
		assertTrue(answer, answer.contains("You do not have access to the specified agent"));
	}
}
