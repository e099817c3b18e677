/*
 * Calls the REST API through BackupApiServer.request, whose answer is the status code, a space and
 * the body.
 */
package com.dalralin.backup.server.rest.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.UUID;

import org.junit.Test;

/**
 * GET /rest/backup/{machineId}/timestamp: the backup times of an agent's recovery points.
 */
public class BackupServiceTest {

	@Test
	public void timestampsOfAMachineWithoutBackups() throws Exception {
		DiskSafePointer pointer = BackupApiServer.newDiskSafe("bk");
		// A new disk safe has an agent but no recovery points, so the list is empty.
		assertEquals("200 []", BackupApiServer.request("GET", "/rest/backup/" + pointer.getAgent().getId() + "/timestamp", null));
	}

	@Test
	public void machineWithoutADiskSafeIsRefused() throws Exception {
		String id = UUID.randomUUID().toString();
		String answer = BackupApiServer.request("GET", "/rest/backup/" + id + "/timestamp", null);
		// An unknown machine id gives a 500 whose body names that id.
		assertTrue(answer, answer.startsWith("500 ") && answer.contains(id));
	}
}
