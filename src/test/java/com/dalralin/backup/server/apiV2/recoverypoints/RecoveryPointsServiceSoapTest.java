/*
 * Makes a disk safe with BackupApiServer.newDiskSafe and asks for its recovery points over SOAP
 * and over REST. It then asks for a random disk safe id and expects an UnknownObjectFault whose
 * message is the localized text containing that id.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.UUID;

import org.junit.Test;

/**
 * The apiV2 recovery point service, published both as SOAP (/apiV2/RecoveryPoints) and as REST
 * (/rest/recoverypoint), for a new disk safe of an agent.
 */
public class RecoveryPointsServiceSoapTest {

	@Test
	public void recoveryPointsOfADiskSafeThroughSoapAndRest() throws Exception {
		DiskSafePointer pointer = BackupApiServer.newDiskSafe("rp");
		// The stored pointer's id becomes a UUID through its string form, the type both services
		// take.
		UUID id = UUID.fromString(pointer.getId().toString());

		RecoveryPointsService client = BackupApiServer.client(RecoveryPointsService.class, "/apiV2/RecoveryPoints", BackupApiServer.admin());
		assertNull(client.getRecoveryPoints(id, true)); // no recovery point yet: an empty answer
		// REST answers the same empty case with status 200 and an empty JSON array, where SOAP
		// gave null.
		assertEquals("200 []", BackupApiServer.request("GET", "/rest/recoverypoint/" + id + "/usable", null));
	}

	@Test
	public void unknownDiskSafeIsAnUnknownObjectFault() throws Exception {
		BackupApiServer.start();
		RecoveryPointsService client = BackupApiServer.client(RecoveryPointsService.class, "/apiV2/RecoveryPoints", BackupApiServer.admin());
		UUID id = UUID.randomUUID();
		try {
			client.getRecoveryPoints(id, false);
			fail();
		} catch (UnknownObjectFault e) {
			assertEquals(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id),
					e.getMessage());
		}
	}
}
