package com.dalralin.backup.server.api.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;

/** Policies through the SOAP API's PolicyServiceImpl. */
public class PolicyServiceImplTest {

	private final PolicyServiceImpl service = new PolicyServiceImpl();

	private static Policy newPolicy(UUID diskSafeId) {
		Policy policy = new Policy();
		policy.setName("policy");
		policy.setDescription("first");
		policy.setEnabled(true);
		policy.setRecoveryPointLimit(3);
		policy.setForceFullBlockScan(false);
		policy.setFrequencyType(FrequencyType.ON_DEMAND);
		policy.setDiskSafeID(diskSafeId);
		return policy;
	}

	@Test
	public void aPolicyWithoutDiskSafeOrWithAnIdIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin2", UserType.SUPER_USER);
		Policy withId = newPolicy(UUID.randomUUID());
		withId.setId(UUID.randomUUID());
		for (Policy policy : new Policy[] { newPolicy(null), withId }) {
			try {
				service.createPolicyFromObject(policy);
				fail();
			} catch (OperationFailedFault expected) {
			}
		}
	}

	@Test(expected = UnknownObjectFault.class)
	public void anUnknownPolicyIsReportedAsSuch() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin3", UserType.SUPER_USER);
		service.getPolicyById(UUID.randomUUID());
	}
}
