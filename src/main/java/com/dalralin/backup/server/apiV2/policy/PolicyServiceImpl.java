/*
 * Serves data protection policies over a SOAP web service: create, update, read, list, delete,
 * enable and disable. Create and update both fill a DPPInfo from the API Policy. They validate
 * schedules, exclusions and the assembled info, then persist through the api.policy
 * PolicyUtil.savePolicy; results are translated with this package's PolicyUtil. Id-based
 * operations resolve the id through getDiskSafeTaskInstanceFromPolicyID, which also checks the
 * caller's POLICY permission on the owning agent. Reads return everything to superusers and filter
 * by agent and volume permissions for everyone else. Validation and facade exceptions become
 * OperationFailedFault, carrying their message keys and arguments.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.PolicyValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.jws.WebService;

/**
 * Published as the "Policy" service under the PolicyService contract. The class declares no
 * fields, so each call works only from its arguments, the logged-in user and the static facades.
 */
@WebService(endpointInterface = "com.dalralin.backup.server.apiV2.policy.PolicyService", serviceName = "Policy")
public class PolicyServiceImpl extends AbstractServiceImpl implements
		PolicyService {

	/**
	 * Builds a new policy from scratch, unlike updatePolicy, which merges into stored state. A
	 * request that already carries an id is refused. A disk safe id is required, and it must name
	 * an existing disk safe that has an agent.
	 */
	@Override
	public Policy createPolicy(Policy policy) throws AccessControlFault,
			OperationFailedFault {
		if (policy == null || policy.getId() != null) {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation"));
		}

		// All settings are gathered here first and nothing is persisted until savePolicy at the
		// end, so a fault thrown anywhere before that leaves no partial policy behind.
		DPPInfo info = new DPPInfo();
		DiskSafePointer pointer = null;

		if (policy.getDiskSafeID() == null) {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Messages.API.you-must-provide-disksafe-id-when-creating-policy"));
		}

		// Get DiskSafePointer
		pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class,
				new UUID(policy.getDiskSafeID().toString()));

		// A disk safe without an agent is refused, because both the permission check and the
		// operating system check below read pointer.getAgent().
		if (pointer != null) {
			if (pointer.getAgent() == null) {
				throw new OperationFailedFault(
						APIUtil.getLocalizedMessage("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent",
								policy.getDiskSafeID()));
			}
			info.setPointer(pointer);
		} else {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server",
							policy.getDiskSafeID()));
		}

		// Permission is checked only after the disk safe lookup succeeds, so an unknown disk safe
		// id yields the not-exist fault rather than an access fault.
		checkUserPermissionAvailable(pointer.getAgent(),
				GrantedAgentPermission.POLICY);
		// These fields are copied unconditionally, nulls included, and validateDPPInfo later
		// judges the assembled result.
		info.setEnabled(policy.getEnabled());
		info.setName(policy.getName());
		info.setDescription(policy.getDescription());
		info.setRecoveryPointLimit(policy.getRecoveryPointLimit());
		info.setForceMD5(policy.getForceFullBlockScan());

		// Find if we need to set a backing file location
		if (policy.getBackingFileLocation() != null
				&& !policy.getBackingFileLocation().isEmpty()) {
			// A backing file location is accepted only when the agent is not Windows. A null or
			// empty string counts as unset and skips both the check and the setter.
			if (pointer.getAgent().getAgentOSType()
					.equals(Agent.AgentOSType.WINDOWS)) {
				throw new OperationFailedFault(
						APIUtil.getLocalizedMessage("Messages.API.backing-file-path-can-only-be-defined-for-linux"));
			}
			info.setBackingFileLocation(policy.getBackingFileLocation());
		}

		// Check/Set Replication schedule values

		try {
			// The type and values are validated as a pair before translation, so the frequency
			// type and the crontab entry stored on info always come from the same checked API
			// pair.
			FrequencyValidation.validateMatchOfFrequencyTypeAndValues(
					policy.getReplicationScheduleFrequencyType(),
					policy.getReplicationScheduleFrequencyValues());
			info.setDPPScheduleFrequencyType(FrequencyUtil
					.translateFrequencyTypeFromApi(policy
							.getReplicationScheduleFrequencyType()));
			info.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(
					policy.getReplicationScheduleFrequencyType(),
					policy.getReplicationScheduleFrequencyValues()));
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Check/Set Merge (retention) schedule values

		try {
			// The merge schedule goes through validateMergeFrequencyValues, a separate validator
			// from the replication one above, and then is translated the same way.
			FrequencyValidation.validateMergeFrequencyValues(
					policy.getMergeScheduleFrequencyType(),
					policy.getMergeScheduleFrequencyValues());
			info.setMergeScheduleFrequencyType(FrequencyUtil
					.translateFrequencyTypeFromApi(policy
							.getMergeScheduleFrequencyType()));
			info.setMergeScheduleCrontabEntry(FrequencyUtil.translateFromApi(
					policy.getMergeScheduleFrequencyType(),
					policy.getMergeScheduleFrequencyValues()));
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Add archive schedule
		if (policy.getArchiveScheduleInstanceList() != null) {
			// Archive schedules are optional. When the list is null, info keeps whatever a fresh
			// DPPInfo holds. When it is present, it is validated before translation.
			try {
				PolicyValidator
						.validateArchiveSchedule(policy
								.getArchiveScheduleInstanceList());
				info.setArchivingSchedules(PolicyUtil
						.translateArchiveScheduleInstancefromAPI(policy
								.getArchiveScheduleInstanceList()));
			} catch (ValidationException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}

		// Setup blacklisted files

		List<FileExclusion> advancedExcludesList = new ArrayList<>();

		// Each pattern is tokenized and resolved only to reject bad input. The stored
		// FileExclusion keeps the raw pattern string and the recursive flag, not the resolved
		// tokens. A null or empty list leaves advancedExcludesList empty.
		if (policy.getExcludeList() != null && !policy.getExcludeList().isEmpty()) {
			FileExclusion exclusion;
			for (FileExclusionProperty apiExclusionEntry : policy.getExcludeList()) {
				ArrayList<String> exclusionTokens = new ArrayList<>(
						RecoveryPoint.tokenizePath(apiExclusionEntry.getExclusionPattern()));
				try {
					AdvancedExcludePatternValidator.resolveExclusionPath(apiExclusionEntry.getExclusionPattern(),
							exclusionTokens);
				} catch (ValidationException ex) {
					// Unlike the other validation failures in this method, this one is wrapped
					// using the exception's localized message rather than its message key and
					// arguments.
					throw new OperationFailedFault(ex.getLocalizedMessage());
				}
				exclusion = new FileExclusion(apiExclusionEntry.getExclusionPattern(),
						apiExclusionEntry.getIsRecursive(), true);
				advancedExcludesList.add(exclusion);
			}
		}

		// Database instances

		List<DatabaseInstanceSpec> newDatabaseInstanceSpec = PolicyUtil
				.translateDatabaseInstancefromAPI(policy
						.getDatabaseInstanceList());

		// Control panel instances
		info.setControlPanelInstances(new HashSet<>(PolicyUtil.translateControlPanelInstancefromAPI(policy.getControlPanelInstanceList())));

		// Validate DPP info
		try {
			// Runs after every field has been set, so the checks see the fully assembled info,
			// including schedules, archive settings and control panel instances.
			PolicyValidator.validateDPPInfo(info);
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Create the dpp
		try {
			// The returned Policy is rebuilt from what PolicyFacade saved, not from the request.
			return PolicyUtil.translatePolicyFromOm(com.dalralin.backup.server.api.policy.PolicyUtil.savePolicy(info,
							new FileBrowserSelectionModel(),
							advancedExcludesList, newDatabaseInstanceSpec));
		} catch (PolicyException ex) {
			// A failure while saving is mapped the same way as validation errors, by message key
			// and arguments.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Merges a partial request into the stored policy. The DPPInfo starts from the existing task
	 * instance, and each request field replaces the stored value only when it is non-null. Looking
	 * up the instance first checks that the id names a data protection policy and enforces
	 * permission.
	 */
	@Override
	public void updatePolicy(Policy policy) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		DiskSafeTaskInstance dppTaskInstance = getDiskSafeTaskInstanceFromPolicyID(policy
				.getId());
		DPPInfo info = new DPPInfo(dppTaskInstance);

		// Check/Set Replication schedule values
		try {
			// Without a replication type the stored schedule is kept, and any replication values
			// sent on their own are ignored.
			if (policy.getReplicationScheduleFrequencyType() != null) {
				FrequencyValidation.validateMatchOfFrequencyTypeAndValues(
						policy.getReplicationScheduleFrequencyType(),
						policy.getReplicationScheduleFrequencyValues());
				info.setDPPScheduleFrequencyType(FrequencyUtil
						.translateFrequencyTypeFromApi(policy
								.getReplicationScheduleFrequencyType()));
				info.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(
						policy.getReplicationScheduleFrequencyType(),
						policy.getReplicationScheduleFrequencyValues()));
			}
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Check/Set Merge (retention) schedule values

		try {
			// The same keep-or-replace rule applies to the merge schedule: a null type leaves the
			// stored merge type and crontab entry untouched.
			if (policy.getMergeScheduleFrequencyType() != null) {
				FrequencyValidation.validateMergeFrequencyValues(
						policy.getMergeScheduleFrequencyType(),
						policy.getMergeScheduleFrequencyValues());
				info.setMergeScheduleFrequencyType(FrequencyUtil
						.translateFrequencyTypeFromApi(policy
								.getMergeScheduleFrequencyType()));
				info.setMergeScheduleCrontabEntry(FrequencyUtil.translateFromApi(
						policy.getMergeScheduleFrequencyType(),
						policy.getMergeScheduleFrequencyValues()));
			}
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// These values are only set if they're not null
		if (policy.getEnabled() != null) {
			info.setEnabled(policy.getEnabled());
		}
		if (policy.getForceFullBlockScan() != null) {
			info.setForceMD5(policy.getForceFullBlockScan());
		}
		if (policy.getName() != null) {
			info.setName(policy.getName());
		}
		if (policy.getDescription() != null) {
			info.setDescription(policy.getDescription());
		}
		if (policy.getRecoveryPointLimit() != null) {
			info.setRecoveryPointLimit(policy.getRecoveryPointLimit());
		}
		// Exclusion entries may be sent only when the stored info has file excludes enabled. An
		// empty list is not refused here and later replaces the stored excludes.
		if (!info.isFileExcludeEnabled()) {
			if (policy.getExcludeList() != null
					&& !policy.getExcludeList().isEmpty()) {
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.file-excludes-are-not-enabled-on-this-volume"));
			}
		}

		// The limit is read from the disk safe pointer of the stored task instance, not from
		// anything in the request.
		FrequencyLimit repLimit = DiskSafeFacade.make()
				.getReplicationFrequencyLimit(dppTaskInstance
						.getDiskSafePointer());
		// ON_DEMAND (NOW once translated) skips the limit check. Any other type is mapped to a FrequencyLimit, and it
		// must not compare below the disk safe's replication limit. The check runs on the merged
		// info, so a stored schedule is checked again even when the request leaves it unchanged.
		if (!com.dalralin.backup.server.om.task.FrequencyType.NOW.equals(info.getDPPScheduleFrequencyType())
				&& FrequencyLimit.frequencytypeToFrequencyLimit(
						info.getDPPScheduleFrequencyType()).compareTo(
						repLimit) < 0) {
			// The fault message includes the disk safe's replication limit, so the caller can see
			// which frequency would be allowed.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.replication-schedule-cannot-be-more-than",
					DiskSafeFacade.make()
							.getReplicationFrequencyLimit(dppTaskInstance.getDiskSafePointer())));
		}

		// Find if we need to set a backing file location
		if (policy.getBackingFileLocation() != null
				&& !policy.getBackingFileLocation().isEmpty()) {
			// The operating system is taken from the agent on the stored info, because an update
			// request carries no disk safe of its own.
			if (info.getAgent().getAgentOSType()
					.equals(Agent.AgentOSType.WINDOWS)) {
				throw new OperationFailedFault(
						APIUtil.getLocalizedMessage("Messages.API.backing-file-path-can-only-be-defined-for-linux"));
			}
			info.setBackingFileLocation(policy.getBackingFileLocation());
		}

		// Database Dependencies
		List<DatabaseInstanceSpec> newDatabaseInstanceSpec;
		try {
			// Database instances start from the stored policy, so omitting the list keeps them. If
			// no policy is stored for the pointer, the spec stays null unless the request supplies
			// a list.
			DataProtectionPolicy stored = PolicyFacade.getInstance().fetchDataProtectionPolicy(info.getPointer());
			newDatabaseInstanceSpec = (stored != null) ? stored.getMySqlInstances() : null;
		} catch (PolicyException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// A non-null list replaces the stored database instances entirely rather than being merged
		// with them.
		if (policy.getDatabaseInstanceList() != null) {
			newDatabaseInstanceSpec = PolicyUtil
					.translateDatabaseInstancefromAPI(policy
							.getDatabaseInstanceList());
		}

		// Control panel instances
		if (policy.getControlPanelInstanceList() != null) {
			// Control panel instances follow the same rule: a non-null list replaces the stored
			// set, and a null list keeps it.
			info.setControlPanelInstances(new HashSet<>(PolicyUtil
					.translateControlPanelInstancefromAPI(policy
							.getControlPanelInstanceList())));
		}

		// Archiving Schedule
		List<ArchiveScheduleInfo> archivingSchedules = info
				.getArchivingSchedules();
		// Archive schedules follow the replace-or-keep rule too, and a supplied list is validated
		// before it is translated.
		if (policy.getArchiveScheduleInstanceList() != null) {
			try {
				PolicyValidator
						.validateArchiveSchedule(policy
								.getArchiveScheduleInstanceList());
				archivingSchedules = PolicyUtil
						.translateArchiveScheduleInstancefromAPI(policy
								.getArchiveScheduleInstanceList());
			} catch (ValidationException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}
		// This is set even when nothing changed, which writes the stored schedules back onto info.
		info.setArchivingSchedules(archivingSchedules);

		// Stored advanced excludes are kept unless the request sends a list. Here the patterns go
		// through translateFileExcludeFromApi without the per-pattern resolve step that
		// createPolicy runs.
		List<FileExclusion> fileExcludeList = info.getAdvancedExcludes();
		if (policy.getExcludeList() != null) {
			fileExcludeList = PolicyUtil.translateFileExcludeFromApi(policy
					.getExcludeList());
		}

		// Validate DPP info
		try {
			// Validation runs on the merged info, so stored values that the request left untouched
			// are checked again alongside the new ones.
			PolicyValidator.validateDPPInfo(info);
		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Update the Data Protection Policy
		try {
			// The saved result is discarded; updatePolicy reports success only by returning
			// without a fault.
			com.dalralin.backup.server.api.policy.PolicyUtil.savePolicy(info,
					new FileBrowserSelectionModel(), fileExcludeList,
					newDatabaseInstanceSpec);
		} catch (PolicyException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Looks up any TaskInstance by id. Superusers get it translated at once, while others must
	 * hold POLICY permission on the agent of its disk safe. A null or unknown id raises
	 * UnknownObjectFault rather than OperationFailedFault.
	 */
	@Override
	public Policy getPolicyById(java.util.UUID id) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if (id == null) {
			throw new UnknownObjectFault(
					APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service"));
		}

		TaskInstance instance = EntityManagerFacade.findPOJO(
				TaskInstance.class, new UUID(id.toString()));

		if (instance == null) {
			throw new UnknownObjectFault(
					APIUtil.getLocalizedMessage("Messages.API.the-specified-policy-id-does-not-exist-on-this-server", id));
		}

		if (isLoggedInUserSuperUser()) {
			return PolicyUtil.translatePolicyFromTaskOm(instance);
		}

		// For non-superusers the instance is cast to DiskSafeTaskInstance. A missing pointer or
		// agent leaves agent null, which falls through to the access fault.
		DiskSafePointer dsp = ((DiskSafeTaskInstance) instance)
				.getDiskSafePointer();
		com.dalralin.backup.server.om.pojo.Agent agent = ((dsp != null) ? dsp.getAgent() : null);

		if (agent != null
				&& UserFacade.make()
						.userHasAgentPermission(getLoggedInUser(), agent,
								GrantedAgentPermission.POLICY)) {
			return PolicyUtil.translatePolicyFromTaskOm(instance);
		}

		throw new AccessControlFault(
				APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id",
						id));
	}

	@Override
	public List<Policy> getPolicies() throws OperationFailedFault {
		// Superusers get every policy from TaskFacade. Others get only the instances from
		// getTaskInstanceForCurrentUser, each wrapped in a DPPInfo, so the two branches use
		// different translators.
		if (isLoggedInUserSuperUser()) {
			return PolicyUtil.translatePolicyListFromTaskInstanceListOm(TaskFacade.getAllPolicies());
		} else {
			List<TaskInstance> taskInstanceList = getTaskInstanceForCurrentUser();
			List<DPPInfo> dppInfoList = new ArrayList<>();
			for (TaskInstance a : taskInstanceList) {
				dppInfoList.add(new DPPInfo(a));
			}
			return PolicyUtil.translatePolicyListFromDppInfoListOm(dppInfoList);
		}
	}

	/**
	 * There is no superuser shortcut here: ids always come from getTaskInstanceForCurrentUser and
	 * are converted from the internal UUID type to java.util.UUID.
	 */
	@Override
	public List<java.util.UUID> getPolicyIDs() {
		List<TaskInstance> taskInstanceList = getTaskInstanceForCurrentUser();
		List<java.util.UUID> policyIDs = new ArrayList<>();
		for (TaskInstance a : taskInstanceList) {
			policyIDs.add(APIUtil.translateUUID(a.getId()));
		}
		return policyIDs;
	}

	/**
	 * Only the policy's id is used; all other fields of the argument are ignored.
	 */
	@Override
	public void deletePolicy(Policy policy) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		deletePolicyById(policy.getId());
	}

	@Override
	public void deletePolicyById(java.util.UUID policyID) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		// The lookup enforces policy type and permission before removal. The policy is then
		// removed by its disk safe pointer, with an activity source built for the caller.
		DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
		DPPInfo dppInfo = new DPPInfo(diskSafeTaskInstance);
		try {
			// Any PolicyException is wrapped together with the policy id, keeping the cause.
			PolicyFacade.getInstance().removePolicy(APIUtil.buildActivitySource(), dppInfo.getPointer());
		} catch (PolicyException ex) {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.could-not-delete-policy", policyID), ex);
		}
	}

	/**
	 * Delegates by id; as with deletePolicy, only the id of the argument matters.
	 */
	@Override
	public void enablePolicy(Policy policy) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		enablePolicy(policy.getId());
	}

	/**
	 * Enables the primary schedule of the policy's task instance. A policy with no schedule gets a
	 * fault instead of a silent success.
	 */
	public void enablePolicy(java.util.UUID policyID) throws AccessControlFault,
			OperationFailedFault {
		DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID(policyID);

		if (TaskFacade.make().taskInstanceHasSchedule(instance)) {
			TaskSchedule schedule = TaskFacade.make()
					.getPrimaryTaskSchedule(instance);
			try {
				TaskFacade.make().enableTask(schedule);
			} catch (TaskException ex) {
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-disable-policy", instance.getName()),
						ex);
			}
		} else {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
		}
	}

	@Override
	public void disablePolicy(Policy policy) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		// Delegates by id, mirroring enablePolicy.
		disablePolicy(policy.getId());
	}

	/**
	 * Disables the primary schedule. The lookup, the schedule check and the fault handling match
	 * enablePolicy, differing only in the TaskFacade call.
	 */
	public void disablePolicy(java.util.UUID policyID) throws AccessControlFault,
			OperationFailedFault {
		DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID(policyID);
		if (TaskFacade.make().taskInstanceHasSchedule(instance)) {
			TaskSchedule schedule = TaskFacade.make()
					.getPrimaryTaskSchedule(instance);
			try {
				TaskFacade.make().disableTask(schedule);
			} catch (TaskException ex) {
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.could-not-disable-policy", instance.getName()),
						ex);
			}
		} else {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
		}
	}

	/**
	 * Applies a two-level filter: first agents on which the user holds policy permission, then,
	 * within each agent, only policies whose disk safe volume the user may access. Results follow
	 * agent order and then each agent's own order, with no duplicate check.
	 */
	public List<TaskInstance> getTaskInstanceForCurrentUser() {
		// Get a list of allowed policies
		List<TaskInstance> taskInstanceList = new ArrayList<>();
		List<com.dalralin.backup.server.om.pojo.Agent> agents = new ArrayList<>();
		// The agents are copied into a new list before iteration begins.
		agents.addAll(UserFacade.make()
				.getAgentsWithPolicyPermissions(getLoggedInUser()));
		for (com.dalralin.backup.server.om.pojo.Agent agent : agents) {

			for (TaskInstance instance : AgentFacade.getDataProtectionPolicies(agent)) {
				// Every policy that AgentFacade returns is treated as a DiskSafeTaskInstance so
				// that its volume can be read through the disk safe pointer.
				DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance) instance;
				if (UserFacade.make().userHasVolumePermission(getLoggedInUser(),
						diskSafeTaskInstance.getDiskSafePointer().getVolume())) {
					taskInstanceList.add(instance);
				}
			}
		}
		return taskInstanceList;
	}

	/**
	 * Central lookup for id-based operations. A null id, an unknown id, and a task that is not a
	 * DataProtectionPolicyTask all raise OperationFailedFault. Only after those checks is
	 * permission checked on the owning agent, which is null when the task has no pointer or agent.
	 */
	public DiskSafeTaskInstance getDiskSafeTaskInstanceFromPolicyID(
			java.util.UUID policyID) throws AccessControlFault, OperationFailedFault {
		if (policyID == null) {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-policy-id-for-this-operation"));
		}

		DiskSafeTaskInstance taskInstance = EntityManagerFacade.findPOJO(
				DiskSafeTaskInstance.class, new UUID(policyID.toString()));
		// Checking the task class stops a valid id that belongs to another kind of task from being
		// handled as a policy.
		if (taskInstance == null
				|| !DataProtectionPolicyTask.class.equals(taskInstance
						.getTaskClass())) {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation"));
		}

		DiskSafePointer dsp = taskInstance.getDiskSafePointer();
		com.dalralin.backup.server.om.pojo.Agent agent = ((dsp != null) ? dsp.getAgent() : null);
		checkUserPermissionAvailable(agent, GrantedAgentPermission.POLICY);
		return taskInstance;
	}

	/**
	 * Returns the API frequency type of the primary replication schedule. It returns null for a
	 * null id or a null primary schedule, and raises a fault when the policy has no schedule at
	 * all.
	 */
	public FrequencyValues.FrequencyType getOldReplicationScheduleFrequencyTypeFromPolicy(
			java.util.UUID policyID) throws AccessControlFault, OperationFailedFault {
		if (policyID == null) {
			return null;
		}
		DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
		if (TaskFacade.make().taskInstanceHasSchedule(taskInstance)) {
			TaskSchedule schedule = TaskFacade.make()
					.getPrimaryTaskSchedule(taskInstance);
			if (schedule != null) {
				return FrequencyUtil
						.translateFrequencyTypeFromOm(schedule
								.getFrequencyType());
			}
		} else {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName()));
		}
		return null;
	}

	/**
	 * Same lookup as above, but rebuilds the full FrequencyValues from the stored frequency type
	 * and crontab entry instead of returning only the type.
	 */
	public FrequencyValues getOldReplicationFrequencyTypeFromPolicy(java.util.UUID policyID)
			throws AccessControlFault, OperationFailedFault {
		if (policyID == null) {
			return null;
		}
		DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
		if (TaskFacade.make().taskInstanceHasSchedule(taskInstance)) {
			TaskSchedule schedule = TaskFacade.make()
					.getPrimaryTaskSchedule(taskInstance);
			if (schedule != null) {
				return FrequencyUtil.buildFrequencyValues(
						schedule.getFrequencyType(),
						schedule.getCrontabEntry());
			}
		} else {
			throw new OperationFailedFault(
					APIUtil.getLocalizedMessage("Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName()));
		}
		return null;
	}

}
