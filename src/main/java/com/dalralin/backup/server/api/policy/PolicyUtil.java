/*
 * Converts the server's stored backup policies (DPPInfo and TaskInstance records) into API Policy
 * objects, and creates new policies from API parameters. For reading, the list translators and
 * translatePolicyFromTaskOm all funnel into translatePolicyFromOm, which copies fields, maps the
 * state and turns known error and warning keys into localized messages through ERROR_MAP and
 * WARNING_MAP. For writing, createPolicy resolves the disk safe, checks the current user's POLICY
 * permission and the disk safe's limits, validates the schedule and exclude patterns, runs
 * validateDPPInfo, then calls savePolicy and translates the stored result back. Failures surface
 * as OperationFailedFault or AccessControlFault.
 */
package com.dalralin.backup.server.api.policy;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.policy.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.TaskInstanceDescriptionValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PolicyUtil {

    /**
     * Maps the error keys a DPPInfo may report to message keys; as a LinkedHashMap it keeps
     * insertion order, so localized errors are added to a Policy in the order listed here.
     */
    @SuppressWarnings("serial")
	protected static final Map<String, String> ERROR_MAP = new LinkedHashMap<String, String>() {
        {
            put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");

            put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
        }
    };

    /**
     * Warning keys to message keys, used the same way as ERROR_MAP; noCompletedRecoveryPoints is
     * in both maps, so it is reported in whichever lists it appears in on the DPPInfo.
     */
    @SuppressWarnings("serial")
	protected static final Map<String, String> WARNING_MAP = new LinkedHashMap<String, String>() {
        {
            put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");

            put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
        }
    };

    /**
     * Returns an empty list, never null, for null or empty input; each task instance is wrapped in
     * a DPPInfo and translated, so output order follows input order.
     */
    public static List<Policy> translatePolicyListFromTaskInstanceListOm(List<TaskInstance> taskList) {
        List<Policy> result = new ArrayList<Policy>();
        if ((taskList == null) || (taskList.size() == 0)) {
            return result;
        }
        for (TaskInstance tmpDpp : taskList) {
            result.add(translatePolicyFromTaskOm(tmpDpp));
        }
        return result;
    }

    /**
     * A null element yields a null entry in the result, because translatePolicyFromOm returns null
     * for null input.
     */
    public static List<Policy> translatePolicyListFromDppInfoListOm(List<DPPInfo> dppInfoList) {
        List<Policy> result = new ArrayList<Policy>();
        if ((dppInfoList == null) || (dppInfoList.size() == 0)) {
            return result;
        }
        for (DPPInfo tmpDpp : dppInfoList) {
            result.add(translatePolicyFromOm(tmpDpp));
        }
        return result;
    }
    
    /**
     * Expects a non-null list, since the loop dereferences it directly; the result keeps the input
     * order.
     */
    public static List<FileExclusion> translateFileExcludeFromApi(List<FileExclusionProperty> apiExcludeList){
        List<FileExclusion> excludeList = new ArrayList<FileExclusion>();
        for(FileExclusionProperty tmp : apiExcludeList){
            // Each entry keeps its pattern and recursive flag, and the third argument is always
            // true, matching what createPolicy builds for its excludes.
            FileExclusion exclude = new FileExclusion(
                tmp.getExclusionPattern(),
                tmp.getIsRecursive(),
                true    
            );    
            excludeList.add(exclude);
        }
        return excludeList;
    }

    public static Policy translatePolicyFromTaskOm(TaskInstance taskInstance) {
        // Wraps the task instance in a DPPInfo so both input kinds share one translation path.
        return translatePolicyFromOm(new DPPInfo(taskInstance));
    }

    public static Policy translatePolicyFromOm(DPPInfo info) {
        if (info == null) {
            return null;
        }

        Policy policy = new Policy();

        policy.setDescription(info.getDescription());

        policy.setEnabled(info.getEnabled());

        // Without a pointer the Policy's disk safe ID is left unset instead of failing.
        if (info.getPointer() != null) {
            policy.setDiskSafeID(APIUtil.translateUUID(info.getPointer().getId()));
        }

        policy.setName(info.getName());

        policy.setRecoveryPointLimit(info.getRecoveryPointLimit());

        policy.setId(APIUtil.translateUUID(info.getTaskInstanceID()));

        policy.setForceFullBlockScan(info.getForceMD5());
        
        // The fully qualified name selects the apiV2 PolicyUtil, a different class with the same
        // simple name.
        policy.setExcludeList(com.dalralin.backup.server.apiV2.policy.PolicyUtil.translateFileExcludeFromOm(info.getAdvancedExcludes()));
        // Prepare the crontab entry before its frequency values are read
        try {
                info.getDPPScheduleCrontabEntry().prepare();
        } catch (ParseException err) {
                // Ignore the exception and let the code continue
        }
        
        // The frequency type comes straight from the schedule type, so it is set even when prepare
        // failed; only the values are built from the crontab entry.
        policy.setFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(info.getDPPScheduleFrequencyType()));

        policy.setFrequencyValues(FrequencyUtil.buildFrequencyValues(info.getDPPScheduleFrequencyType(), info.getDPPScheduleCrontabEntry()));

        
        // UNKNOWN and ALERT keep their names, FAILED becomes ERROR, and every other state maps to
        // OK.
        switch(info.getState()){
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
                break;
        }
        
        
        // Only keys listed in the map are reported: errors {"policyDidNotComplete", "other"} yield
        // one localized message and "other" is dropped.
        for (Map.Entry<String, String> entry : ERROR_MAP.entrySet()) {
            if (info.getErrors().contains(entry.getKey())) {
                policy.getErrors().add(APIUtil.getLocalizedMessage(entry.getValue()));
            }
        }

        for (Map.Entry<String, String> entry : WARNING_MAP.entrySet()) {
            if (info.getWarnings().contains(entry.getKey())) {
                policy.getWarnings().add(APIUtil.getLocalizedMessage(entry.getValue()));
            }
        }



        return policy;
    }

    /**
     * Requires a disk safe ID that resolves to a DiskSafePointer with an agent; a missing ID, an
     * unknown ID and a disk safe without an agent each throw OperationFailedFault with its own
     * message. Checks run in order: permission, recovery point limit, excludes enabled, schedule,
     * exclude patterns, DPPInfo validation, and only then the save, so any failure leaves nothing
     * stored.
     */
    @Deprecated
    public static Policy createPolicy(
            final Boolean enabled,
            final String name,
            final String description,
            final UUID diskSafeID,
            final FrequencyValues.FrequencyType replicationScheduleFrequencyType,
            final FrequencyValues replicationScheduleFrequencyValues,
            final Integer recoveryPointLimit,
            final Boolean forceFullBlockScan,
            final List<FileExclusionProperty> excludePatternList
           ) throws AccessControlFault, OperationFailedFault{

        DPPInfo info = new DPPInfo();
        DiskSafePointer pointer = null;

        // Attempt to find associated disk safe and populate in entity
        if (diskSafeID != null) {
            // The API UUID is converted to the server's own UUID type through its string form.
            pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, new com.dalralin.backup.server.om.uuid.UUID(diskSafeID.toString()));
            if (pointer != null) {
                if (pointer.getAgent() == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", diskSafeID));
                } else {
                    info.setPointer(pointer);
                    // The permission check comes before the limit checks, so a user without POLICY
                    // on the agent gets AccessControlFault before any disk safe limits are read.
                    checkUserPermissionAvailable(pointer.getAgent(), GrantedAgentPermission.POLICY);

                    // Check recovery point limit
                    Integer maxRPLimit = DiskSafeFacade.make().getRecoveryPointLimit(pointer);
                    // A limit of -1 means unlimited. With maxRPLimit 10, a requested limit of 20
                    // is rejected and 10 is allowed. recoveryPointLimit is unboxed here, so it
                    // must be non-null whenever the limit is not -1.
                    if (maxRPLimit != -1 && maxRPLimit < recoveryPointLimit) {
                        throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.UI.max-allowed-replication-limit-on-this-volume", maxRPLimit));
                    }

                    // Ensure excludes are enabled before attempting to use them
                    if ((!DiskSafeFacade.make().isFileExcludesEnabled(pointer)) && (excludePatternList != null) && (!excludePatternList.isEmpty())) {
                        throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.UI.file-excludes-are-not-enabled-on-this-volume"));
                    }

                } // has agent

                // Validation for policy schedule
                try {
                    // Type and values must agree before any limit is compared; a mismatch arrives
                    // as ValidationException and becomes OperationFailedFault below.
                    FrequencyValidation.validateMatchOfFrequencyTypeAndValues(replicationScheduleFrequencyType, replicationScheduleFrequencyValues);

                    // maximum replication frequency allowed for this disk safe
                    FrequencyLimit maxLimit = DiskSafeFacade.make().getReplicationFrequencyLimit(pointer);
                    FrequencyType omFrequencyType = FrequencyUtil.translateFrequencyTypeFromApi(replicationScheduleFrequencyType);
                    // Check to see if the provided schedule is out of range
                    if (!maxLimit.equals(FrequencyLimit.NO_LIMIT)) {
                        // A requested type whose FrequencyLimit orders before maxLimit is
                        // rejected, and a NO_LIMIT disk safe skips this comparison entirely.
                        if (FrequencyLimit.frequencytypeToFrequencyLimit(omFrequencyType).compareTo(maxLimit) < 0) {
                            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.replication-schedule-cannot-be-more-than", maxLimit));
                        }
                    }

                    // Type and crontab entry are stored only after both schedule checks pass.
                    info.setDPPScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(replicationScheduleFrequencyType));
                    info.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(replicationScheduleFrequencyType, replicationScheduleFrequencyValues));
                } catch (ValidationException ex) {
                    throw new OperationFailedFault(ex.getLocalizedMessage());
                }

                // These plain fields are copied without checks of their own; the recovery point
                // limit is checked later in validateDPPInfo.
                info.setEnabled(enabled);
                info.setName(name);
                info.setDescription(description);
                info.setRecoveryPointLimit(recoveryPointLimit);
                info.setForceMD5(forceFullBlockScan);

                List<FileExclusion> advancedExcludesList = new ArrayList<FileExclusion>();
                if ((excludePatternList != null) && (!excludePatternList.isEmpty())) {
                    // Create advanced excludes list
                    for (FileExclusionProperty apiExclusionEntry : excludePatternList) {
                        // Validate each exclude property
                        ArrayList<String> exclusionTokens = new ArrayList<String>(RecoveryPoint.tokenizePath(apiExclusionEntry.getExclusionPattern()));
                        try {
                            AdvancedExcludePatternValidator.resolveExclusionPath(apiExclusionEntry.getExclusionPattern(), exclusionTokens);
                        } catch (ValidationException ex) {
                            throw new OperationFailedFault(ex.getLocalizedMessage());
                        }

                        // Add this exclude property
                        FileExclusion exclusion = new FileExclusion(apiExclusionEntry.getExclusionPattern(), apiExclusionEntry.getIsRecursive(), true);
                        advancedExcludesList.add(exclusion);
                    }
                }

                // The DPPInfo has no task instance ID at this point, so validateDPPInfo applies
                // its create rule and requires a positive recovery point limit.
                validateDPPInfo(info);

                // Create policy
                try {
                    // The policy starts with an empty file selection and no database instances.
                    return PolicyUtil.translatePolicyFromOm(savePolicy(info, new FileBrowserSelectionModel(),
                            advancedExcludesList, null));
                } catch (PolicyException ex) {
                    // Unlike the validation paths, this keeps the PolicyException as the cause.
                    throw new OperationFailedFault(ex.getLocalizedMessage(), ex);
                }
            } else {
                // Reached when the ID was given but no DiskSafePointer exists for it.
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID));
            }
        } else {
            // Reached when no disk safe ID was given at all.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-disksafe-id-when-creating-policy"));
        }
    }

    /**
     * A null DPPInfo passes silently. The description is validated together with the task instance
     * ID, which is null for a new policy.
     */
    public static void validateDPPInfo(DPPInfo info) throws OperationFailedFault {
        if (info == null) {
            return;
        }

        try {
            TaskInstanceDescriptionValidator.validate(info.getDescription(), info.getTaskInstanceID());
        } catch (ValidationException ex) {
            throw new OperationFailedFault(ex.getLocalizedMessage());
        }

        // Create needs a non-null limit above zero, while update accepts null but rejects zero or
        // less. Create with null fails, update with null passes, and update with 0 fails.
        boolean creatingDPPButNotSpecifyingPositiveRecoveryPointLimit = ((info.getTaskInstanceID() == null) && ((info.getRecoveryPointLimit() == null) || (info.getRecoveryPointLimit() <= 0)));
        boolean updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit = ((info.getTaskInstanceID() != null) && (info.getRecoveryPointLimit() != null) && (info.getRecoveryPointLimit() <= 0));
        if (creatingDPPButNotSpecifyingPositiveRecoveryPointLimit || updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.recovery-point-limit-must-be-a-positive-integer"));
        }
    }

    /**
     * Saves a policy through PolicyFacade as the current API user: a DPPInfo without a task instance
     * id makes a new policy from the disk safe's defaults, one with an id edits the policy stored
     * with the disk safe. The settings the DPPInfo holds replace the stored ones; database instances
     * are replaced only when given. Returns the saved policy as a DPPInfo.
     */
    public static DPPInfo savePolicy(DPPInfo info, FileBrowserSelectionModel normalExcludes,
            List<FileExclusion> advancedExcludes, List<DatabaseInstanceSpec> databaseInstances) throws PolicyException {
        // The missing task instance ID alone decides between create and edit; on edit the stored
        // policy is fetched by the disk safe pointer.
        boolean create = info.getTaskInstanceID() == null;
        DataProtectionPolicy policy = create ? null : PolicyFacade.getInstance().fetchDataProtectionPolicy(info.getPointer());
        // When editing and no stored policy is found, a fresh one with defaults is built, but it
        // still goes to editPolicy because create stays false.
        if (policy == null) {
            policy = new DataProtectionPolicy(info.getPointer());
            // Merge, verification and VM verification defaults apply only to a freshly built
            // policy; a fetched policy keeps its stored schedules unless overwritten below.
            policy.setMergeScheduleFrequencyType(PolicyFacade.DEFAULT_MERGE_FREQUENCY_TYPE);
            policy.setMergeScheduleCrontabEntry(PolicyFacade.DEFAULT_MERGE_CRONTAB_ENTRY);
            policy.setVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE);
            policy.setVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY);
            policy.setVmVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE);
            policy.setVmVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY);
        }
        // On create this copies a null ID, and the facade's result supplies the real one used at
        // the end.
        policy.setDPPTaskInstanceID(info.getTaskInstanceID());
        policy.setEnabled(info.getEnabled());
        policy.setName(info.getName());
        policy.setDescription(info.getDescription());
        policy.setRecoveryPointLimit(info.getRecoveryPointLimit());
        policy.setForceMD5(info.getForceMD5());
        policy.setSkipAllVSSWriters(info.getSkipAllVSSWriters());
        policy.setVerifyChecksums(info.getVerifyChecksums());
        policy.setMultiVolumeSnapshot(info.getMultiVolumeSnapshot());
        policy.setBackingFileLocation(info.getBackingFileLocation());
        policy.setDPPScheduleFrequencyType(info.getDPPScheduleFrequencyType());
        policy.setDPPScheduleCrontabEntry(info.getDPPScheduleCrontabEntry());
        // Merge type and crontab are replaced together and only when a type is given, so a null
        // merge type keeps the default or stored merge schedule even if info holds a crontab
        // entry.
        if (info.getMergeScheduleFrequencyType() != null) {
            policy.setMergeScheduleFrequencyType(info.getMergeScheduleFrequencyType());
            policy.setMergeScheduleCrontabEntry(info.getMergeScheduleCrontabEntry());
        }
        // Archiving schedules and control panel instances are always replaced; the control panel
        // list is copied into a new ArrayList, so it must be non-null.
        policy.setArchivingSchedules(info.getArchivingSchedules());
        policy.setControlPanelInstances(new ArrayList<ControlPanelInstance>(info.getControlPanelInstances()));
        // Both kinds of file excludes are always replaced by the arguments, so passing an empty
        // selection clears any normal excludes the policy had.
        policy.setNormalFileExcludes(normalExcludes);
        policy.setAdvancedFileExcludes(advancedExcludes);
        // A null list leaves the MySQL instances as fetched, or empty on a new policy.
        if (databaseInstances != null) {
            policy.setMySqlInstances(databaseInstances);
        }
        // The activity source built by APIUtil is passed to whichever facade call runs, either
        // create or edit.
        ActivitySource source = APIUtil.buildActivitySource();
        DataProtectionPolicy saved = create ? PolicyFacade.getInstance().createPolicy(source, policy)
                : PolicyFacade.getInstance().editPolicy(source, policy);
        // The result is reloaded from the stored DiskSafeTaskInstance by the saved ID, so callers
        // see the persisted state and not the input DPPInfo.
        return new DPPInfo(EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, saved.getDPPTaskInstanceID()));
    }

    /**
     * Checks the permission for the user of the current API call; a denial throws
     * AccessControlFault whose message names the permission.
     */
    public static void checkUserPermissionAvailable(Agent agent, GrantedAgentPermission perm) throws AccessControlFault {
        User user = APIUtil.getCurrentUser();
        if (!UserFacade.make().userHasAgentPermission(user, agent, perm)) {
            throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-specified-permission", perm.name()));
        }
    }
}
