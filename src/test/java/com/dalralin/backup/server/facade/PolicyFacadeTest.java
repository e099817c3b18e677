/*
 * Exercises PolicyFacade's creation, editing, enabling, disabling and removal of data protection
 * policies, and the checks that refuse bad ones. BackupServerHarness and DiskSafeServices are
 * started once for the class. Each test makes its own disk safe, sometimes inside a volume whose
 * attributes set limits, builds a policy with newPolicy and changes only what it tests. Results
 * are checked from two sides: the policy read back with fetchDataProtectionPolicy, and the task
 * instances and schedules reached through TaskFacade by the ids the policy carries. The refused
 * helper expects a PolicyException with a given message key from create or edit.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.ArchiveTask;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data protection policies through PolicyFacade, as the policy pages (Controller, ListWindow) call
 * it: the policy document kept in the disk safe's metadata (the document store), its tasks and
 * schedules in the database.
 */
public class PolicyFacadeTest {

	private static final ActivitySource SOURCE = ActivitySource.SYSTEM_ACTIVITY_SOURCE;
	/**
	 * Folder from DiskSafeServices.start. Volumes are made in it, and a disk safe goes inside its
	 * volume's folder when it has one.
	 */
	private static File home;

	@BeforeClass
	public static void startServices() throws Exception {
		BackupServerHarness.start();
		home = DiskSafeServices.start();
	}

	private static DiskSafePointer diskSafe(String name) throws Exception {
		return diskSafe(name, null);
	}

	/**
	 * Creates a volume with no quota at home/name. The attributes map sets its limits, such as the
	 * recovery point limit or the replication frequency limit that later tests check a policy
	 * against.
	 */
	private static Volume volume(String name, Map<String, String> attributes) throws Exception {
		Volume volume = new Volume();
		volume.setName(name);
		volume.setDescription(name);
		volume.setVolumePath(new File(home, name).getPath());
		volume.setVolumeQuotaType(VolumeQuotaType.NONE);
		return VolumeFacade.make().createVolume(SOURCE, volume, attributes);
	}

	private static DiskSafePointer diskSafe(String name, Volume volume) throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(name);
		pointer.setVolume(volume);
		// A disk safe in a volume sits in the volume's folder; without a volume it goes straight
		// under home.
		pointer.setDiskSafePath(new File(volume == null ? home : new File(volume.getVolumePath()), name).getPath());
		return DiskSafeFacade.make().createDiskSafe(SOURCE, pointer, false, EncryptionType.NONE, null,
				CompressionType.NONE, null, true, false, false, new HashMap<String, String>());
	}

	/** A policy as the create dialog fills it, with the default merge and verification schedules. */
	private static DataProtectionPolicy newPolicy(DiskSafePointer pointer) {
		// Starts from a limit of 5, a daily backup schedule and the facade's default merge and
		// verification schedules. A policy built here therefore passes every check unless a test
		// changes a setting.
		DataProtectionPolicy policy = new DataProtectionPolicy(pointer);
		policy.setName("policy " + pointer.getDescription());
		policy.setDescription(pointer.getDescription());
		policy.setRecoveryPointLimit(5);
		policy.setDPPScheduleFrequencyType(FrequencyType.DAILY);
		policy.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, 0,
				new HashSet<Integer>(), new HashSet<Integer>()));
		policy.setMergeScheduleFrequencyType(PolicyFacade.DEFAULT_MERGE_FREQUENCY_TYPE);
		policy.setMergeScheduleCrontabEntry(PolicyFacade.DEFAULT_MERGE_CRONTAB_ENTRY);
		policy.setVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE);
		policy.setVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY);
		policy.setVmVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE);
		policy.setVmVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY);
		return policy;
	}

	@Test
	public void policyCreatedWithItsDiskSafe() throws Exception {
		DiskSafePointer pointer = diskSafe("p1");
		// createPolicy returns the policy with its task instance ids filled in. The backup task is
		// a DiskSafeTaskInstance linked to this disk safe with a daily primary schedule, and the
		// policy document read back has the same name, limit and task id.
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		DiskSafeTaskInstance task = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, created.getDPPTaskInstanceID());
		assertEquals(pointer.getId(), task.getDiskSafePointer().getId());
		assertEquals(FrequencyType.DAILY, TaskFacade.make().getPrimaryTaskSchedule(task).getFrequencyType());
		DataProtectionPolicy stored = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
		assertEquals("policy p1", stored.getName());
		assertEquals(Integer.valueOf(5), stored.getRecoveryPointLimit());
		assertEquals(created.getDPPTaskInstanceID(), stored.getDPPTaskInstanceID());
	}

	@Test
	public void policyScheduleAndRetentionEdited() throws Exception {
		DiskSafePointer pointer = diskSafe("p2");
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		// as the edit window's save: the stored policy with the window's settings
		DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
		// Each change has its own effect. The limit and the MD5 flag are stored in the policy, and
		// the backup schedule becomes hourly on the same task instance. The merge task gets a
		// daily schedule, and a weekly archive schedule keeping 4 points adds an archive task.
		policy.setRecoveryPointLimit(9);
		policy.setDPPScheduleFrequencyType(FrequencyType.HOURLY);
		policy.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(15));
		policy.setMergeScheduleFrequencyType(FrequencyType.DAILY);
		policy.setMergeScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, 3, new HashSet<Integer>(), new HashSet<Integer>()));
		policy.setForceMD5(true);
		policy.setArchivingSchedules(Collections.singletonList(new ArchiveScheduleInfo(ArchivePoint.ArchiveType.WEEKLY,
				CrontabEntryBuilder.getWeeklyEntry(0, 1, 6), 4, false)));
		PolicyFacade.getInstance().editPolicy(SOURCE, policy);

		DataProtectionPolicy stored = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
		assertEquals(Integer.valueOf(9), stored.getRecoveryPointLimit());
		assertEquals(FrequencyType.HOURLY, stored.getDPPScheduleFrequencyType());
		// The backup task instance keeps its id: editing changes its schedule instead of replacing
		// the task.
		assertEquals(created.getDPPTaskInstanceID(), stored.getDPPTaskInstanceID());
		assertEquals(FrequencyType.HOURLY, TaskFacade.make().getPrimaryTaskSchedule(stored.getDPPTaskInstanceID()).getFrequencyType());
		// A merge task instance exists after the edit, and its primary schedule is the daily one
		// just set.
		assertNotNull(stored.getMergeTaskInstanceID());
		assertEquals(FrequencyType.DAILY, TaskFacade.make().getPrimaryTaskSchedule(stored.getMergeTaskInstanceID()).getFrequencyType());
		assertTrue(stored.getForceMD5());
		assertEquals(Integer.valueOf(4), stored.getArchivingSchedules().get(0).getRetentionCount());
		// The archive task is found among the children of the backup task by its task class. Its
		// primary schedule is weekly, and its archivePointLimit data equals the retention count 4
		// given in ArchiveScheduleInfo.
		TaskInstance archive = null;
		for (TaskInstance child : TaskFacade.make().getTaskInstancesByParentID(stored.getDPPTaskInstanceID())) {
			if (ArchiveTask.class.equals(child.getTaskClass())) {
				archive = child;
			}
		}
		assertEquals(FrequencyType.WEEKLY, TaskFacade.make().getPrimaryTaskSchedule(archive).getFrequencyType());
		assertEquals(4, TaskFacade.make().getTaskInstanceData(archive, "archivePointLimit"));
	}

	@Test
	public void policyDisabledAndEnabled() throws Exception {
		DiskSafePointer pointer = diskSafe("p3");
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		// Disabling switches off the policy document, the backup task's primary schedule and both
		// the backup and verification task instances. Enabling turns the policy and the backup
		// schedule back on.
		PolicyFacade.getInstance().setPolicyEnabledState(SOURCE, pointer, false);
		assertFalse(PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer).getEnabled());
		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(created.getDPPTaskInstanceID());
		assertFalse(schedule.getEnabled());
		assertFalse(TaskFacade.make().getTaskInstanceById(created.getDPPTaskInstanceID()).getEnabled());
		assertFalse(TaskFacade.make().getTaskInstanceById(created.getVerificationTaskInstanceID()).getEnabled());

		PolicyFacade.getInstance().setPolicyEnabledState(SOURCE, pointer, true);
		assertTrue(PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer).getEnabled());
		assertTrue(TaskFacade.make().getPrimaryTaskSchedule(created.getDPPTaskInstanceID()).getEnabled());
	}

	@Test
	public void policyDeleted() throws Exception {
		DiskSafePointer pointer = diskSafe("p4");
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		// removePolicy deletes the document together with the backup and verification task
		// instances, so each lookup gives null.
		PolicyFacade.getInstance().removePolicy(SOURCE, pointer);
		assertNull(PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer));
		assertNull(TaskFacade.make().getTaskInstanceById(created.getDPPTaskInstanceID()));
		assertNull(TaskFacade.make().getTaskInstanceById(created.getVerificationTaskInstanceID()));
	}

	/**
	 * Calls createPolicy when create is true and editPolicy otherwise. It passes only if
	 * PolicyException is thrown with exactly key; fail(key) names the expected key when nothing is
	 * thrown.
	 */
	private static void refused(DataProtectionPolicy policy, boolean create, String key) {
		try {
			if (create) {
				PolicyFacade.getInstance().createPolicy(SOURCE, policy);
			} else {
				PolicyFacade.getInstance().editPolicy(SOURCE, policy);
			}
			fail(key);
		} catch (PolicyException e) {
			assertEquals(key, e.getMsgKey());
		}
	}

	@Test
	public void policyOfAClosedDiskSafeRefused() throws Exception {
		// A closed disk safe cannot take a new policy; creation is refused with the same closed
		// key that DiskSafeFacade uses.
		DiskSafePointer pointer = DiskSafeFacade.make().close(SOURCE, diskSafe("p5"));
		refused(newPolicy(pointer), true, "Errors.Metadata.disk-safe-is-closed");
	}

	@Test
	public void recoveryPointLimitAboveTheVolumesOrNotPositiveRefused() throws Exception {
		// The volume's limit is 3. A policy limit of 4 is above it and refused, 0 is refused as
		// not positive, and 3, equal to the limit, is accepted. Editing the created policy to -1
		// is refused as well, and the stored limit stays 3.
		Map<String, String> limits = new HashMap<String, String>();
		limits.put(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(), "3");
		DiskSafePointer pointer = diskSafe("p6", volume("v6", limits));
		DataProtectionPolicy policy = newPolicy(pointer);
		policy.setRecoveryPointLimit(4);
		refused(policy, true, "Messages.UI.max-allowed-recovery-point-limit-on-this-volume");
		policy.setRecoveryPointLimit(0);
		refused(policy, true, "Messages.API.recovery-point-limit-must-be-a-positive-integer");
		policy.setRecoveryPointLimit(3);
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, policy);
		created.setRecoveryPointLimit(-1);
		refused(created, false, "Messages.API.recovery-point-limit-must-be-a-positive-integer");
		assertEquals(Integer.valueOf(3), PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer).getRecoveryPointLimit());
	}

	@Test
	public void scheduleMoreFrequentThanTheVolumesOrWithoutCrontabRefused() throws Exception {
		// The volume allows at most daily replication, so an hourly backup schedule is refused. A
		// weekly schedule with no crontab entry is refused for the missing entry, and so is a
		// daily merge schedule with none. None of the three attempts stores a policy.
		Map<String, String> limits = new HashMap<String, String>();
		limits.put(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(), "DAILY");
		DiskSafePointer pointer = diskSafe("p7", volume("v7", limits));
		DataProtectionPolicy policy = newPolicy(pointer);
		policy.setDPPScheduleFrequencyType(FrequencyType.HOURLY);
		policy.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(0));
		refused(policy, true, "Messages.UI.replication-frequency-cannot-be-more-frequent-than");
		policy.setDPPScheduleFrequencyType(FrequencyType.WEEKLY);
		policy.setDPPScheduleCrontabEntry(null);
		refused(policy, true, "Errors.Main.you-must-specify-a-data-protection-policy-crontab-entry");
		policy = newPolicy(pointer);
		policy.setMergeScheduleFrequencyType(FrequencyType.DAILY);
		policy.setMergeScheduleCrontabEntry(null);
		refused(policy, true, "Errors.Main.you-must-specify-a-merge-crontab-entry");
		assertNull(PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer));
	}

	@Test
	public void editNamingAnotherDiskSafesTaskRefused() throws Exception {
		// Editing p9's policy to name p8's backup task instance is refused, so an edit cannot take
		// over another disk safe's task.
		DataProtectionPolicy other = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(diskSafe("p8")));
		DiskSafePointer pointer = diskSafe("p9");
		PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
		policy.setDPPTaskInstanceID(other.getDPPTaskInstanceID());
		refused(policy, false, "Errors.Main.the-specified-data-protection-policy-task-instance-id-is-invalid");
	}

	@Test
	public void deletedDiskSafeTakesItsPolicyTasksAlong() throws Exception {
		// Deleting the disk safe removes its policy's backup and verification tasks, and no
		// remaining policy names the deleted disk safe's id.
		DiskSafePointer pointer = diskSafe("p10");
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, newPolicy(pointer));
		DiskSafeFacade.make().delete(SOURCE, pointer);
		assertNull(TaskFacade.make().getTaskInstanceById(created.getDPPTaskInstanceID()));
		assertNull(TaskFacade.make().getTaskInstanceById(created.getVerificationTaskInstanceID()));
		for (DataProtectionPolicy policy : PolicyFacade.getInstance().getDataProtectionPolicies()) {
			assertFalse(pointer.getId().equals(policy.getDiskSafeUuid()));
		}
	}

	@Test
	public void enablingADiskSafeWithoutPolicyReported() throws Exception {
		try {
			// Enabling a disk safe that never had a policy throws PolicyException instead of
			// creating a policy.
			PolicyFacade.getInstance().setPolicyEnabledState(SOURCE, diskSafe("p11"), true);
			fail();
		} catch (PolicyException e) {
			assertEquals("Messages.the-specified-policy-no-longer-exists", e.getMsgKey());
		}
	}

	/**
	 * A control panel entry of the type set below, named and tied to one container id. The policy
	 * rejects two entries with the same id.
	 */
	private static ControlPanelInstance panel(String name, String containerId) {
		ControlPanelInstance panel = new ControlPanelInstance();
		panel.setName(name);
		panel.setType(com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO);
		panel.setVirtuozzoContainerID(containerId);
		return panel;
	}

	@Test
	public void controlPanelsSharingAContainerRefused() throws Exception {
		DiskSafePointer pointer = diskSafe("p12");
		DataProtectionPolicy policy = newPolicy(pointer);
		// Two panels sharing container id 101 are refused. With ids 101 and 102 the policy is
		// created, and both panels are stored, on the backup task and in the policy document
		// alike.
		policy.setControlPanelInstances(Arrays.asList(panel("a", "101"), panel("b", "101")));
		refused(policy, true, "Messages.Main.duplicate-virtuozzo-id");
		policy.setControlPanelInstances(Arrays.asList(panel("a", "101"), panel("b", "102")));
		DataProtectionPolicy created = PolicyFacade.getInstance().createPolicy(SOURCE, policy);
		assertEquals(2, TaskFacade.make().getControlPanelInstances(created.getDPPTaskInstanceID()).size());
		assertEquals(2, PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer).getControlPanelInstances().size());
	}
}
