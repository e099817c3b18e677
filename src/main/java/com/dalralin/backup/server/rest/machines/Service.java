/*
 * Serves the REST endpoints under /machine that list, describe, create, back up, reconfigure and
 * delete protected machines. A machine here is an agent joined to a disk safe, a volume and a data
 * protection policy. Reads start from an agent the current user can reach, then follow its disk
 * safe pointer to the disk safe data and the policy. Creation builds the volume, agent, disk safe
 * and policy in that order, and deletes whatever it has already built if any later step throws.
 * The list, single-machine and settings views all get their status from
 * setMachineListDataWithStatus, which turns the agent's per-task results into one machine status
 * through computeMachineStatus.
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
import com.dalralin.backup.server.api.disksafe.DiskSafe.DiskSafeAttributes;
import com.dalralin.backup.server.api.disksafe.DiskSafe.DiskSafeEncryptionType;
import com.dalralin.backup.server.api.disksafe.DiskSafeServiceImpl;
import com.dalralin.backup.server.api.taskhistory.TaskHistoryUtil;
import com.dalralin.backup.server.api.volume.Volume;
import com.dalralin.backup.server.api.volume.Volume.ReplicationType;
import com.dalralin.backup.server.api.volume.Volume.VolumeAttributes;
import com.dalralin.backup.server.api.volume.Volume.VolumeQuotaType;
import com.dalralin.backup.server.api.volume.VolumeServiceImpl;
import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.apiV2.policy.Policy;
import com.dalralin.backup.server.apiV2.policy.PolicyServiceImpl;
import com.dalralin.backup.server.apiV2.policy.PolicyUtil;
import com.dalralin.backup.server.apiV2.policy.RetentionSettings;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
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
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.rest.RESTUtil;
import com.dalralin.backup.server.rest.machines.MachinesListData.MachineStatus;
import com.dalralin.backup.server.rest.machines.MachinesListData.TaskStatus;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
import javax.ws.rs.core.Response;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

@Path("/machine")
public class Service extends AbstractServiceImpl {
   /**
    * Internationalised logger that takes message keys plus arguments. It records rollback failures
    * in createMachine and agents without a policy.
    */
   protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(Service.class);
   /**
    * Plain log4j logger, used only by getMachineName for call tracing and for logging a bad id.
    */
   protected final static Logger debug = Logger.getLogger(Service.class);
	    
   /**
    * Returns one MachinesListData for each agent the user facade reports as editable by the
    * current user. Every entry runs the full status computation, so the facade lookups repeat once
    * per agent.
    */
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   public List<MachinesListData> getMachines() throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
      List<MachinesListData> returnList = new ArrayList<MachinesListData>();
      for (Agent agent : UserFacade.make().getEditableAgents(APIUtil.getCurrentUser())) {
         returnList.add(getMachineData(agent));
      }

      return returnList;
   }
	  
	    /**
	     * Supplies the data a client needs to fill a machine-creation form: the edition flag, the
	     * volumes visible to the current user in API form, and the server's policy type as a
	     * string.
	     */
	    @GET
	    @Path("/create")
	    @Produces(MediaType.APPLICATION_JSON)	  
	    public Response getMachineCreate() throws OperationFailedFault {	         	         
	        CreateMachineData data=new CreateMachineData();
	       
	        // The flag comes from a server feature check, not from request input. It is reported
	        // back to the client as is.
	        boolean isDalraLinBuild=CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK);
	        data.setIsDalraLinBuild(isDalraLinBuild);
	    	  	                 
	        User accessingUser = APIUtil.getCurrentUser();
	        List<Volume> volumes=new ArrayList<Volume>();
	        for (com.dalralin.backup.server.om.pojo.Volume volume : VolumeFacade.make().getVolumesForUser(accessingUser)) {
	           volumes.add( VolumeUtil.translateFromOm(volume));
	        }
	        data.setProtectedVolumes(volumes);
	    
	        // A ServerException is turned into an OperationFailedFault that keeps its message key
	        // and arguments, so the client sees a localised reason.
	        try {
	           data.setPolicyType(CDPServerFacade.make().getPolicyType().toString());
	        } catch (ServerException ex) {
	           throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
	        }	        
	        return Response.ok(data).build();	      
	   }
	    
	   /**
	    * Turns the path id into a server UUID and resolves the agent with the current user through
	    * AgentUtil. It then builds the same list entry, with its computed status, as getMachines
	    * does.
	    */
	   @GET
	   @Path("/{id}")
	   @Produces(MediaType.APPLICATION_JSON)
	   public MachinesListData getMachineByID(@PathParam("id") String id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
	      UUID convertedID = APIUtil.convertStringToUuid(id);
	      Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
	      return getMachineData(agent);
	   }
	   
	   /**
	    * Creates a protected machine from the settings and returns the new agent's id. Steps run
	    * in this order: volume (reused or new), frequency check, agent, disk safe, policy, then
	    * optional agent deployment. Any exception after the try begins triggers a backout that
	    * deletes the policy, disk safe, agent and new volume in reverse order, and then rethrows
	    * the original exception.
	    */
	   @POST
	   @Produces(MediaType.TEXT_PLAIN)
	   @Consumes(MediaType.APPLICATION_JSON)
	   public String createMachine(Settings machine)
	            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {	     
	      
	      // Maintenance mode and settings are validated before the try. A request rejected here
	      // has created nothing, so no rollback is needed.
	      ServiceUtil.validateMaintenanceMode();
	      ServiceUtil.validateSettings(machine, null);
	      
	      AgentServiceImpl agentImp = new AgentServiceImpl();
	      com.dalralin.backup.server.api.agent.Agent apiAgent = null;
	      
	      VolumeServiceImpl volumeImpl = new VolumeServiceImpl();
	      Volume apiVolume = null;
	      
	      DiskSafeServiceImpl diskImpl = new DiskSafeServiceImpl();
	      DiskSafe apiDS = null;
	      
	      PolicyServiceImpl pImp = new PolicyServiceImpl();
	      Policy apiPolicy = null;
	      
	      try {      
		      // A non-blank volume id reuses an existing volume, and a whitespace-only id counts
		      // as absent. The rollback at the end uses the same blank test, so only a volume
		      // created by this call is ever deleted. A malformed id makes
		      // java.util.UUID.fromString throw IllegalArgumentException, which the catch-all
		      // rethrows.
		      if(machine.getVolumeid() != null && !machine.getVolumeid().trim().isEmpty()) {
		    	  apiVolume =  volumeImpl.getVolumeById(java.util.UUID.fromString(machine.getVolumeid().trim()));
		      }
		      else {
		    	  	// A new volume gets the requested name and path, no quota, and the
		    	  	// CREATE_DIRECTORY attribute set to "true".
		    	  	apiVolume = new Volume();
		    	  
		    	  	apiVolume.setName(machine.getNewVolumeName());
		    	  	apiVolume.setPath(machine.getNewVolumePath());
		    	  	apiVolume.setQuotaType(VolumeQuotaType.NONE);
		            Map<Volume.VolumeAttributes, String> attr = new HashMap<Volume.VolumeAttributes,String>();
		            attr.put(VolumeAttributes.CREATE_DIRECTORY, "true");
		            apiVolume.setVolumeAttributeMap(attr);
		    	  	
		            // The edition feature check decides whether the new volume gets remote
		            // replication. That choice later controls whether cloud retention settings
		            // reach the policy.
		            if ( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {	//Big Sky Only
		            	apiVolume.setReplicationEnabled(true);
		            	apiVolume.setReplicationType(ReplicationType.REMOTE);
		            }
		            
		            // The returned volume replaces the local object. It carries the id and
		            // attribute map that the disk safe and the frequency check below rely on.
		            apiVolume = volumeImpl.createVolumeWithObject(apiVolume);
		        
		      }
		      
		      // The volume's attribute map supplies the replication frequency limit for the check
		      // below. It also supplies the defaults copied into the disk safe attributes.
		      Map<Volume.VolumeAttributes, String> attrs= apiVolume.getVolumeAttributeMap();
		      //Add attributes from volumes
		      String replicationFrequencyLimit=attrs.get(VolumeAttributes.REPLICATION_FREQUENCY_LIMIT);
		      
		      // A requested interval whose limit compares below the volume's limit is rejected,
		      // unless the interval is NOW, which always passes. If this fault fires after a new
		      // volume was created, the catch block deletes that volume. A backup interval that
		      // names no FrequencyType also fails here and takes the same rollback path.
		      FrequencyLimit volumeFrequencyLimit = FrequencyLimit.valueOf(replicationFrequencyLimit);
		      FrequencyType machineFrequencyType  = FrequencyType.valueOf(machine.getBackupInterval());
		      FrequencyLimit machineFrequencyLimit = FrequencyLimit.frequencytypeToFrequencyLimit(machineFrequencyType);         
		      if (!machineFrequencyType.equals(FrequencyType.NOW) && machineFrequencyLimit.compareTo(volumeFrequencyLimit) < 0) {
		         throw APIUtil.getOperationFailedFault("Messages.UI.replication-frequency-cannot-be-more-frequent-than", volumeFrequencyLimit);
		      }
		      
		      apiAgent = new com.dalralin.backup.server.api.agent.Agent();
		      apiAgent.setHostname(machine.getHostnameIp());
		      apiAgent.setDescription(machine.getMachineName());
		      apiAgent.setPortNumber(machine.getPortNumber());
		      
		      // The agent is created from hostname, port and machine name. The returned object's
		      // id links the disk safe below and becomes the method's result.
		      apiAgent = agentImp.createAgentWithObject(apiAgent);	     	     	     	     	     
		             
		      // The disk safe uses the machine name as its description and links the new agent and
		      // the chosen volume by their ids.
		      apiDS = new DiskSafe();
		      apiDS.setAgentID(apiAgent.getId());
		      apiDS.setDescription(machine.getMachineName()); 
		      apiDS.setVolumeID(apiVolume.getId());
		      
		      // Compression passes through a chain: REST string, then API type, then blockstore
		      // type, then integer level, then API level. The level translation needs the
		      // blockstore type, which is why the type is converted first. When compression is
		      // off, neither compression field is set on the disk safe.
		      if (machine.isCompressionEnabled() ) {
		          com.dalralin.backup.server.api.disksafe.DiskSafe.CompressionType apiCompType = ServiceUtil.translateCompressionType(machine.getCompressionType());
		          com.dalralin.backup.server.disksafe.blockstore.CompressionType blockstoreCompType = com.dalralin.backup.server.api.disksafe.DiskSafeUtil.translateFromApi(apiCompType);
		          Integer compLevelInt = ServiceUtil.translateCompressionLevel(blockstoreCompType, machine.getCompressionLevel());
		          com.dalralin.backup.server.api.disksafe.DiskSafe.CompressionLevel apiCompLevel = com.dalralin.backup.server.api.disksafe.DiskSafeUtil.translateFromOm(compLevelInt);

		          apiDS.setCompressionType(apiCompType);
		          apiDS.setCompressionLevel(apiCompLevel);
		       }            
		      
		      // Encryption is either XTS_AES_256 with the client's passphrase or NONE. No other
		      // encryption type is offered through this endpoint.
		      if (machine.isEncryptionEnabled()) {		    	 
		          apiDS.setDiskSafeEncryptionType(DiskSafeEncryptionType.XTS_AES_256);		            
		          apiDS.setDiskSafeEncryptionPassphrase(machine.getEncryptionPassphrase());
		       } else {
		          apiDS.setDiskSafeEncryptionType(DiskSafeEncryptionType.NONE);
		       }
		      
		      
		      // Database backups, file excludes, archiving and both point limits are copied from
		      // the volume's attributes. The disk safe therefore starts with the volume's defaults
		      // rather than values from the request.
		      Map<com.dalralin.backup.server.api.disksafe.DiskSafe.DiskSafeAttributes, String> diskSafeAttrs = apiDS.getDiskSafeAttributeMap();         		      
		      diskSafeAttrs.put(DiskSafeAttributes.DATABASE_BACKUPS_ENABLED, attrs.get(VolumeAttributes.DATABASE_BACKUPS_ENABLED));
		      diskSafeAttrs.put(DiskSafeAttributes.FILE_EXCLUDES_ENABLED, attrs.get(VolumeAttributes.FILE_EXCLUDES_ENABLED));      
		      diskSafeAttrs.put(DiskSafeAttributes.ARCHIVING_ENABLED, attrs.get(VolumeAttributes.ARCHIVING_ENABLED));
		      
		      diskSafeAttrs.put(DiskSafeAttributes.RECOVERY_POINT_LIMIT, attrs.get(VolumeAttributes.RECOVERY_POINT_LIMIT));
		      diskSafeAttrs.put(DiskSafeAttributes.ARCHIVE_POINT_LIMIT, attrs.get(VolumeAttributes.ARCHIVE_POINT_LIMIT));
		      
		      // The encryption key is not pushed to the agent at creation. When deployment is
		      // requested, the passphrase goes to the deployment task instead.
		      apiDS.setPushEncryptionKeyToAgent(false);
		
		      apiDS = diskImpl.createDiskSafeWithObject(apiDS);		      		      
		      
		      // The policy is bound to the new disk safe. Its replication schedule type comes from
		      // the backup interval string, translated first to the internal FrequencyType and
		      // then to the API type.
		      apiPolicy = new Policy();
		      apiPolicy.setDiskSafeID(apiDS.getId());		      
		      com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType backupType=FrequencyUtil.translateFrequencyTypeFromOm(ServiceUtil.translateFromString(machine.getBackupInterval()));
		      
		      apiPolicy.setReplicationScheduleFrequencyType(backupType);
		      // A NOW interval carries no schedule values, so null is stored. Every other interval
		      // converts the REST frequency settings.
		      if (FrequencyType.NOW.equals(ServiceUtil.translateFromString(machine.getBackupInterval()))) {
		         apiPolicy.setReplicationScheduleFrequencyValues(null);
		      } else {
		         apiPolicy.setReplicationScheduleFrequencyValues(FrequencyUtil.translateFromREST(machine.getBackupFrequencySettings()));
		      }
		      
		      // Merges run only on demand, and the recovery point limit is the server default
		      // rather than the volume attribute copied earlier.
		      apiPolicy.setMergeScheduleFrequencyType(com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType.ON_DEMAND);
		      apiPolicy.setRecoveryPointLimit(CDPServerFacade.make().getDefaultRecoveryPointLimit());
		      
		      // Local retention turns on local archiving with the client's retention limits. When
		      // disabled, neither field is touched and the policy defaults apply.
		      if (machine.isLocalRetentionEnabled()) {
			      apiPolicy.setLocalArchivingEnabled(true);	
			      apiPolicy.setLocalRetentionSettings(machine.getLocalRetentionSettings());
		      }
		      
		      // Cloud retention always sets replicate-after-archiving. The remote retention limits
		      // are stored only when the volume replicates remotely, so they are dropped silently
		      // for other volumes.
		      if (machine.isCloudRetentionEnabled()) {		    	  
			      apiPolicy.setReplicateAfterArchiving(true);	
			      if ( apiVolume != null && ReplicationType.REMOTE.equals(apiVolume.getReplicationType())) {
			    	  apiPolicy.setRemoteRetentionSettings(machine.getCloudRetentionSettings());
			      }
		      }
		      
		      // Long-term retention stores its limits and the credential id together. Without the
		      // flag, neither is set.
		      if (machine.isLongTermRetentionEnabled()) {		    	  
			      apiPolicy.setLongTermArchivingEnabled(true);
			      apiPolicy.setLongTermRetentionSettings(machine.getLongTermRetentionSettings());
			      apiPolicy.setLongTermArchivingCredentialID(machine.getLongTermArchivingCredentialID());		      
		      }
		      
			  apiPolicy.setName(machine.getMachineName());
			  
			  // Edition builds get the default disk safe verification schedule type and its
			  // default crontab entry from PolicyFacade.
			  if (APIUtil.isBigSkyBuild()) {
				 apiPolicy.setdiskSafeVerificationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE));
				 apiPolicy.setDiskSafeVerificationScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
					        			PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY));		                    
			  }
			  
			  apiPolicy = pImp.createPolicy(apiPolicy);
		      // Deployment is scheduled only when the flag is set and details are present. It
		      // receives the agent's description and hostname, the deployment credentials, the
		      // reboot flag, the encryption flag and passphrase, and the agent and disk safe ids.
		      // Scheduling failures become OperationFailedFaults, which the outer catch then rolls
		      // back like any other failure.
		      if (machine.isDeployAgent() && machine.getDeploymentDetails() != null) {
		          DeploymentDetails depAgent = machine.getDeploymentDetails();
		     		           
		           try {
		               TaskFacade.make().scheduleDeployment(apiAgent.getDescription(), apiAgent.getHostname(), depAgent.getDeploymentUsername(), depAgent.getDeploymentPassword(), 
		            		   depAgent.isRebootAfterDeployment(), new TaskExecutionContext.TaskExecutedByInformation(TaskExecutedByType.API),
		            		   machine.isEncryptionEnabled(),APIUtil.translateUUID(apiAgent.getId()), APIUtil.translateUUID(apiDS.getId()),
		            		   machine.getEncryptionPassphrase(), null, null);
		           } catch (PersistenceException ex) {
		              throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		           } catch (TaskException ex) {
		              throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		           }
		      }        
	      
	      } catch(Exception ex ) {
	    	  
	    	  // Each rollback step runs in its own try. A failure there is logged and flagged but
	    	  // does not stop the remaining deletions.
	    	  boolean hasBackoutError = false;
		      
		      // Only objects that were actually persisted, which is shown by a non-null id, are
		      // deleted. Deletion runs in reverse order of creation: policy, disk safe, agent.
		      if (apiPolicy != null && apiPolicy.getId() != null) {
		        	try {		        		
		        		pImp.deletePolicyById(apiPolicy.getId());	        		
		        	}catch(Exception policyException ) {
		        		hasBackoutError = true;
		        		logger.error(policyException, "Errors.UI.could-not-delete-policy", apiPolicy.getId());
		        	}
		      }
		      
		      if (apiDS != null && apiDS.getId() != null) {
		        	try {	        		
		        		diskImpl.deleteDiskSafeById( apiDS.getId());        		
		        	}catch(Exception diskSafeException ) {
		        		hasBackoutError = true;
		        		logger.error(diskSafeException, "Errors.UI.could-not-delete-disk-safe", apiDS.getId());
		        	}
		      }
		      
		      if (apiAgent != null && apiAgent.getId() != null) {
		        	try {		        		
		        		agentImp.deleteAgentById(apiAgent.getId());	        		
		        	}catch(Exception agentException ) {
		        		hasBackoutError = true;
		        		logger.error(agentException, "Messages.UI.could-not-delete-agent", apiAgent.getId());
		        	}
		        }
		      
		      // The volume is removed only when this request asked for a new one, meaning new name
		      // and path were given and no volume id was supplied. An existing volume chosen by id
		      // is never deleted here.
		      if (   apiVolume != null 
		    		&& machine.getNewVolumeName() != null 
		    		&&  machine.getNewVolumePath()!= null
		    		&& (machine.getVolumeid() == null || machine.getVolumeid().trim().isEmpty())) {
		    	  	
		        	try {	        	
		        		volumeImpl.deleteVolumeById(apiVolume.getId());        		
		        	}catch(Exception volumeException ) {
		        		hasBackoutError = true;
		        		logger.error(volumeException, "Messages.UI.could-not-delete-volume",apiVolume.getId());
		        	}
		        }
		    	
		      // A single summary error is logged after all rollback attempts when any of them
		      // failed. The individual errors were logged above.
		      if ( hasBackoutError ) {
		        	logger.error("Errors.failed-to-rollback-the-data-after-failing-to-create-a-protected-machine");	        	
		       }
		      
		      // The original exception is rethrown unchanged, so the client sees the cause of the
		      // failed creation, not a rollback problem.
		      throw ex; 
	      }
	      
	      // Reached only when every step succeeded. The created agent's id is returned as plain
	      // text.
	      return apiAgent.getId().toString();
	   }
	   
	   /**
	    * Starts an immediate backup for the agent id string after the maintenance-mode check. It
	    * returns the task execution context translated to the API type, and converts a
	    * TaskException into an OperationFailedFault.
	    */
	   @POST
	   @Path("/{id}/backup")
	   @Produces(MediaType.APPLICATION_JSON)
	   public com.dalralin.backup.server.api.taskhistory.TaskExecutionContext backup(@PathParam("id") String agentId)
	            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
	      
		  ServiceUtil.validateMaintenanceMode();
		   
	      try {
	         return TaskHistoryUtil.translateFromOM(TaskFacade.make().backupNow(agentId, APIUtil.getCurrentUser()));
	      } catch (TaskException ex) {
	         throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
	      }

	   }
	   
	   /**
	    * Builds the editable settings for one machine. Agent fields are always filled. Disk safe,
	    * volume and policy fields are filled only when the agent has a disk safe pointer. The
	    * machine status label is added at the end.
	    */
	   @GET
	   @Path("/{id}/settings")
	   @Produces(MediaType.APPLICATION_JSON)
	   public Settings getMachineSettingsByID(@PathParam("id") String id) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
	      UUID convertedID = APIUtil.convertStringToUuid(id);
	      Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
	      
	      Settings settings = new Settings();
	      settings.setId(agent.getId().toString());
	      settings.setHostnameIp(agent.getHostname());
	      settings.setMachineName(agent.getDescription());	      
	      settings.setPortNumber(agent.getPortNumber());
	      
	      DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
	      
	      // Without a disk safe pointer, the result holds only the agent fields and the status
	      // label. The policy is not fetched at all in that case.
	      if (dsp != null) {
	         // Reading disk safe settings requires the DISK_SAFE permission on the pointer's
	         // agent. The check runs before any disk safe data is loaded.
	         super.checkUserPermissionAvailable(dsp.getAgent(), GrantedAgentPermission.DISK_SAFE);	      	      
	         
	         DiskSafeData dsdata = ServiceUtil.getDisksafeData(dsp);
	         
	         if (dsdata != null) {
	            // Encryption counts as enabled only when a type is present and differs from NONE.
	            // A null type reads as disabled.
	            boolean encrytion = dsdata.getEncryptionType() != null && !com.dalralin.backup.server.disksafe.blockstore.EncryptionType.NONE.equals(dsdata.getEncryptionType());	           
	            settings.setEncryptionEnabled(encrytion);
	            boolean compressionEnabled = (dsdata.getCompressionType() != null
            		&& !com.dalralin.backup.server.disksafe.blockstore.CompressionType.NONE.equals(dsdata.getCompressionType()) );
	            settings.setCompressionType(dsdata.getCompressionType() != null ? dsdata.getCompressionType().toString() : null);	            
	            settings.setCompressionEnabled(compressionEnabled);
	            
	            // Levels other than 1, 3 and 5 match no case, so the compression level stays unset
	            // even when compression is enabled.
	            if (compressionEnabled) {
		            // stored compression levels 1, 3 and 5 map to LOW, MEDIUM and HIGH
		            switch (dsdata.getCompressionLevel()) {
			            case 1:
			               settings.setCompressionLevel("LOW");
			               break;
			            case 3:          
			                settings.setCompressionLevel("MEDIUM");
			                break;
			            case 5:
			               settings.setCompressionLevel("HIGH");
			               break;
		           }
	            }
	         }
	        	        
	        if(dsp.getVolume() != null ) {
	        	 settings.setVolumeid(dsp.getVolume().getId().toString());
	        }	        
	        
	        // A PolicyException is localised into an OperationFailedFault that keeps the original
	        // exception as its cause. A null policy leaves all schedule and retention fields
	        // unset.
	        DataProtectionPolicy dpp = null;
	        try {
	           dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
	        } catch (PolicyException ex) {
	           throw new OperationFailedFault(I18NUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
	        }
	        
	        if (dpp != null) {	        	
	            settings.setBackupInterval(FrequencyUtil.translateFrequencyTypeFromOm(dpp.getDPPScheduleFrequencyType()).toString());
	            // Frequency values are rebuilt from the policy's crontab entry only when one
	            // exists. Otherwise only the interval type is returned.
	            if (dpp.getDPPScheduleCrontabEntry() != null) {
	               FrequencyValues bfv = ServiceUtil.buildFrequencyValues(dpp.getDPPScheduleFrequencyType(), dpp.getDPPScheduleCrontabEntry());	       
	               settings.setBackupFrequencySettings(bfv);	            
	            }
	            
	            settings.setLocalRetentionEnabled(dpp.isComplexArchivingEnabled());
	            
	            // Each archiving spec is copied field by field into a RetentionSettings, giving
	            // hourly, daily, weekly, monthly and yearly limits. The enabled flags are set
	            // separately, so a disabled retention can still report its stored limits.
	            if (dpp.getComplexArchivingSpec() != null) {
	            	RetentionSettings localret=new RetentionSettings();
	            	localret.setHourlyLimit(dpp.getComplexArchivingSpec().getHourlyRetentionLimit());
	            	localret.setDailyLimit(dpp.getComplexArchivingSpec().getDailyRetentionLimit());
	            	localret.setWeeklyLimit(dpp.getComplexArchivingSpec().getWeeklyRetentionLimit());
	            	localret.setMonthlyLimit(dpp.getComplexArchivingSpec().getMonthlyRetentionLimit());
	            	localret.setYearlyLimit(dpp.getComplexArchivingSpec().getYearlyRetentionLimit());            	
	            	settings.setLocalRetentionSettings(localret);
	            }
	            
	            settings.setCloudRetentionEnabled(dpp.isCloudArchivingEnabled());
	            
	            if (dpp.getCloudArchivingSpec() != null) {
	            	RetentionSettings cloudret=new RetentionSettings();
	            	cloudret.setHourlyLimit(dpp.getCloudArchivingSpec().getHourlyRetentionLimit());
	            	cloudret.setDailyLimit(dpp.getCloudArchivingSpec().getDailyRetentionLimit());
	            	cloudret.setWeeklyLimit(dpp.getCloudArchivingSpec().getWeeklyRetentionLimit());
	            	cloudret.setMonthlyLimit(dpp.getCloudArchivingSpec().getMonthlyRetentionLimit());
	            	cloudret.setYearlyLimit(dpp.getCloudArchivingSpec().getYearlyRetentionLimit());            	            	
	            	settings.setCloudRetentionSettings(cloudret);
	            }
	            
	            settings.setLongTermRetentionEnabled(dpp.isLongTermArchivingEnabled());
	            
	            if (dpp.getLongTermArchivingSpec() != null) {
	            	RetentionSettings ltaret=new RetentionSettings();
	            	ltaret.setHourlyLimit(dpp.getLongTermArchivingSpec().getHourlyRetentionLimit());
	            	ltaret.setDailyLimit(dpp.getLongTermArchivingSpec().getDailyRetentionLimit());
	            	ltaret.setWeeklyLimit(dpp.getLongTermArchivingSpec().getWeeklyRetentionLimit());
	            	ltaret.setMonthlyLimit(dpp.getLongTermArchivingSpec().getMonthlyRetentionLimit());
	            	ltaret.setYearlyLimit(dpp.getLongTermArchivingSpec().getYearlyRetentionLimit());            	
	            	settings.setLongTermRetentionSettings(ltaret);
	            }
	            
	            settings.setLongTermArchivingCredentialID(APIUtil.translateUUID(dpp.getLongTermArchivingCredentialID()));      
	        }
	      }
	      
	      // The list-data object exists only because the status helper writes into one. Only the
	      // returned status label is used.
	      MachinesListData dummyMachinesListData = new MachinesListData();
	      MachineStatus status = setMachineListDataWithStatus(agent,dummyMachinesListData);
	      
	      settings.setMachineStatus(status.getLabel());
	      return settings;
	   }
	   
	   
	   /**
	    * Updates a machine in three stages: agent fields, disk safe compression, then the policy's
	    * schedule and retention. Each stage commits on its own, so a failure in a later stage
	    * leaves the earlier changes saved.
	    */
	   @POST
	   @Path("/{id}/settings")
	   @Consumes(MediaType.APPLICATION_JSON)
	   public void updateMachineSettings(@PathParam("id") String id, Settings machine)
	            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
	      UUID convertedID = APIUtil.convertStringToUuid(id);	      
	      
	      // The interval type is parsed before validation. The id is copied into the settings so
	      // that validation runs against the existing machine, passing its UUID and the extra true
	      // flag.
	      FrequencyType type  = ServiceUtil.translateFromString(machine.getBackupInterval());
	      machine.setId(id);
	      ServiceUtil.validateSettings(machine, convertedID, true);
	      
	      Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
	      agent.setDescription(machine.getMachineName());
	      agent.setHostname(machine.getHostnameIp());
	      agent.setPortNumber(machine.getPortNumber());
	      
	      try {
	         // The agent's name, hostname and port are merged first, and an AgentException is
	         // converted into an OperationFailedFault.
	         AgentFacade.make().merge(APIUtil.buildActivitySource(), agent);
	      } catch (AgentException ex) {
	         throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
	      }
	      
	      DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);
	      
	      if (dsp != null) {
	         // Changing disk safe settings requires the POLICY permission on the pointer's agent.
	         super.checkUserPermissionAvailable(dsp.getAgent(), GrantedAgentPermission.POLICY);
        	 // When compression is disabled, the type is forced to "NONE" so the translations
        	 // below yield a none type and its level instead of the client's stale choice.
        	 if ( !machine.isCompressionEnabled() ) {
        		 machine.setCompressionType("NONE" );
        	 }
	         
	         com.dalralin.backup.server.api.disksafe.DiskSafe.CompressionType apiCompType = ServiceUtil.translateCompressionType(machine.getCompressionType());
  
	         com.dalralin.backup.server.disksafe.blockstore.CompressionType blockstoreCompType = com.dalralin.backup.server.api.disksafe.DiskSafeUtil.translateFromApi(apiCompType);
	         Integer compLevelInt = ServiceUtil.translateCompressionLevel(blockstoreCompType, machine.getCompressionLevel());
	         
	         try {
	            DiskSafeFacade facade = DiskSafeFacade.make();
	            // Current disk safe data is loaded and only compression is replaced. Auto-add
	            // devices, partition table and unmounted device settings, the description, the
	            // agent and the volume are passed back unchanged into mergeSettings.
	            DiskSafeData dsd = facade.getDiskSafeData(dsp);
	            dsd.setCompressionType(blockstoreCompType);
	            dsd.setCompressionLevel(compLevelInt);
	            UUID agentId = null;
	            UUID volumeId = null;
	            String agentName = "";
	            String agentHost = "";
	            String volumeName = "";
	            // These values are used only when the disk safe data has no agent. Otherwise the
	            // agent's id, description and port replace them.
	            Integer agentPort=1167;
	            if (dsd.getAgent() != null) {
	               agentId = dsd.getAgent().getId();
	               agentName = dsd.getAgent().getDescription();
	               agentPort = dsd.getAgent().getPortNumber();
	            }
	            if (dsd.getVolume() != null) {
	               volumeId = dsd.getVolume().getId();
	               volumeName = dsd.getVolume().getName();
	            }
	            Map<String, String> attrs = facade.getAllDiskSafeAttributesByDiskSafe(dsp);
	            // The control panels attribute is refreshed from the volume before the merge, so
	            // the stored attribute follows the volume's current setting.
	            attrs.put(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), VolumeFacade.make().isControlPanelsEnabled(dsd.getVolume()).toString());
	            facade.mergeSettings(APIUtil.buildActivitySource(), dsp, blockstoreCompType, compLevelInt, dsd.getAutoAddDevices(), dsd.getBackupPartitionTables(), dsd.getBackupUnmountedDevices(), dsp.getDescription(), agentId, agentName, agentHost, agentPort, volumeId, volumeName, attrs);
	         } catch (DiskSafeException ex) {
	            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
	         }
	      }
	      
	      DataProtectionPolicy dpp = null;
	      try {
	         // The policy is fetched with the pointer even when it is null. A missing policy is
	         // only logged at debug level and is not an error.
	         dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
	         if (dpp != null) {
	            // The crontab entry is rebuilt from the type parsed at the start and the request's
	            // frequency settings, and it replaces the stored schedule.
	            CrontabEntry entry = FrequencyUtil.translateFromApi(type, FrequencyUtil.translateFromREST(machine.getBackupFrequencySettings()));
	            
	            dpp.setDPPScheduleFrequencyType(type);
	            dpp.setDPPScheduleCrontabEntry(entry);
	            
	            // Enabling local or cloud retention stores the new spec with a NOW crontab entry
	            // and NOW frequency type. Disabling only clears the flag and keeps the previous
	            // spec.
	            if (machine.isLocalRetentionEnabled()) {
		            ComplexArchivingSpec archiveSpec = PolicyUtil.translate(machine.getLocalRetentionSettings());
		            
		            dpp.setComplexArchivingEnabled(true);		        		
		            dpp.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		            dpp.setComplexArchivingFrequencyType(FrequencyType.NOW);
		            dpp.setComplexArchivingSpec(archiveSpec);
	            }
	            else {
	            	dpp.setComplexArchivingEnabled(false);
	            }
	            
	            if (machine.isCloudRetentionEnabled()) {
		            ComplexArchivingSpec archiveSpec = PolicyUtil.translate(machine.getCloudRetentionSettings());
		            
		            dpp.setCloudArchivingEnabled(true);		        		
		            dpp.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		            dpp.setCloudArchivingFrequencyType(FrequencyType.NOW);
		            dpp.setCloudArchivingSpec(archiveSpec);
	            }
	            else {
	            	dpp.setCloudArchivingEnabled(false);
	            }
	            
	            // Long-term retention stores its spec, a NOW crontab entry and the credential id.
	            // Disabling it only clears the flag.
	            if (machine.isLongTermRetentionEnabled()) {
		            ComplexArchivingSpec archiveSpec = PolicyUtil.translate(machine.getLongTermRetentionSettings());
		            
		            dpp.setLongTermArchivingEnabled(true);		            
		            dpp.setLongTermArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		            dpp.setLongTermArchivingSpec(archiveSpec);
		            dpp.setLongTermArchivingCredentialID(APIUtil.translateUUID(machine.getLongTermArchivingCredentialID()));
	            }	            
	            else {
	            	dpp.setLongTermArchivingEnabled(false);
	            }
	            
	            // All policy changes are saved in one editPolicy call, which a PolicyException
	            // turns into an OperationFailedFault.
	            PolicyFacade.getInstance().editPolicy(APIUtil.buildActivitySource(), dpp);
	         } else {
	            logger.debug("Errors.Main.agent-does-not-have-a-policy-assicated-with-it", agent.getId());
	         }
	      } catch (PolicyException ex) {
	         throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
	      }
	   }
	   
	   
	   /**
	    * Deletes a machine, but refuses while any task runs on its agent. The disk safe is removed
	    * before the agent itself.
	    */
	   @DELETE
	   @Path("/{id}")
	   public void deleteMachine(@PathParam("id") String id) throws Exception {
	      UUID convertedID = APIUtil.convertStringToUuid(id);
	      Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), convertedID);
	      
	      // The running-task query passes a null task class. Any non-empty result blocks the
	      // deletion with a fault.
	      List<com.dalralin.backup.server.om.pojo.TaskExecutionContext> runningTaskList = AgentFacade.make().getRunningTasksByAgentAndTaskClass(agent, null);
	      
	      if ( runningTaskList != null && !runningTaskList.isEmpty()) {
	        throw APIUtil.getOperationFailedFault("Labels.UI.protected-server-is-currently-running-a-task");
	      }
	      
	      DiskSafePointer dsp = ServiceUtil.getDiskSafe(agent);

	      if (agent != null) {
	         // The AGENT permission is checked after the running-task check but before anything is
	         // deleted.
	         super.checkUserPermissionAvailable(agent, GrantedAgentPermission.AGENT);
	      }
	      
	      ActivitySource as = APIUtil.buildActivitySource();
	      
	      if (dsp != null) {
	         // The disk safe is deleted first, with the third argument true, so the agent is
	         // removed only after its disk safe.
	         DiskSafeFacade.make().delete(as, dsp, true);
	      }
	      
	      AgentFacade.make().remove(as, agent);
	   }
	   
	   /**
	    * Returns the agent description as plain text. An id that is not a valid GUID is logged to
	    * the debug logger with a message naming the value and the "id" parameter.
	    */
	   @GET
	   @Path("/{id}/name")
	   @Produces(MediaType.TEXT_PLAIN)
	   public String getMachineName(@PathParam("id") String id) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
	      APIUtil.debugMethodCalled(debug, new String[] { "id" }, new Object[] { id });
	      UUID uuid = APIUtil.convertStringToUuid(debug, id, "Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid", new Object[] { id, "id" });
	      Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), uuid);
	      return agent.getDescription();
	   }
	   
	   /**
	    * Fills the list entry's identity fields from the agent, then lets the status helper add
	    * the machine and per-task statuses to the same object.
	    */
	   private MachinesListData getMachineData(Agent agent) throws OperationFailedFault, UnknownObjectFault, AccessControlFault {	     
	      
		  MachinesListData machine = new MachinesListData();	      
	      machine.setHostnameIp(agent.getHostname());
	      machine.setId(agent.getId().toString());
	      machine.setMachineName(agent.getDescription());
	      machine.setOs(agent.getLastKnownOsVersion());
	     
	      setMachineListDataWithStatus(agent,machine);
	      	      
	      return machine;
	   }
	   
	   /**
	    * Collapses the task statuses into their distinct agent states. For example, SUCCESS,
	    * SUCCESS, UNKNOWN becomes {SUCCESS, UNKNOWN}, so the size checks in computeMachineStatus
	    * count distinct values, not tasks.
	    */
	   private Set<com.dalralin.backup.server.om.entity.Agent.AgentState> getTaskStatusStates(List<TaskStatus> taskStatuses) {
	      Set<com.dalralin.backup.server.om.entity.Agent.AgentState> uniqueTaskStatuses = new HashSet<com.dalralin.backup.server.om.entity.Agent.AgentState>();
	      
	      for (TaskStatus status : taskStatuses) {
	         uniqueTaskStatuses.add(status.getAgentState());
	      }
	      
	      return uniqueTaskStatuses;
	   }
	   
	   /**
	    * Collapses the statuses into their distinct last results, so "only DISABLED" can be tested
	    * as a one-element set.
	    */
	   private Set<TaskStatus.Result> getTaskStatusResults(List<TaskStatus> taskStatuses) {
	      Set<TaskStatus.Result> uniqueTaskResults = new HashSet<TaskStatus.Result>();
	      
	      for (TaskStatus status : taskStatuses) {
	         uniqueTaskResults.add(status.getLastResult());
	      }
	      
	      return uniqueTaskResults;
	   }
	   
	   /**
	    * Returns the agent's policy, or null when the disk safe pointer is not open or the lookup
	    * raises UnknownObjectFault. A missing policy is logged at debug level. Policy lookup
	    * errors become OperationFailedFaults.
	    */
	   private DataProtectionPolicy getPolicyInfoByAgentId(String agentId) throws AccessControlFault, OperationFailedFault {
		DataProtectionPolicy dpp = null; 
		try {
		       DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(agentId);	  	       
		       
		       if(diskSafePointer.isOpen()) {
		    	   dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafePointer);
		       }		   
		} catch (UnknownObjectFault fault) {
			dpp = null;
			logger.debug(fault, "Errors.Main.agent-does-not-have-a-policy-assicated-with-it", agentId);
		} catch (PolicyException ex) {
		       throw new OperationFailedFault(I18NUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
		 }	      
		return dpp;
	   }
	   
	   /**
	    * Cloud backup is allowed for every server policy type except LOCAL. A ServerException
	    * becomes a license-information fault.
	    */
	   private boolean policyAllowsCloudBackup() throws OperationFailedFault {
	      try {
	         if (!CDPServerFacade.PolicyType.LOCAL.equals(CDPServerFacade.make().getPolicyType())) {
	            return true;
	         }
	      } catch (ServerException severException) {
	         throw APIUtil.getOperationFailedFault("Messages.API.could-not-retrive-server-license-information");
	      }
	      
	      return false;
	   }
	   
	   /**
	    * Builds one task's status from an agent state, timestamp and task id. The timestamp is in
	    * epoch milliseconds, with 0 when missing. The result is translated from the state, and an
	    * error list is filled only for failed tasks.
	    */
	   private TaskStatus getAgentTaskStatus(com.dalralin.backup.server.om.entity.Agent.AgentState agentState, Date taskTimestamp, String taskID) {
	      long timeStamp = 0L;
	      TaskStatus taskStatus = new TaskStatus();
	      List<String> errorList = new ArrayList<String>();
	      
	      TaskStatus.Result status =  ServiceUtil.translateFromTaskState(agentState);
	      
	      if (null != taskTimestamp) {
	         timeStamp = taskTimestamp.getTime();
	      }
	      
	      // Error messages are loaded only for a FAILED state with a non-empty task id. If none
	      // can be read, a single localised "could not load log messages" entry is used, so a
	      // failed task never reports an empty list.
	      if (null != taskID && !taskID.isEmpty() && com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED.equals(agentState)) {
	         try {
	            errorList = ServiceUtil.getErrorsFromTask(new UUID(taskID));
	         } catch (UUIDFormatException e) {
	            // A task id that is not a UUID names no task, so there are no errors to read.
	         }
	         
	         if (null == errorList || errorList.isEmpty()) {
	            errorList = new ArrayList<String>();
	            errorList.add(APIUtil.getLocalizedMessage("Messages.UI.could-not-load-log-messages-for-task"));
	         }
	      }
	      
	      taskStatus.setLastResult(status);
	      taskStatus.setErrorList(errorList);
	      taskStatus.setLastTimestamp(timeStamp);
	      taskStatus.setAgentState(agentState);
	      
	      return taskStatus;
	   }
	   
	   /**
	    * Reduces the deployment state and task statuses to one machine status. Missing input gives
	    * UNKNOWN, and a failed deployment gives DEPLOYMENT_FAILED. The checks then run in this
	    * order: results all DISABLED, then a single shared state, then any FAILED, then any
	    * UNKNOWN.
	    */
	   private MachineStatus computeMachineStatus(com.dalralin.backup.server.om.entity.Agent.AgentState deploymentStatus, List<TaskStatus> taskStatuses, boolean dppState) {
	      
		  if (null == deploymentStatus || null == taskStatuses || taskStatuses.isEmpty()) {	         
	         return MachineStatus.UNKNOWN;	  
	      }
	      
		  if (com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED.equals(deploymentStatus)) {
	         return MachineStatus.DEPLOYMENT_FAILED;	  
	      }
	      
	      
	      Set<TaskStatus.Result> uniqueResults = getTaskStatusResults(taskStatuses);
	      
	      // This check uses the results, which the caller may have overwritten, not the agent
	      // states. For example, a disabled policy sets local backup and verify to DISABLED, and
	      // with cloud not allowed the cloud result becomes LOCAL_ONLY, which breaks the
	      // one-element set.
	      if (uniqueResults.size() == 1 && uniqueResults.contains(TaskStatus.Result.DISABLED)) {	        
	         return MachineStatus.NEEDS_ATTENTION;	   
	      }
	      
	      Set<com.dalralin.backup.server.om.entity.Agent.AgentState> uniqueTaskStatuses = getTaskStatusStates(taskStatuses);
	      
	     // When every task shares one state, SUCCESS gives HEALTHY. UNKNOWN gives SCHEDULED when
	     // the policy exists and is enabled, and NEEDS_ATTENTION otherwise.
	     if (uniqueTaskStatuses.size() == 1) {
	        if (uniqueTaskStatuses.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.SUCCESS)) {
	            return MachineStatus.HEALTHY;
	         }	         
	         
	         if (uniqueTaskStatuses.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN)) {
	            if(!dppState){	            	
		            return MachineStatus.NEEDS_ATTENTION;
	            }
	            else{
	            	return MachineStatus.SCHEDULED;
	            }
	         }
	      }
	      
	      // Mixed states: any FAILED wins over UNKNOWN. For example, {SUCCESS, FAILED, UNKNOWN}
	      // gives NEEDS_ATTENTION, while {SUCCESS, UNKNOWN} gives SCHEDULED.
	      if (uniqueTaskStatuses.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED)) {
	         return MachineStatus.NEEDS_ATTENTION;
	      }
	      
	      if (uniqueTaskStatuses.contains(com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN)) {	            
	    	 return MachineStatus.SCHEDULED;  
	      }
	      
	      // Reached, for example, when all tasks share a state other than SUCCESS or UNKNOWN, or
	      // when mixed states include neither FAILED nor UNKNOWN.
	      return MachineStatus.UNKNOWN;
	   }
	   
	   /**
	    * Computes per-task statuses and the machine status for one agent, writes them into the
	    * given list entry, and returns the machine status. It is shared by the list,
	    * single-machine and settings endpoints.
	    */
	   private MachineStatus setMachineListDataWithStatus(Agent agent, MachinesListData machine) throws OperationFailedFault, UnknownObjectFault, AccessControlFault{		   
	      
		  boolean cloudBackupEnabled = policyAllowsCloudBackup();
	      DataProtectionPolicy dpp = getPolicyInfoByAgentId(agent.getId().toString());	      
	      
	      // The cloud verification status is a fresh TaskStatus that nothing below fills in.
	      TaskStatus cloudVerificationStatus = new TaskStatus();
	      // Each status is built from the agent's stored state, last time and last task id.
	      // Deployment and long-term archive statuses are built the same way but are not written
	      // into the list entry.
	      TaskStatus localBackupStatus = getAgentTaskStatus(agent.getBackupSuccessful(), agent.getLastBackupTime(), agent.getLastBackupTaskID());
	      TaskStatus cloudBackupStatus = getAgentTaskStatus(agent.getCloudBackupSuccessful(), agent.getLastCloudBackupTime(), agent.getLastCloudBackupTaskID());
	      TaskStatus localVerifyStatus = getAgentTaskStatus(agent.getVerifySuccessful(), agent.getLastVerificationTime(), agent.getLastVerificationTaskID());
	      TaskStatus deploymentStatus = getAgentTaskStatus(agent.getDeploymentSuccessful(), agent.getLastDeploymentTime(), agent.getLastDeploymentTaskID());
	      TaskStatus ltaStatus = getAgentTaskStatus(agent.getLtaSuccessful(), agent.getLastLTATime(), agent.getLastLTATaskID());
	      
	      // An enabled policy without cloud archiving marks only cloud backup as DISABLED. A
	      // disabled policy marks local backup, local verify and cloud backup as DISABLED. No
	      // policy marks all three UNSCHEDULED. These overwrite results but leave the agent states
	      // unchanged.
	      if (null != dpp) {	        
	         if (dpp.getEnabled()) {	           
	            if (!dpp.isCloudArchivingEnabled()) {
	               cloudBackupStatus.setLastResult(TaskStatus.Result.DISABLED);
	            }
	         } else {	           
	            localBackupStatus.setLastResult(TaskStatus.Result.DISABLED);
	            localVerifyStatus.setLastResult(TaskStatus.Result.DISABLED);
	            cloudBackupStatus.setLastResult(TaskStatus.Result.DISABLED);
	         }
	      } else {
	         localBackupStatus.setLastResult(TaskStatus.Result.UNSCHEDULED);
	         localVerifyStatus.setLastResult(TaskStatus.Result.UNSCHEDULED);
	         cloudBackupStatus.setLastResult(TaskStatus.Result.UNSCHEDULED);
	      }
	      
	      // When the server policy type forbids cloud backup, the cloud result becomes LOCAL_ONLY
	      // regardless of the policy branch above.
	      if (!cloudBackupEnabled) {
	         cloudBackupStatus.setLastResult(TaskStatus.Result.LOCAL_ONLY);
	      }
	      
	      // Local backup and verify always count toward the machine status. Cloud backup counts
	      // only when allowed, and the long-term archive status only when the license includes it.
	      List<TaskStatus> taskStatuses = new ArrayList<TaskStatus>();
	      taskStatuses.add(localBackupStatus);
	      taskStatuses.add(localVerifyStatus);
	      
	      if (cloudBackupEnabled) {
	         taskStatuses.add(cloudBackupStatus);
	      }
	      if(LicenseFacade.make().hasLongTermArchive())
	    	  taskStatuses.add(ltaStatus);
	      
	      // The machine status is computed before running tasks are examined. An IN_PROGRESS mark
	      // set below changes the per-task result but not the machine status, except for a running
	      // deployment.
	      MachineStatus machineStatus = computeMachineStatus(deploymentStatus.getAgentState(), taskStatuses, (dpp != null && dpp.getEnabled()));
	      
	      machine.setTotalCloudBackupsSize(AgentFacade.make().getCloudBackupSize(agent));
	      
	      List<com.dalralin.backup.server.om.pojo.TaskExecutionContext> runningTaskList = AgentFacade.make().getRunningTasksForAgent(agent);
	      
	      // Each running task of a known class marks its matching status IN_PROGRESS with progress
	      // 1.0. A running deployment task replaces the machine status with DEPLOYING.
	      if ( runningTaskList != null && !runningTaskList.isEmpty() ) {
	         for (com.dalralin.backup.server.om.pojo.TaskExecutionContext tec : runningTaskList) {
	             
	        	 if (DataProtectionPolicyTask.class.equals(tec.getTaskClass())) {
	        		 localBackupStatus.setCurrentProgress(1.0);
	        		 localBackupStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
	        	 } else if (DiskSafeVerificationTask.class.equals(tec.getTaskClass())) {
		        	 localVerifyStatus.setCurrentProgress(1.0);
		        	 localVerifyStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
	        	 } else if (RemoteReplicationSendTask.class.equals(tec.getTaskClass())) {
	        		 cloudBackupStatus.setCurrentProgress(1.0);
	        		 cloudBackupStatus.setLastResult(TaskStatus.Result.IN_PROGRESS);
	        	 } else if (RemoteAgentDeploymentTask.class.equals((tec.getTaskClass()))) {   
	        		 machineStatus = MachineStatus.DEPLOYING;
	        	 }
	         }
	      }	     	    	      
	      
	      machine.setMachineStatus(machineStatus);
	      machine.setLocalBackupStatus(localBackupStatus);
	      machine.setCloudBackupStatus(cloudBackupStatus);
	      machine.setLocalVerificationStatus(localVerifyStatus);
	      machine.setCloudVerificationStatus(cloudVerificationStatus);
	      
	      return machineStatus;
	   }
	   	  	   
}
