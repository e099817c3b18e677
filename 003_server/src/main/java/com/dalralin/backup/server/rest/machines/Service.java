/*
 * Serves the /machine REST resource, which lets the current user list, read, create, update and
 * delete protected machines. Each machine is an agent together with the disk safe that
 * ServiceUtil.getDiskSafe finds for it and that disk safe's data protection policy. createMachine
 * builds these in a fixed order (agent, then disk safe, then policy, then an optional deployment
 * task), and each step uses the ID returned by the step before it. The read paths, getMachines,
 * getMachineByID and getMachineSettingsByID, all end in setMachineListDataWithStatus. It builds
 * per-task statuses from the agent's last results, the policy state and the license, reduces them
 * to one machine status in computeMachineStatus, and then lets running tasks override the result.
 * The class shares no mutable state; only the two static loggers are common to all methods.
 */
package com.dalralin.backup.server.rest.machines;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentServiceImpl;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.disksafe.DiskSafe;
import com.dalralin.backup.server.api.disksafe.DiskSafeServiceImpl;
import com.dalralin.backup.server.api.disksafe.DiskSafeUtil;
import com.dalralin.backup.server.apiV2.policy.Policy;
import com.dalralin.backup.server.apiV2.policy.PolicyServiceImpl;
import com.dalralin.backup.server.apiV2.policy.PolicyUtil;
import com.dalralin.backup.server.apiV2.policy.RetentionSettings;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.CloudRecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CDPServerFacade.PolicyType;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentState;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.rest.RESTUtil;
import com.dalralin.backup.server.rest.machines.MachinesListData.MachineStatus;
import com.dalralin.backup.server.rest.machines.MachinesListData.TaskStatus;
import com.dalralin.backup.server.rest.machines.MachinesListData.TaskStatus.Result;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

@Path("/machine")
public class Service extends AbstractServiceImpl {
	/**
	 * The i18n logger takes message keys with argument arrays; the log4j debug logger below is
	 * used only for method-call tracing in getMachineName.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Service.class);
	protected static final Logger debug = Logger.getLogger(Service.class);

	/**
	 * Builds one MachinesListData per agent that UserFacade reports as editable by the current
	 * user, so an empty result means no editable agents. Each entry runs the full getMachineData
	 * path, including several facade lookups per agent.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<MachinesListData> getMachines() throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
		List<MachinesListData> returnList = new ArrayList<MachinesListData>();
		for (com.dalralin.backup.server.om.pojo.Agent agent : UserFacade.make().getEditableAgents(APIUtil.getCurrentUser())) {
			returnList.add(getMachineData(agent));
		}
		return returnList;

	}

	@GET
	@Path("/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public MachinesListData getMachineByID(@PathParam("id") String id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// The path ID must parse as a UUID before the agent is looked up for the current user; the
		// response has the same shape as one entry of getMachines.
		UUID convertedID = APIUtil.convertStringToUuid(id);
		Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
		return getMachineData(agent);
	}

	@POST
	@Produces(MediaType.TEXT_PLAIN)
	@Consumes(MediaType.APPLICATION_JSON)
	public String createMachine(Settings machine) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		//validate initial settings
		ServiceUtil.validateSettings(machine, null);
		// These deployment checks run before anything is created, so a non-super-user deploy
		// request or a deploy flag without details fails without creating any agent. The same
		// checks are repeated after the policy is created.
		if(machine.isDeployAgent() && machine.getDeploymentDetails() != null) {
			if (!APIUtil.getCurrentUser().isSuperUser())
				throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
		} else if(machine.isDeployAgent()) {
			//if the agent 'deploy agent' key is set but there are no dep details, throw error
			throw APIUtil.getOperationFailedFault("Messages.you-must-provide-deployment-details-to-deploy-an-agent");
		}
		
		//create new agent with server
		AgentServiceImpl agentImp = new AgentServiceImpl();
		// The API agent takes the hostname, the port and the machine name as its description.
		// createAgentWithObject returns the stored agent, and its ID links the disk safe and the
		// deployment task.
		com.dalralin.backup.server.api.agent.Agent apiAgent = new com.dalralin.backup.server.api.agent.Agent();
		apiAgent.setHostname(machine.getHostnameIp());
		apiAgent.setDescription(machine.getMachineName());
		apiAgent.setPortNumber(machine.getPortNumber());
		apiAgent = agentImp.createAgentWithObject(apiAgent);
		
		//create new disksafe
		DiskSafeServiceImpl diskImpl = new DiskSafeServiceImpl();
		// The disk safe is tied to the new agent's ID and reuses the machine name as its
		// description.
		DiskSafe apiDS = new DiskSafe();
		apiDS.setAgentID(apiAgent.getId());
		apiDS.setDescription(machine.getMachineName());
		// Compression fields are set only when compression is enabled; otherwise they are left
		// unset on the request object. The level travels through REST string, API type, blockstore
		// type, integer level and back to the API level enum, because the level integer depends on
		// the blockstore compression type.
		if(machine.isCompressionEnabled()) {
			//set compression type & level
			DiskSafe.CompressionType apiCompType = ServiceUtil.translateCompressionType(machine.getCompressionType());
			CompressionType blockstoreCompType = DiskSafeUtil.translateFromApi(apiCompType);
			Integer compLevelInt = ServiceUtil.translateCompressionLevel(blockstoreCompType, machine.getCompressionLevel());
			DiskSafe.CompressionLevel apiCompLevel = DiskSafeUtil.translateFromOm(blockstoreCompType, compLevelInt);		
			apiDS.setCompressionType(apiCompType);
			apiDS.setCompressionLevel(apiCompLevel);
		}
		
		//set encryption & volume id
		if(machine.getVolumeid() != null && !machine.getVolumeid().isEmpty() || LicenseFacade.make().isSSBMBuild()) {
			if(machine.getVolumeid() != null && !machine.getVolumeid().isEmpty()) {
				apiDS.setVolumeID(APIUtil.translateUUID(APIUtil.convertStringToUuid(machine.getVolumeid())));	
			} else {
				// With no volume ID on an SSBM build, the first volume from getAllVolumes is used.
				// A null or empty volume list raises the same invalid-volume-id fault.
				List<Volume> volumeList = VolumeFacade.make().getAllVolumes();
				if(volumeList == null || volumeList.isEmpty()) {
					//no volumes found on server, throw fault
					throw APIUtil.getOperationFailedFault("Messages.API.invalid-volume-id");
				}
				apiDS.setVolumeID(APIUtil.translateUUID(volumeList.get(0).getId()));
			}
		
			// Encryption is either XTS_AES_256 with the request's passphrase or NONE; no other
			// type can be chosen here.
			if(machine.isEncryptionEnabled()) {
				apiDS.setDiskSafeEncryptionType(DiskSafe.DiskSafeEncryptionType.XTS_AES_256);
				apiDS.setDiskSafeEncryptionPassphrase(machine.getEncryptionPassphrase());
			} else {
				apiDS.setDiskSafeEncryptionType(DiskSafe.DiskSafeEncryptionType.NONE);
			}
			//disabled push encryption
			apiDS.setPushEncryptionKeyToAgent(false);
			// The created disk safe's ID is what binds the policy built next.
			apiDS = diskImpl.createDiskSafeWithObject(apiDS);
			
			//set backup interval & replication
			PolicyServiceImpl pImp = new PolicyServiceImpl();
			Policy apiPolicy = new Policy();
			apiPolicy.setDiskSafeID(apiDS.getId());
			// The backup interval string is translated to an OM frequency type and then to the API
			// enum. NOW gets null frequency values, because an immediate schedule has none; any
			// other type takes the request's frequency settings.
			com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType backupType = FrequencyUtil.translateFrequencyTypeFromOm(ServiceUtil.translateFromString(machine.getBackupInterval()));
			apiPolicy.setReplicationScheduleFrequencyType(backupType);
			if(FrequencyType.NOW.equals(ServiceUtil.translateFromString(machine.getBackupInterval()))) {
				apiPolicy.setReplicationScheduleFrequencyValues(null);
			} else {
				apiPolicy.setReplicationScheduleFrequencyValues(FrequencyUtil.translateFromREST(machine.getBackupFrequencySettings()));
			}
			//set default merge freq. = ondemand
			apiPolicy.setMergeScheduleFrequencyType(com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType.ON_DEMAND);
			//set rec point limit
			apiPolicy.setRecoveryPointLimit(1);
			//set local retention
			if(machine.isLocalRetentionEnabled()) {
				// Local retention turns on local archiving with the request's limits. When
				// retention is disabled, these fields are left at the Policy defaults.
				apiPolicy.setLocalArchivingEnabled(true);
				apiPolicy.setLocalRetentionSettings(machine.getLocalRetentionSettings());
			};
			//set cloud retention
			if(machine.isCloudRetentionEnabled()) {
				// Cloud retention is expressed as replicate-after-archiving plus remote limits.
				// getMachineSettingsByID reads this back through the DPP's
				// complex-archiving-replication flag.
				apiPolicy.setReplicateAfterArchiving(true);
				apiPolicy.setRemoteRetentionSettings(machine.getCloudRetentionSettings());				
			};
			//set default policy name to machineame
			apiPolicy.setName(machine.getMachineName());
			
			// The policy is created with a recovery point limit of 1 and an on-demand merge
			// schedule, and it is named after the machine.
			apiPolicy = pImp.createPolicy(apiPolicy);
			
			/*******
			 * Deployment Settings
			 */
			if(machine.isDeployAgent() && machine.getDeploymentDetails() != null) {
				if (!APIUtil.getCurrentUser().isSuperUser())
					throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
				
				DeploymentDetails depAgent = machine.getDeploymentDetails();
				//schedules the deployment task in the server
				try {	
					// The deployment task gets the agent's description and hostname, the
					// deployment credentials, the reboot flag, the API as executor, the new agent
					// and disk safe IDs, and the encryption passphrase. Persistence and task
					// failures become OperationFailedFault with their message key and arguments.
					TaskFacade.make().scheduleDeployment(apiAgent.getDescription(), apiAgent.getHostname(),
				                             depAgent.getDeploymentUsername(), depAgent.getDeploymentPassword(),
				                             depAgent.isRebootAfterDeployment(),
				                             new TaskExecutionContext.TaskExecutedByInformation(TaskExecutionContext.TaskExecutedByType.API),
				                             true,
				                             APIUtil.translateUUID(apiAgent.getId()), APIUtil.translateUUID(apiDS.getId()),
				                             machine.getEncryptionPassphrase(),
				                             null, null);
				} catch(PersistenceException ex) {
					// The cast passes the arguments as the varargs array itself rather than as one
					// element wrapping the array.
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());						
				} catch(TaskException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());				
				}
			} else if(machine.isDeployAgent()) {
				//if the agent 'deploy agent' key is set but there are no dep details, throw error
				throw APIUtil.getOperationFailedFault("Messages.you-must-provide-deployment-details-to-deploy-an-agent");
			}
			
			// Returns the new agent's ID as plain text, the same ID the other endpoints take as
			// their path parameter.
			return apiAgent.getId().toString();
		} else {
			//no volume ID requested & not SSBM build, deny access
			throw APIUtil.getOperationFailedFault("Messages.API.invalid-volume-id");
		}
	}

	@GET
	@Path("/{id}/settings")
	@Produces(MediaType.APPLICATION_JSON)
	public Settings getMachineSettingsByID(@PathParam("id") String id) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		//Convert ID back to UUID
		UUID convertedID = APIUtil.convertStringToUuid(id);
		// This is the reverse of createMachine: agent fields first, then disk safe, volume and
		// policy data. When no disk safe is found, only the agent fields and the status are
		// filled.
		Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
		Settings settings = new Settings();
		settings.setId(agent.getId().toString());
		settings.setHostnameIp(agent.getHostname());
		settings.setMachineName(agent.getDescription());
		settings.setPortNumber(agent.getPortNumber());
		//compression, encryption, & volume id
		DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
		if (dsp != null) {
			// The disk-safe permission on the owning agent is required before any disk safe data
			// is read.
			super.checkUserPermissionAvailable(dsp.getAgent(), GrantedAgentPermission.DISK_SAFE);
			DiskSafeData dsdata = ServiceUtil.getDisksafeData(dsp);
			if(dsdata != null) {
				//set encryption enabled
				boolean encrytion = dsdata.getEncryptionType() != null
	 					&& !EncryptionType.NONE.equals(dsdata.getEncryptionType());
				settings.setEncryptionEnabled(encrytion);
				//set compression enabled, type, & level
				boolean compressionEnabled = dsdata.getCompressionType() != null
										&& !CompressionType.NONE.equals(dsdata.getCompressionType());
				// The type is copied even when it is NONE, so a disk safe without compression
				// reports type "NONE" with compressionEnabled false.
				if(dsdata.getCompressionType() != null) {
					settings.setCompressionType(dsdata.getCompressionType().toString());
				}
				settings.setCompressionEnabled(compressionEnabled);
				if(compressionEnabled) {
					// Maps stored levels 1, 3 and 5 to LOW, MEDIUM and HIGH. Any other stored
					// level leaves compressionLevel unset.
					switch(dsdata.getCompressionLevel()) {
						case 1: settings.setCompressionLevel("LOW"); break;
						case 3: settings.setCompressionLevel("MEDIUM"); break;
						case 5: settings.setCompressionLevel("HIGH"); break;
					};
					
				}
			}
			//set volume ID
			if (dsp.getVolume() != null) {
				settings.setVolumeid(dsp.getVolume().getId().toString());
			}
			//backup interval, frequency, & retention
			DPPInfo dpp = PolicyFacade.make().getDPPInfo(dsp);
			if(dpp != null) {
				// The OM frequency type is shown through its API enum name. Frequency values are
				// rebuilt from the crontab entry only when one is stored.
				settings.setBackupInterval(FrequencyUtil.translateFrequencyTypeFromOm(dpp.getDPPScheduleFrequencyType()).toString());
				if (dpp.getDPPScheduleCrontabEntry() != null) {
					FrequencyValues bfv = ServiceUtil.buildFrequencyValues(dpp.getDPPScheduleFrequencyType(), dpp.getDPPScheduleCrontabEntry());
					settings.setBackupFrequencySettings(bfv);
				}
				//retention local
				settings.setLocalRetentionEnabled(dpp.getComplexArchivingEnabled());
				if(dpp.getComplexArchivingSpec() != null) {
					RetentionSettings localret = new RetentionSettings();
					localret.setHourlyLimit(dpp.getComplexArchivingSpec().getHourlyRetentionLimit());
					localret.setDailyLimit(dpp.getComplexArchivingSpec().getDailyRetentionLimit());
					localret.setWeeklyLimit(dpp.getComplexArchivingSpec().getWeeklyRetentionLimit());
					localret.setMonthlyLimit(dpp.getComplexArchivingSpec().getMonthlyRetentionLimit());
					localret.setYearlyLimit(dpp.getComplexArchivingSpec().getYearlyRetentionLimit());
					settings.setLocalRetentionSettings(localret);
				}
				//retention cloud
				settings.setCloudRetentionEnabled(dpp.getComplexArchivingReplicationEnabled());
				if(dpp.getCloudArchivingSpec() != null) {
					RetentionSettings cloudret = new RetentionSettings();
					cloudret.setHourlyLimit(dpp.getCloudArchivingSpec().getHourlyRetentionLimit());
					cloudret.setDailyLimit(dpp.getCloudArchivingSpec().getDailyRetentionLimit());
					cloudret.setWeeklyLimit(dpp.getCloudArchivingSpec().getWeeklyRetentionLimit());
					cloudret.setMonthlyLimit(dpp.getCloudArchivingSpec().getMonthlyRetentionLimit());
					cloudret.setYearlyLimit(dpp.getCloudArchivingSpec().getYearlyRetentionLimit());
					settings.setCloudRetentionSettings(cloudret);
				}
			}
		}
		//set status
		MachinesListData dummyMachinesListData = new MachinesListData();
		MachineStatus status = setMachineListDataWithStatus(agent, dummyMachinesListData);
		settings.setMachineStatus(status.getLabel());
		return settings;
	}
	
	@POST
	@Path("/{id}/settings")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateMachineSettings(@PathParam("id") String id, Settings machine) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		UUID convertedID = APIUtil.convertStringToUuid(id);
		// The interval is translated before validation and reused for the policy update further
		// down.
		FrequencyType type = ServiceUtil.translateFromString(machine.getBackupInterval());
		//Validate initial settings
		machine.setId(id);
		ServiceUtil.validateSettings(machine, convertedID, true);

		Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
		//Update agent details and machine name
		agent.setDescription(machine.getMachineName());
		agent.setHostname(machine.getHostnameIp());
		agent.setPortNumber(machine.getPortNumber());
		try {
			AgentFacade.make().merge(APIUtil.buildActivitySource(), agent);
		} catch (AgentException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());							
		}
		
		DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
		if (dsp != null) {
			// Changing disk safe settings requires the POLICY permission on the owning agent.
			super.checkUserPermissionAvailable(dsp.getAgent(), GrantedAgentPermission.POLICY);
			// Forcing the type to "NONE" makes the translation below yield a NONE compression
			// type, whatever type the request carried.
			if(!machine.isCompressionEnabled()) {
				//if compression is disabled, set to NONE
				machine.setCompressionType("NONE");
			}
			
			/**
			 * Update disk safe & compression data
			 */
			DiskSafe.CompressionType apiCompType = ServiceUtil.translateCompressionType(machine.getCompressionType());
			CompressionType blockstoreCompType = DiskSafeUtil.translateFromApi(apiCompType);
			Integer compLevelInt = ServiceUtil.translateCompressionLevel(blockstoreCompType, machine.getCompressionLevel());
			try {
				//get metadata from disk safe
				DiskSafeFacade facade = DiskSafeFacade.make();
				// The stored disk safe data is loaded so that unchanged settings and the agent and
				// volume details can be passed back unchanged through mergeSettings.
				DiskSafeData dsd = facade.getDiskSafeData(dsp);
				//update compression type and compression level
				dsd.setCompressionType(blockstoreCompType);
				dsd.setCompressionLevel(compLevelInt);
				//set optional data
				UUID agentId = null;
				UUID volumeId = null;
				String agentName = "";
				String agentHost = "";
				String volumeName = "";
				Integer agentPort = 1167;
				if (dsd.getAgent() != null) {
					agentId = dsd.getAgent().getId();
					agentName = dsd.getAgent().getDescription();
					agentPort = dsd.getAgent().getPortNumber();
				}
				if (dsd.getVolume() != null) {
					volumeId = dsd.getVolume().getId();
					volumeName = dsd.getVolume().getName();
				}
				// The existing attributes are kept, but the control-panels attribute is refreshed
				// from the volume's current setting before the merge.
				Map<String, String> attrs = facade.getAllDiskSafeAttributesByDiskSafe(dsp);
				attrs.put(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(),
						VolumeFacade.make().isControlPanelsEnabled(dsd.getVolume()).toString());
				//update disk safe with the metadata settings
				facade.mergeSettings(APIUtil.buildActivitySource(), dsp, blockstoreCompType, compLevelInt,
						dsd.getAutoAddDevices(), dsd.getBackupPartitionTables(), dsd.getBackupUnmountedDevices(),
						dsp.getDescription(), agentId, agentName, agentHost,
						agentPort, volumeId, volumeName, attrs);
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
			}
		}
		
		/**
		 * Update Policy settings
		 */
		DPPInfo dppInfo = PolicyFacade.make().getDPPInfo(dsp);
		if (dppInfo != null) {
			try {				
				//update DPP schedule freq. type and crontab entry
				dppInfo.setDPPScheduleFrequencyType(type);
				// The crontab entry is built from the new interval type and the request's
				// frequency values, so both stay consistent.
				CrontabEntry entry = FrequencyUtil.translateFromApi(type,
						FrequencyUtil.translateFromREST(machine.getBackupFrequencySettings()));
				dppInfo.setDPPScheduleCrontabEntry(entry);
				//update Local retention
				if(machine.isLocalRetentionEnabled()) {
					ArchiveTask.ComplexArchivingSpec archiveSpec = PolicyUtil.translate(machine.getLocalRetentionSettings());
					dppInfo.setComplexArchivingEnabled(true);
					dppInfo.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
					dppInfo.setComplexArchivingFrequencyType(FrequencyType.NOW);
					dppInfo.setComplexArchivingSpec(archiveSpec);
				} else {
					dppInfo.setComplexArchivingEnabled(false);
				}
				//update Cloud retention
				if(machine.isCloudRetentionEnabled()) {
					ArchiveTask.ComplexArchivingSpec archiveSpec = PolicyUtil.translate(machine.getCloudRetentionSettings());
					dppInfo.setComplexArchivingReplicationEnabled(true);
					dppInfo.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
					dppInfo.setCloudArchivingFrequencyType(FrequencyType.NOW);
					dppInfo.setCloudArchivingSpec(archiveSpec);
				} else {
					dppInfo.setComplexArchivingReplicationEnabled(false);
				}
				//update DPP
				PolicyFacade.make().updatePolicySchedule(APIUtil.buildActivitySource(), dppInfo, dsp);
			} catch(PolicyException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());				
			}
		} else {
			logger.debug("Errors.Main.agent-does-not-have-a-policy-assicated-with-it",
				new Object[] {agent.getId()});
		}
		
	};
	
	@DELETE
	@Path("/{id}")
	public void deleteMachine(@PathParam("id") String id) throws Exception {
		UUID convertedID = APIUtil.convertStringToUuid(id);
		Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
		// Passing null as the task class asks for running tasks of any class. Any running task
		// blocks deletion before anything is removed.
		List<com.dalralin.backup.server.om.pojo.TaskExecutionContext> runningTaskList = AgentFacade.make().getRunningTasksByAgentAndTaskClass(agent, null);
		//check for running tasks
		if ((runningTaskList != null) && !runningTaskList.isEmpty()) {
			throw APIUtil.getOperationFailedFault("Labels.UI.protected-server-is-currently-running-a-task");
		}
		DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
		if (agent != null) {
			// The AGENT permission is checked before any removal.
			super.checkUserPermissionAvailable(agent, GrantedAgentPermission.AGENT);
		}

		ActivitySource as = APIUtil.buildActivitySource();
		// Removal order is policy, then disk safe, then agent, so the policy is removed while its
		// disk safe still exists and the agent goes last.
		if (dsp != null) {
			PolicyFacade.make().removeDataProtectionPolicy(as, dsp);
			DiskSafeFacade.make().delete(as, dsp);
		}
		AgentFacade.make().remove(as, agent);
	};
	
	@GET
	@Path("/{id}/name")
	@Produces(MediaType.TEXT_PLAIN)
	public String getMachineName(@PathParam("id") String id) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
		// Logs the call and then converts the ID with a message key that reports the bad value and
		// the parameter name.
		APIUtil.debugMethodCalled(debug, new String[] {"id"}, new Object[] {id});
		UUID uuid = APIUtil.convertStringToUuid(debug, id, "Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid", id, "id");
		Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), uuid);
		return agent.getDescription();
	}
	
	/**
	 * Fills the list row from the agent, then from its disk safe when one exists, then from the
	 * shared status helper.
	 */
	private MachinesListData getMachineData(Agent agent) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
		MachinesListData machine = new MachinesListData();
		machine.setHostnameIp(agent.getHostname());
		machine.setId(agent.getId().toString());
		machine.setMachineName(agent.getDescription());
		machine.setOs(agent.getLastKnownOsVersion());
		DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
		if (dsp != null) {
			//set protected volumes
			try {
				// Protected volumes are the primary mount points of the disk safe's devices; null
				// devices and devices without a mount point are skipped. A DiskSafeException is
				// logged and leaves whatever was collected so far.
				for (Device tmp : DiskSafeFacade.make().getDevicesForDiskSafe(dsp)) {
					if ((tmp == null) || (tmp.getPrimaryMountPoint() == null)) {
						continue;
					}
					machine.getProtectedVolumes().add(tmp.getPrimaryMountPoint());
				}
			} catch (DiskSafeException e) {
				logger.error(e,
						"Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			}
			//set backup interval
			DiskSafeTaskInstance dsTskInst = PolicyFacade.make().getPolicy(dsp);
			// The backup interval is the frequency type of the policy's primary task schedule. It
			// stays unset when there is no policy, no schedule or no frequency type.
			if(dsTskInst != null) {
				TaskSchedule tskSch = TaskFacade.make().getPrimaryTaskSchedule(dsTskInst);
				if(tskSch != null && tskSch.getFrequencyType() != null) {
					machine.setBackupInterval(tskSch.getFrequencyType().toString());
				}
			}
			//set cloud backups count
			long crpCount = 0;
			try {
				List<CloudRecoveryPoint> crpList = DiskSafeFacade.make().getCloudRecoveryPoints(dsp.getDiskSafePath());				
				if(crpList!= null && !crpList.isEmpty()) {
					crpCount = crpList.size();
				}
			} catch (DiskSafeException e) {
				logger.error(e, "Errors.Main.could-not-read-recovery-point", new Object[0]);
			}
			machine.setTotalCloudBackupsCount(crpCount);
		}		
		setMachineListDataWithStatus(agent, machine);
		return machine;
	}
	
	/***
	 * Returns a set of unique task statuses
	 * @param taskStatuses
	 * @return
	 */
	private Set<AgentState> getTaskStatusStates(
	        List<MachinesListData.TaskStatus> taskStatuses) {
		// Collapses duplicate states so computeMachineStatus can test whether all tasks share one
		// state by checking for a set of size 1.
		Set<AgentState> uniqueTaskStatuses = new HashSet<AgentState>();
		for (TaskStatus status : taskStatuses) {
			uniqueTaskStatuses.add(status.getAgentState());
		}
		return uniqueTaskStatuses;
	}

	/***
	 * Returns a set of unique task results
	 * @param taskStatuses
	 * @return
	 */
	private Set<TaskStatus.Result> getTaskStatusResults(
	        List<MachinesListData.TaskStatus> taskStatuses) {
		// Same collapse for results; a set of exactly {DISABLED} means every task is disabled.
		Set<TaskStatus.Result> uniqueTaskResults = new HashSet<TaskStatus.Result>();
		for (MachinesListData.TaskStatus status : taskStatuses) {
			uniqueTaskResults.add(status.getLastResult());
		}
		return uniqueTaskResults;
	}

	/**
	 * This method gets the agent DPP info and returns it if it exists.
	 * @param agentId
	 * @return DPPInfo
	 * @throws AccessControlFault 
	 * @throws OperationFailedFault 
	 */
	private DPPInfo getPolicyInfoByAgentId(String agentId) throws AccessControlFault, OperationFailedFault {
		// An UnknownObjectFault from the machine lookup is treated as having no policy, and the
		// null result makes the status helper mark the tasks UNSCHEDULED.
		DPPInfo info = null;
		try {
			/**
			 * Get DPPInfo from agent
			 */
			DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(agentId);
			info = PolicyFacade.make().getDPPInfo(diskSafePointer);
		} catch(UnknownObjectFault fault) {
			info = null;
			logger.debug(fault, "Errors.Main.agent-does-not-have-a-policy-assicated-with-it", new Object[] {agentId});
		}
		return info;
	}

	/**
	 * This method returns true or false depending on if the server license allows cloud backups
	 * This returned value is used to make verification/backup status display the appropriate information
	 * on the view
	 * @return boolean
	 * @throws OperationFailedFault 
	 */
	private boolean policyAllowsCloudBackup() throws OperationFailedFault {
		// Cloud backup counts as allowed for any server policy type other than LOCAL. Failure to
		// read the type becomes an OperationFailedFault.
		try {
			if (!PolicyType.LOCAL.equals(CDPServerFacade.make().getPolicyType()))
				return true;
		} catch (ServerException severException) {
			throw APIUtil.getOperationFailedFault("Messages.API.could-not-retrive-server-license-information");
		}
		return false;
	}

	/**
	 * This method builds the task status from the given agent state, timestamp and task ID
	 * @param agentState
	 * @param taskTimestamp
	 * @param taskID
	 * @return
	 */
	private TaskStatus getAgentTaskStatus(AgentState agentState, Date taskTimestamp, String taskID) {
		// A null task date gives timestamp 0. Error messages are fetched only for a FAILED state
		// with a non-empty task ID. For example, a FAILED task whose log yields no messages gets a
		// one-item list holding the localized could-not-load message.
		long timeStamp = 0;
		TaskStatus taskStatus = new TaskStatus();
		List<String> errorList = new ArrayList<String>();
		// The result is derived from the agent state; callers may later overwrite it, while the
		// state itself is kept for computeMachineStatus.
		TaskStatus.Result status = ServiceUtil.translateFromTaskState(agentState);
		if (null != taskTimestamp) {
			timeStamp = taskTimestamp.getTime();
		}
		if ((null != taskID) && !taskID.isEmpty()
		        && AgentState.FAILED.equals(agentState)) {
			// get list of log messages
			errorList = ServiceUtil.getErrorsFromTask(new UUID(taskID));
			if (null == errorList) {
				errorList = new ArrayList<String>();
			}
			if (errorList.isEmpty()) {
				errorList.add(APIUtil
				    .getLocalizedMessage("Messages.UI.could-not-load-log-messages-for-task"));
			}
		}
		taskStatus.setLastResult(status);
		taskStatus.setErrorList(errorList);
		taskStatus.setLastTimestamp(timeStamp);
		taskStatus.setAgentState(agentState);
		return taskStatus;
	}

	/**
	 * This method uses the agent state and the List of task statuses to determine
	 * the status of the machine and compute the status states of each task as a set
	 * AgentState = SUCCESS -- Backup or test task was successful
	 * AgentState = FAILED -- Backup or test task failed
	 * AgentState = UNKNOWN -- Backup or verification task not scheduled
	 * TaskStatus.Result = SUCCESS -- Backup or verification task was successful
	 * TaskStatus.Result = FAILED -- Backup or verification task failed
	 * TaskStatus.Result = DISABLED -- Backup job is disbaled
	 * TaskStatus.Result = UNSCHEDULED -- The job was not scheduled
	 * @param deploymentStatus
	 * @param taskStatuses
	 * @return machineStatus
	 */
	private MachinesListData.MachineStatus computeMachineStatus(
	        AgentState deploymentStatus,
	        List<MachinesListData.TaskStatus> taskStatuses) {
		// The checks run in order and the first match wins. For example, deployment SUCCESS with
		// task states {SUCCESS, UNKNOWN} and results not all DISABLED skips the single-state
		// branch, finds no FAILED, and returns SCHEDULED. States {SUCCESS, FAILED} return
		// NEEDS_ATTENTION.
		if ((null == deploymentStatus) || (null == taskStatuses)
		        || taskStatuses.isEmpty()) {
			return MachineStatus.UNKNOWN;
		}
		// The deployment state only matters when it is null or FAILED; every other value falls
		// through to the task checks.
		if (AgentState.FAILED.equals(deploymentStatus)) {
			return MachineStatus.DEPLOYMENT_FAILED;
		}
		Set<TaskStatus.Result> uniqueResults = getTaskStatusResults(taskStatuses);
		// Results are consulted only for the all-disabled case; every later decision uses the
		// agent states.
		if (uniqueResults.size() == 1
		        && uniqueResults.contains(Result.DISABLED)) {
			return MachineStatus.NEEDS_ATTENTION;
		}
		Set<AgentState> uniqueTaskStatuses = getTaskStatusStates(taskStatuses);
		if (uniqueTaskStatuses.size() == 1) {
			if (uniqueTaskStatuses.contains(AgentState.SUCCESS)) {
				return MachineStatus.HEALTHY;
			}
			if (uniqueTaskStatuses.contains(AgentState.UNKNOWN)) {
				return MachineStatus.SCHEDULED;
			}
		}
		if (uniqueTaskStatuses.contains(AgentState.FAILED)) {
			return MachineStatus.NEEDS_ATTENTION;
		}
		if (uniqueTaskStatuses.contains(AgentState.UNKNOWN)) {
			return MachineStatus.SCHEDULED;
		}
		return MachineStatus.UNKNOWN;

	}

	/**
	 * Policy and license adjustments change results but not states, so they affect the machine
	 * status only through the all-DISABLED rule. Running-task overrides come after the status is
	 * computed and change it only for a deployment in progress.
	 */
	private MachinesListData.MachineStatus setMachineListDataWithStatus(
	        Agent agent, MachinesListData machine) throws OperationFailedFault,
	        UnknownObjectFault, AccessControlFault {
		// check whether the license allows cloud backups
		boolean cloudBackupEnabled = policyAllowsCloudBackup();

		// get policy info
		DPPInfo agentPolicyInfo = getPolicyInfoByAgentId(agent.getId()
		    .toString());

		// get task statuses
		// cloud verification status is left empty
		TaskStatus cloudVerificationStatus = new TaskStatus();
		TaskStatus localBackupStatus = getAgentTaskStatus(
		    agent.getBackupSuccessful(), agent.getLastBackupTime(),
		    agent.getLastBackupTaskID());
		TaskStatus cloudBackupStatus = getAgentTaskStatus(
		    agent.getCloudBackupSuccessful(), agent.getLastCloudBackupTime(),
		    agent.getLastCloudBackupTaskID());
		TaskStatus localVerifyStatus = getAgentTaskStatus(
		    agent.getVerifySuccessful(), agent.getLastVerificationTime(),
		    agent.getLastVerificationTaskID());
		TaskStatus deploymentStatus = getAgentTaskStatus(
		    agent.getDeploymentSuccessful(), agent.getLastDeploymentTime(),
		    agent.getLastDeploymentTaskID());

		// if the policy is disabled, all task statuses are disabled
		// if there is no policy, all task statuses are unscheduled
		if (null != agentPolicyInfo) {
			if (!agentPolicyInfo.getEnabled()) {
				localBackupStatus.setLastResult(Result.DISABLED);
				localVerifyStatus.setLastResult(Result.DISABLED);
				cloudBackupStatus.setLastResult(Result.DISABLED);
			} else { // keep local backup statuses if unscheduled. Dont overwrite
				if (!agentPolicyInfo.getComplexArchivingReplicationEnabled()) {
					cloudBackupStatus.setLastResult(Result.DISABLED);
				}
			}
		} else {
			localBackupStatus.setLastResult(Result.UNSCHEDULED);
			localVerifyStatus.setLastResult(Result.UNSCHEDULED);
			cloudBackupStatus.setLastResult(Result.UNSCHEDULED);
		}
		// On a LOCAL license, LOCAL_ONLY replaces whatever result cloud backup had, and that
		// status is also left out of the list below.
		if (!cloudBackupEnabled) {
			cloudBackupStatus.setLastResult(Result.LOCAL_ONLY);
		}

		// The list holds local backup, then local verification, then cloud backup only when the
		// license allows it, so a local-only server's machine status ignores cloud results.
		List<TaskStatus> taskStatuses = new ArrayList<TaskStatus>();
		taskStatuses.add(localBackupStatus);
		taskStatuses.add(localVerifyStatus);
		if (cloudBackupEnabled) {
			taskStatuses.add(cloudBackupStatus);
		}
		MachineStatus machineStatus = computeMachineStatus(deploymentStatus.getAgentState(),
		    taskStatuses);
		// When called from getMachineSettingsByID, this size lands on the throwaway list data.
		machine.setTotalCloudBackupsSize(AgentFacade.make().getCloudBackupSize(agent));
		// Override running
		List<com.dalralin.backup.server.om.pojo.TaskExecutionContext> runningTaskList = AgentFacade.make()
		    .getRunningTasksForAgent(agent);
		// Each running policy, verification or replication-send task marks its status IN_PROGRESS
		// with progress 1. A running deployment task replaces the computed machine status with
		// DEPLOYING.
		if ((runningTaskList != null) && !runningTaskList.isEmpty()) {
			for (com.dalralin.backup.server.om.pojo.TaskExecutionContext tec : runningTaskList) {
				if (DataProtectionPolicyTask.class.equals(tec.getTaskClass())) {
					// override local backup
					localBackupStatus.setCurrentProgress(1d);
					localBackupStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (DiskSafeVerificationTask.class.equals(tec
				    .getTaskClass())) {
					localVerifyStatus.setCurrentProgress(1d);
					localVerifyStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (RemoteReplicationSendTask.class.equals(tec
				    .getTaskClass())) {
					// override cloud backup
					cloudBackupStatus.setCurrentProgress(1d);
					cloudBackupStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
				} else if (RemoteAgentDeploymentTask.class.equals(tec.getTaskClass())) {
					machineStatus = MachineStatus.DEPLOYING;
				}
			}
		}

		// The status is both written to the row and returned, so callers that discard the row
		// still get it.
		machine.setMachineStatus(machineStatus);
		machine.setLocalBackupStatus(localBackupStatus);
		machine.setCloudBackupStatus(cloudBackupStatus);
		machine.setLocalVerificationStatus(localVerifyStatus);
		machine.setCloudVerificationStatus(cloudVerificationStatus);

		return machineStatus;
	}
}
