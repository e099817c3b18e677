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
import com.dalralin.backup.server.facade.MachinesListData;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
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
  protected final static Logger logger = LoggerFactory.getLogger(ServiceUtil.class);

  /**
   * Get the first disksafe of a machine, or null if the machine has none.
   * 
   * @param am
   * @return
   */
  public static DiskSafePointer getDiskSafe(Agent am) {
    // A null agent fails here on getId(). When a machine has several disk safes, only the first
    // listed one is returned.
    List<DiskSafePointer> dsList = DiskSafeFacade.make().getDiskSafePointers(am.getId());
    if (dsList != null && !dsList.isEmpty())
      return dsList.get(0);

    return null;
  }

  public static DiskSafeData getDisksafeData(DiskSafePointer dsp) {
    DiskSafeData dsdata = null;
    try {
      // A DiskSafeException is logged and swallowed. Callers must handle a null result.
      dsdata = DiskSafeFacade.make().getDiskSafeData(dsp);
    } catch (DiskSafeException e) {
      logger.error(e, e.getLocalizedMessage());
    }
    return dsdata;
  }


  /**
   * Build values needed by the UI to display frequency data, some values will be null as they are
   * determined by the {@link FrequencyType}
   * 
   * @param frequencyType to be used to determine what values to fill out
   * @param crontabEntry contains the raw cron schedule
   * @return values needed by UI to display frequency (some values will all be null)
   */
  public static FrequencyValues buildFrequencyValues(FrequencyType frequencyType,
      CrontabEntry crontabEntry) {
    FrequencyValues frequencyValues = new FrequencyValues();
    // Cut the method short in the case a null frequencyType is sent in
    if (frequencyType == null)
      return frequencyValues;

    // Only the fields that match the type are filled in. For example, WEEKLY sets the starting
    // hour, starting minute and day of week, and leaves the list fields unset.
    switch (FrequencyUtil.translateFrequencyTypeFromOm(frequencyType)) {
      case MINUTELY:
        String[] valueSplit = crontabEntry.getMinutesString().split("/");
        frequencyValues.setMinutelyValue(Integer.parseInt(valueSplit[1]));
        break;
      case HOURLY:
        frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
        // Make an AL out of the int set and set those
        frequencyValues.setHoursOfDay(new ArrayList<Integer>(crontabEntry.getHours()));
        break;
      case DAILY:
        frequencyValues.setStartingHour(crontabEntry.getHours().first());
        frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
        frequencyValues.setDaysOfMonth(new ArrayList<Integer>(crontabEntry.getDaysOfMonth()));
        frequencyValues.setDaysOfWeek(new ArrayList<Integer>(crontabEntry.getDaysOfWeek()));
        break;
      case WEEKLY:
        frequencyValues.setStartingHour(crontabEntry.getHours().first());
        frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
        frequencyValues.setDayOfWeek(crontabEntry.getDaysOfWeek().first());
        break;
      case MONTHLY:
        frequencyValues.setStartingHour(crontabEntry.getHours().first());
        frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
        frequencyValues.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
        // Months are shifted down by one for the API
        frequencyValues.setMonthsOfYear(translateOMMonthsToAPIMonths(
            new ArrayList<Integer>(crontabEntry.getMonths())));
        break;
      case YEARLY:
        frequencyValues.setStartingHour(crontabEntry.getHours().first());
        frequencyValues.setStartingMinute(crontabEntry.getMinutes().first());
        frequencyValues.setDayOfMonth(crontabEntry.getDaysOfMonth().first());
        frequencyValues.setMonthOfYear(crontabEntry.getMonths().first());
        break;
      default:
      // NonOp, no cases left
    }

    return frequencyValues;
  }

  /**
   * Convert an ArrayList of Integers into an ArrayList of translated Integers (Subtracts 1 from
   * each value)
   * 
   * @param listofmonths
   * @return
   */
  public static ArrayList<Integer> translateOMMonthsToAPIMonths(ArrayList<Integer> listofmonths) {
    // Each value drops by one, so [1, 12] becomes [0, 11]. An empty list gives an empty list, and
    // a null element fails on unboxing.
    ArrayList<Integer> returnList = new ArrayList<Integer>();
    for (Integer tmp : listofmonths)
      returnList.add(tmp - 1);
    return returnList;
  }

  /**
   * Translate the string to a DiskSafe compression Type
   * 
   * @param compType
   * @return
   * @throws OperationFailedFault
   */
  public static DiskSafe.CompressionType translateCompressionType(String compType)
      throws OperationFailedFault {
    DiskSafe.CompressionType apiCompType = null;
    try {
      // valueOf matches the exact, case-sensitive constant name. Compression levels, by contrast,
      // are matched ignoring case.
      if (compType != null)
        apiCompType = DiskSafe.CompressionType.valueOf(compType);
    } catch (IllegalArgumentException ex) {
      // Unknown names are reported by the fault below
    }
    if (apiCompType == null)
      throw APIUtil.getOperationFailedFault("Messages.invalid-compression-type");
    return apiCompType;
  }

  /**
   * Takes in a string representing the CompressionLevel and CompressionType and returns it as an
   * Integer type
   * 
   * @param compType - compression type
   * @param compLevel - compression level
   * @return
   * @throws OperationFailedFault
   * @throws UnknownObjectFault
   */
  public static Integer translateCompressionLevel(CompressionType compType, String compLevel)
      throws OperationFailedFault, UnknownObjectFault {
    // With no compression, or no type given, the level is always MEDIUM and any level sent in is
    // ignored.
    if (CompressionType.NONE.equals(compType) || compType == null) {
      return ZlibCompressionLevel.MEDIUM.getLevel();
    } else if (CompressionType.QUICKLZ.equals(compType)) {
      // This is expected to be null
      if (compLevel == null || compLevel.trim().isEmpty())
        return null;
      else
        throw APIUtil
            .getOperationFailedFault("Messages.you-cannot-specify-a-compression-level-for-quicklz-compression");
    } else {
      // Use ignore case since these are user input
      // The compression type is ZLIB
      if (compLevel == null || compLevel.isEmpty())
        throw new UnknownObjectFault("Messages.invalid-compression-level");
      else {
        // Any other type is treated as ZLIB. "low", "Low" and "LOW" all match. Whitespace-only or
        // unknown text gets the invalid-level UnknownObjectFault.
        if (compLevel.equalsIgnoreCase("LOW"))
          return ZlibCompressionLevel.LOW.getLevel();
        if (compLevel.equalsIgnoreCase("MEDIUM"))
          return ZlibCompressionLevel.MEDIUM.getLevel();
        if (compLevel.equalsIgnoreCase("HIGH"))
          return ZlibCompressionLevel.HIGH.getLevel();
        // This is an invalid setting for compression level
        throw new UnknownObjectFault("Messages.invalid-compression-level");
      }
    }
  }



  /**
   * Takes in the API passed in string and translates into a backup interval
   * 
   * @param ftype
   * @return
   * @throws UnknownObjectFault
   */
  public static FrequencyType translateFromString(String ftype) throws UnknownObjectFault {
    FrequencyType type = FrequencyType.parseFrequencyType(ftype);
    // An unparseable interval string is reported as an UnknownObjectFault rather than an
    // OperationFailedFault.
    if (type == null)
      throw new UnknownObjectFault("Messages.API.invalid-frequency-type");
    else
      return type;
  }

  /**
   * Translate from the OM TaskState (BackupState) to the API TaskStatus
   * 
   * @param state
   * @return return SUCCESS if the task succeeded or had an alert (Success with errors), SCHEDULED
   *         if the Job hasn't ran yet, FAILED otherwise.
   */
  public static MachinesListData.TaskStatus.Result translateFromTaskState(
      com.dalralin.backup.server.om.entity.Agent.AgentState state) {
    // Alerted runs count as success. A null state falls through to FAILED, because equals is
    // called on the constant.
    if (com.dalralin.backup.server.om.entity.Agent.AgentState.SUCCESS.equals(state)
        || com.dalralin.backup.server.om.entity.Agent.AgentState.ALERT.equals(state))
      return MachinesListData.TaskStatus.Result.SUCCESS;
    if (com.dalralin.backup.server.om.entity.Agent.AgentState.UNKNOWN.equals(state))
      return MachinesListData.TaskStatus.Result.SCHEDULED;
    // If all else fails
    return MachinesListData.TaskStatus.Result.FAILED;
  }

  /**
   * Translate from the OM Agent state to a boolean that represents success or failure.
   * 
   * @param state
   * @return
   */
  public static boolean translateFromTaskStateToBool(
      com.dalralin.backup.server.om.entity.Agent.AgentState state) {
    // Only FAILED maps to false. UNKNOWN and null give true, which differs from
    // translateFromTaskState, where they give SCHEDULED and FAILED.
    if (com.dalralin.backup.server.om.entity.Agent.AgentState.FAILED.equals(state))
      return false;
    else
      return true;
  }

  /**
   * Gets the Error strings from the alerts and logs for a given task
   * 
   * @param id
   * @return
   */
  public static List<String> getErrorsFromTask(UUID id) {
    // Get the list of errors
    List<String> errorList = new ArrayList<String>();
    // Get the list logging alerts for the task
    for (TaskAlert alert : TaskFacade.make().getAlerts(id)) {
      // Each alert's message is followed straight away by its own log messages, so the list keeps
      // that alert-then-details order.
      errorList.add(I18NUtil.getLocalizedMessage(alert.getAlertKey(), alert
          .getMessageParameters().toArray()));
      // Get a list of the messages associated with the alerts
      List<TaskLogMessage> logMessages = TaskFacade.make().getAlertLogMessages(alert);
      for (TaskLogMessage message : logMessages)
        errorList.add(I18NUtil.getLocalizedMessage(message.getMessageKey(), message
            .getMessageParameters().toArray()));
    }
    return errorList;
  }

  /**
   * Validate all machine settings and throw an error if something is amiss.
   * 
   * @param ms
   * @throws AccessControlFault
   * @throws OperationFailedFault
   * @throws UnknownObjectFault
   */
  public static void validateSettings(Settings ms, UUID oldMachineID) throws AccessControlFault,
      OperationFailedFault, UnknownObjectFault {
    // The non-updating form. It validates the disk safe passphrase as for a new machine.
    validateSettings(ms, oldMachineID, false);
  }

  public static void validateSettings(Settings ms, UUID oldMachineID, boolean updating)
      throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
    // Make sure there is actually a backup setting object
    if (ms == null)
      throw APIUtil.getOperationFailedFault("Messages.invalid-machine-settings");

    // Validate all the settings sections
    validateAgentSettings(ms, oldMachineID);
    // The sections run in this order, and the first failure stops the rest. Disk safe checks run
    // before policy checks, which read the volume id again.
    validateVolumeSettings(ms);
    validateDisksafeSettings(ms, updating);
    validatePolicySettings(ms);

    // Check for deployment settings
    if (ms.isDeployAgent()) {
      // Need to be a super user to deploy
      if (!APIUtil.getCurrentUser().isSuperUser())
        throw APIUtil
            .getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");

      // The super-user check comes first, so a non-super user gets an access fault even when the
      // details are missing.
      DeploymentDetails dsetting = ms.getDeploymentDetails();

      if (dsetting == null)
        throw APIUtil.getOperationFailedFault("Messages.invalid-deployment-details");

      // Test to make sure you can validate using the deployment settings
      try {
        // The deployment credentials are checked against port 22 whatever agent port is
        // configured.
        TaskFacade.make().validateDeploymentData(ms.getHostnameIp(),
            dsetting.getDeploymentUsername(), dsetting.getDeploymentPassword(), 22, null);
      } catch (TaskException ex) {
        throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
      }
    }
  }


  /**
   * Validate the agent connection information. Note: this only check hostname and port, it doesn't
   * attempt a connection
   * 
   * @param ms
   * @throws OperationFailedFault
   */
  public static void validateAgentSettings(Settings ms, UUID oldMachineID)
      throws OperationFailedFault {
    try {
      // while we have the facade present, do some other validation that needs the facade
      AgentFacade agentFacade = AgentFacade.make();
      // Only hostname, port and name are checked. No connection to the agent is attempted.
      agentFacade.validateAgentHostnameAndPort(oldMachineID, ms.getHostnameIp(),
          ms.getPortNumber());
      // Validate the machine name (checks if it is already in use)
      agentFacade.validateAgentName(ms.getMachineName());
    } catch (AgentException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
    }
  }


  public static void validateVolumeSettings(Settings ms) throws OperationFailedFault {
    // A volume is required only when this feature check passes. Otherwise no volume check is made
    // here.
    boolean isDalraLinBuild =
        CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK);

    // At this point a volume must be chosen, no matter what, unless this is a appliance build
    if (isDalraLinBuild) {
      // Either an existing volume or a new volume must be specified
      if ((ms.getVolumeid() == null || ms.getVolumeid().trim().isEmpty())
          && (ms.getNewVolumeName() == null || ms.getNewVolumeName().trim().isEmpty()
              || ms.getNewVolumePath() == null || ms.getNewVolumePath().trim().isEmpty()))
        throw APIUtil.getOperationFailedFault("Messages.UI.invalid-volume");
    }
  }

  public static void validateDisksafeSettings(Settings ms) throws UnknownObjectFault,
      OperationFailedFault {
    // Defaults to non-editing, so the passphrase is validated.
    validateDisksafeSettings(ms, false);
  }

  /**
   * Validate the disksafe settings: volume id, compression type and level and encryption passphrase.
   */
  public static void validateDisksafeSettings(Settings ms, boolean editing)
      throws UnknownObjectFault, OperationFailedFault {
    try {
      DiskSafeFacade df = DiskSafeFacade.make();
      // For edits, the encryption passphrase is not needed
      if (!editing) {
        // This also runs with encryption off, then with type NONE and whatever passphrase was
        // sent.
        df.validateEncryptionPassphrase(
            ms.isEncryptionEnabled() ? EncryptionType.XTS_AES_256 : EncryptionType.NONE,
            ms.getEncryptionPassphrase());
      }
      // This is a string for compression level, translate it into a number now
      DiskSafe.CompressionType apiCompType = translateCompressionType(ms.getCompressionType());
      // Converts string to API enum, API enum to blockstore enum, then blockstore enum plus level
      // text to a numeric level. The facade then validates the type and level together.
      CompressionType blockstoreType = DiskSafeUtil.translateFromApi(apiCompType);
      Integer compLevelInt =
          translateCompressionLevel(blockstoreType, ms.getCompressionLevel());
      df.validateCompressionLevel(blockstoreType, compLevelInt);

      // If a volume was sent in, make sure that it exists
      if (ms.getVolumeid() != null && !ms.getVolumeid().isEmpty()) {
        // Runs only for a non-empty id. An id that will not convert and an id with no volume get
        // the same fault.
        UUID volID = APIUtil.convertStringToUuid(ms.getVolumeid());
        // This uuid must be valid since we are using it below
        if (volID == null)
          throw APIUtil.getOperationFailedFault("Errors.DiskSafe.invalid-volume-specified");
        Volume v = VolumeFacade.make().getVolumeById(volID);
        // Confirm that the volume is valid
        if (v == null)
          throw APIUtil.getOperationFailedFault("Errors.DiskSafe.invalid-volume-specified");
      }

    } catch (DiskSafeException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
    }
  }

  /**
   * Validate the policy settings: frequency type and values, local-retention specs,
   * cloud-retention specs and long-term retention specs
   * 
   * @param ms
   * @throws UnknownObjectFault
   * @throws OperationFailedFault
   */
  public static void validatePolicySettings(Settings ms) throws UnknownObjectFault, OperationFailedFault {

    // Go through the validation for the frequency type and frequency values
    com.dalralin.backup.server.api.common.FrequencyValues.FrequencyType fType = FrequencyUtil
        .translateFrequencyTypeFromOm(translateFromString(ms.getBackupInterval()));
    // Type and values are checked as a pair. For example, a MINUTELY type must come with the
    // values that type uses.
    com.dalralin.backup.server.api.common.FrequencyValues fValue = FrequencyUtil
        .translateFromREST(ms.getBackupFrequencySettings());
    try {
      FrequencyValidation.validateMatchOfFrequencyTypeAndValues(fType, fValue);
    } catch (ValidationException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
    }

    // Get the backup Frequency Type, but convert it to om
    FrequencyType omFType = FrequencyUtil.translateFrequencyTypeFromApi(fType);

    try {
      // If local is enabled, the local table should be enabled, and local max count
      // should be set higher than 0
      if (ms.isLocalRetentionEnabled()) {
        if (ms.getLocalRetentionSettings() == null)
          throw APIUtil.getOperationFailedFault("Messages.invalid-local-retention-settings");
        ArchiveTask.ComplexArchivingSpec localArchiveSpec =
            PolicyUtil.translate(ms.getLocalRetentionSettings());
        // Run the validator against the sent in policy (min max)
        PolicyValidator.validateComplexArchivingSpec(omFType, localArchiveSpec);
        // Writes the spec back into the settings after a round trip through the archive spec form.
        // The caller's object holds the translated version after validation.
        ms.setLocalRetentionSettings(PolicyUtil.translate(localArchiveSpec));
      }

      // If cloud is enabled, the cloud table should be enabled, and cloud max count
      // should be set higher than 0
      if (ms.isCloudRetentionEnabled()) {
        com.dalralin.backup.server.om.entity.Volume.ReplicationType replType =
            com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE;
        // Without a volume id, or with a volume that is not REMOTE, enabled cloud retention is
        // neither validated nor rewritten.
        if (ms.getVolumeid() != null && !ms.getVolumeid().trim().isEmpty()) {
          Volume replVolume =
              VolumeFacade.make().getVolumeById(UUID.fromString(ms.getVolumeid().trim()));
          if (replVolume != null && replVolume.getReplicationType() != null)
            replType = replVolume.getReplicationType();
        }
        // Only continue to set the cloud data when the replication type is remote
        if (com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE.equals(replType)) {
          if (ms.getCloudRetentionSettings() == null)
            throw APIUtil.getOperationFailedFault("Messages.invalid-cloud-retention-settings");
          ArchiveTask.ComplexArchivingSpec cloudArchiveSpec =
              PolicyUtil.translate(ms.getCloudRetentionSettings());
          // Run the validator against the sent in policy (min max)
          PolicyValidator.validateComplexArchivingSpec(omFType, cloudArchiveSpec);
          ms.setCloudRetentionSettings(PolicyUtil.translate(cloudArchiveSpec));
        }
      }

      // If long-term is enabled, the long term table should be enabled, credentials should be
      // set, and long-term max count should be set higher than 0
      if (ms.isLongTermRetentionEnabled()) {
        if (ms.getLongTermRetentionSettings() == null)
          throw APIUtil.getOperationFailedFault("Messages.invalid-long-term-retention-settings");
        ArchiveTask.ComplexArchivingSpec longTermArchiveSpec =
            PolicyUtil.translate(ms.getLongTermRetentionSettings());
        // Run the validator against the sent in policy (min max)
        PolicyValidator.validateComplexArchivingSpec(omFType, longTermArchiveSpec);
        // Credentials are checked only when long-term retention is on, and only after its spec has
        // passed validation.
        ms.setLongTermRetentionSettings(PolicyUtil.translate(longTermArchiveSpec));
        // Make sure the credentials ID exists (needs to be valid) IFF long term is enabled
        CredentialsFacade.getInstance().validateCredentialsID(APIUtil.getCurrentUser(),
            APIUtil.translateUUID(ms.getLongTermArchivingCredentialID()));
      }
    } catch (ValidationException | CredentialsException e) {
      // Both exception types carry a message key and arguments, which pass into the fault
      // unchanged.
      throw APIUtil.getOperationFailedFault(((LocalizedException) e).getMsgKey(),
          (Object[]) ((LocalizedException) e).getVarArgs());

    }
  }

  /**
   * Validate if the server is currently in maintenance mode.
   */
  public static void validateMaintenanceMode() throws OperationFailedFault {
    // if the server in maintenance mode, prevent actions that are typically performed during normal
    // server operation, i.e. adding a new agent
    if (CDPServerFacade.make().getMaintenanceMode()) {
      // Throws instead of returning a flag, so callers put this first to block new work during
      // maintenance.
      throw APIUtil
          .getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
    }
  }
}
