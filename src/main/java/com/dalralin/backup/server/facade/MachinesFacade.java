/*
 * Builds the per-machine summary rows shown for a user's agents. For each agent it turns the
 * stored last-run outcome of each task kind into a TaskStatus, then adjusts those results from the
 * disk safe's attached policy and the server-wide policy type. It folds the results into one
 * machine status, and finally lets currently running tasks mark items in progress. The only shared
 * state is the lazily created singleton. getMachineStatus both fills the given MachinesListData
 * and returns the status it computed.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.facade.MachinesListData.TaskStatus;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MachinesFacade {
	private static MachinesFacade instance = null;

	private MachinesFacade() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public static synchronized MachinesFacade getInstance() {
		if (instance == null) {
			instance = new MachinesFacade();
		}
		return instance;
	}

	public List<MachinesListData> getMachinesByUser(User user) {
		List<MachinesListData> machines_list = new ArrayList<>();
		UserFacade userFacade = UserFacade.make();

		// Only agents the user may edit are listed, one row per agent, in the order they are
		// returned.
		List<Agent> agentList = userFacade.getEditableAgents(user);

		for (Agent agent : agentList) {
			machines_list.add(getMachineByAgent(agent));
		}


		return machines_list;
	}

	public MachinesListData getMachineByAgent(Agent agent) {
		MachinesListData machine = new MachinesListData();
		machine.setHostnameIp(agent.getHostname());
		machine.setId(agent.getId().toString());
		machine.setMachineName(agent.getDescription());
		machine.setOs(agent.getLastKnownOsVersion());

		// The returned status is ignored here because getMachineStatus already writes every field
		// into machine.
		getMachineStatus(agent, machine);

		return machine;
	}

	public MachinesListData.MachineStatus getMachineStatus(Agent agent, MachinesListData machine) {
		TaskStatus failure = new TaskStatus();
		// False when the server policy type is LOCAL or cannot be read; the replication flag
		// copies it and decides whether a cloud item is shown at all.
		boolean enabled_policy = policyAllowsCloudBackup();
		boolean enabled_policy_replication = enabled_policy;
		boolean policy_attached_to_agent = false;
		boolean diskSafeOpen = false;

		// Each status starts with a result mapped from the stored agent state. Later steps may
		// overwrite lastResult, but agentState keeps the original value, and computeMachineStatus
		// reads that value.
		TaskStatus backupTask = getAgentTaskStatus(agent.getBackupSuccessful(), agent.getLastBackupTime(), agent.getLastBackupTaskID());
		TaskStatus cloudBackupTask = getAgentTaskStatus(agent.getCloudBackupSuccessful(), agent.getLastCloudBackupTime(), agent.getLastCloudBackupTaskID());
		TaskStatus verificationTask = getAgentTaskStatus(agent.getVerifySuccessful(), agent.getLastVerificationTime(), agent.getLastVerificationTaskID());
		TaskStatus deploymentTask = getAgentTaskStatus(agent.getDeploymentSuccessful(), agent.getLastDeploymentTime(), agent.getLastDeploymentTaskID());
		TaskStatus ltaTask = getAgentTaskStatus(agent.getLtaSuccessful(), agent.getLastLTATime(), agent.getLastLTATaskID());

		MachinesListData.MachineStatus machineStatus;
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		DiskSafePointer diskSafePointer = diskSafeFacade.getDiskSafePointerByAgent(agent);
		// A missing or closed disk safe disables backup, verification and cloud backup. An open
		// one with a disabled policy does the same. An enabled policy without cloud archiving
		// disables only cloud backup. No policy, including when the fetch threw PolicyException,
		// marks all three UNSCHEDULED.
		if (diskSafePointer != null && diskSafePointer.isOpen()) {
			diskSafeOpen = true;
			DataProtectionPolicy policy = null;
			try {
				PolicyFacade policyFacade = PolicyFacade.getInstance();
				policy = policyFacade.fetchDataProtectionPolicy(diskSafePointer);
			} catch (PolicyException ignored) {

			}
			if (policy != null) {
				if (policy.getEnabled()) {
					// Only an enabled policy counts as attached; this flag becomes
					// computeMachineStatus's enabled_policy argument.
					policy_attached_to_agent = true;
				}
				if (!policy.getEnabled()) {
					backupTask.setLastResult(TaskStatus.Result.DISABLED);
					verificationTask.setLastResult(TaskStatus.Result.DISABLED);
					cloudBackupTask.setLastResult(TaskStatus.Result.DISABLED);
				} else if (!policy.isCloudArchivingEnabled()) {
					cloudBackupTask.setLastResult(TaskStatus.Result.DISABLED);
				}

			} else {
				backupTask.setLastResult(TaskStatus.Result.UNSCHEDULED);
				verificationTask.setLastResult(TaskStatus.Result.UNSCHEDULED);
				cloudBackupTask.setLastResult(TaskStatus.Result.UNSCHEDULED);
			}
		} else {
			backupTask.setLastResult(TaskStatus.Result.DISABLED);
			verificationTask.setLastResult(TaskStatus.Result.DISABLED);
			cloudBackupTask.setLastResult(TaskStatus.Result.DISABLED);
		}

		// Runs after the policy overrides, so LOCAL_ONLY replaces DISABLED or UNSCHEDULED on the
		// cloud item.
		if (!enabled_policy_replication) {
			cloudBackupTask.setLastResult(TaskStatus.Result.LOCAL_ONLY);

		}

		// The deployment status is kept out of this list and passed separately as deploy_result.
		// Cloud backup joins only when replication is allowed, and the long-term archive item only
		// when the licence has it.
		List<TaskStatus> taskList = new ArrayList<>();
		taskList.add(backupTask);
		taskList.add(verificationTask);
		if (enabled_policy_replication) taskList.add(cloudBackupTask);
		if (LicenseFacade.make().hasLongTermArchive()) taskList.add(ltaTask);
		machineStatus = computeMachineStatus(deploymentTask.getAgentState(), taskList, diskSafeOpen, policy_attached_to_agent);

		AgentFacade agentFacade = AgentFacade.make();
		// Checked after machineStatus is computed, so IN_PROGRESS results never change it. The
		// exception is a running deployment task, which replaces the status with DEPLOYING.
		// Progress is simply set to 1.0 rather than measured.
		List<TaskExecutionContext> jobList = agentFacade.getRunningTasksForAgent(agent);
		if (jobList != null && !jobList.isEmpty()) {
			for (TaskExecutionContext executionContext : jobList) {
				if (DataProtectionPolicyTask.class.equals(executionContext.getTaskClass())) {
					backupTask.setCurrentProgress(1.0d);
					backupTask.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (DiskSafeVerificationTask.class.equals(executionContext.getTaskClass())) {
					verificationTask.setCurrentProgress(1.0d);
					verificationTask.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (RemoteReplicationSendTask.class.equals(executionContext.getTaskClass())) {
					cloudBackupTask.setCurrentProgress(1.0d);
					cloudBackupTask.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (RemoteAgentDeploymentTask.class.equals(executionContext.getTaskClass())) {
					machineStatus = MachinesListData.MachineStatus.DEPLOYING;
				}
			}
		}

		machine.setMachineStatus(machineStatus);
		machine.setLocalBackupStatus(backupTask);
		machine.setCloudBackupStatus(cloudBackupTask);
		machine.setLocalVerificationStatus(verificationTask);
		machine.setCloudVerificationStatus(failure);
		machine.setTotalCloudBackupsSize(agentFacade.getCloudBackupSize(agent));
		return machineStatus;

	}

	/**
	 * A ServerException is treated the same as a LOCAL policy, so cloud backup counts as not
	 * allowed.
	 */
	private boolean policyAllowsCloudBackup() {
		try {
			CDPServerFacade cdpServerFacade = CDPServerFacade.make();
			CDPServerFacade.PolicyType policy = cdpServerFacade.getPolicyType();
			return !CDPServerFacade.PolicyType.LOCAL.equals(policy);
		} catch (ServerException ex) {
			return false;
		}
	}

	/**
	 * Error messages are gathered only for a FAILED state with a non-empty task id. If that task
	 * yields no messages, one localized placeholder is added instead. A null date gives timestamp
	 * 0.
	 */
	private TaskStatus getAgentTaskStatus(com.dalralin.backup.server.om.entity.Agent.AgentState result, Date date, String taskId) {
		List<String> messages = new ArrayList<>();
		if (com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED.equals(result) && taskId != null && !taskId.isEmpty()) {
			messages = getErrorsFromTask(new UUID(taskId));
			if (messages.isEmpty()) {
				messages.add(I18NUtil.getLocalizedMessage("Messages.UI.could-not-load-log-messages-for-task"));
			}
		}

		TaskStatus task = new TaskStatus();
		task.setLastResult(getResultFromAgentState(result));
		task.setErrorList(messages);
		task.setLastTimestamp((date != null) ? date.getTime() : 0L);
		task.setAgentState(result);

		return task;
	}

	/**
	 * SUCCESS and ALERT map to SUCCESS, UNKNOWN maps to SCHEDULED, and any other state maps to
	 * FAILED. That includes null, because the equals checks on a null argument are false.
	 */
	public static MachinesListData.TaskStatus.Result getResultFromAgentState(com.dalralin.backup.server.om.entity.Agent.AgentState result) {

		if (com.dalralin.backup.server.om.entity.Agent.AgentState.SUCCESS.equals(result) || com.dalralin.backup.server.om.entity.Agent.AgentState.ALERT.equals(result)) return MachinesListData.TaskStatus.Result.SUCCESS;
		else if (com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN.equals(result)) return TaskStatus.Result.SCHEDULED;
		else return MachinesListData.TaskStatus.Result.FAILED;
	}

	/**
	 * Checks run in this order: missing input gives UNKNOWN, then a closed disk safe, then a
	 * failed deployment, then all-DISABLED results. After that it looks at the set of agent
	 * states. For example {SUCCESS, UNKNOWN} gives SCHEDULED, {FAILED, SUCCESS} gives
	 * NEEDS_ATTENTION, and {SUCCESS, ALERT} falls through every branch to UNKNOWN.
	 */
	private MachinesListData.MachineStatus computeMachineStatus(com.dalralin.backup.server.om.entity.Agent.AgentState deploy_result, List<MachinesListData.TaskStatus> taskStatuses, boolean diskSafeOpen, boolean enabled_policy) {
		if (null == deploy_result || null == taskStatuses || taskStatuses.isEmpty()) {
			return MachinesListData.MachineStatus.UNKNOWN;
		}

		// Tested before the deployment result, so a closed safe reports NEEDS_ATTENTION even when
		// deployment failed.
		if (!diskSafeOpen) {
			return MachinesListData.MachineStatus.NEEDS_ATTENTION;
		}

		if (com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED.equals(deploy_result)) {
			return MachinesListData.MachineStatus.DEPLOYMENT_FAILED;
		}
		Set<MachinesListData.TaskStatus.Result> results = getTaskStatusResults(taskStatuses);
		// Uses the overridden results, not the agent states. For example, a disabled policy with
		// no LTA licence leaves backup, verification and cloud all DISABLED, giving the set
		// {DISABLED} and so NEEDS_ATTENTION.
		if (results.size() == 1 && results.contains(MachinesListData.TaskStatus.Result.DISABLED)) {
			return MachinesListData.MachineStatus.NEEDS_ATTENTION;
		}
		Set<com.dalralin.backup.server.om.entity.Agent.AgentState> states = getTaskStatusStates(taskStatuses);
		// A single distinct state means every item shares it. All UNKNOWN counts as SCHEDULED only
		// when an enabled policy is attached.
		if (states.size() == 1) {
			if(states.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.SUCCESS)) {
				return MachinesListData.MachineStatus.HEALTHY;
			}
			if (states.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN)) {
				return (enabled_policy) ?  MachinesListData.MachineStatus.SCHEDULED : MachinesListData.MachineStatus.NEEDS_ATTENTION;
			}
		}
		if (states.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED)) {
			return MachinesListData.MachineStatus.NEEDS_ATTENTION;
		}
		if (states.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN)) {
			return MachinesListData.MachineStatus.SCHEDULED;
		}

		return MachinesListData.MachineStatus.UNKNOWN;
	}

	/**
	 * The set may hold null when an agent has no stored state for a task, since HashSet accepts
	 * null.
	 */
	private Set<com.dalralin.backup.server.om.entity.Agent.AgentState> getTaskStatusStates(List<MachinesListData.TaskStatus> taskStatuses) {
		Set<com.dalralin.backup.server.om.entity.Agent.AgentState> results = new HashSet<>();
		for (MachinesListData.TaskStatus task : taskStatuses) {
			results.add(task.getAgentState());
		}
		return results;
	}

	private Set<MachinesListData.TaskStatus.Result> getTaskStatusResults(List<MachinesListData.TaskStatus> taskStatuses) {
		Set<MachinesListData.TaskStatus.Result> results = new HashSet<>();
		for (MachinesListData.TaskStatus task : taskStatuses) {
			results.add(task.getLastResult());
		}
		return results;
	}

	/**
	 * For each alert of the task, adds the alert's localized message followed by its log messages,
	 * so each message follows the alert it belongs to.
	 */
	private List<String> getErrorsFromTask(UUID task) {
		List<String> errors = new ArrayList<>();
		TaskFacade taskFacade = TaskFacade.make();
		List<TaskAlert> alerts = taskFacade.getAlerts(task);
		for (TaskAlert alert : alerts) {
			errors.add(I18NUtil.getLocalizedMessage(alert.getAlertKey(), alert.getMessageParameters().toArray()));
			List<TaskLogMessage> logMessages = taskFacade.getAlertLogMessages(alert);
			for (TaskLogMessage logMessage : logMessages) {
				errors.add(I18NUtil.getLocalizedMessage(logMessage.getMessageKey(), logMessage.getMessageParameters().toArray()));
			}
		}
		return errors;
	}
}
