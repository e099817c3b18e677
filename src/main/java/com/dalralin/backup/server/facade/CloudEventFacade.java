/*
 * Forwards backup-server events and queries to remote REST services. Registration, maintenance,
 * policy, task-history, agent, seed-drive and email events go out through CM clients, and report
 * data through a reporting client. User, throttle and speed-test calls use a CTL client, while
 * registration, passphrase, agent and task-status calls use an RM client. Each method builds or
 * passes one data object to one client and wraps any RestException in a CloudEventException
 * carrying a message key. The clients are static fields shared by every caller, built at class
 * load from the server's communication URL, server UUID and license flags, and replaced together
 * by reInitializeClients.
 */
package com.dalralin.backup.server.facade;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.facade.TaskExecutionContextFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.ArchivePointActionID;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceState;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationStats;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.rest.RestException;
import com.dalralin.rest.cm.CMClient;
import com.dalralin.rest.cm.CloudReportingTaskAlert;
import com.dalralin.rest.cm.EmailReport;
import com.dalralin.rest.cm.MaintenanceStatusEventData;
import com.dalralin.rest.cm.PolicyEventData;
import com.dalralin.rest.cm.ProtectedServerAgentData;
import com.dalralin.rest.cm.ProtectedServerBackupInformation;
import com.dalralin.rest.cm.ProtectedServerDeviceInfo;
import com.dalralin.rest.cm.RegistrationData;
import com.dalralin.rest.cm.ScheduleData;
import com.dalralin.rest.cm.ScheduleData.ScheduleType;
import com.dalralin.rest.cm.TaskHistoryEventData;
import com.dalralin.rest.ctl.CTLClient;
import com.dalralin.rest.ctl.CloudUserData;
import com.dalralin.rest.reporting.CloudReportingClient;
import com.dalralin.rest.reporting.SBMInformation;
import com.dalralin.rest.reporting.SBMPolicyData;
import com.dalralin.rest.reporting.SBMQuotaData;
import com.dalralin.rest.rm.ChangePassphraseObject;
import com.dalralin.rest.rm.CloudAgentsInfoWrapper;
import com.dalralin.rest.rm.RMClient;
import com.dalralin.rest.rm.ServerStats;
import com.dalralin.rest.rm.TaskInfo;
import com.dalralin.rest.system.SeedDriveAgentEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.commons.codec.binary.Base64;

public class CloudEventFacade {
	/**
	 * Localized logger that takes message keys rather than text, as used when the task-history
	 * extra data cannot be serialized to JSON.
	 */
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(CloudEventFacade.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(CloudEventFacade.class);
	private static CloudEventFacade instance = null;

	/**
	 * Lazily creates the single instance; synchronization keeps concurrent first calls from
	 * creating two. The instance holds no state of its own, since all clients are static.
	 */
	public static synchronized CloudEventFacade make() {
		if (instance == null) {
			instance = new CloudEventFacade();
		}
		return instance;
	}

    private static RMClient rmClient;
    static {
       rmClient = new RMClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
    }
    
    private static CTLClient ctlClient;
    static {
      ctlClient = new CTLClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
    }
    
    private static CMClient cmClient;    
    static {
        // The two CM clients are built from the same UUID, URL and license flag and differ in the
        // final boolean; event publishing uses this one (true), email publishing uses
        // cmEmailClient (false).
        cmClient = new CMClient(
            CDPServerFacade.make().getCDPServerUUIDTranslated(), 
            CDPServerFacade.make().getCtlCommunicationURL(), 
            LicenseFacade.make().isCSBMBuild(), 
            true
        );
    }	
	
	private static CMClient cmEmailClient;	  
	static {
	       cmEmailClient = new CMClient(
	         CDPServerFacade.make().getCDPServerUUIDTranslated(), 
	         CDPServerFacade.make().getCtlCommunicationURL(), 
	         LicenseFacade.make().isCSBMBuild(), false
	       );
	}
	
    private static CloudReportingClient cloudReportingClient;    
    static {
        cloudReportingClient = new CloudReportingClient(
            CDPServerFacade.make().getCDPServerUUIDTranslated(), 
            CDPServerFacade.make().getCtlCommunicationURL(), 
            LicenseFacade.make().isCSBMBuild()
        );
    }
    
    /**
     * Rebuilds all five clients from the values CDPServerFacade and LicenseFacade return now, so
     * later calls on any instance use the new URL or UUID. Calls already running keep the client
     * reference they read. Unlike the static initializer, the email client here is given false
     * instead of the license flag.
     */
    public void reInitializeClients() {
        cmClient = new CMClient(
            CDPServerFacade.make().getCDPServerUUIDTranslated(), 
            CDPServerFacade.make().getCtlCommunicationURL(), 
            LicenseFacade.make().isCSBMBuild(), 
            true
        );
        cmEmailClient = new CMClient(
            CDPServerFacade.make().getCDPServerUUIDTranslated(),
            CDPServerFacade.make().getCtlCommunicationURL(), 
            false,
            false
        );
        ctlClient = new CTLClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
        cloudReportingClient = new CloudReportingClient(
            CDPServerFacade.make().getCDPServerUUIDTranslated(), 
            CDPServerFacade.make().getCtlCommunicationURL(), 
            LicenseFacade.make().isCSBMBuild()
        );
        rmClient = new RMClient( CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
    }    

	public void publishRegistrationEvent(RegistrationData registrationData) throws CloudEventException {
		try { 
			cmClient.publishRegistrationEvent(registrationData);
		} catch(RestException e) {
			throw new CloudEventException(e, "Errors.Main.failed-to-send-registration-event");
		}
	}	
	
	public void publishMaintenanceStatusDataEvent(MaintenanceStatusEventData eventData) throws CloudEventException {
		try { 
			cmClient.publishMaintenanceStatusEventData(eventData);
		} catch(RestException e) {
			throw new CloudEventException(e, "Errors.Main.failed-to-send-maintenance-status-event-to-the-cloud");
		}
	}		
	
	/**
	 * Builds a PolicyEventData from the policy and publishes it through the CM client. A DELETE
	 * event carries only the identity fields set before the type check: IDs, creation time, last
	 * edit time and the VM verification flag. Any other event type also carries enabled state,
	 * name, agent host details and the schedule list.
	 */
	public void publishPolicyChangeEvent(DataProtectionPolicy policy, CMClient.ActionEventType eventType) throws CloudEventException {
		try { 
			PolicyEventData eventData = new PolicyEventData();
			eventData.setEventType(eventType);
			eventData.setPolicyID(CDPServerFacade.make().translateUUID(policy.getDPPTaskInstanceID()));
			eventData.setEventCreationDate(new Date());
			eventData.setLastEditedOn(policy.getLastEditedOn());
			eventData.setVmVerificationEnabled(policy.hasVmVerificationSchedule());
			
			// When no disk safe is found, the disk safe description, disk safe ID and protected
			// server ID are all left unset, even though the protected server ID comes from the
			// policy rather than the disk safe.
			DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(policy.getDiskSafeUuid());
			if(diskSafePointer != null) {
				eventData.setDisksafeDescription(diskSafePointer.getDescription());
				eventData.setDisksafeID(CDPServerFacade.make().translateUUID(diskSafePointer.getId()));
				eventData.setProtectedServerID(CDPServerFacade.make().translateUUID(policy.getAgentUuid()));
			}			
			
			if (! CMClient.ActionEventType.DELETE.equals(eventType)) {
				eventData.setEnabled(policy.getEnabled());
				
				
				eventData.setPolicyName(policy.getName());
					// Hostname and description are filled only when the policy names an agent and
					// that agent still exists; otherwise they stay unset and the event is still
					// sent.
					if(policy.getAgentUuid() != null){
						Agent serverAgent = AgentFacade.make().getAgentById(policy.getAgentUuid());
						if (serverAgent != null) {
							eventData.setServerHostname(serverAgent.getHostname());
							eventData.setServerDescription(serverAgent.getDescription());
						}				
					}	  

				// The backup, merge, verification and VM verification schedules are always added,
				// whatever each schedule's contents, so a non-delete event has at least four
				// entries.
				eventData.getScheduleDataList().add(
						new ScheduleData(
								ScheduleType.BACKUP_SCHEDULE, 
								policy.getDPPScheduleCrontabEntry(),
								policy.getDPPScheduleFrequencyType()
						)
				);
				eventData.getScheduleDataList().add(
						new ScheduleData(
								ScheduleType.MERGE_SCHEDULE, 
								policy.getMergeScheduleCrontabEntry(),
								policy.getMergeScheduleFrequencyType()
						)
				);
				eventData.getScheduleDataList().add(
						new ScheduleData(
								ScheduleType.VERIFY_SCHEDULE, 
								policy.getVerificationScheduleCrontabEntry(),
								policy.getVerificationScheduleFrequencyType()
						)
				);
				
				eventData.getScheduleDataList().add(
						new ScheduleData(
							ScheduleType.VM_VERIFICATION_SCHEDULE, 
							policy.getVmVerificationScheduleCrontabEntry(),
							policy.getVmVerificationScheduleFrequencyType()
						)
				);
				
				// Complex archiving adds one archive schedule with a frequency type and sets the
				// cloud replication flag. Otherwise each simple archive schedule adds its own
				// entry with a crontab only. For example, two simple schedules plus long-term
				// archiving give 4 + 2 + 1 = 7 entries.
				if(policy.isComplexArchivingEnabled()) {
					ScheduleData scheduleData = new ScheduleData(
											ScheduleType.ARCHIVE_SCHEDULE, 
											policy.getComplexArchivingCrontabEntry(),
											policy.getComplexArchivingFrequencyType()
									);
					eventData.getScheduleDataList().add(scheduleData);
					eventData.setReplicateToCloud(policy.isCloudArchivingEnabled());
				} else if(!policy.getArchivingSchedules().isEmpty()) {
					for(ArchiveScheduleInfo asi : policy.getArchivingSchedules()) {
						ScheduleData scheduleData = new ScheduleData(
								ScheduleType.ARCHIVE_SCHEDULE, 
								asi.getCrontabEntry());
						eventData.getScheduleDataList().add(scheduleData);
					}
				}
				
				if(policy.isLongTermArchivingEnabled()) { 
					ScheduleData scheduleData = new ScheduleData(
							ScheduleType.LTA_SCHEDULE, 
							policy.getLongTermArchivingCrontabEntry()
					);
					eventData.getScheduleDataList().add(scheduleData);
					eventData.setLtaEnabled(policy.isLongTermArchivingEnabled());
				}
			}
			cmClient.publishPolicyChangeEventData(eventData);
		} catch(RestException e) {
			throw new CloudEventException(e, "Errors.Main.failed-to-send-registration-event");
		}
	}
	
	/**
	 * Builds a TaskHistoryEventData from the finished task's context, adds task-type-specific
	 * recovery point and size data, collects alerts, and publishes it. Per-task data and device
	 * info are gathered only when the context has an agent; without one, the event still goes out
	 * with alerts but no protected server information.
	 */
	public void publishTaskhistoryEvent(TaskExecutionContext context) throws CloudEventException { 
	  
		TaskHistoryEventData eventData = new TaskHistoryEventData();
		eventData.setTaskId( CDPServerFacade.make().translateUUID(context.getId()));
		eventData.setTaskType(context.getTaskClass().getSimpleName());
		eventData.setTaskState(context.getState().toString());
		eventData.setDescription(context.getTaskDescription());
		eventData.setName(context.getTaskName());
		eventData.setCompletionTime(context.getCompletionTime());
		eventData.setExecutionTime(context.getExecutionTime());
		eventData.setScheduledTime(context.getScheduledTime());
		eventData.setJobRunTime(context.getJobRunTime());
		
		
		
		ProtectedServerBackupInformation serverInfo = new ProtectedServerBackupInformation();
		Serializable serializedHostname = TaskFacade.make().getTaskExecutionContextData(context, "agentHostname");
		
		// A missing hostname is sent as an empty string rather than null.
		if ( serializedHostname == null ) {
		  serializedHostname = "";
		}
		
		serverInfo.setHostname((String) serializedHostname);
		
		// Collects extra task-specific values, such as the notification email address and the
		// encoded screenshot. They are serialized to JSON as the event's extra data; an empty map
		// is still written as an empty JSON object.
		Map<String, Object> contextMap = new HashMap<String, Object>();

		
		if (context.getAgent() != null) {
		  serverInfo.setServerId(CDPServerFacade.make().translateUUID(context.getAgent().getId()));
		  // Each branch compares the exact task class with equals, so a subclass of one of these
		  // tasks matches none of them and gets only the common fields.
		  if(DataProtectionPolicyTask.class.equals(context.getTaskClass())) {
		    DataProtectionPolicyStats stats = (DataProtectionPolicyStats)TaskFacade.make().getTaskExecutionContextData(context, "dataProtectionPolicyStats"); 
		    if(stats != null) {
		      if(stats.getDeviceStats() != null) {
		        // Entries with null stats or a null device are skipped, so each remaining device
		        // adds exactly one ProtectedServerDeviceInfo.
		        Iterator<? extends Map.Entry<?, DataProtectionPolicyDeviceStats>> dd = stats.getDeviceStats().entrySet().iterator();
		        while(dd.hasNext()) {
		          Map.Entry<?, DataProtectionPolicyDeviceStats> entry = dd.next();
		          DataProtectionPolicyDeviceStats devicestats = entry.getValue();
		          if(devicestats == null ){
		            continue;
		          }
		          
		          ProtectedServerDeviceInfo deviceInfo = new ProtectedServerDeviceInfo();
		          Device device = devicestats.getDevice();
		          if(device == null ) {
		            continue;
		          }
		          deviceInfo.setLastDevicePath(device.getLastDevicePath());
		          // When the primary mount point is null, no label is set. An empty mount point
		          // falls back to the device label, and a non-empty one is used as the label. For
		          // example, mount point "" with label "Data" gives "Data".
		          if(device.getPrimaryMountPoint() != null) {
		            if(device.getPrimaryMountPoint().isEmpty()) {
		              deviceInfo.setDeviceLabel(device.getLabel());  
                        } else {
                              deviceInfo.setDeviceLabel(device.getPrimaryMountPoint());
                        }
		          }
		          if(device.getContentType() != null){
		            deviceInfo.setContentType(device.getContentType().name());
		          }

		          DataProtectionPolicyDeviceState state = devicestats.getState();
		          if( state != null ) {
		            deviceInfo.setDeviceState(state.name());
		          }
		          deviceInfo.setMounted(device.getMounted());
		          
		          
		          
		          if(devicestats.getBackupType() != null) {
		            deviceInfo.setBackupType(devicestats.getBackupType().toString());
		          }
		          serverInfo.getProtectedServerDeviceInfoList().add(deviceInfo);
		          
		        }
		      }
		      // These are set whenever the policy stats exist, even if there is no per-device map.
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		      eventData.setRecoverypointTime(stats.getCreatedOnTimestamp());
		      eventData.setTotalSizeInBytes(stats.getCurrentTotalBytes()); 
		    }
		  }else if(DiskSafeReplicationTask.class.equals(context.getTaskClass())) {
		    DiskSafeReplicationStats stats = (DiskSafeReplicationStats)TaskFacade.make().getTaskExecutionContextData(context, "replicationStats"); 
		    if(stats != null) {
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		      eventData.setTotalSizeInBytes(stats.getCurrentTotalBytes()); 
		    }
		    
		  }else if(DiskSafeVerificationTask.class.equals(context.getTaskClass())) { 
		    DiskSafeVerificationStats stats = (DiskSafeVerificationStats)TaskFacade.make().getTaskExecutionContextData(context, "diskSafeVerificationStats"); 
		    if(stats != null) { 
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		      eventData.setTotalSizeInBytes(stats.getCurrentTotalBytes());
		    }
		    
		  }
		  else if(MergeRecoveryPointsTask.class.equals(context.getTaskClass())) { 
		    // For merges, the size reported is the uncompressed bytes deleted, and no recovery
		    // point is set.
		    BulkMergeRecoveryPointStats stats = (BulkMergeRecoveryPointStats)TaskFacade.make().getTaskExecutionContextData(context, "bulkMergedRecoveryPointStatsInProcess"); 
		    if(stats != null) { 
		      eventData.setTotalSizeInBytes(stats.getUncompressedBytesDeleted());
		    }
		  }
		  else if(LongTermArchivingDownloadTask.class.equals(context.getTaskClass())) { 
		    contextMap.put("notifyEmailAddress", 
		                   (String)TaskFacade.make().getTaskExecutionContextData(context, "notifyEmailAddress")); 
		  }
		  else if(ArchiveTask.class.equals(context.getTaskClass())) { 
		    // Looks up the task's archive point actions in the CREATED or UNCHANGED states and
		    // keeps the highest recovery point ID. For example, actions at 12, 40 and 35 report
		    // 40, while no actions or a null key list report 0.
		    List<ArchivePointActionState> states = new ArrayList<ArchivePointActionState>();
		    states.add(ArchivePointActionState.CREATED);
		    states.add(ArchivePointActionState.UNCHANGED); 
		    
		    List<ArchivePointActionID> simple = TaskFacade.make().getArchivePointActionPrimaryKeys(
		        context.getId(), 
		        states
		    );
		    long rPointID = 0;
		    if(simple!=null){
				for(ArchivePointActionID simpleAP : simple) {
					ArchivePointAction ap = TaskFacade.make().getArchivePointAction(simpleAP);
					if(ap != null) {
					  // only take the latest archive point into the task event data
					  if(ap.getRecoveryPointID() > rPointID) {
					    rPointID = ap.getRecoveryPointID();
					  }
					}
				}	  
		    }
		    
		    eventData.setRecoverypoint(rPointID);
		  }
		  else if(BareMetalRestoreTask.class.equals(context.getTaskClass())) { 
		    BareMetalRestoreStats stats = (BareMetalRestoreStats)TaskFacade.make().getTaskExecutionContextData(context, "bareMetalRestoreStats"); 
		    if(stats != null) { 
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		      // Bare metal restore reports compressed bytes, whereas the other tasks report
		      // current total or processed bytes.
		      eventData.setTotalSizeInBytes(stats.getCurrentTotalCompressedBytes());
		    }
		    
		  }else if(VmMigrationTask.class.equals(context.getTaskClass())) { 
		    VmMigrationStats stats = (VmMigrationStats)TaskFacade.make().getTaskExecutionContextData(context, "vmMigrationStats"); 
		    if(stats != null) { 
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		    }
		    
		  } else if(DatabaseRestoreTask.class.equals(context.getTaskClass())) { 
		    DatabaseRestoreStats stats = (DatabaseRestoreStats)TaskFacade.make().getTaskExecutionContextData(context, "databaseRestoreStats"); 
		    if(stats != null) { 
		      eventData.setRecoverypoint(stats.getRecoveryPointID());
		    }
		    // Database restores take their size from the file restore stats key, not from the
		    // database restore stats.
		    FileRestoreStats filestats = (FileRestoreStats)TaskFacade.make().getTaskExecutionContextData(context, "fileRestoreStats"); 
		    if(filestats != null) { 
		      eventData.setTotalSizeInBytes(filestats.getTotalBytesProcessed());
		    }
		  }
		  else if(FileRestoreTask.class.equals(context.getTaskClass())) { 
		    eventData.setRecoverypoint((Long)TaskFacade.make().getTaskExecutionContextData(context, "fileRestoreRecoveryPointID")); 
		    FileRestoreStats filestats = (FileRestoreStats)TaskFacade.make().getTaskExecutionContextData(context, "fileRestoreStats"); 
		    if(filestats != null) { 
		      eventData.setTotalSizeInBytes(filestats.getTotalBytesProcessed());
		    }
		  }
		  else if(ExchangeRestoreTask.class.equals(context.getTaskClass())) { 
		    eventData.setRecoverypoint((Long)TaskFacade.make().getTaskExecutionContextData(context, "exchangeRestoreRecoverypointID")); 
		    FileRestoreStats filestats = (FileRestoreStats)TaskFacade.make().getTaskExecutionContextData(context, "fileRestoreStats"); 
		    if(filestats != null) { 
		      eventData.setTotalSizeInBytes(filestats.getTotalBytesProcessed());
		    }
		  }else if(VmVerificationTask.class.equals(context.getTaskClass())) { 
		    // unsupported Linux verifications are not reported
		    if(TaskFacade.make().hasTaskExecutionContextData(context, "linuxNotSupported")) {
		      // Returning here skips alert collection and publishing, so no event at all is sent
		      // for this task.
		      return;
		    }
		    Long recoveryPointID = (Long)TaskFacade.make().getTaskExecutionContextData(context, "recoveryPointId"); 
		    if(recoveryPointID != null) { 
		      eventData.setRecoverypoint(recoveryPointID);
		    }
		    
		    byte[] screenShot = (byte[]) TaskFacade.make().getTaskExecutionContextData(context, "vmvScreenshotKey");
		    // Empty screenshots are skipped; a non-empty one is sent as a Base64 string inside the
		    // extra data rather than as raw bytes.
		    if( screenShot != null && screenShot.length > 0 ){
		      String encoded = new String(Base64.encodeBase64(screenShot));
		      contextMap.put("vmvScreenshotKey", encoded);
		    }
		    
		  }
		  eventData.setProtectedServerBackupInformation(serverInfo);
		}


		
		// All alerts share one CloudReportingTaskAlert. Each alert adds its English message
		// followed by its log messages, and the alert time is overwritten on each pass, so the
		// last alert's time remains. For example, two alerts with one log message each give four
		// strings and the second alert's time.
		CloudReportingTaskAlert taskAlertData = new CloudReportingTaskAlert();
		for(TaskAlert alert : TaskFacade.make().getAlerts(context)) { 
		  taskAlertData.setAlertTime(alert.getAlertTime());
		  taskAlertData.getAlertString().add(I18NUtil.getLocalizedMessage(Locale.ENGLISH, alert.getAlertKey(), alert.getMessageParameters().toArray()));
		  List<TaskLogMessage> logMessages = TaskFacade.make().getAlertLogMessages(alert);
		  for(TaskLogMessage logMsg : logMessages){
		    taskAlertData.getAlertString().add(I18NUtil.getLocalizedMessage(Locale.ENGLISH, logMsg.getMessageKey(), logMsg.getMessageParameters().toArray()));
		  }
		  
		}
		eventData.setCloudReportingTaskAlert(taskAlertData);
		
		// hasAlerts is true as soon as any alert string was added; warnings come from the
		// context's warning count instead.
		eventData.setHasAlerts(! taskAlertData.getAlertString().isEmpty()); 
		eventData.setHasWarnings(TaskExecutionContextFacade.getInstance().getWarningCount(context).intValue() > 0);
		// Runs after the per-task block, so a recoveryPointTime value (epoch milliseconds)
		// replaces any time taken from the policy stats.
		Long recoveryPointTimestamp = (Long)TaskFacade.make().getTaskExecutionContextData(context, "recoveryPointTime");		
		if(recoveryPointTimestamp != null) {
		    eventData.setRecoverypointTime(new Date(recoveryPointTimestamp));
		}
		
		// A JSON failure is only logged, and the event is still published without extra data.
		try {
			eventData.setExtraData(new ObjectMapper().writeValueAsString(contextMap) );
		} catch (JsonProcessingException e) {
			logger.error(e, "Messages.DB.could-not-parse-data-message");
		}
		
		// Only the publish call is wrapped, so only REST failures become CloudEventException.
		try {
			cmClient.publishTaskhistoryEvent(eventData);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-event-on-the-cloud");
		}
	}
	
	/**
	 * Publishes an agent event through the CM client. ID, event type, last update time and the RMM
	 * and Juno IDs are always sent. Descriptive fields and errorDesc are added for every type
	 * except DELETE, so a delete event carries no error description.
	 */
	public void publishProtectedServerAgentEvent(Agent agent, CMClient.ActionEventType eventType, String errorDesc) throws CloudEventException {
		ProtectedServerAgentData data = new ProtectedServerAgentData();
		data.setProtectedServerID(CDPServerFacade.make().translateUUID(agent.getId()));
		data.setEventType(eventType);
		data.setLastUpdatedTimestamp(agent.getLastUpdatedTimestamp());
		data.setRmmAgentId(agent.getRmmAgentID());
		data.setJunoEndpointId(agent.getJunoEndpointID());
		if (! CMClient.ActionEventType.DELETE.equals(eventType)) {
  		// Agent type and owner name are left unset when absent rather than sent as null-derived
  		// text.
  		if (agent.getAgentType() != null) {
  		  data.setAgentType(agent.getAgentType().toString());
  		}
  		data.setDescription(agent.getDescription());
  		data.setHostname(agent.getHostname());
  		data.setLastKnownAgentVersion(agent.getLastKnownAgentVersion());
  		data.setLastKnownDriverVersion(agent.getLastKnownDriverVersion());
  		data.setLastKnownOsVersion(agent.getLastKnownOsVersion());
  		if (agent.getOwner() != null) {
  		  data.setOwnerName(agent.getOwner().getUsername());
  		}
    		data.setPortNumber(agent.getPortNumber());
    		data.setErrorDesc(errorDesc);
		}
		try {
			cmClient.publishProtectedServerAgentEvent(data);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-event-on-the-cloud");
		}		
	}

	/**
	 * Sends the credentials to the CTL service as a CloudUserData object and reports a failure as
	 * a could-not-save-user error.
	 */
	public void saveUserData(String username, String password) throws CloudEventException {
		CloudUserData data = new CloudUserData();
		data.setUserName(username);
		data.setUserPassword(password);
		try {
			ctlClient.saveUserData(data);
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.could-not-save-user");
		}		
	}
	
	
	/**
	 * Reporting publishers pass the data straight to the reporting client and share the same
	 * failure key.
	 */
	public void publishSBMInformationReportData(SBMInformation data) throws CloudEventException {
		try {
			cloudReportingClient.publishSBMInformationReportData(data);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-report-on-the-cloud");
		}
	}
	
	
	public void publishPolicyReportData(List<SBMPolicyData> datas) throws CloudEventException {
		try {
			cloudReportingClient.publishPolicyReportData(datas);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-report-on-the-cloud");
		}
	}
	
	public void publishQuotaReportData(SBMQuotaData data) throws CloudEventException {
		try {
			cloudReportingClient.publishQuotaReportData(data);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-report-on-the-cloud");
		}
	}
	
	
	/**
	 * Returns the registration data from the RM service unchanged; no fields are validated here,
	 * unlike registerProtectedServerWithR1RM.
	 */
	public RegistrationData registerSiteSBMWithR1RM(String registrationID) throws CloudEventException {
		try {
			return rmClient.registerSiteSBMWithR1RM(registrationID);
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.registration-failed");
		}
	}
	
	
	/**
	 * Requires the server itself to be registered first and refuses without contacting RM
	 * otherwise. The response is accepted only when it has both a global UUID and a registration
	 * date. The CloudEventException thrown for incomplete data is not a RestException, so it
	 * passes through the catch unchanged.
	 */
	public RegistrationData registerProtectedServerWithR1RM() throws CloudEventException {
		if ( CDPServerFacade.make().getIsSBMRegisteredToCloud() == false ) {
			throw new CloudEventException("Messages.UI.sbm-is-not-registered");
		}		
		
		try {
		    RegistrationData r = rmClient.registerProtectedServerWithR1RM(CDPServerFacade.make().getCDPServerUUIDTranslated());
		    if ( (r.getGlobalUUID() != null) && (r.getRegistrationDate() != null) )
			return r;
		    else
			throw new CloudEventException("Messages.invalid-registration-data","Messages.UI.registration-failed");
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.registration-failed");
		}
	}
	
	
	/**
	 * Builds that are not BigSky return 0 without any remote call; the same guard makes
	 * setThrottleCloudUpload a no-op and speedTest return 0.
	 */
	public Long getThrottleCloudUpload() throws CloudEventException {
		if(!LicenseFacade.make().isBigSkyBuild()){
			return 0L;
		}
		try {
			return ctlClient.getThrottleCloudUpload();
		} catch(RestException e) {
			throw new CloudEventException(e, "Labels.UI.service-unavailable");
		}
	}
	
	
	public void setThrottleCloudUpload(Long bytesPerSecond) throws CloudEventException {
		if(!LicenseFacade.make().isBigSkyBuild()){
			return;
		}
		try {
			ctlClient.setThrottleCloudUpload(bytesPerSecond);
		} catch(RestException e) {
			throw new CloudEventException(e, "Labels.UI.service-unavailable");	
		}
	}
	
	
	public void publishSeedDriveStatus(SeedDriveAgentEvent evtData) throws CloudEventException {
	  	try {
			cmClient.publishSeedDriveStatus(evtData);
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-event-on-the-cloud");
		}		
	}

	/**
	 * Deleting an agent defaults to keeping its cloud data.
	 */
	public void publishDeleteAgentToRM(final UUID agentId) throws CloudEventException {
		publishDeleteAgentToRM(agentId, false);
	}
	
	/**
	 * Translates the agent UUID before the RM call, as every method taking a UUID here does.
	 */
	public void publishDeleteAgentToRM(final UUID agentId, final boolean deleteCloudData) throws CloudEventException {
		try {
			rmClient.deleteProtectedServerOnR1RM(CDPServerFacade.make().translateUUID(agentId), deleteCloudData );
		} catch(RestException e) {
			throw new CloudEventException(e, "Alerts.Main.failed-to-publish-event-on-the-cloud");			
		}
	}

	/**
	 * Returns whatever string the RM service returns for the change request.
	 */
	public String changeCloudDisksafePassphrase(UUID agentId, String currentPassphrase, String newPassphrase) throws CloudEventException {
		try {
			ChangePassphraseObject obj = new ChangePassphraseObject();
			obj.setAgentID(CDPServerFacade.make().translateUUID(agentId));
			obj.setOldPassphrase(currentPassphrase);
			obj.setNewPassphrase(newPassphrase);		
			return rmClient.changeCloudDisksafePassphrase(obj);
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.failed-to-send-change-passphrase-request");
		}
	}
	
	/**
	 * Same RM call and failure key as getTaskInfo.
	 */
	public TaskInfo getTaskStatus(String taskId) throws CloudEventException {
		try {
			return rmClient.getTaskInfo(taskId);
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.failed-to-get-task-status");	
		}
	}
	
	/**
	 * Asks RM for agent information scoped to this server's translated UUID.
	 */
	public CloudAgentsInfoWrapper getCloudAgentsInfo() throws CloudEventException {
		try {
			return rmClient.getCloudAgentInfo(CDPServerFacade.make().getCDPServerUUIDTranslated());
		} catch(RestException e) {
			throw new CloudEventException(e, "Errors.failed-to-get-cloud-data");
		}
	}
	
	/**
	 * Starts a remote recovery point task for the agent and returns the string the RM client
	 * returns.
	 */
	public String startGetCloudRecoveryPointTask(UUID agentID) throws CloudEventException {
		try {
			return rmClient.startGetRecoveryPointTask(CDPServerFacade.make().translateUUID(agentID));
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.failed-to-get-task-status");				
		}
	}
	
	public TaskInfo getTaskInfo(String id) throws CloudEventException {
		try {
			return rmClient.getTaskInfo(id);
		} catch(RestException e) {
			throw new CloudEventException(e, "Messages.UI.failed-to-get-task-status");	
		}		
	}
	
	public Long speedTest() throws CloudEventException {
		if(!LicenseFacade.make().isBigSkyBuild()){
			return 0L;
		}
		try {
			return ctlClient.speedTest();
		} catch(RestException e) {
			throw new CloudEventException(e, "Labels.UI.service-unavailable");
		}
	}
	
	/**
	 * Uses the separate email CM client, which reInitializeClients rebuilds along with the others.
	 */
	public void publishEmail(EmailReport email) throws CloudEventException {	  
	 try {
	   cmEmailClient.publishEmail(email);
	 } catch(RestException e) {
	   throw new CloudEventException(e, "Alerts.Main.failed-to-publish-email");
	 }		
	}

	/**
	 * Fetches server statistics from RM for the translated agent UUID and uses the same failure
	 * key as getCloudAgentsInfo.
	 */
	public ServerStats getServerDetails(UUID agentUUID) throws CloudEventException {
		try {
			return rmClient.getServerDetails(CDPServerFacade.make().translateUUID(agentUUID)); 
		} catch (RestException e) {
			throw new CloudEventException(e, "Errors.failed-to-get-cloud-data");
		}
	}

}
