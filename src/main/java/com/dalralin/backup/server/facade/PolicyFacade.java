/*
 * Manages the data protection policy of each disk safe, which lives in two places: a policy
 * document stored under the disk safe's path in DocStore, and task instances with task schedules
 * in the entity store. Creating or editing a policy validates it, then mergeDataProtectionPolicy
 * builds the backup, merge, verification, VM verification and archive tasks, persists them, and
 * only then rewrites the document. After that it records a transaction, logs the activity and
 * fires local and cloud events. Enabling, disabling and removing follow the same order: tasks
 * first, document after, events last. Side documents for policy info go through a fixed map from
 * facade info classes to stored document classes.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsCompactionPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsDppPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsMergePolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsReplicationReceivePolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsReplicationSendPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsVerificationPolicyInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsVmVerificationPolicyInfo;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.DsPolicyUtil;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.facade.policy.PolicyValidation;
import com.dalralin.backup.server.facade.policy.info.CompactionPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.DppPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.DsPolicyInfoUtil;
import com.dalralin.backup.server.facade.policy.info.MergePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationReceivePolicyInfo;
import com.dalralin.backup.server.facade.policy.info.ReplicationSendPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.VerificationPolicyInfo;
import com.dalralin.backup.server.facade.policy.info.VmVerificationPolicyInfo;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.rest.RestException;
import com.dalralin.rest.cm.CMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Inherits validateDataProtectionPolicy, which createPolicy and editPolicy call before any task or
 * document is written.
 */
public class PolicyFacade extends PolicyValidation {

	/**
	 * The i18n logger takes message keys plus arguments for errors a user may see, while the log4j
	 * logger takes plain strings for debug and trace output.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PolicyFacade.class);
	private static final Logger debug = Logger.getLogger(PolicyFacade.class);
	/**
	 * Retention specs come in local and cloud pairs for each license type.
	 * getLocalRetentionDefaults and getCloudRetentionDefaults choose among them, and
	 * saveComplexArchiving forces one of the cloud specs for most policy types.
	 */
	public static final ArchiveTask.ComplexArchivingSpec LOCAL_LICENSE_LOCAL_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 12, 7, 4, 12, 1);
	/**
	 * saveComplexArchiving uses this cloud spec whenever the server policy type is LOCAL, and the
	 * policy's own cloud settings are then ignored.
	 */
	public static final ArchiveTask.ComplexArchivingSpec LOCAL_LICENSE_CLOUD_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 0, 0, 0, 0, 0);
	public static final ArchiveTask.ComplexArchivingSpec SOLO_LICENSE_LOCAL_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 12, 7, 4, 12, 1);
	public static final ArchiveTask.ComplexArchivingSpec SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 0, 1, 0, 0, 0);
	public static final ArchiveTask.ComplexArchivingSpec COMPLETE_LICENSE_LOCAL_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 12, 7, 4, 12, 1);
	public static final ArchiveTask.ComplexArchivingSpec COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 0, 5, 3, 12, 1);
	public static final ArchiveTask.ComplexArchivingSpec FLEX_LICENSE_LOCAL_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 12, 7, 4, 12, 1);
	public static final ArchiveTask.ComplexArchivingSpec FLEX_LICENSE_CLOUD_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 0, 5, 3, 6, 1);

	public static final ArchiveTask.ComplexArchivingSpec LTA_RETENTION_DEFAULTS = new ArchiveTask.ComplexArchivingSpec(
			0, 0, 1, 4, 12, 10);
	/**
	 * Default schedules for the merge and verification tasks; each gateway variant runs
	 * immediately (NOW) instead of on a weekly or daily crontab.
	 */
	public static final FrequencyType DEFAULT_MERGE_FREQUENCY_TYPE = FrequencyType.NOW;
	public static final CrontabEntry DEFAULT_MERGE_CRONTAB_ENTRY = CrontabEntry.NOW_CRONTAB_ENTRY;
	public static final FrequencyType DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE = FrequencyType.WEEKLY;
	public static final FrequencyType DEFAULT_GATEWAY_DISKSAFE_VERIFICATION_SCHEDULE_TYPE = FrequencyType.NOW;
	public static final CrontabEntry DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY = CrontabEntryBuilder
			.getWeeklyEntry(0, 20, 4);
	public static final CrontabEntry DEFAULT_GATEWAY_DISKSAFE_VERIFICATION_CRONTAB_ENTRY = CrontabEntry.NOW_CRONTAB_ENTRY;
	public static final FrequencyType DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE = FrequencyType.DAILY;
	public static final FrequencyType DEFAULT_GATEWAY_VM_VERIFICATION_SCHEDULE_TYPE = FrequencyType.NOW;
	/**
	 * The two empty sets are passed as raw HashSets and cast to match the builder's parameter
	 * types.
	 */
	public static final CrontabEntry DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY = CrontabEntryBuilder.getDailyEntry(0, 0,
			(HashSet<Integer>) new HashSet(), (HashSet<Integer>) new HashSet());
	public static final CrontabEntry DEFAULT_GATEWAY_VM_VERIFICATION_CRONTAB_ENTRY = CrontabEntry.NOW_CRONTAB_ENTRY;

	/**
	 * Maps each facade PolicyInfo class to the document class that stores it. fetchPolicyInfo,
	 * updatePolicyInfo and removePolicyInfo look it up by exact class, so an unmapped class,
	 * subclasses included, makes them throw a RuntimeException.
	 */
	private static final Map<Class<? extends PolicyInfo>, Class<? extends DsPolicyInfo>> policyInfoClassMap = new HashMap();
	/**
	 * Lazily created single instance, handed out by getInstance.
	 */
	private static PolicyFacade instance;

	static {

		// Seven pairs are registered here; a new policy info type needs an entry, or every lookup
		// for it fails.
		policyInfoClassMap.put(DppPolicyInfo.class, DsDppPolicyInfo.class);
		policyInfoClassMap.put(MergePolicyInfo.class, DsMergePolicyInfo.class);
		policyInfoClassMap.put(VerificationPolicyInfo.class, DsVerificationPolicyInfo.class);
		policyInfoClassMap.put(VmVerificationPolicyInfo.class, DsVmVerificationPolicyInfo.class);
		policyInfoClassMap.put(CompactionPolicyInfo.class, DsCompactionPolicyInfo.class);
		policyInfoClassMap.put(ReplicationSendPolicyInfo.class, DsReplicationSendPolicyInfo.class);
		policyInfoClassMap.put(ReplicationReceivePolicyInfo.class, DsReplicationReceivePolicyInfo.class);

	}

	/**
	 * Private so that getInstance is the only way to obtain the facade.
	 */
	private PolicyFacade() {
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized PolicyFacade getInstance() {
		if (instance == null) {
			instance = new PolicyFacade();
		}

		return instance;
	}

	/**
	 * The details of the data protection policy of that task instance, as the policy pages and
	 * the API show them.
	 */
	public static DPPInfo getDPPInfoDetails(TaskInstance dppTaskInstance) {
		// A new DPPInfo is built on every call and nothing is cached.
		return new DPPInfo(dppTaskInstance);
	}

	/**
	 * Applies the same state to each disk safe in list order. The first failure throws and stops
	 * the loop, so the disk safes handled before it keep their new state.
	 */
	public void setPolicyEnabledStates(ActivitySource source, List<DiskSafePointer> diskSafePointers,
			boolean enabled) throws PolicyException {
		for (DiskSafePointer dp : diskSafePointers) {
			setPolicyEnabledState(source, dp, enabled);
		}
	}

	/**
	 * Flips the policy and all of its tasks to one state. The main, merge, verification and VM
	 * verification tasks are updated first, then the archive children, then the stored document.
	 * Events, the transaction record and the activity log follow only once those succeed.
	 */
	public void setPolicyEnabledState(ActivitySource source, DiskSafePointer diskSafePointer, boolean enabled)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}

		// A replica disk safe also yields null here, so it is reported as a policy that no longer
		// exists.
		DataProtectionPolicy policy = fetchDataProtectionPolicy(diskSafePointer);

		if (policy == null) {
			throw new PolicyException("Messages.the-specified-policy-no-longer-exists");
		}

		// This only changes the in-memory copy; the document is written by
		// updateDataProtectionPolicy further down.
		policy.setEnabled(enabled);

		// Task IDs that are null, such as the merge ID when merging runs NOW, are skipped by the
		// helper rather than treated as errors.
		setTaskInstanceEnabledState(policy.getDPPTaskInstanceID(), enabled, "Errors.Main.could-not-set-policy-state");
		setTaskInstanceEnabledState(policy.getMergeTaskInstanceID(), enabled, "Errors.Main.could-not-set-merge-state");
		setTaskInstanceEnabledState(policy.getVerificationTaskInstanceID(), enabled,
				"Errors.Main.could-not-set-disk-safe-verification-state");
		setTaskInstanceEnabledState(policy.getVmVerificationTaskInstanceID(), enabled,
				"Errors.Main.could-not-set-vm-verification-state");
		// Archive children get the explicit value, unlike the one-argument overload, which passes
		// null to keep each child's current flag.
		setArchivingScheduleStates(policy.getDPPTaskInstanceID(), diskSafePointer, enabled);
		// Reached only after every task update succeeded; if one throws, the document keeps its
		// old enabled flag while the tasks changed before the failure stay changed.
		updateDataProtectionPolicy(diskSafePointer, policy);
		EventFacade.make().firePolicyUpdated(policy);

		TransactionFacade.getInstance().objectTransaction("POL", policy.getDPPTaskInstanceID(), "U");
		LoggingFacade.getInstance().log(source, enabled ? ActivityType.ENABLED : ActivityType.DISABLED,
				DataProtectionPolicy.class, policy.getDPPTaskInstanceID());

		// A failure to publish to the cloud surfaces as an exception even though the local state
		// is already saved.
		if (LicenseFacade.make().isBigSkyBuild()) {
			try {
				CloudEventFacade.make().publishPolicyChangeEvent(policy, CMClient.ActionEventType.EDIT);
			} catch (CloudEventException ex) {
				throw new PolicyException(ex, "Errors.Main.failed-to-send-policy-event-to-the-cloud");
			}
		}

		// Agent states are reset only when disabling and only when the policy is tied to an agent.
		if (!enabled && policy.getAgentUuid() != null) {
			AgentFacade agentFacade = AgentFacade.make();
			agentFacade.resetAgentStates(policy.getAgentUuid());
		}
	}

	/**
	 * Sets one task instance and its primary schedule to the given state. A null ID is a no-op. A
	 * missing instance or schedule, or a failed save, throws with the caller's errorKey. The
	 * instance is saved before its schedule is looked up, so a missing schedule leaves the
	 * instance already changed.
	 */
	private void setTaskInstanceEnabledState(UUID taskInstanceID, boolean enabled, String errorKey)
			throws PolicyException {
		if (taskInstanceID == null) {
			return;
		}

		TaskFacade taskFacade = TaskFacade.make();
		TaskInstance taskInstance = taskFacade.getTaskInstanceById(taskInstanceID);

		if (taskInstance == null) {
			throw new PolicyException(errorKey);
		}
		try {
			taskInstance.setEnabled(Boolean.valueOf(enabled));
			TaskInstance savedTaskInstance = EntityManagerFacade.mergePOJO(taskInstance);
		} catch (PersistenceException ex) {
			throw new PolicyException(ex, errorKey);
		}

		TaskSchedule taskSchedule = taskFacade.getPrimaryTaskSchedule(taskInstance);

		if (taskSchedule == null) {
			throw new PolicyException(errorKey);
		}
		try {
			taskSchedule.setEnabled(Boolean.valueOf(enabled));
			TaskSchedule savedTaskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
		} catch (PersistenceException ex) {
			throw new PolicyException(ex, errorKey);
		}
	}

	/**
	 * Resyncs each archive child's schedule with the child's own enabled flag; a disk safe without
	 * a policy, or a replica, is left alone.
	 */
	public void setArchivingScheduleStates(DiskSafePointer diskSafePointer) throws PolicyException {
		DataProtectionPolicy policy = fetchDataProtectionPolicy(diskSafePointer);
		if (policy != null) {
			setArchivingScheduleStates(policy.getDPPTaskInstanceID(), diskSafePointer, null);
		}
	}

	/**
	 * Walks the children of the given task instance and touches only those whose task class is
	 * ArchiveTask. When enabled is null, each child keeps its own flag and copies it to its
	 * schedule. A child without a primary schedule is skipped quietly. Any persistence failure
	 * aborts the rest of the loop.
	 */
	private void setArchivingScheduleStates(UUID taskInstanceID, DiskSafePointer diskSafePointer, Boolean enabled)
			throws PolicyException {
		TaskFacade taskFacade = TaskFacade.make();
		try {
			List<TaskInstance> taskInstances = taskFacade.getTaskInstancesByParentID(taskInstanceID);
			for (TaskInstance taskInstance : taskInstances) {
				if (!ArchiveTask.class.equals(taskInstance.getTaskClass())) {
					continue;
				}
				// Example: with enabled null and a child stored as disabled, e stays false and the
				// child's schedule is set to disabled as well.
				boolean e = enabled != null ? enabled.booleanValue() : taskInstance.getEnabled().booleanValue();
				taskInstance.setEnabled(Boolean.valueOf(e));
				taskInstance = EntityManagerFacade.mergePOJO(taskInstance);

				TaskSchedule taskSchedule = taskFacade.getPrimaryTaskSchedule(taskInstance);
				if (taskSchedule != null) {
					taskSchedule.setEnabled(Boolean.valueOf(e));
					taskSchedule = EntityManagerFacade.mergePOJO(taskSchedule);
				}
			}
		} catch (PersistenceException ex) {
			throw new PolicyException(ex, "Errors.Main.could-not-set-archive-schedule-state");
		}
	}

	/**
	 * Builds a Policy for each open disk safe. Closed disk safes are skipped, and a disk safe with
	 * no policy or a replica adds nothing. A PolicyException is logged and that disk safe is left
	 * out instead of failing the whole list.
	 */
	public List<Policy> getPolicies() {
		List<Policy> policies = new ArrayList();

		List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getAllDiskSafePointers();

		for (DiskSafePointer dp : diskSafePointers) {
			if (!dp.isOpen()) {
				continue;
			}
			try {
				Policy policy = fetchPolicy(dp);
				if (policy != null) {
					policies.add(policy);
				}
			} catch (PolicyException ex) {
				logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
			}
		}

		return policies;
	}

	/**
	 * Same as getPolicies, restricted to the given agents; null agents and null or closed disk
	 * safe pointers are skipped.
	 */
	public List<Policy> getPolicies(List<Agent> agents) {
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		List<Policy> policies = new ArrayList();
		for (Agent agent : agents) {
			if (agent == null) {
				continue;
			}

			List<DiskSafePointer> diskSafePointers = diskSafeFacade.getDiskSafePointers(agent);

			for (DiskSafePointer dp : diskSafePointers) {
				if (dp == null || !dp.isOpen()) {
					continue;
				}
				try {
					Policy policy = fetchPolicy(dp);
					if (policy != null) {
						policies.add(policy);
					}
				} catch (PolicyException ex) {
					logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
				}

			}
		}

		return policies;
	}

	/**
	 * Unlike getPolicies, this does not filter out closed disk safes; replicas and disk safes
	 * without a policy document still drop out because fetchDataProtectionPolicy returns null for
	 * them.
	 */
	public List<DataProtectionPolicy> getDataProtectionPolicies() {
		List<DataProtectionPolicy> dpps = new ArrayList();

		List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getAllDiskSafePointers();
		for (DiskSafePointer sp : diskSafePointers) {
			try {
				DataProtectionPolicy policy = fetchDataProtectionPolicy(sp);
				if (policy != null) {
					dpps.add(policy);
				}
			} catch (PolicyException ex) {
				logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
			}
		}

		return dpps;
	}

	public List<DataProtectionPolicy> getDataProtectionPolicies(List<Agent> agents) {
		List<DataProtectionPolicy> policies = new ArrayList();

		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

		for (Agent agent : agents) {
			if (agent == null) {
				continue;
			}

			List<DiskSafePointer> diskSafePointers = diskSafeFacade.getDiskSafePointers(agent);

			for (DiskSafePointer dp : diskSafePointers) {
				if (dp == null) {
					continue;
				}
				try {
					DataProtectionPolicy policy = fetchDataProtectionPolicy(dp);
					if (policy != null) {
						policies.add(policy);
					}
				} catch (PolicyException ex) {
					logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
				}
			}
		}
		return policies;
	}

	/**
	 * Queries the backup task instances whose disk safe belongs to one of the given agents. The
	 * result maps the disk safe pointer ID to the task instance name; if two instances share a
	 * disk safe, the later one in the result list wins.
	 */
	public Map<UUID, String> getDataProtectionPolicyMapByAgentUuids(List<UUID> agentIds) {
		Map<UUID, String> results = new HashMap();
		List<QueryParameter<?>> params = new ArrayList();
		params.add(new QueryParameter("diskSafePointer.agent.id", "agentId", agentIds, QueryComparisonOperator.IN));
		params.add(new QueryParameter("taskClass", "taskClass", DataProtectionPolicyTask.class));
		List<DiskSafeTaskInstance> instances = EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);
		for (DiskSafeTaskInstance instance : instances) {
			results.put(instance.getDiskSafePointer().getId(), instance.getName());
		}
		return results;
	}

	/**
	 * Returns every HyperVInstance attached to the task instance with exactly this ID.
	 */
	public List<HyperVInstance> getHyperVInstancesByTaskInstanceID(UUID taskInstanceID) {
		return EntityManagerFacade.findPOJOByQueryParameter(HyperVInstance.class,
				new QueryParameter(
						"taskInstance.id",
						"taskInstanceID",
						taskInstanceID,
						QueryComparisonOperator.EQUAL));
	}

	/**
	 * Assembles the stats for one task instance from several named queries in a single persistence
	 * context. If the enabled-state query finds no row, the result is null. A missing schedule row
	 * or data entry just leaves that field unset. The context is marked finished on both the early
	 * return and the normal path, and it is always closed in the finally block.
	 */
	public DCCPolicyStats getDCCPolicyStats(UUID taskInstanceID) {
		DCCPolicyStats stats = null;
		PersistenceContext pc = PersistenceContext.getPc();

		try {
			EntityManager em = pc.getEm();
			TypedQuery q = em.createNamedQuery("taskInstanceGetEnabledStateById", Boolean.class);
			q.setParameter("id", taskInstanceID);
			try {
				// The enabled flag is the only value required to build the stats object; every
				// later query only fills in optional fields.
				Boolean res = (Boolean) q.getSingleResult();
				stats = new DCCPolicyStats(res.booleanValue());
			} catch (NoResultException ex) {
				pc.finished();
				return null;
			}

			Query scheduleQuery = em.createNamedQuery("taskScheduleGetLastAndNextExecutionTimeByTaskInstanceId");
			scheduleQuery.setParameter("taskInstanceId", taskInstanceID);
			try {
				// The schedule query returns a pair: index 0 is the last execution time and index
				// 1 is the next one, and either can be null.
				Object[] res = (Object[]) scheduleQuery.getSingleResult();
				if (res[0] != null) {
					stats.setLastExecutionTime((Date) res[0]);
				}
				if (res[1] != null) {
					stats.setNextExecutionTime((Date) res[1]);
				}
			} catch (NoResultException ex) {
			}

			Query dataQuery = em.createNamedQuery("taskInstanceGetDataForTaskInstanceIdAndMapKey");
			dataQuery.setParameter("taskInstanceId", taskInstanceID);
			// The same data query is reused three times, with only the mapKey parameter changed
			// before each getSingleResult call.
			dataQuery.setParameter("mapKey", "lastExecutionResult");
			try {
				stats.setState((DataProtectionPolicyTask.DataProtectionPolicyState) dataQuery.getSingleResult());
			} catch (NoResultException ex) {
			}
			dataQuery.setParameter("mapKey", "policyErrors");
			try {
				String res = (String) dataQuery.getSingleResult();
				if ((res != null) && (!res.isEmpty())) {
					// Errors are stored as one comma-separated string. StringUtils.split treats
					// adjacent commas as one separator, so "a,,b" gives the list [a, b].
					stats.setErrors(Arrays.asList(StringUtils.split(res, ",")));
				}
			} catch (NoResultException ex) {
			}
			dataQuery.setParameter("mapKey", "policyWarnings");
			try {
				String res = (String) dataQuery.getSingleResult();
				if ((res != null) && (!res.isEmpty())) {
					stats.setWarnings(Arrays.asList(StringUtils.split(res, ",")));
				}
			} catch (NoResultException ex) {
			}
			pc.finished();
		} finally {
			pc.close();
		}

		return stats;
	}

	/**
	 * Picks the local retention spec from the server's policy type. SINGLE maps to the solo spec
	 * and ANNUAL to the complete spec; every other type, LOCAL included, falls through to the flex
	 * spec. A failure to read the license becomes a PolicyException.
	 */
	public ArchiveTask.ComplexArchivingSpec getLocalRetentionDefaults() throws PolicyException {
		try {
			switch (CDPServerFacade.make().getPolicyType()) {
			case SINGLE:
				return SOLO_LICENSE_LOCAL_RETENTION_DEFAULTS;

			case ANNUAL:
				return COMPLETE_LICENSE_LOCAL_RETENTION_DEFAULTS;

			}
			return FLEX_LICENSE_LOCAL_RETENTION_DEFAULTS;

		} catch (ServerException ex) {
			throw new PolicyException(ex, "Messages.API.could-not-retrive-server-license-information");
		}
	}

	/**
	 * Same selection as getLocalRetentionDefaults, using the cloud specs; LOCAL again falls
	 * through to the flex cloud spec here, unlike in saveComplexArchiving.
	 */
	public ArchiveTask.ComplexArchivingSpec getCloudRetentionDefaults()
			throws PolicyException {
		try {
			switch (CDPServerFacade.make().getPolicyType()) {
			case SINGLE:
				return SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS;

			case ANNUAL:
				return COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS;

			}
			return FLEX_LICENSE_CLOUD_RETENTION_DEFAULTS;

		} catch (ServerException ex) {
			throw new PolicyException(ex, "Messages.API.could-not-retrive-server-license-information");
		}
	}

	/**
	 * Resolves the backup task instance from the policy's stored ID and delegates to the private
	 * overload; a null policy or an unknown task instance ID fails before any archiving is
	 * configured.
	 */
	public void saveComplexArchiving(DataProtectionPolicy policy) throws PolicyException {
		if (policy == null) {
			throw new PolicyException("Errors.Main.invalid-data-protection-policy");
		}

		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		DiskSafeTaskInstance dppTaskInstance = diskSafeFacade.getDiskSafeTaskInstance(policy.getDPPTaskInstanceID());
		if (dppTaskInstance == null) {
			throw new PolicyException("Errors.Main.invalid-task-instance");
		}

		saveComplexArchiving(dppTaskInstance, policy);
	}

	/**
	 * Local complex archiving always follows the policy's own schedule and spec. For the cloud
	 * side, LOCAL, SINGLE and ANNUAL licenses force a NOW schedule plus their license's default
	 * cloud spec, and only other policy types use the policy's own cloud schedule and spec. For
	 * example, ANNUAL always gets the complete-license cloud spec with a NOW schedule, whatever
	 * the policy requested.
	 */
	private void saveComplexArchiving(DiskSafeTaskInstance dppTaskInstance_, DataProtectionPolicy policy)
			throws PolicyException {
		CDPServerFacade appliance = CDPServerFacade.make();
		CDPServerFacade.PolicyType policyType;
		try {
			policyType = appliance.getPolicyType();
		} catch (ServerException ex) {
			throw new PolicyException(ex, "Messages.could-not-load-default-retention-settings");
		}

		FrequencyType cloudArchivingFrequencyType = FrequencyType.NOW;
		CrontabEntry cloudArchivingCrontabEntry = CrontabEntry.NOW_CRONTAB_ENTRY;
		ArchiveTask.ComplexArchivingSpec cloudArchivingSpec = null;
		if (CDPServerFacade.PolicyType.LOCAL.equals(policyType)) {
			cloudArchivingSpec = LOCAL_LICENSE_CLOUD_RETENTION_DEFAULTS;
		} else if (CDPServerFacade.PolicyType.SINGLE.equals(policyType)) {
			cloudArchivingSpec = SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS;
		} else if (CDPServerFacade.PolicyType.ANNUAL.equals(policyType)) {
			cloudArchivingSpec = COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS;
		} else {
			cloudArchivingFrequencyType = policy.getCloudArchivingFrequencyType();
			cloudArchivingCrontabEntry = policy.getCloudArchivingCrontabEntry();
			cloudArchivingSpec = policy.getCloudArchivingSpec();
		}
		try {
			TaskFacade taskFacade = TaskFacade.make();
			// The cloud-enabled flag is unboxed here, so the policy must carry a non-null value.
			taskFacade.configureComplexArchiving(dppTaskInstance_,
					policy.getComplexArchivingFrequencyType(), policy.getComplexArchivingCrontabEntry(),
					policy.getComplexArchivingSpec(), policy.isCloudArchivingEnabled().booleanValue(),
					cloudArchivingFrequencyType, cloudArchivingCrontabEntry, cloudArchivingSpec);
		} catch (PersistenceException ex2) {
			throw new PolicyException(ex2, "Messages.could-not-configure-archiving");
		}
	}

	/**
	 * Wraps the stored policy in a Policy and adds the last execution time of the backup, merge
	 * and disk safe verification schedules when their task IDs and primary schedules exist. A null
	 * pointer throws. No policy, or a replica, yields null, and any later PolicyException is
	 * logged and also turned into null.
	 */
	public com.dalralin.backup.server.facade.policy.Policy fetchPolicy(DiskSafePointer diskSafePointer)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		try {
			DataProtectionPolicy dataProtectionPolicy = fetchDataProtectionPolicy(diskSafePointer);
			if (dataProtectionPolicy == null) {
				return null;
			}
			Policy policy = new Policy(dataProtectionPolicy);
			TaskSchedule taskSchedule = null;
			if (dataProtectionPolicy.getDPPTaskInstanceID() != null) {
				taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(dataProtectionPolicy.getDPPTaskInstanceID());
			}
			if (taskSchedule != null) {
				policy.setLastExecutionTime(taskSchedule.getLastExecutionTime());
			}
			// Reset between lookups so a schedule found for one task cannot supply the time for
			// the next task.
			taskSchedule = null;
			if (dataProtectionPolicy.getMergeTaskInstanceID() != null) {
				taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(dataProtectionPolicy.getMergeTaskInstanceID());
			}
			if (taskSchedule != null) {
				policy.setMergeLastExecutionTime(taskSchedule.getLastExecutionTime());
			}
			taskSchedule = null;
			if (dataProtectionPolicy.getVerificationTaskInstanceID() != null) {
				taskSchedule = TaskFacade.make()
						.getPrimaryTaskSchedule(dataProtectionPolicy.getVerificationTaskInstanceID());
			}
			if (taskSchedule != null) {
				policy.setVerificationLastExecutionTime(taskSchedule.getLastExecutionTime());
			}

			return policy;
		} catch (PolicyException ex) {
			logger.error(ex, "Errors.Main.could-not-get-policy-for-disk-safe-x",
					new Object[] { diskSafePointer.getId().toString() });
		}
		return null;
	}

	/**
	 * Checks for a replica by default, so replica disk safes report no policy.
	 */
	public DataProtectionPolicy fetchDataProtectionPolicy(DiskSafePointer diskSafePointer) throws PolicyException {
		return fetchDataProtectionPolicy(diskSafePointer, true);
	}

	/**
	 * When checkIfReplica is true, a replica disk safe returns null before DocStore is read.
	 * Otherwise the policy documents under the disk safe's full path are loaded, and the first one
	 * is translated. An empty or missing list means no policy and returns null. A
	 * DiskSafeException from the replica check is rethrown with its original message key.
	 */
	public DataProtectionPolicy fetchDataProtectionPolicy(DiskSafePointer diskSafePointer, boolean checkIfReplica)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		debug.trace("fetchDataProtectionPolicy: Pulling replica disk safe attribute for Disk Safe '"
				+ diskSafePointer.getId().toString() + "'");
		try {

			boolean replica = false;
			if (checkIfReplica) {
				replica = DiskSafeFacade.make().isReplica(diskSafePointer).booleanValue();
			}
			if (replica) {
				debug.trace("fetchDataProtectionPolicy: Disk Safe '" + diskSafePointer.getId().toString()
						+ "' is a replica, policy will not be loaded");
				return null;
			}
		} catch (DiskSafeException ex) {
			throw new PolicyException(ex, ex.getMsgKey(), ex.getVarArgs());
		}
		debug.trace("fetchDataProtectionPolicy: Pulling data protection policy for Disk Safe '"
				+ diskSafePointer.getId().toString() + "'");

		List<DsPolicy> docs = DocStore.getList(diskSafePointer.getFullDiskSafePath(), DsPolicy.class);
		if ((docs == null) || (docs.isEmpty())) {
			return null;
		}
		// Only the first stored document counts; any further documents at the same path are
		// ignored.
		return DsPolicyUtil.translateDataProtectionPolicy(diskSafePointer, docs.get(0));
	}

	/**
	 * Writes the main policy document first, then each info type present on the Policy. Info types
	 * that are absent are left as stored rather than removed. A failure on the main document stops
	 * the call before any info is written.
	 */
	public void updatePolicy(DiskSafePointer diskSafePointer, com.dalralin.backup.server.facade.policy.Policy policy)
			throws PolicyException {
		updateDataProtectionPolicy(diskSafePointer, policy.getDataProtectionPolicy());
		for (Map.Entry<Class<? extends PolicyInfo>, ?> entrySet : Policy.POLICY_INFO_CLASS_MAP
				.entrySet()) {
			if (policy.hasPolicyInfo(entrySet.getKey())) {
				PolicyInfo policyInfo = policy.getPolicyInfo(entrySet.getKey());
				updatePolicyInfo(diskSafePointer, policyInfo);
			}
		}
	}

	/**
	 * Replaces the whole list of policy documents at the disk safe's path with a single translated
	 * document, so a store that held several ends up with one.
	 */
	public void updateDataProtectionPolicy(DiskSafePointer diskSafePointer, DataProtectionPolicy dataProtectionPolicy)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		if (dataProtectionPolicy == null) {
			throw new PolicyException("Messages.UI.invalid-policy");
		}
		debug.debug("updateDataProtectionPolicy: Updating data protection policy for Disk Safe ''"
				+ diskSafePointer.getId().toString() + "''");

		List<DsPolicy> docs = new ArrayList();
		docs.add(DsPolicyUtil.translateDataProtectionPolicy(dataProtectionPolicy));
		try {
			DocStore.getClient().updateDataByPath(diskSafePointer.getFullDiskSafePath(), DsPolicy.class, docs);
		} catch (RestException ex) {
			throw new PolicyException(ex, "Errors.Main.failed-to-persist-data-protection-policy-for-disk-safe-x",
					new Object[] { dataProtectionPolicy.getDiskSafeUuid().toString() });
		}
	}

	/**
	 * Writing an empty list clears every policy document at the disk safe's path; removePolicy
	 * calls this only when asked to delete the stored policy.
	 */
	private void removeDataProtectionPolicy(DiskSafePointer diskSafePointer) throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}

		debug.debug("removeDataProtectionPolicy: Removing data protection policy for Disk Safe ''"
				+ diskSafePointer.getId().toString() + "''");
		List docs = new ArrayList();
		try {
			DocStore.getClient().updateDataByPath(diskSafePointer.getFullDiskSafePath(), DsPolicy.class, docs);
		} catch (RestException ex) {
			throw new PolicyException(ex, "Errors.Main.failed-to-persist-data-protection-policy-for-disk-safe-x",
					new Object[] { diskSafePointer.getId().toString() });
		}
	}

	/**
	 * Loads the document class mapped to policyClass and translates the first document back into
	 * the facade type. No document returns null. An unmapped class throws an unchecked
	 * RuntimeException rather than a PolicyException.
	 */
	public <T extends PolicyInfo> T fetchPolicyInfo(DiskSafePointer diskSafePointer, Class<T> policyClass)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		Class<? extends DsPolicyInfo> dsPolicyClass = (Class) policyInfoClassMap.get(policyClass);
		if (dsPolicyClass == null) {
			throw new RuntimeException("Invalid policy info class");
		}
		debug.trace("fetchPolicyInfo: Pulling " + policyClass.getSimpleName() + " for Disk Safe ''"
				+ diskSafePointer.getId().toString() + "''");
		List<? extends DsPolicyInfo> docs = DocStore.getList(diskSafePointer.getFullDiskSafePath(), dsPolicyClass);
		if ((docs == null) || (docs.isEmpty())) {
			return null;
		}

		PolicyInfo policyInfo = DsPolicyInfoUtil.translatePolicyInfo((DsPolicyInfo) docs.get(0));
		// The cast is unchecked and relies on the translation yielding the class that was asked
		// for.
		return (T) policyInfo;
	}

	public <T extends PolicyInfo> void updatePolicyInfo(DiskSafePointer diskSafePointer, T policyInfo)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		if (policyInfo == null) {
			throw new PolicyException("Messages.UI.invalid-policy-information");
		}
		// The lookup uses the runtime class of the argument, not the type parameter, so the object
		// must be exactly one of the mapped classes.
		Class<? extends DsPolicyInfo> dsPolicyClass = (Class) policyInfoClassMap.get(policyInfo.getClass());
		if (dsPolicyClass == null) {
			throw new RuntimeException("Invalid policy info class");
		}
		debug.debug("updatePolicyInfo: Updating " + policyInfo.getClass().getSimpleName() + " for Disk Safe ''"
				+ diskSafePointer.getId().toString() + "''");
		List docs = new ArrayList();
		docs.add(DsPolicyInfoUtil.translatePolicyInfo(policyInfo));
		try {
			// As with the main policy document, the single translated document replaces whatever
			// list was stored for this info type.
			DocStore.getClient().updateDataByPath(diskSafePointer.getFullDiskSafePath(), dsPolicyClass, docs);
		} catch (RestException ex) {
			throw new PolicyException(ex, "Errors.Main.failed-to-persist-x-for-disk-safe-y", new Object[] {
					policyInfo.getClass().getSimpleName(), diskSafePointer.getId().toString() });
		}
	}

	/**
	 * Clears the stored documents of one info type by writing an empty list; the class must be
	 * mapped, as in fetchPolicyInfo.
	 */
	public <T extends PolicyInfo> void removePolicyInfo(DiskSafePointer diskSafePointer, Class<T> policyClass)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		Class<? extends DsPolicyInfo> dsPolicyClass = (Class) policyInfoClassMap.get(policyClass);
		if (dsPolicyClass == null) {
			throw new RuntimeException("Invalid policy info class");
		}
		debug.debug("removeDataProtectionPolicy: Removing " + policyClass.getSimpleName() + " for Disk Safe ''"
				+ diskSafePointer.getId().toString() + "''");
		List docs = new ArrayList();
		try {
			DocStore.getClient().updateDataByPath(diskSafePointer.getFullDiskSafePath(), dsPolicyClass, docs);
		} catch (RestException ex) {
			throw new PolicyException(ex, "Errors.Main.failed-to-persist-data-protection-policy-for-disk-safe-x",
					new Object[] { diskSafePointer.getId().toString() });
		}
	}

	/**
	 * Mirrors a change to a backup task schedule's enabled flag into the stored policy document.
	 * Schedules of any other task class are ignored. The stored backup task ID must match the
	 * schedule's task instance. A mismatch or any PolicyException is logged and the method returns
	 * without firing the update event.
	 */
	public void updateDataProtectionPolicyEnabledStateViaTaskSchedule(TaskSchedule taskSchedule) throws PolicyException {
		if (!DataProtectionPolicyTask.class.equals(taskSchedule.getTaskInstance().getTaskClass())) {
			return;
		}
		// Only a backup task has the disk safe pointer needed here, and the class check above
		// guarantees that the cast applies to one.
		DiskSafePointer diskSafePointer = ((DiskSafeTaskInstance) taskSchedule.getTaskInstance()).getDiskSafePointer();
		DataProtectionPolicy policy;
		try {
			policy = fetchDataProtectionPolicy(diskSafePointer);
			if (!policy.getDPPTaskInstanceID().equals(taskSchedule.getTaskInstance().getId())) {
				throw new PolicyException(
						"Errors.Main.the-specified-task-instance-x-does-not-match-stored-task-instance-y",
						new Object[] { taskSchedule.getTaskInstance().getId(), policy.getDPPTaskInstanceID() });
			}
			policy.setEnabled(taskSchedule.getEnabled());
			updateDataProtectionPolicy(diskSafePointer, policy);
		} catch (PolicyException ex) {
			logger.error(ex, "Errors.Main.could-not-get-policy-for-disk-safe-x", new Object[] { diskSafePointer.getId() });
			return;
		}
		EventFacade.make().firePolicyUpdated(policy);
	}

	/**
	 * Validates in create mode (true) for the calling user, then runs the shared merge with
	 * newPolicy set, which picks the create messages, transaction code and events.
	 */
	public DataProtectionPolicy createPolicy(ActivitySource source, DataProtectionPolicy dataProtectionPolicy)
			throws PolicyException {
		UserFacade userFacade = UserFacade.make();
		User user = userFacade.getUserByUsernameAndOwnername(source.getUser(), source.getOwner());
		validateDataProtectionPolicy(dataProtectionPolicy, user, true);
		return mergeDataProtectionPolicy(source, dataProtectionPolicy, true);
	}

	/**
	 * Same flow as createPolicy in edit mode, so the merge records an update rather than a
	 * creation.
	 */
	public DataProtectionPolicy editPolicy(ActivitySource source, DataProtectionPolicy dataProtectionPolicy)
			throws PolicyException {
		UserFacade userFacade = UserFacade.make();
		User user = userFacade.getUserByUsernameAndOwnername(source.getUser(), source.getOwner());
		validateDataProtectionPolicy(dataProtectionPolicy, user, false);
		return mergeDataProtectionPolicy(source, dataProtectionPolicy, false);
	}

	/**
	 * Rebuilds every task behind a policy and saves it. The steps run in order: build the task
	 * objects, fold the incoming settings into the stored policy, merge the tasks and child
	 * records, rewrite the document, then record and announce the change. Each built task ID is
	 * written back onto the incoming policy so the stored document points at the task records.
	 * Persistence failures use the create or edit message according to newPolicy; the cloud
	 * publish and agent updates run last.
	 */
	public DataProtectionPolicy mergeDataProtectionPolicy(ActivitySource source, DataProtectionPolicy dataProtectionPolicy, Boolean newPolicy)
			throws PolicyException {
		CredentialsFacade credentialsFacade = CredentialsFacade.getInstance();
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		TaskFacade taskFacade = TaskFacade.make();
		UserFacade userFacade = UserFacade.make();

		DiskSafePointer diskSafePointer = diskSafeFacade.getDiskSafePointerById(dataProtectionPolicy.getDiskSafeUuid());
		// The backup task has no parent and takes the policy's stored ID, which is null for a new
		// policy.
		DiskSafeTaskInstance dppTaskInstance = diskSafeFacade.buildDiskSafeTaskInstance(diskSafePointer,
				DataProtectionPolicyTask.class, dataProtectionPolicy.getDPPTaskInstanceID(), null,
				dataProtectionPolicy.getEnabled());
		TaskSchedule dppTaskSchedule = taskFacade.buildTaskSchedule(dppTaskInstance,
				dataProtectionPolicy.getDPPScheduleFrequencyType(), dataProtectionPolicy.getDPPScheduleCrontabEntry(),
				diskSafePointer.getDescription(), I18NUtil.getLocalizedMessage("Labels.UI.data-protection-policy"));
		dataProtectionPolicy.setDPPTaskInstanceID(dppTaskInstance.getId());
		DiskSafeTaskInstance mergeTaskInstance = null;
		TaskSchedule mergeTaskSchedule = null;
		// Merging on a schedule needs its own child task. A NOW frequency instead deletes any
		// existing merge task for the disk safe and clears the merge ID. For example, switching
		// from weekly to NOW removes the merge task rather than leaving it unscheduled.
		if (!FrequencyType.NOW.equals(dataProtectionPolicy.getMergeScheduleFrequencyType())) {
			mergeTaskInstance = diskSafeFacade.buildDiskSafeTaskInstance(diskSafePointer,
					MergeRecoveryPointsTask.class, dataProtectionPolicy.getMergeTaskInstanceID(),
					dppTaskInstance.getId(), dppTaskInstance.getEnabled());
			mergeTaskSchedule = taskFacade.buildTaskSchedule(mergeTaskInstance,
					dataProtectionPolicy.getMergeScheduleFrequencyType(),
					dataProtectionPolicy.getMergeScheduleCrontabEntry(), diskSafePointer.getDescription(),
					I18NUtil.getLocalizedMessage("Labels.UI.merge"));
			dataProtectionPolicy.setMergeTaskInstanceID(mergeTaskInstance.getId());
		} else {
			try {
				DiskSafeTaskInstance tmpTaskInstance = diskSafeFacade
						.getDiskSafeTaskInstance(MergeRecoveryPointsTask.class, diskSafePointer);
				if (tmpTaskInstance != null) {
					EntityManagerFacade.removePOJO(tmpTaskInstance);
				}
			} catch (PersistenceException ex) {
				throw new PolicyException(ex, "Errors.Main.could-not-delete-merge-task-instance");
			}
			dataProtectionPolicy.setMergeTaskInstanceID(null);
		}

		// Verification is always built as a child of the backup task and takes the backup task's
		// enabled flag.
		DiskSafeTaskInstance verificationTaskInstance = diskSafeFacade.buildDiskSafeTaskInstance(diskSafePointer,
				DiskSafeVerificationTask.class, dataProtectionPolicy.getVerificationTaskInstanceID(),
				dppTaskInstance.getId(), dppTaskInstance.getEnabled());
		TaskSchedule verificationTaskSchedule = taskFacade.buildTaskSchedule(verificationTaskInstance,
				dataProtectionPolicy.getVerificationScheduleFrequencyType(),
				dataProtectionPolicy.getVerificationScheduleCrontabEntry(), diskSafePointer.getDescription(),
				I18NUtil.getLocalizedMessage("Labels.UI.disk-safe-verification"));
		dataProtectionPolicy.setVerificationTaskInstanceID(verificationTaskInstance.getId());

		DiskSafeTaskInstance vmVerificationTaskInstance = null;
		TaskSchedule vmVerificationTaskSchedule = null;
		// On an SSBM build, every existing VM verification task for the disk safe is deleted and a
		// fresh instance is created instead of reusing an ID. A failed delete is only logged.
		Boolean ssbmBuild = Boolean.valueOf(LicenseFacade.make().isSSBMBuild());
		if (ssbmBuild.booleanValue()) {
			List tmpTaskInstances = diskSafeFacade.getDiskSafeTaskInstances(VmVerificationTask.class, diskSafePointer);
			if ((tmpTaskInstances != null) && (!tmpTaskInstances.isEmpty())) {
				for (Iterator taskInstanceIterator = tmpTaskInstances.iterator(); taskInstanceIterator.hasNext();) {
					DiskSafeTaskInstance tmpTaskInstance = (DiskSafeTaskInstance) taskInstanceIterator.next();
					try {
						EntityManagerFacade.removePOJO(tmpTaskInstance);
					} catch (PersistenceException ex) {
						logger.error("Errors.Main.could-not-delete-task-instance",
								new Object[] { tmpTaskInstance.getId() });
					}
				}
			}
			vmVerificationTaskInstance = new DiskSafeTaskInstance();
			vmVerificationTaskInstance.setDiskSafePointer(diskSafePointer);
			vmVerificationTaskInstance.setTaskClass(VmVerificationTask.class);
			vmVerificationTaskInstance.setName(diskSafePointer.getDescription());
			vmVerificationTaskInstance.setParentId(dppTaskInstance.getId());
			vmVerificationTaskInstance.setEnabled(dppTaskInstance.getEnabled());
			vmVerificationTaskSchedule = taskFacade.buildTaskSchedule(vmVerificationTaskInstance,
					dataProtectionPolicy.getVmVerificationScheduleFrequencyType(),
					dataProtectionPolicy.getVmVerificationScheduleCrontabEntry(), diskSafePointer.getDescription(),
					I18NUtil.getLocalizedMessage("Labels.UI.vm-verification"));

			dataProtectionPolicy.setVmVerificationTaskInstanceID(vmVerificationTaskInstance.getId());
		}
		// The stored policy, or a blank one for this disk safe, is the object that receives the
		// incoming settings and is returned; the incoming object is only a source of values.
		DataProtectionPolicy dbDataProtectionPolicy = fetchDataProtectionPolicy(diskSafePointer);
		if (dbDataProtectionPolicy == null) {
			dbDataProtectionPolicy = new DataProtectionPolicy(diskSafePointer);
		}
		// oldPanels ends up as the stored control panels that the edit dropped; removeAll relies
		// on equals. For example, stored {A, B} and incoming {B, C} leave {A} to delete. If
		// control panels are off for the disk safe, the incoming panels are cleared and all stored
		// panels are deleted.
		List<ControlPanelInstance> oldPanels = new ArrayList(dbDataProtectionPolicy.getControlPanelInstances());
		if (!diskSafeFacade.isControlPanelsEnabled(diskSafePointer)) {
			dataProtectionPolicy.setControlPanelsEnabled(false);
			dataProtectionPolicy.setControlPanelInstances(null);
		} else {
			oldPanels.removeAll(dataProtectionPolicy.getControlPanelInstances());
		}

		// Settings for features the disk safe does not have enabled are stripped, so they cannot
		// be saved into the policy.
		if (!diskSafeFacade.isFileExcludesEnabled(diskSafePointer)) {
			dataProtectionPolicy.setFileExcludesEnabled(false);
			dataProtectionPolicy.setNormalFileExcludes(null);
			dataProtectionPolicy.setAdvancedFileExcludes(null);
		}

		if (!diskSafeFacade.isDatabaseBackupsEnabled(diskSafePointer)) {
			dataProtectionPolicy.setMySqlInstances(null);
			dataProtectionPolicy.setBackupAllSQLServerInstances(false);
			dataProtectionPolicy.setSqlServerInstances(null);
			dataProtectionPolicy.setBackupAllExchangeInstances(false);
		}

		// The long-term archiving credential is checked only when the source names a user that
		// exists. An invalid credential is dropped and logged rather than failing the save.
		User user = userFacade.getUserByUsernameAndOwnername(source.getUser(), source.getOwner());
		try {
			if ((source.getUser() != null) && (user != null)) {
				credentialsFacade.validateCredentialsID(user, dataProtectionPolicy.getLongTermArchivingCredentialID());
			}
		} catch (CredentialsException ex) {
			dataProtectionPolicy.setLongTermArchivingCredentialID(null);
			logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
		}

		// Leaves only the stored HyperV instances missing from the incoming policy; these are
		// deleted after the tasks are merged.
		List<HyperVInstance> oldHyperVInstances = dbDataProtectionPolicy.getHyperVInstances();
		oldHyperVInstances.removeAll(dataProtectionPolicy.getHyperVInstances());

		// The last-edited fields are set after overwrite so that incoming values cannot replace
		// them.
		dbDataProtectionPolicy.overwrite(dataProtectionPolicy);
		dbDataProtectionPolicy.setLastEditedOn(new Date(System.currentTimeMillis()));
		dbDataProtectionPolicy.setLastEditedBy(source.getUser());
		// A disk safe limit of -1 means no cap; otherwise the policy limit is lowered to the disk
		// safe's limit. For example, a disk safe limit of 20 with a policy limit of 30 stores 20,
		// while a policy limit of 10 stays 10.
		Integer diskSafeRetentionCount = diskSafeFacade.getRecoveryPointLimit(diskSafePointer);
		if (diskSafeRetentionCount.intValue() != -1) {
			if (diskSafeRetentionCount.intValue() < dbDataProtectionPolicy.getRecoveryPointLimit().intValue()) {
				dbDataProtectionPolicy.setRecoveryPointLimit(diskSafeRetentionCount);
			}
		}
		try {
			// Each instance is merged before its schedule, and the merged result replaces the
			// local variable so later steps attach children to the managed copy.
			dppTaskInstance = EntityManagerFacade.mergePOJO(dppTaskInstance);
			dppTaskSchedule = EntityManagerFacade.mergePOJO(dppTaskSchedule);

			if (mergeTaskInstance != null) {
				mergeTaskInstance = EntityManagerFacade.mergePOJO(mergeTaskInstance);
				mergeTaskSchedule = EntityManagerFacade.mergePOJO(mergeTaskSchedule);
			}
			verificationTaskInstance = EntityManagerFacade.mergePOJO(verificationTaskInstance);
			verificationTaskSchedule = EntityManagerFacade.mergePOJO(verificationTaskSchedule);

			if (ssbmBuild.booleanValue()) {
				vmVerificationTaskInstance = EntityManagerFacade.mergePOJO(vmVerificationTaskInstance);
				vmVerificationTaskSchedule = EntityManagerFacade.mergePOJO(vmVerificationTaskSchedule);
			}

			// Archive tasks are not updated in place: every ArchiveTask child is deleted, and one
			// is recreated for each schedule in the policy. Other children are left alone.
			List<TaskInstance> archiveTasks = taskFacade.getTaskInstancesByParentID(dppTaskInstance.getId());
			for (TaskInstance sourceTaskInstance : archiveTasks) {
				if (!ArchiveTask.class.equals(sourceTaskInstance.getTaskClass())) {
					continue;
				}
				EntityManagerFacade.removePOJO(sourceTaskInstance);
			}

			for (ArchiveScheduleInfo archiveScheduleInfo : dbDataProtectionPolicy.getArchivingSchedules()) {
				DiskSafeTaskInstance archiveTaskInstance = taskFacade
						.getArchivingTaskInstance(archiveScheduleInfo.getArchiveType(), dppTaskInstance,
						archiveScheduleInfo.getId());
				TaskSchedule archiveTaskSchedule = taskFacade.getArchivingTaskSchedule(
						archiveScheduleInfo.getArchiveType(), archiveTaskInstance, archiveScheduleInfo.getCrontabEntry());

				EntityManagerFacade.mergePOJO(archiveTaskInstance);
				EntityManagerFacade.mergePOJO(archiveTaskSchedule);
				// The archive type, retention count and replicate flag travel as task instance
				// data under these keys, set after the instance is merged.
				taskFacade.setTaskInstanceData(archiveTaskInstance, "archiveType", archiveScheduleInfo.getArchiveType());

				taskFacade.setTaskInstanceData(archiveTaskInstance, "archivePointLimit",
						archiveScheduleInfo.getRetentionCount());

				taskFacade.setTaskInstanceData(archiveTaskInstance, "replicateDiskSafe",
						archiveScheduleInfo.getReplicate());
			}
			// Complex archiving is configured after the plain archive tasks have been recreated,
			// using the merged backup task instance.
			if (dbDataProtectionPolicy.isComplexArchivingEnabled()) {
				saveComplexArchiving(dppTaskInstance, dbDataProtectionPolicy);
			}

			for (ControlPanelInstance oldPanel : oldPanels) {
				EntityManagerFacade.removePOJO(oldPanel);
			}
			// Every remaining panel and HyperV instance is re-pointed at the merged backup task
			// before it is saved.
			for (ControlPanelInstance panelInstance : dbDataProtectionPolicy.getControlPanelInstances()) {
				panelInstance.setTaskInstance(dppTaskInstance);
				EntityManagerFacade.mergePOJO(panelInstance);
			}

			for (HyperVInstance oldHyperVInstance : oldHyperVInstances) {
				EntityManagerFacade.removePOJO(oldHyperVInstance);
			}
			for (HyperVInstance hyperVInstance : dbDataProtectionPolicy.getHyperVInstances()) {
				hyperVInstance.setTaskInstance(dppTaskInstance);
				EntityManagerFacade.mergePOJO(hyperVInstance);
			}
		} catch (PersistenceException ex) {
			throw new PolicyException(ex,
					newPolicy.booleanValue() ? "Errors.Main.could-not-create-data-protection-policy-for-disk-safe-x"
							: "Errors.Main.could-not-edit-data-protection-policy-for-disk-safe-x",
					new Object[] { diskSafePointer.getId().toString() });
		}

		// The document is written only once every task and child record has been saved.
		updateDataProtectionPolicy(diskSafePointer, dbDataProtectionPolicy);

		TransactionFacade.getInstance().objectTransaction("POL", dbDataProtectionPolicy.getDPPTaskInstanceID(),
				newPolicy.booleanValue() ? "C" : "U");

		LoggingFacade.getInstance().log(source, newPolicy.booleanValue() ? ActivityType.CREATED : ActivityType.UPDATED,
				dppTaskInstance);

		if (newPolicy.booleanValue()) {
			EventFacade.make().firePolicyCreated(dbDataProtectionPolicy);
		} else {
			EventFacade.make().firePolicyUpdated(dbDataProtectionPolicy);
		}

		if (LicenseFacade.make().isBigSkyBuild()) {
			try {
				CloudEventFacade.make().publishPolicyChangeEvent(dbDataProtectionPolicy,
						newPolicy.booleanValue() ? CMClient.ActionEventType.CREATE : CMClient.ActionEventType.EDIT);
			} catch (CloudEventException ex) {
				throw new PolicyException(ex, "Errors.Main.failed-to-send-policy-event-to-the-cloud");
			}
		}

		// A disabled policy tied to an agent resets the agent's states. Otherwise, on a BigSky
		// build with cloud archiving off, the agent's cloud backup state is set to UNKNOWN.
		if ((!dbDataProtectionPolicy.getEnabled()) && (dbDataProtectionPolicy.getAgentUuid() != null)) {
			AgentFacade agentFacade = AgentFacade.make();
			agentFacade.resetAgentStates(dbDataProtectionPolicy.getAgentUuid());
		} else if ((!dbDataProtectionPolicy.isCloudArchivingEnabled())
				&& (LicenseFacade.make().isBigSkyBuild())
				&& (diskSafePointer.getAgent() != null)) {
			AgentFacade.make().updateCloudBackupState(diskSafePointer.getAgent(),
					com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN, null, null);
		}

		return dbDataProtectionPolicy;
	}

	/**
	 * Deletes the stored policy document as well as the tasks.
	 */
	public void removePolicy(ActivitySource source, DiskSafePointer diskSafePointer) throws PolicyException {
		removePolicy(source, diskSafePointer, Boolean.valueOf(true));
	}

	/**
	 * Removes a policy's tasks and, if asked, its document. No backup task means nothing to do,
	 * and a task that is queued or running blocks removal. The policy is fetched before anything
	 * is deleted so the events can still carry it. If no policy document exists, or the disk safe
	 * is a replica, the transaction and activity log are still written, but no events fire and no
	 * agent reset happens.
	 */
	public void removePolicy(ActivitySource source, DiskSafePointer diskSafePointer, Boolean deleteStoredPolicy)
			throws PolicyException {
		if (diskSafePointer == null) {
			throw new PolicyException("Errors.UI.invalid-disk-safe");
		}
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		DiskSafeTaskInstance dppTaskInstance = diskSafeFacade.getDiskSafeTaskInstance(DataProtectionPolicyTask.class,
				diskSafePointer);

		if (dppTaskInstance == null) {
			return;
		}

		if (TaskFacade.make().isTaskQueuedOrRunning(dppTaskInstance)) {
			throw new PolicyException("Messages.UI.policy-cannot-be-deleted-running-or-queued");
		}

		DataProtectionPolicy policy = fetchDataProtectionPolicy(diskSafePointer);
		try {
			TaskFacade taskFacade = TaskFacade.make();
			// Children are removed before the parent backup task, and a failure aborts before the
			// document is touched.
			List<TaskInstance> childTaskInstances = taskFacade.getTaskInstancesByParentID(dppTaskInstance.getId());

			for (TaskInstance taskInstance : childTaskInstances) {
				EntityManagerFacade.removePOJO(taskInstance);
			}

			EntityManagerFacade.removePOJO(dppTaskInstance);
		} catch (PersistenceException ex) {
			throw new PolicyException(ex, "Errors.Main.could-not-remove-data-protection-policy");
		}
		if (deleteStoredPolicy.booleanValue()) {
			removeDataProtectionPolicy(diskSafePointer);
		}

		TransactionFacade.getInstance().objectTransaction("POL", dppTaskInstance.getId(), "D");
		LoggingFacade.getInstance().log(source, ActivityType.REMOVED, dppTaskInstance);

		if (policy == null) {
			return;
		}

		EventFacade.make().firePolicyDeleted(policy);

		if (LicenseFacade.make().isBigSkyBuild()) {
			try {
				CloudEventFacade.make().publishPolicyChangeEvent(policy, CMClient.ActionEventType.DELETE);
			} catch (CloudEventException ex) {
				throw new PolicyException(ex, "Errors.Main.failed-to-send-policy-event-to-the-cloud");
			}
		}

		if (policy.getAgentUuid() != null) {
			AgentFacade agentFacade = AgentFacade.make();
			agentFacade.resetAgentStates(policy.getAgentUuid());
		}
	}

	/**
	 * Turns off cloud archiving on each open disk safe's policy that has it on, going through
	 * editPolicy so every change is validated and fully re-merged. The first failing policy throws
	 * and stops the loop, leaving earlier policies already changed.
	 */
	public void disableCloudArchivingInAllPolicies(ActivitySource source) throws PolicyException {
		List<Policy> policies = getPolicies();
		for (Policy policy : policies) {
			DataProtectionPolicy dpp = policy.getDataProtectionPolicy();
			if (!dpp.isCloudArchivingEnabled()) {
				continue;
			}
			dpp.setCloudArchivingEnabled(false);
			editPolicy(source, dpp);
		}
	}

	/**
	 * Reads the policy spec kept as task instance data under the "dataProtectionPolicySpec" key;
	 * removeOrphanPolicy uses it to find merge and verification tasks.
	 */
	public DataProtectionPolicySpec getOLDPolicySpec(TaskInstance dppTaskInstance) {
		TaskFacade taskFacade = TaskFacade.make();
		return (DataProtectionPolicySpec) taskFacade.getTaskInstanceData(
				dppTaskInstance, "dataProtectionPolicySpec");
	}

	/**
	 * Each orphan is removed on its own; a failure is logged and the loop continues with the next
	 * ID.
	 */
	public void removeOrphanPolicies(List<UUID> orphanedTaskInstanceIds) {
		for (UUID orphanedTaskInstanceId : orphanedTaskInstanceIds) {
			try {
				removeOrphanPolicy(orphanedTaskInstanceId);
			} catch (PolicyException ex) {
				logger.error(ex, "Messages.failed-to-remove-orphaned-task-x",
						new Object[] { orphanedTaskInstanceId });
			}
		}
	}

	/**
	 * Removes an orphaned backup task together with everything hanging off it. An unknown ID
	 * returns quietly. Removal runs in this order: child task instances, control panel instances,
	 * the merge and verification tasks named in the stored spec (when they still exist), and
	 * finally the backup task. Any persistence failure throws with the orphan's ID, leaving the
	 * records already removed gone.
	 */
	public void removeOrphanPolicy(UUID orphanedTaskInstanceId) throws PolicyException {
		TaskFacade taskFacade = TaskFacade.make();
		TaskInstance dataProtectionPolicyTaskInstance = taskFacade.getTaskInstanceById(orphanedTaskInstanceId);
		if (dataProtectionPolicyTaskInstance == null) {
			return;
		}

		try {
			logger.info("Messages.removing-orphaned-policy-x", new Object[] { orphanedTaskInstanceId });

			List<TaskInstance> taskInstances = taskFacade.getTaskInstancesByParentID(dataProtectionPolicyTaskInstance
					.getId());

			for (TaskInstance taskInstance : taskInstances) {
				if (taskInstance != null) {
					EntityManagerFacade.removePOJO(taskInstance);
				}
			}

			List<ControlPanelInstance> controlPanelInstances = taskFacade
					.getControlPanelInstances(dataProtectionPolicyTaskInstance);

			for (ControlPanelInstance controlPanelInstance : controlPanelInstances) {
				if (controlPanelInstance != null) {
					EntityManagerFacade.removePOJO(controlPanelInstance);
				}
			}

			DataProtectionPolicySpec policySpec = PolicyFacade.getInstance().getOLDPolicySpec(
					dataProtectionPolicyTaskInstance);

			// The spec's task IDs are looked up directly, so merge and verification tasks are
			// caught even when they are not registered as children.
			if (policySpec != null) {
				if (policySpec.getMergeTaskInstanceID() != null) {
					DiskSafeTaskInstance mergeTaskInstance = EntityManagerFacade.findPOJO(
							DiskSafeTaskInstance.class, policySpec.getMergeTaskInstanceID());

					if (mergeTaskInstance != null) {
						EntityManagerFacade.removePOJO(mergeTaskInstance);
					}
				}

				if (policySpec.getDiskSafeVerificationTaskInstanceID() != null) {
					DiskSafeTaskInstance verificationTaskInstance = EntityManagerFacade
							.findPOJO(DiskSafeTaskInstance.class, policySpec.getDiskSafeVerificationTaskInstanceID());

					if (verificationTaskInstance != null) {
						EntityManagerFacade.removePOJO(verificationTaskInstance);
					}
				}
			}

			EntityManagerFacade.removePOJO(dataProtectionPolicyTaskInstance);
		} catch (PersistenceException ex) {
			throw new PolicyException(ex, "Messages.failed-to-remove-orphaned-task-x",
					new Object[] { orphanedTaskInstanceId });
		}
	}

	/**
	 * Returns true only when the agent's disk safe has a policy whose backup schedule frequency is
	 * NOW. No disk safe, no policy, a replica or a PolicyException all give false.
	 */
	public boolean isVerificationEnabled(Agent agent) {
		DiskSafePointer dp = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
		try {
			if (dp == null) {
				return false;
			}
			DataProtectionPolicy dataProtectionPolicy = getInstance().fetchDataProtectionPolicy(dp);
			if (dataProtectionPolicy == null) {
				return false;
			}
			return dataProtectionPolicy.getDPPScheduleFrequencyType() == FrequencyType.NOW;
		} catch (PolicyException ex) {
		}
		return false;
	}

	/**
	 * Reports the policy's long-term archiving flag for the agent's disk safe. As in
	 * isVerificationEnabled, a missing disk safe or policy, a replica or an error gives false.
	 */
	public boolean isLtaEnabled(Agent agent) {
		DiskSafePointer dp = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
		try {
			if (dp == null) {
				return false;
			}
			DataProtectionPolicy dataProtectionPolicy = getInstance().fetchDataProtectionPolicy(dp);
			if (dataProtectionPolicy == null) {
				return false;
			}
			return dataProtectionPolicy.isLongTermArchivingEnabled();
		} catch (PolicyException ex) {
		}
		return false;
	}
}
