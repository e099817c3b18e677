/*
 * Logs in as admin through a CXF client, lists policies and compares the count with TaskFacade's
 * own list. It then sends a policy that already has an id and expects the localized refusal
 * message.
 */
package com.dalralin.backup.server.apiV2.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalralin.BackupApiServer;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;

import com.dalralin.backup.server.facade.TaskFacade;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * The apiV2 policy service at /apiV2/Policy, through a CXF client with HTTP Basic login.
 */
public class PolicyServiceSoapTest {

	@Test
	public void policiesListedAndAPolicyWithAnIdRefused() throws Exception {
		BackupApiServer.start();
		PolicyService client = BackupApiServer.client(PolicyService.class, "/apiV2/Policy", BackupApiServer.admin());
		List<Policy> policies = client.getPolicies(); // none: an empty answer
		// An empty list can arrive as null over SOAP, so null counts as zero policies.
		assertEquals(TaskFacade.getAllPolicies().size(), policies == null ? 0 : policies.size());
		Policy policy = new Policy();
		// Only the id is set; the expected message is about that id, so no other field plays a
		// part.
		policy.setId(UUID.randomUUID());
		try {
			client.createPolicy(policy);
			fail();
		} catch (OperationFailedFault e) {
			assertEquals(APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation"),
					e.getMessage());
		}
	}
}
