/*
 * Exercises PolicyServiceImpl against the backup server harness. Each test logs in as a fresh
 * super user, builds a policy with newPolicy or weekly, and asks the service to create, read,
 * update, enable, disable or refuse it. Tests that need a stored disk safe get one from
 * agentDiskSafe, which creates a volume limited to daily replication, a new agent and a disk safe
 * linking them. Refusals are checked by catching OperationFailedFault, and stored state is read
 * back through getPolicyById.
 */
package com.dalralin.backup.server.api.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.common.FrequencyValues.DaysOfWeek;
import com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;

/** Policies through the SOAP API's PolicyServiceImpl. */
public class PolicyServiceImplTest {

	/**
	 * JUnit creates a new test object for each test method, so each test gets its own service
	 * instance.
	 */
	private final PolicyServiceImpl service = new PolicyServiceImpl();

	/**
	 * Sets the values later read back: name "policy", description "first", enabled, limit 3 and an
	 * on-demand schedule. A null diskSafeId is passed on as is, which the first test relies on.
	 */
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

	/**
	 * fail() throws AssertionError, which the catch does not take, so the test stops if either
	 * creation succeeds instead of raising OperationFailedFault.
	 */
	@Test
	public void aPolicyWithoutDiskSafeOrWithAnIdIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin2", UserType.SUPER_USER);
		Policy withId = newPolicy(UUID.randomUUID());
		// Gives a policy that is about to be created an id of its own, which the test expects the
		// service to refuse.
		withId.setId(UUID.randomUUID());
		for (Policy policy : new Policy[] { newPolicy(null), withId }) {
			try {
				service.createPolicyFromObject(policy);
				fail();
			} catch (OperationFailedFault expected) {
			}
		}
	}

	/**
	 * A random id matches no stored policy, and getPolicyById is expected to raise
	 * UnknownObjectFault rather than return null.
	 */
	@Test(expected = UnknownObjectFault.class)
	public void anUnknownPolicyIsReportedAsSuch() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin3", UserType.SUPER_USER);
		service.getPolicyById(UUID.randomUUID());
	}

	/**
	 * A disk safe of a new agent, in a volume whose replication is limited to daily, as the API
	 * creates policies only for an agent's disk safe.
	 */
	private static DiskSafePointer agentDiskSafe(String name) throws Exception {
		File home = DiskSafeServices.start();
		HashMap<String, String> limits = new HashMap<String, String>();
		// This DAILY replication limit is what the last test's hourly schedule runs into.
		limits.put(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(), "DAILY");
		Volume volume = new Volume();
		volume.setName(name);
		volume.setDescription(name);
		volume.setVolumePath(new File(home, name).getPath());
		volume.setVolumeQuotaType(VolumeQuotaType.NONE);
		volume = VolumeFacade.make().createVolume(ActivitySource.SYSTEM_ACTIVITY_SOURCE, volume, limits);
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(name);
		pointer.setVolume(volume);
		pointer.setAgent(AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent(name + ".example.com", 1167, name), new HashMap<String, String>()));
		pointer.setDiskSafePath(new File(volume.getVolumePath(), "ds").getPath());
		return DiskSafeFacade.make().createDiskSafe(ActivitySource.SYSTEM_ACTIVITY_SOURCE, pointer, false,
				EncryptionType.NONE, null, CompressionType.NONE, null, true, false, false, new HashMap<String, String>());
	}

	/**
	 * Starts from newPolicy and replaces its on-demand schedule with a weekly one at 01:00 on
	 * Mondays, which is no more frequent than the volume's daily limit.
	 */
	private static Policy weekly(DiskSafePointer pointer) {
		Policy policy = newPolicy(UUID.fromString(pointer.getId().toString()));
		FrequencyValues values = new FrequencyValues();
		values.setStartingMinute(0);
		values.setStartingHour(1);
		values.setDaysOfWeek(Collections.singletonList(DaysOfWeek.MONDAY));
		policy.setFrequencyType(FrequencyType.WEEKLY);
		policy.setFrequencyValues(values);
		return policy;
	}

	@Test
	public void aPolicyCreatedAndEditedToOnDemand() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin4", UserType.SUPER_USER);
		DiskSafePointer pointer = agentDiskSafe("api-policy-1");
		Policy created = service.createPolicyFromObject(weekly(pointer));
		assertEquals(FrequencyType.WEEKLY, service.getPolicyById(created.getId()).getFrequencyType());

		// The edit carries only an id, a limit, a schedule and an empty exclude list; the name and
		// description assertions expect fields left unset in an update to keep their stored
		// values.
		Policy edit = new Policy();
		edit.setId(created.getId());
		edit.setRecoveryPointLimit(7);
		edit.setFrequencyType(FrequencyType.ON_DEMAND);
		edit.setExcludeList(new ArrayList<FileExclusionProperty>());
		service.updatePolicy(edit);
		Policy read = service.getPolicyById(created.getId());
		assertEquals(FrequencyType.ON_DEMAND, read.getFrequencyType());
		assertEquals(Integer.valueOf(7), read.getRecoveryPointLimit());
		assertEquals("policy", read.getName());
		assertEquals("first", read.getDescription());
	}

	@Test
	public void anUpdateOfTheSecondApiIsValidatedWithTheRequestsValues() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin7", UserType.SUPER_USER);
		Policy created = service.createPolicyFromObject(weekly(agentDiskSafe("api-policy-4")));
		// The fully qualified names select the apiV2 Policy and service. A one-space description
		// is expected to be refused, and the check after the catch expects the failed update to
		// leave "first" stored.
		com.dalralin.backup.server.apiV2.policy.Policy edit = new com.dalralin.backup.server.apiV2.policy.Policy();
		edit.setId(created.getId());
		edit.setDescription(" ");
		try {
			new com.dalralin.backup.server.apiV2.policy.PolicyServiceImpl().updatePolicy(edit);
			fail();
		} catch (OperationFailedFault expected) {
		}
		assertEquals("first", service.getPolicyById(created.getId()).getDescription());
	}

	@Test
	public void aPolicyDisabledAndEnabled() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin5", UserType.SUPER_USER);
		DiskSafePointer pointer = agentDiskSafe("api-policy-2");
		Policy created = service.createPolicyFromObject(weekly(pointer));
		// Disabling is checked through the API view and through the disk safe's own policy, while
		// enabling is checked only through the API view.
		service.disablePolicy(created);
		assertFalse(service.getPolicyById(created.getId()).getEnabled());
		// the policy kept with the disk safe follows its schedule
		assertFalse(PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer).getEnabled());
		service.enablePolicy(created);
		assertTrue(service.getPolicyById(created.getId()).getEnabled());
	}

	@Test
	public void aScheduleMoreFrequentThanTheVolumeAllowsIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("policy-admin6", UserType.SUPER_USER);
		Policy policy = weekly(agentDiskSafe("api-policy-3"));
		// With days and starting hour cleared and the type set to HOURLY, the schedule runs more
		// often than the volume's DAILY limit. Creation should fail with the localized message
		// naming that limit.
		policy.getFrequencyValues().setDaysOfWeek(null);
		policy.getFrequencyValues().setStartingHour(null);
		policy.setFrequencyType(FrequencyType.HOURLY);
		try {
			service.createPolicyFromObject(policy);
			fail();
		} catch (OperationFailedFault expected) {
			assertEquals(APIUtil.getLocalizedMessage("Messages.UI.replication-schedule-cannot-be-more-than", FrequencyLimit.DAILY),
					expected.getMessage());
		}
	}
}
