package com.dalralin.backup.server.facade;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.Volume.ReplicationAction;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CustomTaskData;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.ExportRecoveryPointToImageTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveSpec;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.RecoveryPointToImageRequest;
import com.dalralin.rest.ctl.VmMigrationRequest;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds run-now task instances and schedules, stores their per-instance data, and queues or
 * launches them. Each flow merges the instance and schedule before attaching data and queuing.
 */
public class TaskFacade {

	public TaskExecutionContext scheduleVmMigration(
			String diskSafeUUID,
			String passphrase,
			String agentHost,
			Integer agentPort,
			String vboxId,
			Map<String, String> volumeMap,
			boolean resume,
			List<String> postMigrationOps,
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {

		DRClient client = getDRRestClient();
		// Joins the host and port, e.g. agentHost "agent1" and agentPort 1167 give "agent1:1167".
		// A null port is formatted as "null".
		String ripAddress = String.format("%s:%d", agentHost, agentPort);
		VmMigrationRequest vmRequest = new VmMigrationRequest();
		vmRequest.setPassphrase(passphrase);
		vmRequest.setRecoveryAgentIP(ripAddress);
		vmRequest.setPostMigrationOps(postMigrationOps);

		List<VmMigrationRequest.VolumeMapping> volumes = new ArrayList<VmMigrationRequest.VolumeMapping>();
		// Each entry maps a source volume ID (key) to a target path (value), in the map's own
		// iteration order. A null volumeMap throws NullPointerException.
		for (Map.Entry<String, String> s : volumeMap.entrySet()) {
			VmMigrationRequest.VolumeMapping vm = new VmMigrationRequest.VolumeMapping();
			vm.setSourceID(s.getKey());
			vm.setTargetPath(s.getValue());
			volumes.add(vm);
		}

		vmRequest.setVolumes(volumes);
		try {
			// A resume sends only vboxId and the passphrase; the request built above is used only
			// for a new start.
			if (resume)
				client.resumeVmMigration(vboxId, passphrase);
			else
				client.startVmMigration(vboxId, vmRequest);
		} catch (RestException ex) {
			throw new TaskException(ex,
					"Messages.could-not-start-vm-migration");
		}
		DiskSafePointer diskSafePointer = null;

		UUID dsid;
		try {
			dsid = UUID.fromString(diskSafeUUID);
		} catch (IllegalArgumentException ex) {
			throw new TaskException(ex,
					"Messages.could-not-start-vm-migration");
		}
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(dsid);
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setTaskClass(VmMigrationTask.class);
		instance.setDescription("Labels.UI.vm-migration");
		instance.setEnabled(true);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("agentHostname", agentHost);
		data.put("agentPort", agentPort);
		data.put("vboxID", vboxId);
		// devCount always equals the number of volume mappings sent.
		data.put("devCount", volumeMap.size());

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(instance, data);
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public void cancelVmMigration(TaskExecutionContext taskExecutionContext)
			throws TaskException {

		Map<String, Serializable> data = getTaskInstanceDataMap(taskExecutionContext
				.getTaskInstance());
		// Only a task created by scheduleVmMigration carries vboxID. Without it, this throws
		// TaskException instead of failing on a null value.
		if (!data.containsKey("vboxID")) {
			throw new TaskException("Messages.UI.could-not-cancel-vm-migration");
		}
		// The stored ID is read back with toString, whatever type it was saved as.
		String id = data.get("vboxID").toString();
		DRClient client = getDRRestClient();
		try {
			client.cancelVmMigration(id);
		} catch (RestException ex) {
			throw new TaskException(ex,
					"Messages.UI.could-not-cancel-vm-migration");
		}
	}

	public TaskExecutionContext scheduleBlankDiskSafeTask(
			CustomTaskData ctd, UUID diskSafeId) throws TaskException {
		
		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(diskSafeId);
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(BlankDiskSafeTask.class);
		// ctd is optional. Without it the instance gets no name and no TASK_DATA entry.
		if (ctd != null) {
			instance.setName(ctd.getName());
		}

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);

			if (ctd != null) {
				setTaskInstanceData(instance, "TASK_DATA", ctd);
			}
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public void scheduleTaskHistoryCleanUp(
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {
		TaskSchedule taskSchedule = getTaskHistoryCleanUpSchedule();
		try {
			TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public TaskExecutionContext scheduleDeployment(String hostname,
			String agentUser, String agentPass, boolean rebootServer,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// The hostname doubles as the display name. The run is attributed to CDP_USER, with no
		// encryption, agent ID or disk safe.
		return scheduleDeployment(hostname, hostname, agentUser, agentPass,
				rebootServer, new TaskExecutedByInformation(
						TaskExecutedByType.CDP_USER), false, null, null, null,
				connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentHostname,
			String agentUser, String agentPass, boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation, UUID agentId,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// Uses the hostname as the display name and skips encryption deployment.
		return scheduleDeployment(agentHostname, agentHostname, agentUser,
				agentPass, rebootServer, taskExecutedByInformation, false, agentId,
				null, null, connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentHostname,
			String agentUser, String agentPass, boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation,
			boolean deployEncryption, UUID agentId,
			UUID diskSafeId, String diskSafePassphrase,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// Uses the hostname as the display name.
		return scheduleDeployment(agentHostname, agentHostname, agentUser,
				agentPass, rebootServer, taskExecutedByInformation,
				deployEncryption, agentId, diskSafeId,
				diskSafePassphrase, connectUsingPort, temporaryFolder);
	}

	public TaskExecutionContext scheduleDeployment(String agentDisplayName,
			String agentHostname, String agentUser, String agentPass,
			boolean rebootServer,
			TaskExecutedByInformation taskExecutedByInformation,
			boolean deployEncryption, UUID agentId,
			UUID diskSafeId, String diskSafePassphrase,
			Integer connectUsingPort, String temporaryFolder)
			throws PersistenceException, TaskException {

		// Validation runs before anything is merged, so rejected input leaves no instance or
		// schedule behind.
		validateDeploymentData(agentHostname, agentUser, agentPass,
				connectUsingPort, temporaryFolder);

		CrontabEntry specificDate = null;
		try {
			specificDate = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException localParseException) {
		}
		TaskInstance remoteAgentTaskInstance = new TaskInstance();
		remoteAgentTaskInstance
				.setTaskClass(RemoteAgentDeploymentTask.class);

		TaskSchedule remoteAgentTaskSchedule = new TaskSchedule();
		remoteAgentTaskSchedule.setFrequencyType(FrequencyType.NOW);
		remoteAgentTaskSchedule.setCrontabEntry(specificDate);
		remoteAgentTaskSchedule.setDescription(remoteAgentTaskInstance
				.getName());
		remoteAgentTaskSchedule.setName(remoteAgentTaskInstance.getName());
		remoteAgentTaskSchedule.setTaskInstance(remoteAgentTaskInstance);
		// Unlike the other scheduling methods, a PersistenceException here reaches the caller
		// unwrapped.
		EntityManagerFacade.mergePOJO(remoteAgentTaskInstance);
		EntityManagerFacade.mergePOJO(remoteAgentTaskSchedule);

		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("serverName", agentDisplayName);
		data.put("agentHost", agentHostname);
		data.put("agentUser", agentUser);
		data.put("agentPass", agentPass);
		data.put("agentReboot", rebootServer);

		// agentId is left out entirely when null, unlike the other optional keys, which are stored
		// as "".
		if (agentId != null) {
			data.put("agentId", agentId.toString());
		}

		// Optional values are stored as strings, with "" for null: connectUsingPort 22 becomes
		// "22" and null becomes "". deployEncryption is stored as the string "true" or "false",
		// while agentReboot stays a Boolean. The task reading this data has to expect these exact
		// types.
		data.put("deployEncryption", Boolean.toString(deployEncryption));
		data.put("diskSafeId", (diskSafeId == null) ? ""
				: diskSafeId.toString());
		data.put("diskSafePassphrase",
				(diskSafePassphrase == null) ? ""
						: diskSafePassphrase);

		data.put("connectUsingPort", (connectUsingPort == null) ? ""
				: connectUsingPort.toString());
		data.put("temporaryFolder", (temporaryFolder == null) ? ""
				: temporaryFolder);

		setTaskInstanceData(remoteAgentTaskInstance, data);

		return launchTask(remoteAgentTaskSchedule, taskExecutedByInformation);
	}

	public void validateDeploymentData(String agentHostname, String agentUser,
			String agentPass, Integer connectUsingPort, String temporaryFolder)
			throws TaskException {

		// Maintenance mode is checked first, so even valid input is rejected while the scheduler
		// is inactive.
		if (!TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
			throw new TaskException(
					"Messages.API.the-server-is-currently-in-maintenance-mode");
		}

		// Checks run in the order hostname, password, username, and only the first failure is
		// reported.
		if ((agentHostname == null) || (agentHostname.isEmpty())) {
			throw new TaskException("Messages.Main.hostname-must-be-specified");
		}

		if ((agentPass == null) || (agentPass.isEmpty())) {
			throw new TaskException("Messages.UI.password-cannot-be-empty");
		}

		if ((agentUser == null) || (agentUser.isEmpty())) {
			throw new TaskException("Messages.UI.username-cannot-be-empty");
		}

		// The port is optional; when given it must lie in 1..65535 inclusive, so 0 and 65536 fail.
		if ((connectUsingPort != null)
				&& (((connectUsingPort.intValue() > 65535) || (connectUsingPort
						.intValue() < 1)))) {
			throw new TaskException("Messages.UI.invalid-port-number");
		}

		// accepts Unix absolute paths and Windows drive-letter paths
		if ((temporaryFolder != null) && (!temporaryFolder.isEmpty())) {
			// The slash test runs on the raw string and the drive-letter test on the trimmed one.
			// "/tmp", "C:\Temp" and "d:/x" pass, and so does " C:\x". "tmp", "C:tmp" and " /tmp"
			// are rejected.
			if (((temporaryFolder.startsWith("/")) || (temporaryFolder.trim()
					.matches("^[a-zA-Z]:[\\\\/].*")))) {
			} else
				throw new TaskException("Errors.UI.path-must-be-absolute");
		}
	}

	public TaskExecutionContext scheduleStreamControlPanelArchive(
			DiskSafePointer diskSafePointer,
			StreamControlPanelUsersArchiveSpec streamSpec,
			TaskExecutedByInformation taskExecutedByInformation)
			throws TaskException {

		// Only the ID of the passed pointer is used; the pointer is reloaded from it. A null
		// pointer throws NullPointerException.
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(StreamControlPanelUsersArchiveTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setTaskInstance(instance);

		try {
			taskSchedule
					.setCrontabEntry(new CrontabEntry(FrequencyType
							.getNOWCrontabString()));
		} catch (ParseException e) {
			throw new TaskException(e,
					"Errors.Main.error-setting-crontab-schedule");
		}
		try {
			EntityManagerFacade.mergePOJO(instance);
			EntityManagerFacade.mergePOJO(taskSchedule);
			setTaskInstanceData(instance,
					"streamControlPanelUsersArchiveSpec", streamSpec);
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Errors.Main.could-not-schedule-restore");
		}

		try {
			return TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.queueTask(taskSchedule, taskExecutedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException ex) {
			throw new TaskException(ex);
		}
	}

	public Map<String, String> buildAfterReplicationMap(
			Map<String, String> taskData,
			com.dalralin.backup.server.om.pojo.Volume volume) {

		ReplicationAction afterReplicationAction = volume
				.getReplicationAction();
		// replicationAction is always written, as NONE when the volume has none.
		// replicationCommand is added only for EXECUTE_SCRIPT with a non-null command. The
		// caller's map is changed in place and returned.
		taskData.put(
				"replicationAction",
				(afterReplicationAction != null) ? afterReplicationAction
						.toString()
						: ReplicationAction.NONE.toString());
		if (afterReplicationAction == null) {
			return taskData;
		}
		switch (afterReplicationAction) {
		case EXECUTE_SCRIPT:
			if (volume.getReplicationCommand() != null) {
				taskData.put("replicationCommand",
						volume.getReplicationCommand());
			}
			break;
		default:
			break;
		}

		return taskData;
	}

	public Map<String, String> buildAfterReplicationMap(
			Map<String, String> taskData, DiskSafePointer diskSafePointer) {

		ReplicationAction afterReplicationAction = diskSafePointer
				.getReplicationAction();
		// Same rules as the Volume overload, read from the disk safe pointer itself.
		taskData.put(
				"replicationAction",
				(afterReplicationAction != null) ? afterReplicationAction
						.toString()
						: ReplicationAction.NONE.toString());
		if (afterReplicationAction == null) {
			return taskData;
		}
		switch (afterReplicationAction) {
		case EXECUTE_SCRIPT:
			if (diskSafePointer.getReplicationCommand() != null) {
				taskData.put("replicationCommand",
						diskSafePointer.getReplicationCommand());
			}
			break;
		default:
			break;
		}

		return taskData;
	}

	public Map<String, String> buildAfterReplicationMap(
			DiskSafePointer diskSafePointer) {

		Map<String, String> taskData = new HashMap<String, String>();
		// A null pointer gives an empty map, with no replicationAction key at all.
		if (diskSafePointer == null) {
			return taskData;
		}
		// A volume's replication settings take precedence over the disk safe's own whenever the
		// pointer has a volume.
		if (diskSafePointer.getVolume() != null)
			return buildAfterReplicationMap(taskData,
					diskSafePointer.getVolume());
		return buildAfterReplicationMap(taskData, diskSafePointer);
	}

	public TaskExecutionContext scheduleReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId, String replicationDiskSafePath,
			Map<String, String> afterReplicationTaskData,
			TaskExecutedByInformation taskExecutedByInformation)
			throws PersistenceException, TaskException {

		CrontabEntry specificDate = null;
		try {
			specificDate = new CrontabEntry(FrequencyType.getNOWCrontabString());
		} catch (ParseException localParseException) {
		}
		// Only the ID of the passed pointer is used; the pointer is reloaded from it.
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(diskSafePointer);
		instance.setEnabled(true);
		instance.setTaskClass(DiskSafeReplicationTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		taskSchedule.setCrontabEntry(specificDate);
		taskSchedule.setDescription(instance.getName());
		taskSchedule.setName(instance.getName());
		taskSchedule.setTaskInstance(instance);
		EntityManagerFacade.mergePOJO(instance);
		EntityManagerFacade.mergePOJO(taskSchedule);

		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put("recoveryPointID", recoveryPointId);
		data.put("diskSafePath", replicationDiskSafePath);

		// The after-replication entries are copied last, so a key named recoveryPointID or
		// diskSafePath in afterReplicationTaskData overwrites the value set above. A null map
		// throws NullPointerException.
		for (Map.Entry<String, String> afterReplicationTaskElement : afterReplicationTaskData
				.entrySet()) {
			data.put(afterReplicationTaskElement.getKey(),
					afterReplicationTaskElement.getValue());
		}

		setTaskInstanceData(instance, data);

		return launchTask(taskSchedule, taskExecutedByInformation);
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId, String targetCDPServerHostname,
			Integer targetCDPServerPort, UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation)
			throws PersistenceException, TaskException {

		// Defaults createServerObject to true.
		return scheduleRemoteReplication(diskSafePointer, recoveryPointId,
				targetCDPServerHostname, targetCDPServerPort, targetDiskSafeId,
				taskExecutedByInformation, Boolean.valueOf(true));
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId,
			String targetCDPServerHostname,
			Integer targetCDPServerPort,
			UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation,
			Boolean createServerObject) throws PersistenceException,
			TaskException {

		// Defaults createReplicationPolicyObject to true.
		return scheduleRemoteReplication(diskSafePointer, recoveryPointId,
				targetCDPServerHostname, targetCDPServerPort, targetDiskSafeId,
				taskExecutedByInformation, createServerObject, Boolean.valueOf(true));
	}

	public TaskExecutionContext scheduleRemoteReplication(
			DiskSafePointer diskSafePointer,
			Long recoveryPointId,
			String targetCDPServerHostname,
			Integer targetCDPServerPort,
			UUID targetDiskSafeId,
			TaskExecutedByInformation taskExecutedByInformation,
			Boolean createServerObject,
			Boolean createReplicationPolicyObject) throws PersistenceException,
			TaskException {

		// The pointer is checked for null twice: once as passed in, and again after reloading by
		// ID, because the ID may no longer resolve.
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}
		diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(
				diskSafePointer.getId());
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}
		// The paired-server check applies only when IS_NOT_BIG_SKY_EDITION_CHECK access is
		// granted. Without that access, any host and port is accepted.
		if ((CDPServerFacade
				.make()
				.hasFeatureAccess(
						CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK))
				&& (!PairedCDPServerFacade.make().pairedCDPServerExists(
						targetCDPServerHostname, targetCDPServerPort))) {
			throw new TaskException(
					"Messages.specified-hostname-and-port-are-not-registered-as-a-target-server-for-this-backup-manager");
		}

		DiskSafeTaskInstance diskSafeTaskInstance = null;
		try {
			diskSafeTaskInstance = DiskSafeFacade.make()
					.getRemoteReplicationTaskInstanceForDiskSafe(
							diskSafePointer);
		} catch (DiskSafeException ex) {
			throw new TaskException(ex,
					"Errors.Main.failed-to-locate-remote-replication-task-instance");
		}
		// If the disk safe has no replication instance yet, the update call is tried once. A null
		// result after that is an error.
		if (diskSafeTaskInstance == null) {
			try {
				diskSafeTaskInstance = DiskSafeFacade.make()
						.updateRemoteReplicationTaskPairForDiskSafe(
								diskSafePointer);
			} catch (DiskSafeException ex) {
				throw new TaskException(ex,
						"Errors.Main.failed-to-locate-remote-replication-task-instance");
			}
		}
		if (diskSafeTaskInstance == null) {
			throw new TaskException(
					"Errors.Main.failed-to-locate-remote-replication-task-instance");
		}

		// This reuses the replication instance's primary schedule instead of building a NOW
		// schedule, so the launch runs that existing schedule.
		TaskSchedule taskSchedule = TaskFacade.make()
				.getPrimaryTaskSchedule(diskSafeTaskInstance);

		if (taskSchedule == null) {
			throw new TaskException(
					"Errors.Main.failed-to-locate-remote-replication-task-schedule");
		}

		// Only non-null values are stored here, so an absent key stands for null rather than "".
		// The source ID and port keep their UUID and Integer types.
		Map<String, Serializable> diskSafeTaskData = new HashMap<String, Serializable>();

		if (diskSafePointer.getId() != null) {
			diskSafeTaskData.put("remoteReplicationSourceDiskSafeId",
					diskSafePointer.getId());
		}
		if (targetDiskSafeId != null) {
			diskSafeTaskData.put("remoteReplicationTargetDiskSafeId",
					targetDiskSafeId);
		}
		if (targetCDPServerHostname != null) {
			diskSafeTaskData.put("remoteReplicationTargetHost",
					targetCDPServerHostname);
		}
		if (targetCDPServerPort != null) {
			diskSafeTaskData.put("remoteReplicationTargetPort",
					targetCDPServerPort);
		}
		if (recoveryPointId != null) {
			diskSafeTaskData.put("remoteReplicationRecoveryPointId",
					recoveryPointId);
		}
		if (createServerObject != null) {
			diskSafeTaskData.put("createServerObject", createServerObject);
		}

		if (createReplicationPolicyObject != null) {
			diskSafeTaskData.put("createPolicyObject",
					createReplicationPolicyObject);
		}

		setTaskInstanceData(diskSafeTaskInstance, diskSafeTaskData);

		return launchTask(taskSchedule, taskExecutedByInformation);
	}

	public TaskExecutionContext scheduleExportRecoveryPointToImage(
			UUID targetDiskSafeId, String agentId, String recoveryPoint,
			String recoveryPointDate,
			RecoveryPointToImageRequest exportRequest,
			TaskExecutedByInformation taskExecutionInfo)
			throws PersistenceException, TaskException {

		DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(targetDiskSafeId);
		if (diskSafePointer == null) {
			throw new TaskException("Errors.UI.invalid-disk-safe");
		}

		DiskSafeTaskInstance diskSafeTaskInstance = new DiskSafeTaskInstance();
		diskSafeTaskInstance.setDiskSafePointer(diskSafePointer);
		diskSafeTaskInstance.setEnabled(true);
		diskSafeTaskInstance
				.setTaskClass(ExportRecoveryPointToImageTask.class);

		TaskSchedule taskSchedule = new TaskSchedule();
		taskSchedule.setFrequencyType(FrequencyType.NOW);
		// The shared NOW entry is used instead of parsing, so this path has no ParseException
		// case.
		taskSchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		taskSchedule.setDescription(diskSafeTaskInstance.getName());
		taskSchedule.setName(diskSafeTaskInstance.getName());
		taskSchedule.setTaskInstance(diskSafeTaskInstance);

		// From here on the objects returned by mergePOJO are used, so the data below is attached
		// to the merged instance.
		diskSafeTaskInstance = EntityManagerFacade
				.mergePOJO(diskSafeTaskInstance);
		taskSchedule = EntityManagerFacade
				.mergePOJO(taskSchedule);

		Map<String, Serializable> diskSafeTaskData = new HashMap<String, Serializable>();

		// Each optional value is stored only when non-null; a missing key stands for null.
		if (agentId != null) {
			diskSafeTaskData.put("agentId", agentId);
		}
		if (recoveryPoint != null) {
			diskSafeTaskData.put("recoveryPoint", recoveryPoint);
		}
		if (recoveryPointDate != null) {
			diskSafeTaskData.put("recoveryPointDate", recoveryPointDate);
		}
		if (exportRequest != null) {
			diskSafeTaskData.put("recoveryPointToImageRequest", exportRequest);
		}

		setTaskInstanceData(diskSafeTaskInstance, diskSafeTaskData);

		return launchTask(taskSchedule, taskExecutionInfo);
	}
}
