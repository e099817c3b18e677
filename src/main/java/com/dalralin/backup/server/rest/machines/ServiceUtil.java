/*
 * Static helpers for the machine REST layer. They look up a machine's first disk safe, turn a
 * stored schedule (FrequencyType plus CrontabEntry) into FrequencyValues, and translate
 * compression, frequency and agent-state values between API, blockstore and model forms. They also
 * gather localized alert text and validate a Settings object. validateSettings checks agent,
 * volume, disk safe and policy in that order, then deployment, and stops at the first failure.
 * Facade exceptions are rethrown as faults that carry the original message key and arguments.
 * validatePolicySettings also writes normalized retention settings back into the Settings it is
 * given.
 */
package com.dalralin.backup.server.rest.machines;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.disksafe.DiskSafe;
import com.dalralin.backup.server.api.disksafe.DiskSafeUtil;
import com.dalralin.backup.server.apiV2.policy.PolicyUtil;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent.AgentState;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.rest.machines.MachinesListData.TaskStatus;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.PolicyValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class ServiceUtil {
	
	 protected static final Logger logger = LoggerFactory.getLogger(ServiceUtil.class);
	
	 /**
	  * Returns the first pointer in whatever order the facade lists them, or null when the agent
	  * has none, so callers must handle null.
	  */
	 public static DiskSafePointer getDiskSafe(Agent agent){
		 List<DiskSafePointer> dsList = DiskSafeFacade.make().getDiskSafePointers(agent.getId());
		 if(dsList != null && ! dsList.isEmpty()){
			 return dsList.get(0);
		 }
		 return null;
	 }
	 
	 /**
	  * A DiskSafeException is logged and swallowed, so a null result can mean either no data or a
	  * failed lookup.
	  */
	 public static DiskSafeData getDisksafeData(DiskSafePointer dsp){
		 DiskSafeData dsdata = null;
			try {
				dsdata = DiskSafeFacade.make().getDiskSafeData(dsp);
			} catch (DiskSafeException e) {
				logger.error(e, e.getLocalizedMessage());
			}
		 return dsdata;
	 }
	 
	 /**
	  * A null frequencyType yields empty values. For any other type, crontabEntry must be
	  * non-null, since every non-default case dereferences it.
	  */
	 public static FrequencyValues buildFrequencyValues(FrequencyType frequencyType,CrontabEntry crontabEntry){
		 FrequencyValues frequencyValues = new FrequencyValues();
			if(frequencyType == null){
				return frequencyValues;
			}

			switch (FrequencyUtil.translateFrequencyTypeFromOm(frequencyType)) {
			case DAILY: 
				frequencyValues.setHoursOfDay(new ArrayList<Integer>(crontabEntry.getHours()));
				frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
				break;
			case HOURLY:
				frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
				break;
			case MINUTELY: 
				String[] valueSplit = crontabEntry.getMinutesString().split("/");
				frequencyValues.setMinutelyValue(Integer.parseInt(valueSplit[1]));
				break;
			case MONTHLY:
				frequencyValues.setStartingHour(crontabEntry.getHours().first());
				frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
				frequencyValues.setDaysOfMonth(new ArrayList<Integer>(crontabEntry.getDaysOfMonth()));
				break;
			case WEEKLY:
				frequencyValues.setStartingHour(crontabEntry.getHours().first());
				frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
				frequencyValues.setDaysOfWeek(new ArrayList<Integer>(crontabEntry.getDaysOfWeek()));
				break;
			case YEARLY:
				frequencyValues.setStartingHour(crontabEntry.getHours().first());
				frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
				frequencyValues.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
				// Months go through translateOMMonthsToAPIMonths, so the API receives them one
				// lower than the stored values.
				frequencyValues.setMonthsOfYear(translateOMMonthsToAPIMonths(new ArrayList<Integer>(crontabEntry.getMonths())));
				break;
			default:
				break;
			}
			return frequencyValues;
	 }
	 
	 /**
	  * Shifts each month down by one, e.g. [1, 12] becomes [0, 11]. A null element throws
	  * NullPointerException on unboxing.
	  */
	 public static ArrayList<Integer> translateOMMonthsToAPIMonths(ArrayList<Integer> listofmonths){
			ArrayList<Integer> returnList = new ArrayList<Integer>();
			//subtract 1 from value order for api
			for(Integer tmp: listofmonths){
				returnList.add(tmp-1);
			}
			return returnList;
		}


		/**
		 * Enum.valueOf matches case-sensitively and throws NullPointerException for null, so a
		 * null, misspelled or wrongly cased name all end in the same fault.
		 */
		public static DiskSafe.CompressionType translateCompressionType(String compType) throws OperationFailedFault {
			DiskSafe.CompressionType apiCompType = null;
			try {
				apiCompType = DiskSafe.CompressionType.valueOf(compType);
			} catch (IllegalArgumentException | NullPointerException e) {
				apiCompType = null;
			}
			if(apiCompType == null){
				throw APIUtil.getOperationFailedFault("Messages.invalid-compression-type");
			}
			return apiCompType;
		}
		
		/**
		 * NONE or null compression always yields the MEDIUM zlib level and ignores compLevel.
		 * QUICKLZ rejects any non-blank level and returns null. Any other type needs LOW, MEDIUM
		 * or HIGH in any case, e.g. "high" gives HIGH's level. That last branch does not trim, so
		 * " low" is rejected.
		 */
		public static Integer translateCompressionLevel(CompressionType compType, String compLevel) throws OperationFailedFault, UnknownObjectFault {

			if(CompressionType.NONE.equals(compType) || compType == null){
				return ZlibCompressionLevel.MEDIUM.getLevel();
			}else if(CompressionType.QUICKLZ.equals(compType)){
				if(compLevel != null && !compLevel.trim().isEmpty()){
					throw APIUtil.getOperationFailedFault("Messages.you-cannot-specify-a-compression-level-for-quicklz-compression");
				}
				return null;
			}else{
				if(compLevel == null || compLevel.isEmpty()){
					throw new UnknownObjectFault("Messages.invalid-compression-level");
				}
				if(compLevel.equalsIgnoreCase("LOW")) return ZlibCompressionLevel.LOW.getLevel();
				if(compLevel.equalsIgnoreCase("MEDIUM"))return ZlibCompressionLevel.MEDIUM.getLevel();
				if(compLevel.equalsIgnoreCase("HIGH"))return ZlibCompressionLevel.HIGH.getLevel();
				
				throw new UnknownObjectFault("Messages.invalid-compression-level");
			}
		}

		/**
		 * Converts a parse result of null into an UnknownObjectFault, so callers never receive a
		 * null type.
		 */
		public static FrequencyType translateFromString(String ftype) throws UnknownObjectFault {
			FrequencyType type = FrequencyType.parseFrequencyType(ftype);
			if(type == null){
				throw new UnknownObjectFault("Messages.API.invalid-frequency-type");
			}
			return type;
		}
		
		/**
		 * SUCCESS and ALERT both count as SUCCESS, and UNKNOWN becomes SCHEDULED. Every other
		 * state, null included, falls through to FAILED.
		 */
		public static TaskStatus.Result translateFromTaskState(AgentState state) {
			if(AgentState.SUCCESS.equals(state) || AgentState.ALERT.equals(state)){
				return TaskStatus.Result.SUCCESS;
			}else if(AgentState.UNKNOWN.equals(state)){
				return TaskStatus.Result.SCHEDULED;
			}else{
				return TaskStatus.Result.FAILED;
			}
		}
		
		/**
		 * Only FAILED maps to false; every other state, null included, gives true.
		 */
		public static boolean translateFromTaskStateToBool(AgentState state) {
			if(AgentState.FAILED.equals(state)){
				return false;
			}
			return true;
		}
		
		/**
		 * Each alert's own message comes first, followed by its log messages, before the next
		 * alert: alert1, its logs, alert2, and so on.
		 */
		public static List<String> getErrorsFromTask(UUID id){
			List<String> errorList = new ArrayList<String>();
			for(TaskAlert alert: TaskFacade.make().getAlerts(id)){
				errorList.add(I18NUtil.getLocalizedMessage(alert.getAlertKey(),alert.getMessageParameters().toArray()));
				List<TaskLogMessage> logMessages = TaskFacade.make().getAlertLogMessages(alert);
				for(TaskLogMessage message: logMessages){
					errorList.add(I18NUtil.getLocalizedMessage(message.getMessageKey(),message.getMessageParameters().toArray()));
				}
			}
			
			return errorList;
		}
		
		/**
		 * Passes updating=false, so the encryption passphrase is validated.
		 */
		public static void validateSettings(Settings settings, UUID oldMachineID) throws AccessControlFault,
				OperationFailedFault, UnknownObjectFault {
			validateSettings(settings, oldMachineID,false);
		}

		/**
		 * The updating flag reaches validateDisksafeSettings as editing; when true, the passphrase
		 * check is skipped.
		 */
		public static void validateSettings(Settings settings, UUID oldMachineID, boolean updating) throws AccessControlFault,
				OperationFailedFault, UnknownObjectFault {

			if(settings == null){
				throw APIUtil.getOperationFailedFault("Messages.invalid-machine-settings");
			}
			
			validateAgentSettings(settings,oldMachineID);
			validateVolumeSettings(settings);
			validateDisksafeSettings(settings, updating);
			validatePolicySettings(settings);
		
			// Deployment is allowed only for a super user with deployment details. The connection
			// check always uses port 22, and any TaskException becomes an OperationFailedFault
			// with the same key and arguments.
			if(settings.isDeployAgent()){
				if(!APIUtil.getCurrentUser().isSuperUser()){
					throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
				}
				DeploymentDetails dsetting = settings.getDeploymentDetails();
				if(dsetting == null){
					throw APIUtil.getOperationFailedFault("Messages.invalid-deployment-details");
				}
				try {
					TaskFacade.make().validateDeploymentData(settings.getHostnameIp(), dsetting.getDeploymentUsername(), dsetting.getDeploymentPassword(), 22, null);
				} catch (TaskException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
				}		
			}
		}
		
		/**
		 * oldMachineID is passed unchanged to the hostname-and-port check, and the name is checked
		 * next only if that check passes.
		 */
		public static void validateAgentSettings(Settings settings, UUID oldMachineID) throws OperationFailedFault {
			try {
				AgentFacade agentFacade = AgentFacade.make();
				agentFacade.validateAgentHostnameAndPort(oldMachineID, settings.getHostnameIp(),settings.getPortNumber());
				agentFacade.validateAgentName(settings.getMachineName());
			} catch (AgentException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])  ex.getVarArgs());
			}
		}
		
		public static void validateVolumeSettings(Settings settings) throws OperationFailedFault {
			// The volume check runs only when this feature check passes. Without a volume id, a
			// new volume needs a non-null name and a non-blank path; a blank name still passes.
			boolean isDalraLinBuild = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK);
			if(isDalraLinBuild){

				if(settings.getVolumeid() == null || settings.getVolumeid().trim().isEmpty()){
					// can be the case of adding a new volume
					if(settings.getNewVolumeName() == null || settings.getNewVolumePath() == null || settings.getNewVolumePath().trim().isEmpty()){
						throw APIUtil.getOperationFailedFault("Messages.UI.invalid-volume");
					}
				}
			}
		}
		
		public static void validateDisksafeSettings(Settings settings) throws UnknownObjectFault, OperationFailedFault {
			validateDisksafeSettings(settings, false);
		}
		
		/**
		 * Compression goes string, then API enum, then blockstore enum, then numeric level, and is
		 * then checked by the facade. The encryption flag picks XTS_AES_256 or NONE for the
		 * passphrase check, which runs only when not editing.
		 */
		public static void validateDisksafeSettings(Settings settings, boolean editing) throws UnknownObjectFault, OperationFailedFault {
			try {

				DiskSafeFacade df = DiskSafeFacade.make();

				if(! editing ) {
					df.validateEncryptionPassphrase(settings.isEncryptionEnabled() ? EncryptionType.XTS_AES_256 : EncryptionType.NONE, settings.getEncryptionPassphrase());
				}

				DiskSafe.CompressionType apiCompType = translateCompressionType(settings.getCompressionType());
				CompressionType blockstoreType = DiskSafeUtil.translateFromApi(apiCompType);

				Integer compLevelInt = translateCompressionLevel(blockstoreType,settings.getCompressionLevel());
				df.validateCompressionLevel(blockstoreType,compLevelInt);

				// The id is not trimmed here, so a whitespace-only id is still parsed. An id that
				// fails to convert and one that names no volume raise the same fault.
				if( settings.getVolumeid() != null && ! settings.getVolumeid().isEmpty() ) {
					Volume volume;

					UUID volID = APIUtil.convertStringToUuid(settings.getVolumeid());
					if(volID != null){
						volume = VolumeFacade.make().getVolumeById(volID);
						if(volume == null){
							throw APIUtil.getOperationFailedFault("Errors.DiskSafe.invalid-volume-specified");
						}
					}else{
						throw APIUtil.getOperationFailedFault("Errors.DiskSafe.invalid-volume-specified");
					}

				}
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
			}

		}
		
		public static void validatePolicySettings(Settings settings) throws UnknownObjectFault, OperationFailedFault {
			// An unknown interval string fails here with UnknownObjectFault, before the frequency
			// values are compared against the type.
			com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType fType = FrequencyUtil.translateFrequencyTypeFromOm(ServiceUtil.translateFromString(settings.getBackupInterval()));
			com.dalralin.backup.server.api.common.FrequencyValues fValue = FrequencyUtil.translateFromREST(settings.getBackupFrequencySettings());


			try {
				FrequencyValidation.validateMatchOfFrequencyTypeAndValues(fType, fValue);
			} catch (ValidationException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(),(Object[])ex.getVarArgs());
			}

			try {
				FrequencyType omFType = FrequencyUtil.translateFrequencyTypeFromApi(fType);

				// Each enabled retention block needs its settings. These are converted to an
				// archive spec, validated against the frequency type, and converted back. The
				// converted form replaces the caller's value.
				if(settings.isLocalRetentionEnabled()){
					if(settings.getLocalRetentionSettings() != null){
						ArchiveTask.ComplexArchivingSpec localArchiveSpec = PolicyUtil.translate(settings.getLocalRetentionSettings());
						PolicyValidator.validateComplexArchivingSpec(omFType, localArchiveSpec);
						settings.setLocalRetentionSettings(PolicyUtil.translate(localArchiveSpec));
					}else{
						throw APIUtil.getOperationFailedFault("Messages.invalid-local-retention-settings");
					}
				}

				if(settings.isCloudRetentionEnabled()){

					// Cloud retention is validated only when the chosen volume replicates REMOTE.
					// A missing id, an unknown volume or a null replication type all leave NONE,
					// which skips the check.
					com.dalralin.backup.server.om.entity.Volume.ReplicationType replType = com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE;
					if(settings.getVolumeid() != null && ! settings.getVolumeid().trim().isEmpty()){
						Volume volume = VolumeFacade.make().getVolumeById(UUID.fromString(settings.getVolumeid().trim()));
						if(volume != null && volume.getReplicationType() != null){
							replType = volume.getReplicationType();
						}
					}
					
					if(com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE.equals(replType)){
						if(settings.getCloudRetentionSettings() != null){
							ArchiveTask.ComplexArchivingSpec cloudArchiveSpec = PolicyUtil.translate(settings.getCloudRetentionSettings());
							PolicyValidator.validateComplexArchivingSpec(omFType, cloudArchiveSpec);
							settings.setCloudRetentionSettings(PolicyUtil.translate(cloudArchiveSpec));
						}else{
							throw APIUtil.getOperationFailedFault("Messages.invalid-cloud-retention-settings");
						}
					}
				}

				if(settings.isLongTermRetentionEnabled()){
					if(settings.getLongTermRetentionSettings() != null){
						ArchiveTask.ComplexArchivingSpec longTermArchiveSpec = PolicyUtil.translate(settings.getLongTermRetentionSettings());
						PolicyValidator.validateComplexArchivingSpec(omFType, longTermArchiveSpec);
						settings.setLongTermRetentionSettings(PolicyUtil.translate(longTermArchiveSpec));
						// Verify credentials
						CredentialsFacade.getInstance().validateCredentialsID(APIUtil.getCurrentUser(), APIUtil.translateUUID(settings.getLongTermArchivingCredentialID()));
					} else {
						throw APIUtil.getOperationFailedFault("Messages.invalid-long-term-retention-settings");
					}
				}

			} catch ( ValidationException | CredentialsException e) {
				// Validation and credential failures from any retention block become
				// OperationFailedFault with their key and arguments.
				throw APIUtil.getOperationFailedFault(e.getMsgKey(),e.getVarArgs());
			}
		}

		public static void validateMaintenanceMode() throws OperationFailedFault {
			// Any call made while maintenance mode is on fails here.
			if(CDPServerFacade.make().getMaintenanceMode()){
				throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
			}
		}
	 
}
