/*
 * Converts policy data in both directions between this package's API types and the server's object
 * model (OM). The types covered are database instances, control panel instances, archive
 * schedules, file exclusions, retention limits and whole policies. Each list method handles null
 * or empty input by returning a new empty list and passes elements to its single-item overload.
 * The API-to-OM database and control panel translations run PolicyValidator first and rethrow a
 * ValidationException as an OperationFailedFault. translatePolicyFromOm builds a Policy from a
 * DPPInfo, turns error and warning keys into localized messages through the two static maps, and
 * loads database instances from the stored policy through PolicyFacade.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.validation.PolicyValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members, so the two maps below are its only shared state; they are filled once
 * by the static initializer and only read afterwards.
 */
public class PolicyUtil {

    /**
     * Maps summary keys that may appear in DPPInfo.getErrors() to message keys, which
     * translatePolicyFromOm localizes. Being a LinkedHashMap, it yields messages in the order the
     * entries are put here, not the order of the policy's own error list.
     */
    protected static final Map<String, String> ERROR_MAP = new LinkedHashMap<String, String>();
    /**
     * Same role for DPPInfo.getWarnings(). A key that is in neither map produces no message at
     * all.
     */
    protected static final Map<String, String> WARNING_MAP = new LinkedHashMap<String, String>();

    static {
        //Error summaries
        ERROR_MAP.put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");
        // The noCompletedRecoveryPoints key is also put in WARNING_MAP with the same message key.
        // Each map is checked only against its own list, so the message appears under errors,
        // warnings or both, depending on where the policy reports it.
        ERROR_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");

        //Warning summaries
        WARNING_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
        WARNING_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
    }

    /**
     * takes in a DatabaseInstanceSpec list, translates to API database Instance list and returns
     *
     * @param databaseInstanceOM
     * @return a list of api database instances
     * @throws OperationFailedFault
     */
    public static List<DatabaseInstance> translateDatabaseInstancefromOM(List<DatabaseInstanceSpec> databaseInstanceOM) throws OperationFailedFault {
        // A new list is returned even for null input, so callers never get null back from this
        // method.
        List<DatabaseInstance> databaseInstanceAPI = new ArrayList<DatabaseInstance>();
        if (databaseInstanceOM == null || databaseInstanceOM.isEmpty()) {
            return databaseInstanceAPI;
        }

        // Null elements are not skipped here. The single-item overload turns a null into an empty
        // DatabaseInstance, so the output always has as many entries as the input.
        for (DatabaseInstanceSpec tmp : databaseInstanceOM) {
            databaseInstanceAPI.add(PolicyUtil.translateDatabaseInstancefromOM(tmp));
        }
        return databaseInstanceAPI;
    }

    /**
     * Takes in one DatabaseInstanceSpec, translates to API database instance and returns
     *
     * @param databaseInstanceOM
     * @return the api version of the database instance
     * @throws OperationFailedFault
     */
    public static DatabaseInstance translateDatabaseInstancefromOM(DatabaseInstanceSpec databaseInstanceOM) throws OperationFailedFault {
        // A null spec gives a default-constructed DatabaseInstance rather than null, which is the
        // opposite of the API-to-OM direction.
        DatabaseInstance databaseInstanceAPI = new DatabaseInstance();
        if (databaseInstanceOM == null) {
            return databaseInstanceAPI;
        }

        // Fields are copied one to one; only the names differ, for example getHostname to
        // setHostName and getInstallDir to setInstallDirectory.
        databaseInstanceAPI.setEnabled(databaseInstanceOM.getEnabled());
        databaseInstanceAPI.setHostName(databaseInstanceOM.getHostname());
        databaseInstanceAPI.setUseAlternateHostname(databaseInstanceOM.getUseAlternateHostname());
        databaseInstanceAPI.setPortNumber(databaseInstanceOM.getPortNumber());
        databaseInstanceAPI.setInstallDirectory(databaseInstanceOM.getInstallDir());
        databaseInstanceAPI.setUseAlternateInstallDirectory(databaseInstanceOM.getUseAlternateInstallDir());
        databaseInstanceAPI.setDataDirectory(databaseInstanceOM.getDataDir());
        databaseInstanceAPI.setUseAlternateDataDirectory(databaseInstanceOM.getUseAlternateDataDir());
        databaseInstanceAPI.setName(databaseInstanceOM.getName());

        // TODO: This conversion could be prettier
        DatabaseInstance.DataBaseType dataBaseType = DatabaseInstance.DataBaseType.getByDataKey(databaseInstanceOM.getType().getDataKey());
        // The API type was looked up through the data key of the OM type, so the two enums are
        // matched by that shared key and not by their constant names. The spec's type must
        // therefore be set.
        databaseInstanceAPI.setDataBaseType(dataBaseType);

        // The OM stores advanced options under string keys, while the API uses the Options enum.
        // Each string goes through Options.fromString, and HashMap.put keeps the last value if two
        // strings resolve to the same option.
        Map<DatabaseInstance.Options, Boolean> newMap = new HashMap<DatabaseInstance.Options, Boolean>();
        for (Map.Entry<String, Boolean> tmpEntry : databaseInstanceOM.getAdvancedOptions().entrySet()) {
            newMap.put(DatabaseInstance.Options.fromString(tmpEntry.getKey()), tmpEntry.getValue());
        }
        databaseInstanceAPI.setAdvancedOptions(newMap);

        databaseInstanceAPI.setPassword(databaseInstanceOM.getPassword());
        databaseInstanceAPI.setUsername(databaseInstanceOM.getUsername());
        databaseInstanceAPI.setVirtuozzoContainerID(databaseInstanceOM.getVirtuozzoContainerID());
        return databaseInstanceAPI;
    }

    /**
     * Takes in a list of API DataBaseInstances and returns a list of OM DatabaseInstanceSpec
     *
     * @param databaseInstanceAPI
     * @return a DatabaseInstanceSpec list
     * @throws OperationFailedFault
     */
    public static List<DatabaseInstanceSpec> translateDatabaseInstancefromAPI(List<DatabaseInstance> databaseInstanceAPI) throws OperationFailedFault {
        List<DatabaseInstanceSpec> databaseInstanceOM = new ArrayList<DatabaseInstanceSpec>();

        // Null or empty input gives an empty list without any validation being run.
        if (databaseInstanceAPI == null || databaseInstanceAPI.isEmpty()) {
            return databaseInstanceOM;
        }

        for (DatabaseInstance tmp : databaseInstanceAPI) {
            // Null elements are dropped, so the result can be shorter than the input. The first
            // element that fails validation aborts the whole list with the fault thrown by the
            // single-item overload.
            if (tmp != null) {
                databaseInstanceOM.add(PolicyUtil.translateDatabaseInstancefromAPI(tmp));
            }
        }

        return databaseInstanceOM;
    }

    /**
     * Takes in one API DataBaseInstance and returns one DatabaseInstanceSpec
     *
     * @param databaseInstanceAPI
     * @return a database instance spec from om
     * @throws OperationFailedFault
     */
    public static DatabaseInstanceSpec translateDatabaseInstancefromAPI(DatabaseInstance databaseInstanceAPI) throws OperationFailedFault {
        // Null maps to null here, unlike translateDatabaseInstancefromOM, which returns an empty
        // object.
        if (databaseInstanceAPI == null) {
            return null;
        }

        // Validation runs before any field is read, so no partial spec is built. The fault carries
        // the exception's localized message and keeps the exception as its cause.
        try {
            PolicyValidator.validateDatabaseInstance(databaseInstanceAPI);
        } catch (ValidationException ex) {
            throw new OperationFailedFault(ex.getLocalizedMessage(), ex);
        }

        // The API enum carries its OM SupportedDatabaseType. That type, together with host and
        // port, goes into the constructor, and the remaining fields are set afterwards.
        SupportedDatabaseType dataBaseType = databaseInstanceAPI.getDataBaseType().getDataBaseType();
        DatabaseInstanceSpec databaseInstanceOM = new DatabaseInstanceSpec(dataBaseType, databaseInstanceAPI.getHostName(), databaseInstanceAPI.getPortNumber());
        databaseInstanceOM.setUseAlternateHostname(databaseInstanceAPI.getUseAlternateHostname());
        databaseInstanceOM.setEnabled(databaseInstanceAPI.getEnabled());
        databaseInstanceOM.setInstallDir(databaseInstanceAPI.getInstallDirectory());
        databaseInstanceOM.setUseAlternateInstallDir(databaseInstanceAPI.getUseAlternateInstallDirectory());
        databaseInstanceOM.setDataDir(databaseInstanceAPI.getDataDirectory());
        databaseInstanceOM.setUseAlternateDataDir(databaseInstanceAPI.getUseAlternateDataDirectory());
        databaseInstanceOM.setName(databaseInstanceAPI.getName());

        // This reverses the key mapping of the OM-to-API method: each Options key is written back
        // as its attribute string.
        Map<String, Boolean> newMap = new HashMap<String, Boolean>();
        for (Map.Entry<DatabaseInstance.Options, Boolean> tmpEntry : databaseInstanceAPI.getAdvancedOptions().entrySet()) {
            newMap.put(tmpEntry.getKey().getAttribute(), tmpEntry.getValue());
        }

        databaseInstanceOM.setAdvancedOptions(newMap);
        databaseInstanceOM.setPassword(databaseInstanceAPI.getPassword());
        databaseInstanceOM.setUsername(databaseInstanceAPI.getUsername());
        databaseInstanceOM.setVirtuozzoContainerID(databaseInstanceAPI.getVirtuozzoContainerID());

        return databaseInstanceOM;
    }

    /**
     * Translate an api control panel list to the OM version
     *
     * @param controlPanelInstanceAPI
     * @return a ControlPanelInstance list
     * @throws OperationFailedFault
     */
    public static List<com.dalralin.backup.server.om.pojo.ControlPanelInstance> translateControlPanelInstancefromAPI(List<ControlPanelInstance> controlPanelInstanceAPI) throws OperationFailedFault {
        List<com.dalralin.backup.server.om.pojo.ControlPanelInstance> controlPanelInstanceOM = new ArrayList<com.dalralin.backup.server.om.pojo.ControlPanelInstance>();

        // Null or empty input gives a new empty list, as in the database-instance list methods.
        if (controlPanelInstanceAPI == null || controlPanelInstanceAPI.isEmpty()) {
            return controlPanelInstanceOM;
        }

        for (ControlPanelInstance tmp : controlPanelInstanceAPI) {
            // Null elements are skipped. A validation failure on any element aborts the whole
            // translation.
            if (tmp != null) {
                controlPanelInstanceOM.add(PolicyUtil.translateControlPanelInstancefromAPI(tmp));
            }
        }
        return controlPanelInstanceOM;
    }

    /**
     * translates a API Control Panel Instance Object to an OM Control Panel instance object
     *
     * @param controlPanelInstanceAPI
     * @return a ControlPanelInstance from om
     * @throws OperationFailedFault
     */
    public static com.dalralin.backup.server.om.pojo.ControlPanelInstance translateControlPanelInstancefromAPI(ControlPanelInstance controlPanelInstanceAPI) throws OperationFailedFault {
        com.dalralin.backup.server.om.pojo.ControlPanelInstance controlPanelInstanceOM = new com.dalralin.backup.server.om.pojo.ControlPanelInstance();
        // For null input the object created above is never used and null is returned.
        if (controlPanelInstanceAPI == null) {
            return null;
        }

        // Validation comes first, and a ValidationException becomes an OperationFailedFault with
        // its localized message and the exception as cause.
        try {
            PolicyValidator.validateControlPanelInstance(controlPanelInstanceAPI);
        } catch (ValidationException ex) {
            throw new OperationFailedFault(ex.getLocalizedMessage(), ex);
        }

        controlPanelInstanceOM.setDescription(controlPanelInstanceAPI.getDescription());
        controlPanelInstanceOM.setEnabled(controlPanelInstanceAPI.getEnabled());
        // An API instance without an id gets a new random UUID, so it receives an identity at this
        // point. An existing id is converted with APIUtil.translateUUID.
        if (controlPanelInstanceAPI.getId() != null) {
            controlPanelInstanceOM.setId(APIUtil.translateUUID(controlPanelInstanceAPI.getId()));
        } else {
            controlPanelInstanceOM.setId(UUID.randomUUID());
        }
        controlPanelInstanceOM.setName(controlPanelInstanceAPI.getName());
        // The API enum supplies the OM control panel type directly.
        controlPanelInstanceOM.setType(controlPanelInstanceAPI.getControlPanelType().getControlPanelType());
        controlPanelInstanceOM.setVirtuozzoContainerID(controlPanelInstanceAPI.getVirtuozzoContainerID());
        // Advanced options stay string-to-string in both models and are copied entry by entry
        // through setAdvancedOption.
        for (Map.Entry<String, String> entry : controlPanelInstanceAPI.getAdvancedOptions().entrySet()) {
            controlPanelInstanceOM.setAdvancedOption(entry.getKey(), entry.getValue());
        }
        return controlPanelInstanceOM;

    }

    /**
     * translates an OM Control Panel list to the API Version
     *
     * @param controlPanelInstanceOM
     * @return a ControlPanelInstance list
     * @throws OperationFailedFault
     */
    public static List<ControlPanelInstance> translateControlPanelInstancefromOM(List<com.dalralin.backup.server.om.pojo.ControlPanelInstance> controlPanelInstanceOM) throws OperationFailedFault {
        List<ControlPanelInstance> controlPanelInstanceAPI = new ArrayList<ControlPanelInstance>();
        if (controlPanelInstanceOM == null || controlPanelInstanceOM.isEmpty()) {
            return controlPanelInstanceAPI;
        }

        // Elements must be non-null, because the single-item overload reads each one's type
        // without a null check.
        for (com.dalralin.backup.server.om.pojo.ControlPanelInstance tmp : controlPanelInstanceOM) {
            controlPanelInstanceAPI.add(PolicyUtil.translateControlPanelInstancefromOM(tmp));
        }
        return controlPanelInstanceAPI;
    }

    /**
     * translates an OM ControlPanelInstance object to an API ControlPanelInstancev2 object
     *
     * @param controlPanelInstanceOM
     * @return a ControlPanelInstance from om
     * @throws OperationFailedFault
     */
    public static ControlPanelInstance translateControlPanelInstancefromOM(com.dalralin.backup.server.om.pojo.ControlPanelInstance controlPanelInstanceOM) throws OperationFailedFault {
        ControlPanelInstance controlPanelInstanceAPI = new ControlPanelInstance();
        // The API type is found through the data key of the OM type, the same shared-key matching
        // used for database types.
        ControlPanelInstance.ControlPanelType controlPanelType = ControlPanelInstance.ControlPanelType.getByDataKey(controlPanelInstanceOM.getType().getDataKey());

        controlPanelInstanceAPI.setControlPanelType(controlPanelType);
        controlPanelInstanceAPI.setDescription(controlPanelInstanceOM.getDescription());
        controlPanelInstanceAPI.setEnabled(controlPanelInstanceOM.getEnabled());
        controlPanelInstanceAPI.setId(APIUtil.translateUUID(controlPanelInstanceOM.getId()));
        controlPanelInstanceAPI.setName(controlPanelInstanceOM.getName());
        controlPanelInstanceAPI.setVirtuozzoContainerID(controlPanelInstanceOM.getVirtuozzoContainerID());
        // Entries are put into the map that the new object returns from getAdvancedOptions(),
        // rather than being set as a new map.
        for (Map.Entry<String, String> entry : controlPanelInstanceOM.getAdvancedOptions().entrySet()) {
            controlPanelInstanceAPI.getAdvancedOptions().put(entry.getKey(), entry.getValue());
        }
        return controlPanelInstanceAPI;
    }

    /**
     * translates an API ArchiveSchedule List to an OM ArchiveScheduleInfo List
     *
     * @param archiveScheduleInstanceAPI
     * @return an ArchiveScheduleInfo List
     * @throws OperationFailedFault
     */
    public static List<ArchiveScheduleInfo> translateArchiveScheduleInstancefromAPI(List<ArchiveScheduleInstance> archiveScheduleInstanceAPI) throws OperationFailedFault {
        List<ArchiveScheduleInfo> archiveScheduleInfoOM = new ArrayList<ArchiveScheduleInfo>();
        if (archiveScheduleInstanceAPI == null || archiveScheduleInstanceAPI.isEmpty()) {
            return archiveScheduleInfoOM;
        }

        for (ArchiveScheduleInstance tmp : archiveScheduleInstanceAPI) {
            // Null elements are dropped, so the OM list can be shorter than the API list.
            if (tmp != null) {
                archiveScheduleInfoOM.add(PolicyUtil.translateArchiveScheduleInstancefromAPI(tmp));
            }
        }
        return archiveScheduleInfoOM;

    }

    /**
     * translates an API ArchiveSchedule Instance to an OM ArchiveScheduleInfo
     *
     * @param archiveScheduleInstanceAPI
     * @return an ArchiveScheduleInfo object
     * @throws OperationFailedFault
     */
    public static ArchiveScheduleInfo translateArchiveScheduleInstancefromAPI(ArchiveScheduleInstance archiveScheduleInstanceAPI) throws OperationFailedFault {
        ArchiveScheduleInfo archiveScheduleInfoOM = new ArchiveScheduleInfo();
        // Null maps to null.
        if (archiveScheduleInstanceAPI == null) {
            return null;
        }

        // The crontab entry is built in two steps. First the API schedule type is mapped to a
        // frequency type, then FrequencyUtil.translateFromApi combines it with the frequency
        // values into the entry the OM stores.
        archiveScheduleInfoOM.setCrontabEntry(FrequencyUtil.translateFromApi(FrequencyUtil.translateFrequencyTypeFromArchiveScheduleType(archiveScheduleInstanceAPI.getArchiveScheduleType()), archiveScheduleInstanceAPI.getArchiveScheduleFrequencyValues()));
        archiveScheduleInfoOM.setArchiveType(archiveScheduleInstanceAPI.getArchiveScheduleType().getArchiveType());
        // No id is generated here, unlike control panel instances; whatever id the API object
        // holds is passed to translateUUID.
        archiveScheduleInfoOM.setId(APIUtil.translateUUID(archiveScheduleInstanceAPI.getId()));
        archiveScheduleInfoOM.setRetentionCount(archiveScheduleInstanceAPI.getRetentionCount());

        return archiveScheduleInfoOM;
    }

    /**
     * translates a ArchiveScheduleInfo List to an ArchiveScheduleInstancev2 List
     *
     * @param archiveScheduleInfoOM
     * @return ArchiveScheduleInstancev2 List
     * @throws OperationFailedFault
     */
    public static List<ArchiveScheduleInstance> translateArchiveScheduleInstancefromOM(List<ArchiveScheduleInfo> archiveScheduleInfoOM) throws OperationFailedFault {
        List<ArchiveScheduleInstance> archiveScheduleInstanceAPI = new ArrayList<ArchiveScheduleInstance>();
        if (archiveScheduleInfoOM == null || archiveScheduleInfoOM.isEmpty()) {
            return archiveScheduleInstanceAPI;
        }

        // Nulls are not filtered. The single-item overload reads each element's archive type
        // directly, so elements must be non-null.
        for (ArchiveScheduleInfo tmp : archiveScheduleInfoOM) {
            archiveScheduleInstanceAPI.add(PolicyUtil.translateArchiveScheduleInstancefromOM(tmp));
        }
        return archiveScheduleInstanceAPI;

    }

    /**
     * translates an ArchiveScheduleInfo to an ArchiveScheduleInstancev2
     *
     * @param archiveScheduleInfoOM
     * @return ArchiveScheduleInstancev2
     * @throws OperationFailedFault
     */
    public static ArchiveScheduleInstance translateArchiveScheduleInstancefromOM(ArchiveScheduleInfo archiveScheduleInfoOM) throws OperationFailedFault {
        ArchiveScheduleInstance archiveScheduleInstanceAPI = new ArchiveScheduleInstance();

        // The API schedule type is chosen by the data key of the OM archive type.
        ArchiveScheduleInstance.ArchiveScheduleType archiveScheduleType = ArchiveScheduleInstance.ArchiveScheduleType.getByDataKey(archiveScheduleInfoOM.getArchiveType().getDataKey());
        archiveScheduleInstanceAPI.setArchiveScheduleType(archiveScheduleType);
        archiveScheduleInstanceAPI.setId(APIUtil.translateUUID(archiveScheduleInfoOM.getId()));
        archiveScheduleInstanceAPI.setRetentionCount(archiveScheduleInfoOM.getRetentionCount());
        // This is the inverse of the crontab step in the API-to-OM method. The API schedule type
        // is mapped back to an OM frequency type, which FrequencyUtil uses to split the crontab
        // entry into frequency values.
        archiveScheduleInstanceAPI.setArchiveScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(FrequencyUtil.translateOMFrequencyTypeFromArchiveScheduleType(archiveScheduleType), archiveScheduleInfoOM.getCrontabEntry()));

        return archiveScheduleInstanceAPI;
    }

    /**
     * translate an OM Policy from the DPPInfo object into its API equivalent
     *
     * @param info
     * @return a Policy from om
     * @throws OperationFailedFault
     */
    public static Policy translatePolicyFromOm(DPPInfo info) throws OperationFailedFault {
        // A null DPPInfo gives a null Policy, and the list method passes that null into its
        // result.
        if (info == null) {
            return null;
        }

        Policy policy = new Policy();
        policy.setDescription(info.getDescription());
        policy.setEnabled(info.getEnabled());
        // The disk safe id is set only when a pointer exists. The same pointer is passed to
        // fetchDataProtectionPolicy below whether or not it is null.
        if (info.getPointer() != null) {
            policy.setDiskSafeID(APIUtil.translateUUID(info.getPointer().getId()));
        }
        policy.setName(info.getName());
        policy.setRecoveryPointLimit(info.getRecoveryPointLimit());

        // The policy's API id is the id of its task instance.
        policy.setId(APIUtil.translateUUID(info.getTaskInstanceID()));

        // Checksum settings
        policy.setForceFullBlockScan(info.getForceMD5());

        // The exclusions go through translateFileExcludeFromOm, which returns an empty list when
        // there are none.
        policy.setExcludeList(PolicyUtil.translateFileExcludeFromOm(info.getAdvancedExcludes()));

        policy.setBackingFileLocation(info.getBackingFileLocation());

        // Both crontab entries are prepared before their frequency values are built below. A
        // ParseException is caught and ignored, so translation goes on with the entries in
        // whatever state they are.
        try {
            info.getDPPScheduleCrontabEntry().prepare();
            info.getMergeScheduleCrontabEntry().prepare();
        } catch (ParseException e) {
        }

        // Replication Schedule
        policy.setReplicationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(info.getDPPScheduleFrequencyType()));
        // Replication values come from the OM frequency type together with the prepared
        // replication crontab entry.
        policy.setReplicationScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(info.getDPPScheduleFrequencyType(), info.getDPPScheduleCrontabEntry()));

        // Merge Schedule
        policy.setMergeScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(info.getMergeScheduleFrequencyType()));
        // The merge schedule is translated the same way, from its own frequency type and crontab
        // entry.
        policy.setMergeScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(info.getMergeScheduleFrequencyType(), info.getMergeScheduleCrontabEntry()));

        // FAILED maps to ERROR, UNKNOWN and ALERT keep their names, and every other state becomes
        // OK.
        switch (info.getState()) {
            case UNKNOWN:
                policy.setState(Policy.PolicyState.UNKNOWN);
                break;
            case ALERT:
                policy.setState(Policy.PolicyState.ALERT);
                break;
            case FAILED:
                policy.setState(Policy.PolicyState.ERROR);
                break;
            default:
                policy.setState(Policy.PolicyState.OK);
        }
        // The loop walks ERROR_MAP, not the policy's list, so unknown keys are dropped and order
        // follows the map. For example, errors {noCompletedRecoveryPoints, policyDidNotComplete}
        // give the did-not-complete message first, then the no-recovery-points one.
        if (null != info.getErrors() && !info.getErrors().isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = PolicyUtil.ERROR_MAP.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (info.getErrors().contains(entry.getKey())) {
                    policy.getErrors().add(APIUtil.getLocalizedMessage(entry.getValue()));
                }
            }
        }

        // Warnings are handled the same way: for example, a warning list holding
        // policyCompletedWithAlerts adds that one localized message.
        if (null != info.getWarnings() && !info.getWarnings().isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = PolicyUtil.WARNING_MAP.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (info.getWarnings().contains(entry.getKey())) {
                    policy.getWarnings().add(APIUtil.getLocalizedMessage(entry.getValue()));
                }
            }
        }

        // Database instances are not read from info. They come from the stored policy fetched by
        // pointer, and a null stored policy leaves this null.
        List<DatabaseInstanceSpec> databaseinstance = null;
        try {
            // A PolicyException is rethrown as an OperationFailedFault built from its message key
            // and arguments, so the caller gets a localized failure.
            DataProtectionPolicy stored = PolicyFacade.getInstance().fetchDataProtectionPolicy(info.getPointer());
            databaseinstance = (stored != null) ? stored.getMySqlInstances() : null;
        } catch (PolicyException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        // The list is set only when instances were found; otherwise the Policy keeps whatever
        // default it has.
        if (databaseinstance != null) {
            policy.setDatabaseInstanceList(translateDatabaseInstancefromOM(databaseinstance));
        }

        if (info.getControlPanelInstances() != null) {
            // The control panel instances are copied into a new ArrayList because the list
            // overload takes a List.
            policy.setControlPanelInstanceList(translateControlPanelInstancefromOM(new ArrayList(info.getControlPanelInstances())));
        }

        // This runs without a null check, because the list overload turns a null schedule list
        // into an empty one.
        policy.setArchiveScheduleInstanceList(PolicyUtil.translateArchiveScheduleInstancefromOM(info.getArchivingSchedules()));

        return policy;
    }

    /**
     * Verifies if the given permission is granted
     * to the given user. Used for policy operations
     *
     * @param perm
     * @throws AccessControlFault
     */
    public static void checkUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) throws AccessControlFault {
        // The permission is checked for the user of the current API call, taken from APIUtil.
        User user = APIUtil.getCurrentUser();
        boolean hasPerm = UserFacade.make().userHasAgentPermission(user, agent, perm);

        // A denied check throws an AccessControlFault whose localized message names the permission
        // through perm.name(); a granted check returns normally.
        if (hasPerm == false) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-specified-permission", perm.name()));
        }
    }

    /**
     * translates a task instance to Policy
     *
     * @param taskInstance the task instance
     * @return a Policy object
     * @throws OperationFailedFault
     */
    public static Policy translatePolicyFromTaskOm(TaskInstance taskInstance) throws OperationFailedFault {
        Policy result;
        // The task instance is wrapped in a DPPInfo, and the full DPPInfo translation does the
        // rest, including the stored-policy lookup.
        result = translatePolicyFromOm(new DPPInfo(taskInstance));
        return result;
    }

    /**
     * Converts a list of DppInfo items to a list of Policy objects.
     *
     * @param dppInfoList
     * @return a list of {@code Policy} objects
     * @throws OperationFailedFault
     */
    public static List<Policy> translatePolicyListFromDppInfoListOm(List<DPPInfo> dppInfoList) throws OperationFailedFault {
        List<Policy> result = new ArrayList<Policy>();
        // Null or empty input gives an empty list.
        if (dppInfoList == null || dppInfoList.size() == 0) {
            return result;
        }
        for (DPPInfo tmpDpp : dppInfoList) {
            // Each item goes through translatePolicyFromOm, so a null item adds a null Policy and
            // any item's fault aborts the whole list.
            result.add(PolicyUtil.translatePolicyFromOm(tmpDpp));
        }
        return result;
    }

    /**
     * Translates a list of task instances to a list of API Policy objects
     *
     * @param taskList
     * @return converted list of policies
     * @throws OperationFailedFault
     */
    public static List<Policy> translatePolicyListFromTaskInstanceListOm(List<TaskInstance> taskList) throws OperationFailedFault {
        List<Policy> result = new ArrayList<Policy>();
        if (taskList == null || taskList.size() == 0) {
            return result;
        }
        for (TaskInstance tmpDpp : taskList) {
            // Each task goes through translatePolicyFromTaskOm, so every policy causes its own
            // stored-policy fetch.
            result.add(PolicyUtil.translatePolicyFromTaskOm(tmpDpp));
        }
        return result;
    }

    /**
     * Converts API exclusion properties to OM exclusions, always passing true as the third
     * constructor argument. Entries whose pattern or recursive flag is null are dropped, and a
     * null list gives an empty list.
     */
    public static List<FileExclusion> translateFileExcludeFromApi(List<FileExclusionProperty> apiExcludeList) {
        List<FileExclusion> excludeList = new ArrayList<FileExclusion>();
        if (apiExcludeList == null) {
            return excludeList;
        }
        for (FileExclusionProperty tmp : apiExcludeList) {
            if (tmp.getExclusionPattern() != null && tmp.getIsRecursive() != null) {
                FileExclusion exclude = new FileExclusion(tmp.getExclusionPattern(), tmp.getIsRecursive(), true);
                excludeList.add(exclude);
            }
        }
        return excludeList;
    }

    /**
     * Reverse of translateFileExcludeFromApi. Null or empty input gives an empty list, and each OM
     * exclusion becomes one API property.
     */
    public static List<FileExclusionProperty> translateFileExcludeFromOm(List<FileExclusion> omExcludeList) {
        List<FileExclusionProperty> excludeList = new ArrayList<FileExclusionProperty>();
        if (omExcludeList == null || omExcludeList.isEmpty()) {
            return excludeList;
        }
        for (FileExclusion omExcludeFileObject : omExcludeList) {
            // Only the pattern and the recursive flag reach the API property.
            excludeList.add(new FileExclusionProperty(omExcludeFileObject.getExclusionPattern(), omExcludeFileObject.getIsRecursive()));
        }
        return excludeList;
    }


    /**
     * The archive points a policy keeps, from the API to the task's form and back. Null stays null.
     */
    public static ComplexArchivingSpec translate(RetentionSettings settings) {
        if (settings == null) {
            return null;
        }
        ComplexArchivingSpec spec = new ComplexArchivingSpec();
        // Each of the five API limits (hourly, daily, weekly, monthly and yearly) goes to the
        // task's limit of the same period; only the names differ, for example getHourlyLimit to
        // setHourlyRetentionLimit.
        spec.setHourlyRetentionLimit(settings.getHourlyLimit());
        spec.setDailyRetentionLimit(settings.getDailyLimit());
        spec.setWeeklyRetentionLimit(settings.getWeeklyLimit());
        spec.setMonthlyRetentionLimit(settings.getMonthlyLimit());
        spec.setYearlyRetentionLimit(settings.getYearlyLimit());
        return spec;
    }

    /**
     * Inverse of the overload above: each of the task's five retention limits is copied back to
     * the API limit for the same period, and null stays null.
     */
    public static RetentionSettings translate(ComplexArchivingSpec spec) {
        if (spec == null) {
            return null;
        }
        RetentionSettings settings = new RetentionSettings();
        settings.setHourlyLimit(spec.getHourlyRetentionLimit());
        settings.setDailyLimit(spec.getDailyRetentionLimit());
        settings.setWeeklyLimit(spec.getWeeklyRetentionLimit());
        settings.setMonthlyLimit(spec.getMonthlyRetentionLimit());
        settings.setYearlyLimit(spec.getYearlyRetentionLimit());
        return settings;
    }
}
