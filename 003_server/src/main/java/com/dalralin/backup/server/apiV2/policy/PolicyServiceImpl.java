/*
 * Exposes data protection policies over both the SOAP service and the JSON REST resource under
 * /policy. Create and update turn an API Policy into a DPPInfo, check each setting in a fixed
 * order and pass the result to PolicyFacade. Reads go the other way, through PolicyUtil's
 * translators. Methods that act on an existing policy first go through
 * getDiskSafeTaskInstanceFromPolicyID, which checks that the id names a data protection policy
 * task and that the user holds the POLICY permission on its agent. Running a policy or a disk safe
 * verification launches the task's primary schedule through TaskFacade, and only while the
 * scheduler is active. The class holds no fields; all state lives in the facades and the persisted
 * task instances.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.common.FileExclusionProperty;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.api.disksafe.DiskSafe;
import com.dalralin.backup.server.api.taskhistory.TaskExecutionContext;
import com.dalralin.backup.server.api.taskhistory.TaskHistoryUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CDPServerFacade.PolicyType;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DsPolicyUtil;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.PolicyInfo;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.PolicyValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Specifies the contract the data protection policy server exposes to clients.
 *
 */
@WebService(endpointInterface = "com.dalralin.backup.server.apiV2.policy.PolicyService", serviceName = "Policy")
@Path("/policy")
public class PolicyServiceImpl extends AbstractServiceImpl implements PolicyService {

    /**
     * Builds a brand-new DPPInfo from the request. Any setting left out gets a fixed default:
     * enabled true, complex archiving off, replication after archiving off, multi-volume snapshot
     * false, and Exchange backup-all false. The order of the checks matters. The replication
     * frequency must be stored on dppInfo before the archiving blocks run, because those blocks
     * read it back to reject on-demand (NOW) policies. Every ValidationException is turned into an
     * OperationFailedFault built from its message key and arguments.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public Policy createPolicy(Policy policy)
            throws AccessControlFault, OperationFailedFault {
        // Only a non-null policy with an unset id is accepted; both other cases fall through to
        // the fault at the end of the method.
        if ((policy != null) && (policy.getId() == null)) {
            DPPInfo dppInfo = new DPPInfo();

            /**
             * validate DiskSafe
             */
            if (policy.getDiskSafeID() == null) {
                // The disk safe is required because its pointer supplies the agent whose OS type
                // drives the backing file and multi-volume snapshot checks below.
                throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage("Messages.API.you-must-provide-disksafe-id-when-creating-policy"));
            }

            // The resolved pointer is kept locally for the agent OS checks, and it also reaches
            // the facade through dppInfo.
            DiskSafePointer pointer = PolicyUtil.validateAndGetDiskSafePointer(APIUtil.translateUUID(
                    policy.getDiskSafeID()));

            dppInfo.setPointer(pointer);

            /**
             * validate enabled
             */
            if (policy.getEnabled() != null) {
                // An explicit false disables the new policy, while a missing value falls to the
                // default of true.
                dppInfo.setEnabled(policy.getEnabled());
            } else {
                // set default
                dppInfo.setEnabled(true);
            }

            /**
             * validate Name
             */
            dppInfo.setName(policy.getName());

            /**
             * validate description
             */
            dppInfo.setDescription(policy.getDescription());

            /**
             * validate recovery point limit
             */
            dppInfo.setRecoveryPointLimit(policy.getRecoveryPointLimit());

            /**
             * validate force md5
             */
            dppInfo.setForceMD5(policy.getForceFullBlockScan());

            /**
             * validate backing file location
             */
            if ((policy.getBackingFileLocation() != null) && (!policy.getBackingFileLocation().isEmpty())) {
                // only valid for linux operating systems
                if (pointer.getAgent().getAgentOSType().equals(Agent.AgentOSType.WINDOWS)) {
                    // The check only rejects WINDOWS agents, so every other OS type may set a
                    // backing file. Null and empty strings both leave the location unset without
                    // any OS check.
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                                    "Messages.API.backing-file-path-can-only-be-defined-for-linux"));
                }
                dppInfo.setBackingFileLocation(policy.getBackingFileLocation());
            }

            /**
             * validate Replication Frequency
             */
            try {
                // The frequency type and its values are checked as a pair first, so the two
                // translate calls below only ever see a consistent combination.
                FrequencyValidation.validateMatchOfFrequencyTypeAndValues(policy.getReplicationScheduleFrequencyType(),
                        policy.getReplicationScheduleFrequencyValues());

                // Both the DPPInfo frequency type and the crontab entry are derived from the same
                // API type and values. Later blocks compare this stored type with
                // FrequencyType.NOW.
                dppInfo.setDPPScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getReplicationScheduleFrequencyType()));
                dppInfo.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getReplicationScheduleFrequencyType(),
                        policy.getReplicationScheduleFrequencyValues()));
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }

            /**
             * validate Merge Frequency
             */
            try {
                // Unlike in updatePolicy, this runs even when the merge frequency type is null, so
                // the validator decides how a null merge type is treated.
                FrequencyValidation.validateMergeFrequencyValues(policy.getMergeScheduleFrequencyType(),
                        policy.getMergeScheduleFrequencyValues());
                dppInfo.setMergeScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getMergeScheduleFrequencyType()));
                dppInfo.setMergeScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getMergeScheduleFrequencyType(),
                        policy.getMergeScheduleFrequencyValues()));
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }


            /**
             * validate DiskSafe Verification Frequency, note that we set a default value if the value was set to null
             */
            if (policy.getdiskSafeVerificationScheduleFrequencyType() == null) {
                // A missing verification type causes both the type and its values to be
                // overwritten on the caller's Policy object with the PolicyFacade defaults,
                // converted from OM form to API form. This means the validation below always runs
                // on a non-null type.
                policy.setdiskSafeVerificationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE));
                policy.setDiskSafeVerificationScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
                        PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY));
            }

            try {
                // Validation runs before translation, so a bad type and value pair never reaches
                // FrequencyUtil.translateFromApi.
                FrequencyValidation.validateDiskSafeVerificationFrequencyValues(policy.getdiskSafeVerificationScheduleFrequencyType(),
                        policy.getDiskSafeVerificationScheduleFrequencyValues());
                dppInfo.setDiskSafeVerificationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getdiskSafeVerificationScheduleFrequencyType()));
                dppInfo.setDiskSafeVerificationScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getdiskSafeVerificationScheduleFrequencyType(),
                        policy.getDiskSafeVerificationScheduleFrequencyValues()));
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }

            /**
             * validate web archiving
             */
            if ((policy.getArchiveScheduleInstanceList() != null) && (policy.getArchiveScheduleInstanceList().size() == 1) && (policy.getArchiveScheduleInstanceList().get(
                    0) == null)) {
                // a list holding a single null entry is treated as empty
                policy.getArchiveScheduleInstanceList().clear();
            }

            // Any non-null list, including an empty one, is validated and stored. A null list
            // leaves the archiving schedules unset on the new DPPInfo, which the emptiness checks
            // below treat the same as an empty list.
            if (policy.getArchiveScheduleInstanceList() != null) {
                // validate information
                try {
                    PolicyValidator.validateArchiveSchedule(policy.getArchiveScheduleInstanceList());
                    // add the archiving schedule
                    dppInfo.setArchivingSchedules(PolicyUtil.translateArchiveScheduleInstancefromAPI(policy.getArchiveScheduleInstanceList()));
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }
            }

            /**
             * validate complex archiving configuration
             */
            if (policy.getLocalArchivingEnabled() != null && policy.getLocalArchivingEnabled()) {
                // Archive schedules and complex (local) archiving exclude each other, so this
                // check relies on the schedules stored just above.
                if (dppInfo.getArchivingSchedules() != null && !dppInfo.getArchivingSchedules().isEmpty()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-both-archive-schedules-and-complex-archive-settings");
                } else if (policy.getLocalRetentionSettings() == null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-must-provide-local-retention-settings-if-local-archiving-is-enabled");
                }

                FrequencyType replFrequencyType = dppInfo.getDPPScheduleFrequencyType();
                // An on-demand policy, whose replication frequency is NOW, cannot use local
                // archiving.
                if (FrequencyType.NOW.equals(replFrequencyType)) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-local-archiving-for-an-on-demand-policy");
                }

                // The local retention settings become a ComplexArchivingSpec, which is then
                // validated against the replication frequency type read above.
                ComplexArchivingSpec spec = PolicyUtil.translate(policy.getLocalRetentionSettings());

                try {
                    PolicyValidator.validateComplexArchivingSpec(replFrequencyType, spec);
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }

                // Complex archiving is stored with the NOW crontab and frequency type rather than
                // a schedule of its own; the spec carries the retention rules.
                dppInfo.setComplexArchivingEnabled(true);
                dppInfo.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
                dppInfo.setComplexArchivingFrequencyType(FrequencyType.NOW);
                dppInfo.setComplexArchivingSpec(spec);
            } else {
                // A null flag and an explicit false both store false, because a new policy has no
                // earlier state to keep.
                dppInfo.setComplexArchivingEnabled(false);
            }

            // Replication after archiving depends on the server's policy type and cloud backup
            // state, so both are read from CDPServerFacade. A failure to read the type is reported
            // as a fault with the cause attached.
            if (policy.getReplicateAfterArchiving() != null && policy.getReplicateAfterArchiving()) {
                CDPServerFacade serverFacade = CDPServerFacade.make();
                PolicyType serverPolicyType;

                try {
                    serverPolicyType = serverFacade.getPolicyType();
                } catch (ServerException e) {
                    throw APIUtil.getOperationFailedFault(e, "Messages.could-not-load-default-retention-settings");
                }

                // True only for the SINGLE and ANNUAL server types; its negation is passed as the
                // third argument to the validator below.
                boolean soloOrComplete = PolicyType.SINGLE.equals(serverPolicyType) || PolicyType.ANNUAL.equals(serverPolicyType);
                // These three checks run in order. A LOCAL server type or disabled cloud backup
                // fails first. Archive schedules fail next. Last comes local archiving: it must
                // have been enabled in this same request, because
                // dppInfo.getComplexArchivingEnabled() was set only by the block above.
                if (PolicyType.LOCAL.equals(serverPolicyType) || !serverFacade.isCloudBackupEnabled()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-remote-retention-settings-for-a-policy-on-a-server-without-cloud-replication-enabled");
                } else if (dppInfo.getArchivingSchedules() != null && !dppInfo.getArchivingSchedules().isEmpty()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-both-archive-schedules-and-complex-archive-settings");
                } else if (!dppInfo.getComplexArchivingEnabled()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-remote-replication-without-enabling-local-archiving");
                }

                // For the SINGLE and ANNUAL server types, the caller's remote retention settings
                // are replaced by the matching PolicyFacade defaults. For any other type that
                // passed the checks above, the caller must supply the settings.
                if (PolicyType.LOCAL.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.LOCAL_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (PolicyType.SINGLE.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (PolicyType.ANNUAL.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (policy.getRemoteRetentionSettings() == null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-must-provide-remote-retention-settings-if-remote-replication-is-enabled");
                }

                // The same on-demand rule as for local archiving: a NOW replication frequency
                // cannot replicate after archiving.
                FrequencyType replFrequencyType = dppInfo.getDPPScheduleFrequencyType();
                if (FrequencyType.NOW.equals(replFrequencyType)) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-remote-replication-for-an-on-demand-policy");
                }

                ComplexArchivingSpec spec = PolicyUtil.translate(policy.getRemoteRetentionSettings());

                try {
                    // Worked example: with server type SINGLE, soloOrComplete is true, so false is
                    // passed as the third argument. With any other accepted type, true is passed.
                    PolicyValidator.validateComplexArchivingSpec(replFrequencyType, spec, !soloOrComplete);
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }

                // Cloud archiving, like local complex archiving, is stored with the NOW crontab
                // and frequency type, while the spec holds the remote retention rules.
                dppInfo.setComplexArchivingReplicationEnabled(true);
                dppInfo.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
                dppInfo.setCloudArchivingFrequencyType(FrequencyType.NOW);
                dppInfo.setCloudArchivingSpec(spec);
            } else {
                dppInfo.setComplexArchivingReplicationEnabled(false);
            }

            // The advanced excludes for a new policy come only from the request's exclude list.
            // They are built here and passed straight to the create call rather than stored on
            // dppInfo.
            List<FileExclusion> advancedExcludesList = new ArrayList<FileExclusion>();
            if (policy.getExcludeList() != null && !policy.getExcludeList().isEmpty()) {

                for (FileExclusionProperty apiExclusionEntry : policy.getExcludeList()) {
                    // The pattern is tokenized and then resolved against its own tokens purely as
                    // a validation step. A failure is reported with the exception's localized
                    // message rather than its message key.
                    ArrayList<String> exclusionTokens = new ArrayList<String>(RecoveryPoint.tokenizePath(
                            apiExclusionEntry.getExclusionPattern()));
                    try {
                        AdvancedExcludePatternValidator.resolveExclusionPath(apiExclusionEntry.getExclusionPattern(),
                                exclusionTokens);
                    } catch (ValidationException e) {
                        throw new OperationFailedFault(e.getLocalizedMessage());
                    }
                    // Each stored exclusion keeps the raw pattern and the recursion flag as given.
                    // The tokens computed above are discarded.
                    FileExclusion exclusion = new FileExclusion(apiExclusionEntry.getExclusionPattern(),
                            apiExclusionEntry.getIsRecursive(), true);
                    advancedExcludesList.add(exclusion);
                }
            }

            // The translated instances are placed in a HashSet, so their order is not kept and
            // equality is decided by the translated objects' equals and hashCode.
            dppInfo.setControlPanelInstances(new HashSet<>(PolicyUtil.translateControlPanelInstancefromAPI(
                    policy.getControlPanelInstanceList()))); // remove duplicates
            // The requested multi-volume snapshot flag is used only for non-Linux agents. For
            // Linux agents, or when the flag is absent, false is stored.
            if (policy.getMultiVolumeSnapshot() != null && !Agent.AgentOSType.LINUX.equals(pointer.getAgent().getAgentOSType())) {
                dppInfo.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
            } else {
                dppInfo.setMultiVolumeSnapshot(false);
            }
            // Whether database backups are enabled is read once for the disk safe, and then reused
            // by the MySQL, SQL Server and Exchange checks below.
            Boolean dbBackupEnabled = DiskSafeFacade.make().isDatabaseBackupsEnabled(pointer);
            // This list starts with the MySQL instances from the request and later gains the SQL
            // Server instances, so one combined list reaches the create call.
            List<DatabaseInstanceSpec> newDatabaseInstanceSpec = PolicyUtil.translateMySQLDatabaseInstancefromAPI(
                    policy.getDatabaseInstanceList());
            // With database backups disabled, any requested MySQL instance is rejected; an empty
            // list passes.
            if (!dbBackupEnabled && !newDatabaseInstanceSpec.isEmpty()) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                        "Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe"));
            }
            /*
                             * validate sql server settings
                             */
            if (policy.getSQLServerSettings() != null) {
                Boolean protectAllInstance = policy.getSQLServerSettings().getProtectALLInstances();
                List<String> instanceList = policy.getSQLServerSettings().getIncludeInstanceList();

                // With database backups disabled, the request is rejected when protect-all is true
                // or the include list is non-empty. Example: protect-all null with an empty list
                // passes, while protect-all false with ["A"] faults.
                if (!dbBackupEnabled && ((protectAllInstance != null && protectAllInstance) || (instanceList != null && !instanceList.isEmpty()))) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe"));
                }

                // A null protect-all flag is stored as false, so the unboxing in the next check
                // cannot meet null.
                dppInfo.setBackUpAllSQLServerInstances(protectAllInstance == null ? Boolean.FALSE : protectAllInstance);
                if (instanceList != null) {

                    // Worked example: protect-all true with an empty list is accepted, while
                    // protect-all true with ["INST1"] faults.
                    if (dppInfo.getBackUpAllSQLServerInstances() && !instanceList.isEmpty()) { // not allowed to select both
                        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                                "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances"));
                    }
                    // The SQL Server instances are appended to the MySQL list, and that list is
                    // what reaches createDataProtectionPolicy.
                    newDatabaseInstanceSpec.addAll(PolicyUtil.translateSQLServerDatabaseInstancefromAPI(instanceList));
                }
            }
            /*
                             * validate exchange settings
                             */
            if (policy.getExchangeSettings() != null) {
                // Once Exchange settings are given, both the backup-all flag and a verification
                // frequency are required. A backup-all of true is rejected while database backups
                // are disabled.
                Boolean protectAllInstances = policy.getExchangeSettings().getProtectALLInstances();
                // the backup-all flag must be set explicitly
                if (protectAllInstances == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange"));
                }

                if (!dbBackupEnabled && protectAllInstances) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe"));
                }
                // The flag is stored before the frequency checks. A later fault discards dppInfo
                // anyway, because nothing has been persisted yet.
                dppInfo.setBackUpAllExchangeInstances(protectAllInstances);
                if (policy.getExchangeSettings().getExchangeVerificationFrequency() == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type"));
                }

                // The stored value is the attribute type of the API frequency object, not the
                // object itself.
                dppInfo.setExchangeVerifyFrequency(policy.getExchangeSettings().getExchangeVerificationFrequency().getAttributeType());

                // Only AFTER_EVERY_X_SUCCESSFUL_BACKUP needs a count of at least 1. Example: 0 or
                // null faults, while 3 passes. For other frequency types the value is stored as
                // given, even when it is null.
                if (ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(policy.getExchangeSettings().getExchangeVerificationFrequency().getAttributeType())) {
                    if (policy.getExchangeSettings().getExchangeFrequencyValue() == null || policy.getExchangeSettings().getExchangeFrequencyValue().intValue() < 1) {
                        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                                "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type"));
                    }
                }
                // The count is copied for every frequency type, not only for the one that requires
                // it.
                dppInfo.setVerifyAllFrequency(policy.getExchangeSettings().getExchangeFrequencyValue());
            } else {
                // Without Exchange settings, a new policy does not back up all Exchange instances.
                dppInfo.setBackUpAllExchangeInstances(false);
            }
            /**
             * create policy
             */
            try {
                // File and folder selection excludes always start as an empty
                // FileBrowserSelectionModel when created through this API. The facade's result is
                // translated back into an API Policy for the caller.
                return PolicyUtil.translatePolicyFromOm(PolicyFacade.make().createDataProtectionPolicy(APIUtil.buildActivitySource(),
                        dppInfo, APIUtil.getCurrentUser(), new FileBrowserSelectionModel(),
                        advancedExcludesList, newDatabaseInstanceSpec, null));
            } catch (PolicyException e) {
                // Unlike updatePolicy, this keeps the PolicyException as the fault's cause
                // together with its message key and arguments.
                throw APIUtil.getOperationFailedFault(e, e.getMsgKey(), e.getVarArgs());
            }
        } else {
            // Reached when the policy is null or already has an id.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation"));
        }
    }

    /**
     * Works as a partial update: it starts from the stored DPPInfo and overwrites only the fields
     * the request sets. There are exceptions. Leaving out the disk safe verification type resets
     * it to the default rather than keeping the stored schedule. The replication frequency limit
     * check also runs on the merged result even when the schedule is unchanged. Database, exclude
     * and schedule lists are replaced as a whole whenever they are given.
     */
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Override
    public void updatePolicy(Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if ((policy != null) && (policy.getId() != null)) {
            // The helper rejects ids that are not data protection policies and checks the POLICY
            // permission. The stored task spec is read only so that its file and folder excludes
            // can be passed back unchanged.
            DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstanceFromPolicyID(policy.getId());
            DPPInfo dppInfo = PolicyFacade.getDPPInfoDetails(diskSafeTaskInstance);
            DataProtectionPolicySpec taskSpec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(
                    diskSafeTaskInstance, "dataProtectionPolicySpec");
            /**
             * change disksafe if needed
             */
            if (diskSafeTaskInstance.getDiskSafePointer() != null) {
                // The disk safe is switched only when the request names one that differs from the
                // current pointer. If the stored task has no pointer, the requested disk safe id
                // is ignored.
                if (policy.getDiskSafeID() != null) {
                    if (!diskSafeTaskInstance.getDiskSafePointer().getId().equals(APIUtil.translateUUID(
                            policy.getDiskSafeID()))) {
                        // must validate new disksafe
                        dppInfo.setPointer(PolicyUtil.validateAndGetDiskSafePointer(APIUtil.translateUUID(
                                policy.getDiskSafeID())));
                    }
                }
            }

            /**
             * update Replication Frequency
             */
            try {
                // The replication schedule changes only when a frequency type is given; values
                // sent without a type are ignored.
                if (policy.getReplicationScheduleFrequencyType() != null) {
                    FrequencyValidation.validateMatchOfFrequencyTypeAndValues(policy.getReplicationScheduleFrequencyType(),
                            policy.getReplicationScheduleFrequencyValues());

                    dppInfo.setDPPScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getReplicationScheduleFrequencyType()));
                    dppInfo.setDPPScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getReplicationScheduleFrequencyType(),
                            policy.getReplicationScheduleFrequencyValues()));

                }
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }

            /**
             * update merge frequency
             */
            try {
                // As with replication, the merge schedule is left untouched unless a merge
                // frequency type is given.
                if (policy.getMergeScheduleFrequencyType() != null) {
                    FrequencyValidation.validateMergeFrequencyValues(policy.getMergeScheduleFrequencyType(),
                            policy.getMergeScheduleFrequencyValues());
                    dppInfo.setMergeScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getMergeScheduleFrequencyType()));
                    dppInfo.setMergeScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getMergeScheduleFrequencyType(),
                            policy.getMergeScheduleFrequencyValues()));
                }
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }

            /**
             * validate DiskSafe Verification Frequency, note that we set a default value if the value was set to null
             */
            if (policy.getdiskSafeVerificationScheduleFrequencyType() == null) {
                // This writes the defaults into the request object, so an update that omits the
                // verification type replaces the stored verification schedule with the default.
                policy.setdiskSafeVerificationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromOm(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE));
                policy.setDiskSafeVerificationScheduleFrequencyValues(FrequencyUtil.buildFrequencyValues(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
                        PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY));
            }

            try {
                FrequencyValidation.validateDiskSafeVerificationFrequencyValues(policy.getdiskSafeVerificationScheduleFrequencyType(),
                        policy.getDiskSafeVerificationScheduleFrequencyValues());
                dppInfo.setDiskSafeVerificationScheduleFrequencyType(FrequencyUtil.translateFrequencyTypeFromApi(policy.getdiskSafeVerificationScheduleFrequencyType()));
                dppInfo.setDiskSafeVerificationScheduleCrontabEntry(FrequencyUtil.translateFromApi(policy.getdiskSafeVerificationScheduleFrequencyType(),
                        policy.getDiskSafeVerificationScheduleFrequencyValues()));
            } catch (ValidationException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
            /**
             * update enabled
             */
            if (policy.getEnabled() != null) {
                // Boolean settings change only when present, so an explicit false is applied and
                // null keeps the stored value.
                dppInfo.setEnabled(policy.getEnabled());
            }

            /**
             * update force md5
             */
            if (policy.getForceFullBlockScan() != null) {
                dppInfo.setForceMD5(policy.getForceFullBlockScan());
            }

            /**
             * update Name
             */
            if (policy.getName() != null) {
                dppInfo.setName(policy.getName());
            }

            /**
             * update description
             */
            if (policy.getDescription() != null) {
                dppInfo.setDescription(policy.getDescription());
            }

            /**
             * update recovery point limit
             */
            if (policy.getRecoveryPointLimit() != null) {
                dppInfo.setRecoveryPointLimit(policy.getRecoveryPointLimit());
            }

            /**
             * File excludes may only be given when they are enabled.
             */
            if (!(dppInfo.isFileExcludeEnabled()) && policy.getExcludeList() != null && !policy.getExcludeList().isEmpty()) {
                // The file exclude setting comes from the stored policy. A non-empty exclude list
                // is rejected when that setting is off, while an empty or null list passes.
                throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                        "Messages.UI.file-excludes-are-not-enabled"));

            }
            // The replication frequency limit of the policy's current disk safe is used here, even
            // if the request switched dppInfo to a different disk safe above.
            FrequencyLimit repLimit = DiskSafeFacade.make().getReplicationFrequencyLimit(
                    diskSafeTaskInstance.getDiskSafePointer());
            // NOW schedules skip the limit. Any other type is converted to a FrequencyLimit, and a
            // compareTo result below zero against the disk safe's limit faults.
            if (!dppInfo.getDPPScheduleFrequencyType().equals(FrequencyType.NOW) && FrequencyLimit.frequencytypeToFrequencyLimit(
                    dppInfo.getDPPScheduleFrequencyType()).compareTo(repLimit) < 0) {
                // The limit is fetched a second time to fill in the message argument.
                throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                        "Messages.UI.replication-schedule-cannot-be-more-than", DiskSafeFacade.make().getReplicationFrequencyLimit(
                        diskSafeTaskInstance.getDiskSafePointer())));

            }
            /**
             * update backing file location
             */
            if ((policy.getBackingFileLocation() != null) && (!policy.getBackingFileLocation().isEmpty())) {
                // only valid for linux operating systems
                if (dppInfo.getAgent().getAgentOSType().equals(Agent.AgentOSType.WINDOWS)) {
                    // The OS check uses the agent stored on dppInfo rather than a freshly resolved
                    // pointer.
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Messages.API.backing-file-path-can-only-be-defined-for-linux"));
                }
                dppInfo.setBackingFileLocation(policy.getBackingFileLocation());
            }
            // The stored database instances are split by type so that MySQL and SQL Server lists
            // can each be replaced on their own. Instances of any other type fall into neither
            // list and are not passed to the edit call.
            List<DatabaseInstanceSpec> newMySQLDatabaseInstanceSpec = new ArrayList<DatabaseInstanceSpec>();
            List<DatabaseInstanceSpec> newSQLServerDatabaseInstanceSpec = new ArrayList<DatabaseInstanceSpec>();
            try {
                for (DatabaseInstanceSpec tmp : TaskFacade.make().getDatabaseInstances(dppInfo)) {
                    switch (tmp.getType()) {
                        case MYSQL:
                            newMySQLDatabaseInstanceSpec.add(tmp);
                            break;
                        case SQLSERVER:
                            newSQLServerDatabaseInstanceSpec.add(tmp);
                            break;
                    }
                }
            } catch (TaskException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }

            /**
             * update database settings
             */
            if (policy.getDatabaseInstanceList() != null) {
                // A non-null list replaces all stored MySQL instances, and an empty list removes
                // them all.
                newMySQLDatabaseInstanceSpec = PolicyUtil.translateMySQLDatabaseInstancefromAPI(
                        policy.getDatabaseInstanceList());
            }


            // The control panel instances are replaced only when a list is given; the HashSet
            // again drops duplicates.
            if (policy.getControlPanelInstanceList() != null) { // update control panel settings
                dppInfo.setControlPanelInstances(new HashSet<>(PolicyUtil.translateControlPanelInstancefromAPI(
                        policy.getControlPanelInstanceList())));
            }

            /**
             * validate schedule archiving to ensure the user didn't specify both
             */
            List<ArchiveScheduleInfo> archivingSchedules = dppInfo.getArchivingSchedules();
            // The single-null-entry case is emptied here so that the non-empty check below treats
            // it like an empty list.
            if ((policy.getArchiveScheduleInstanceList() != null) && (policy.getArchiveScheduleInstanceList().size() == 1) && (policy.getArchiveScheduleInstanceList().get(
                    0) == null)) {
                // a list holding a single null entry is treated as empty
                policy.getArchiveScheduleInstanceList().clear();
            }

            // Only a non-empty list replaces the stored archive schedules. A null, empty or
            // single-null list keeps whatever schedules the policy already has.
            if (policy.getArchiveScheduleInstanceList() != null && !policy.getArchiveScheduleInstanceList().isEmpty()) {
                // validate information
                try {
                    PolicyValidator.validateArchiveSchedule(policy.getArchiveScheduleInstanceList());
                    // update web archiving
                    archivingSchedules = PolicyUtil.translateArchiveScheduleInstancefromAPI(policy.getArchiveScheduleInstanceList());
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }

                if (!archivingSchedules.isEmpty()) {
                    // Worked example. If stored complex archiving is on and the request sends
                    // false, disablingComplex is true and the new schedules are allowed. If the
                    // request sends true, or sends nothing while complex archiving is stored on,
                    // it faults. If complex archiving is stored off and the request sends nothing,
                    // it is allowed.
                    boolean disablingComplex = dppInfo.getComplexArchivingEnabled() && policy.getLocalArchivingEnabled() != null && !policy.getLocalArchivingEnabled();
                    boolean enablingComplex = policy.getLocalArchivingEnabled() != null && policy.getLocalArchivingEnabled();
                    if (enablingComplex || (dppInfo.getComplexArchivingEnabled() && !disablingComplex)) {
                        throw APIUtil.getOperationFailedFault(
                                "Messages.you-cannot-specify-both-archive-schedules-and-complex-archive-settings");
                    }
                }
            }
            // When no new schedules were given, this stores the same list that was read from
            // dppInfo.
            dppInfo.setArchivingSchedules(archivingSchedules); // complex archiving settings cannot be both enabled along with this

            /**
             * ensure that if the user enabled local archiving that the proper settings are supplied, etc
             */
            if (policy.getLocalArchivingEnabled() != null && policy.getLocalArchivingEnabled()) {
                // This repeats createPolicy's local archiving rules, but the schedule check here
                // sees the merged list, which may be the stored schedules.
                if (dppInfo.getArchivingSchedules() != null && !dppInfo.getArchivingSchedules().isEmpty()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-both-archive-schedules-and-complex-archive-settings");
                } else if (policy.getLocalRetentionSettings() == null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-must-provide-local-retention-settings-if-local-archiving-is-enabled");
                }

                FrequencyType replFrequencyType = dppInfo.getDPPScheduleFrequencyType();
                if (FrequencyType.NOW.equals(replFrequencyType)) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-local-archiving-for-an-on-demand-policy");
                }

                ComplexArchivingSpec spec = PolicyUtil.translate(policy.getLocalRetentionSettings());

                try {
                    PolicyValidator.validateComplexArchivingSpec(replFrequencyType, spec);
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }

                dppInfo.setComplexArchivingEnabled(true);
                dppInfo.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
                dppInfo.setComplexArchivingFrequencyType(FrequencyType.NOW);
                dppInfo.setComplexArchivingSpec(spec);
            } else if (policy.getLocalArchivingEnabled() != null && !policy.getLocalArchivingEnabled()) {
                dppInfo.setComplexArchivingEnabled(false);
            }

            // This repeats createPolicy's remote replication rules, with two differences: the
            // replication type of the volume or disk safe is also checked, and the validator is
            // called with two arguments.
            if (policy.getReplicateAfterArchiving() != null && policy.getReplicateAfterArchiving()) {
                CDPServerFacade serverFacade = CDPServerFacade.make();
                PolicyType serverPolicyType;

                try {
                    serverPolicyType = serverFacade.getPolicyType();
                } catch (ServerException e) {
                    throw APIUtil.getOperationFailedFault(e, "Messages.could-not-load-default-retention-settings");
                }

                // Complex archiving may come from the stored policy here, so remote replication
                // can be enabled without sending local archiving again in the same request.
                if (PolicyType.LOCAL.equals(serverPolicyType) || !serverFacade.isCloudBackupEnabled()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-remote-retention-settings-for-a-policy-on-a-server-without-cloud-replication-enabled");
                } else if (dppInfo.getArchivingSchedules() != null && !dppInfo.getArchivingSchedules().isEmpty()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-both-archive-schedules-and-complex-archive-settings");
                } else if (!dppInfo.getComplexArchivingEnabled()) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-remote-replication-without-enabling-local-archiving");
                }

                // For SINGLE and ANNUAL server types, the caller's remote settings are replaced by
                // the PolicyFacade defaults, as in createPolicy.
                if (PolicyType.LOCAL.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.LOCAL_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (PolicyType.SINGLE.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (PolicyType.ANNUAL.equals(serverPolicyType)) {
                    policy.setRemoteRetentionSettings(PolicyUtil.translate(PolicyFacade.COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS));
                } else if (policy.getRemoteRetentionSettings() == null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-must-provide-remote-retention-settings-if-remote-replication-is-enabled");
                }

                // replication must be configured on the volume, or on the disk safe when it has no volume
                DiskSafePointer diskSafePointer = dppInfo.getPointer();
                // The volume's replication type wins when a volume exists; otherwise the pointer's
                // own type is used. With no pointer at all, replicationType stays NONE and passes
                // both checks below.
                Volume volume = diskSafePointer != null ? diskSafePointer.getVolume() : null;
                ReplicationType replicationType = ReplicationType.NONE;
                if (volume != null) {
                    ReplicationType volReplicationType = volume.getReplicationType();
                    if (volReplicationType == null || ReplicationType.NONE.equals(volReplicationType)) {
                        throw APIUtil.getOperationFailedFault(
                                "Messages.replication-is-not-enabled-for-the-volume-the-policy-is-associated-with");
                    }
                    replicationType = volReplicationType;
                } else if (diskSafePointer != null) {
                    ReplicationType dsReplicationType = diskSafePointer.getReplicationType();
                    if (dsReplicationType == null || ReplicationType.NONE.equals(dsReplicationType)) {
                        throw APIUtil.getOperationFailedFault(
                                "Messages.replication-is-not-enabled-for-the-volume-the-policy-is-associated-with");
                    }
                    replicationType = dsReplicationType;
                }

                // A REMOTE replication type requires remote retention settings, and a LOCAL type
                // forbids them. For SINGLE and ANNUAL server types the settings were filled with
                // defaults above, so they are non-null here.
                if (ReplicationType.REMOTE.equals(replicationType) && policy.getRemoteRetentionSettings() == null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-must-provide-remote-retention-settings-if-remote-replication-is-enabled");
                } else if (ReplicationType.LOCAL.equals(replicationType) && policy.getRemoteRetentionSettings() != null) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-specify-remote-retention-settings-for-a-policy-configured-for-local-replication");
                }

                // The replication type is read from the merged dppInfo, so an on-demand schedule
                // that is stored and not changed by this request still faults.
                FrequencyType replFrequencyType = dppInfo.getDPPScheduleFrequencyType();
                if (FrequencyType.NOW.equals(replFrequencyType)) {
                    throw APIUtil.getOperationFailedFault(
                            "Messages.you-cannot-enable-remote-replication-for-an-on-demand-policy");
                }

                // The remote settings become the cloud archiving spec after validation against the
                // replication frequency.
                ComplexArchivingSpec spec = PolicyUtil.translate(policy.getRemoteRetentionSettings());

                try {
                    PolicyValidator.validateComplexArchivingSpec(replFrequencyType, spec);
                } catch (ValidationException ve) {
                    throw APIUtil.getOperationFailedFault(ve.getMsgKey(), ve.getVarArgs());
                }

                dppInfo.setComplexArchivingReplicationEnabled(true);
                dppInfo.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
                dppInfo.setCloudArchivingFrequencyType(FrequencyType.NOW);
                dppInfo.setCloudArchivingSpec(spec);
            } else if (policy.getReplicateAfterArchiving() != null && !policy.getReplicateAfterArchiving()) {
                // An explicit false turns replication after archiving off, while null keeps the
                // stored state.
                dppInfo.setComplexArchivingReplicationEnabled(false);
            }

            // The stored advanced excludes are kept unless an exclude list is given. A given list
            // is translated as a whole by PolicyUtil rather than entry by entry as in
            // createPolicy.
            List<FileExclusion> fileExcludeList = dppInfo.getAdvancedExcludes();


            if (policy.getExcludeList() != null) { // update File excludes
                fileExcludeList = PolicyUtil.translateFileExcludeFromApi(policy.getExcludeList());
            }
            // A Linux agent always forces false, whatever the request says. For other agents, or
            // when the pointer or agent is null, the requested value applies only when present.
            if (dppInfo.getPointer() != null && dppInfo.getPointer().getAgent() != null && Agent.AgentOSType.LINUX.equals(dppInfo.getPointer().getAgent().getAgentOSType())) {
                dppInfo.setMultiVolumeSnapshot(false);

            } else if (policy.getMultiVolumeSnapshot() != null) {
                dppInfo.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
            }

            /*
                             * update sql server settings
                             */
            if (policy.getSQLServerSettings() != null) {
                // An omitted protect-all flag is stored as false here as well, so sending SQL
                // Server settings without the flag clears a stored true.
                Boolean protectAllInstance = policy.getSQLServerSettings().getProtectALLInstances();
                List<String> instanceList = policy.getSQLServerSettings().getIncludeInstanceList();
                dppInfo.setBackUpAllSQLServerInstances(protectAllInstance == null ? Boolean.FALSE : protectAllInstance);
                // A null include list keeps the stored SQL Server instances, while a given list,
                // even an empty one, replaces them.
                if (instanceList != null) {
                    if (dppInfo.getBackUpAllSQLServerInstances() && !instanceList.isEmpty()) { // not allowed to select both
                        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                                "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances"));
                    }
                    newSQLServerDatabaseInstanceSpec = PolicyUtil.translateSQLServerDatabaseInstancefromAPI(
                            instanceList);
                }
            }

            /*
                             * update exchange settings
                             */
            if (policy.getExchangeSettings() != null) {
                // the backup-all flag must be set explicitly
                if (policy.getExchangeSettings().getProtectALLInstances() == null) {
                    // Exchange settings follow the same rules as createPolicy: the flag and the
                    // frequency are required, and AFTER_EVERY_X_SUCCESSFUL_BACKUP needs a count of
                    // at least 1.
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange"));
                }

                dppInfo.setBackUpAllExchangeInstances(policy.getExchangeSettings().getProtectALLInstances());

                if (policy.getExchangeSettings().getExchangeVerificationFrequency() == null) {
                    throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                            "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type"));
                }
                dppInfo.setExchangeVerifyFrequency(policy.getExchangeSettings().getExchangeVerificationFrequency().getAttributeType());

                if (ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(policy.getExchangeSettings().getExchangeVerificationFrequency().getAttributeType())) {
                    if (policy.getExchangeSettings().getExchangeFrequencyValue() == null || policy.getExchangeSettings().getExchangeFrequencyValue().intValue() < 1) {
                        throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                                "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type"));
                    }
                }
                // Unlike createPolicy, omitting the Exchange settings leaves the stored Exchange
                // configuration untouched.
                dppInfo.setVerifyAllFrequency(policy.getExchangeSettings().getExchangeFrequencyValue());
            }

            /**
             * call update policy task
             */
            newMySQLDatabaseInstanceSpec.addAll(newSQLServerDatabaseInstanceSpec);

            try {
                // File and folder excludes always come from the stored task spec, falling back to
                // an empty model when the spec or its excludes are null. This API does not change
                // them.
                PolicyFacade.make().editDataProtectionPolicy(APIUtil.buildActivitySource(), dppInfo, getLoggedInUser(),
                        (taskSpec != null ? (taskSpec.getFileAndFolderExcludes() != null ? taskSpec.getFileAndFolderExcludes() : new FileBrowserSelectionModel()) : new FileBrowserSelectionModel()),
                        fileExcludeList, newMySQLDatabaseInstanceSpec, null);

            } catch (PolicyException e) {
                // Only the message key and arguments are carried over; the PolicyException is not
                // attached as the cause.
                throw APIUtil.getOperationFailedFault(e.getMsgKey(), e.getVarArgs());
            }
        } else {
            // Reached when the policy is null or has no id.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation"));

        }
    }

    /**
     * Looks up the task through TaskFacade rather than through the helper. Super users get the
     * policy directly, while everyone else needs the POLICY permission on the disk safe's agent.
     */
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public Policy getPolicyById(@PathParam("id") UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (id == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service"));
        }
        TaskInstance taskInstance = TaskFacade.make().getTaskInstanceById(APIUtil.translateUUID(id));
        if (taskInstance == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", id));
        }

        if (isLoggedInUserSuperUser()) {
            return PolicyUtil.translatePolicyFromTaskOm(taskInstance);
        }
        DiskSafePointer dsp = ((DiskSafeTaskInstance) taskInstance).getDiskSafePointer();
        // A missing pointer or agent leaves agent null, which falls through to the
        // AccessControlFault below.
        com.dalralin.backup.server.om.pojo.Agent agent = dsp != null ? dsp.getAgent() : null;
        if (agent != null && UserFacade.make().userHasAgentPermission(getLoggedInUser(), agent, GrantedAgentPermission.POLICY)) {

            return PolicyUtil.translatePolicyFromTaskOm(taskInstance);

        } else {
            throw new AccessControlFault(APIUtil.getLocalizedMessage(
                    "Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id", id));
        }
    }

    /**
     * Only rejects a null disk safe itself; the id check and the lookup happen in
     * getPolicyByDiskSafeId.
     */
    @Override
    public Policy getPolicyByDiskSafe(DiskSafe diskSafe)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (diskSafe == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-non-null-disk-safe-to-access-this-policy-service"));
        }
        return getPolicyByDiskSafeId(diskSafe.getId());
    }

    /**
     * The DISK_SAFE permission is checked before the policy lookup and POLICY after it. A user
     * without disk safe access therefore gets an access fault before learning whether a policy
     * exists.
     */
    @Override
    public Policy getPolicyByDiskSafeId(UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (id == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-non-null-disk-safe-id-to-access-this-policy-service"));
        }
        final com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(id);
        DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
        if (diskSafePointer == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server",
                    id);
        }
        super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);
        // A disk safe with no policy yields UnknownObjectFault rather than an empty result.
        DiskSafeTaskInstance instance = PolicyFacade.make().getPolicy(diskSafePointer);
        if (instance == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Messages.Error.a-policy-was-not-found-for-disk-safe-x", id));
        }
        super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.POLICY);
        return PolicyUtil.translatePolicyFromTaskOm(instance);
    }

    /**
     * Super users get every policy, translated from the task instances. Other users get only the
     * instances from getTaskInstanceForCurrentUser, translated through their DPPInfo details, so
     * each path uses a different translator.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Override
    public List<Policy> getPolicies()
            throws OperationFailedFault {
        if (isLoggedInUserSuperUser()) {
            return PolicyUtil.translatePolicyListFromTaskInstanceListOm(PolicyFacade.make().getAllPolicies());
        } else {
            List<TaskInstance> taskInstance = getTaskInstanceForCurrentUser();
            List<DPPInfo> dppInfoList = new ArrayList<DPPInfo>();
            for (TaskInstance tmp : taskInstance) {
                dppInfoList.add(PolicyFacade.getDPPInfoDetails(tmp));
            }
            return PolicyUtil.translatePolicyListFromDppInfoListOm(dppInfoList);
        }

    }

    /**
     * Always filtered by the current user's agent and volume permissions, even for super users,
     * unlike getPolicies.
     */
    @Override
    public List<UUID> getPolicyIDs() {
        List<TaskInstance> taskInstance = getTaskInstanceForCurrentUser();
        List<UUID> policyIDs = new ArrayList<UUID>();
        for (TaskInstance tmp : taskInstance) {
            policyIDs.add(APIUtil.translateUUID(tmp.getId()));
        }
        return policyIDs;
    }

    /**
     * Delegates to deletePolicyById, where a null id is rejected by the lookup helper.
     */
    @Override
    public void deletePolicy(Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        deletePolicyById(policy.getId());
    }

    /**
     * The helper checks the policy type and the POLICY permission before the policy is removed. A
     * PolicyException is wrapped with the policy id as the message argument and the exception as
     * the cause.
     */
    @DELETE
    @Path("/{id}")
    @Override
    public void deletePolicyById(@PathParam("id") UUID policyID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
        DPPInfo dppInfo = PolicyFacade.getDPPInfoDetails(diskSafeTaskInstance);
        try {
            PolicyFacade.make().removeDataProtectionPolicy(APIUtil.buildActivitySource(), dppInfo);
        } catch (PolicyException e) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-delete-policy",
                    policyID), e);
        }

    }

    /**
     * Delegates by id; the id overload does the lookup and permission check.
     */
    @Override
    public void enablePolicy(Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        enablePolicy(policy.getId());
    }

    @POST
    @Path("/{id}/enable")
    public void enablePolicy(@PathParam("id") UUID policyID)
            throws AccessControlFault, OperationFailedFault {
        // The helper rejects ids that are not data protection policies or that lack the POLICY
        // permission.
        DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID(policyID);

        // the policy needs a schedule to enable
        if (TaskFacade.make().taskInstanceHasSchedule(instance)) {
            // Only the primary schedule is enabled. The ENABLED activity is logged only after
            // enableTask returns without an exception.
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(instance);
            try {
                TaskFacade.make().enableTask(schedule);
                LoggingFacade.getInstance().log(APIUtil.buildActivitySource(), ActivityType.ENABLED,
                        (DiskSafeTaskInstance) instance);
            } catch (TaskException ex) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-disable-policy",
                        instance.getName()), ex);
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
        }
    }

    /**
     * Delegates by id; the id overload does the lookup and permission check.
     */
    @Override
    public void disablePolicy(Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        disablePolicy(policy.getId());
    }

    @POST
    @Path("/{id}/disable")
    public void disablePolicy(@PathParam("id") UUID policyID)
            throws AccessControlFault, OperationFailedFault {
        // The helper rejects ids that are not data protection policies or that lack the POLICY
        // permission.
        DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID(policyID);

        // the policy needs a schedule to disable
        if (TaskFacade.make().taskInstanceHasSchedule(instance)) {
            // Only the primary schedule is disabled. The DISABLED activity is logged only after
            // disableTask returns without an exception.
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(instance);
            try {
                TaskFacade.make().disableTask(schedule);
                LoggingFacade.getInstance().log(APIUtil.buildActivitySource(), ActivityType.DISABLED,
                        (DiskSafeTaskInstance) instance);
            } catch (TaskException ex) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-disable-policy",
                        instance.getName()), ex);
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
        }
    }

    /**
     * gets the task instances the logged in user has access to and filtered from the user permissions
     */
    public List<TaskInstance> getTaskInstanceForCurrentUser() {
        // A policy is kept only if the user has the POLICY permission on its agent and also has
        // permission on its disk safe's volume. Example: if agent A holds policies P1 on volume V1
        // and P2 on V2, and the user can see only V1, the result is [P1].
        List<TaskInstance> taskInstanceList = new ArrayList<TaskInstance>();
        List<com.dalralin.backup.server.om.pojo.Agent> agents = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();

        agents.addAll(UserFacade.make().getAgentsWithPolicyPermissions(getLoggedInUser()));
        for (com.dalralin.backup.server.om.pojo.Agent agent : agents) {
            for (TaskInstance taskInstance : AgentFacade.make().getDataProtectionPolicies(agent)) {
                DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance) taskInstance;
                if (UserFacade.make().userHasVolumePermission(getLoggedInUser(),
                        diskSafeTaskInstance.getDiskSafePointer().getVolume())) {
                    taskInstanceList.add(taskInstance);
                }
            }
        }
        return taskInstanceList;

    }

    @Nonnull
    public DiskSafeTaskInstance getDiskSafeTaskInstanceFromPolicyID(final UUID policyID)
            throws AccessControlFault, OperationFailedFault {
        // A null id is an OperationFailedFault here, while the run methods report a null id as
        // UnknownObjectFault before calling this helper.
        if (policyID == null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation"));
        }
        DiskSafeTaskInstance taskInstance = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, APIUtil.translateUUID(
                policyID));
        // An unknown id and a task of another class produce the same fault, so callers cannot tell
        // the two cases apart.
        if (taskInstance == null || !DataProtectionPolicyTask.class.equals(taskInstance.getTaskClass())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation"));
        }
        DiskSafePointer dsp = taskInstance.getDiskSafePointer();
        com.dalralin.backup.server.om.pojo.Agent agent = dsp != null ? dsp.getAgent() : null;
        // The agent may be null when the task has no disk safe pointer;
        // checkUserPermissionAvailable receives it as it is.
        checkUserPermissionAvailable(agent, GrantedAgentPermission.POLICY);

        return taskInstance;
    }

    /**
     * Returns the API frequency type of the policy's primary schedule. A null id returns null, a
     * policy without a schedule faults, and a null primary schedule also returns null.
     */
    public FrequencyValues.FrequencyType getOldReplicationScheduleFrequencyTypeFromPolicy(UUID policyID)
            throws AccessControlFault, OperationFailedFault {
        FrequencyValues.FrequencyType result;
        if (policyID == null) {
            return null;
        }
        DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
        if (TaskFacade.make().taskInstanceHasSchedule(taskInstance)) {
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);
            if (schedule != null) {
                result = FrequencyUtil.translateFrequencyTypeFromOm(schedule.getFrequencyType());
            } else {
                result = null;
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName()));
        }
        return result;

    }

    /**
     * Same lookup as the method above, but builds full FrequencyValues from the primary schedule's
     * frequency type and crontab entry.
     */
    public FrequencyValues getOldReplicationFrequencyTypeFromPolicy(UUID policyID)
            throws AccessControlFault, OperationFailedFault {
        FrequencyValues result;
        if (policyID == null) {
            return null;
        }
        DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
        if (TaskFacade.make().taskInstanceHasSchedule(taskInstance)) {
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);
            if (schedule != null) {
                result = FrequencyUtil.buildFrequencyValues(schedule.getFrequencyType(), schedule.getCrontabEntry());
            } else {
                result = null;
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName()));
        }
        return result;

    }

    /**
     * Run a policy
     */
    @Override
    public TaskExecutionContext runPolicy(Policy policy)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Rejects a missing policy or id here, then delegates to runPolicyByID.
        if ((policy == null) || (policy.getId() == null)) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation"));
        } else {
            return runPolicyByID(policy.getId());
        }
    }

    @POST
    @Path("/{id}/run")
    @Override
    public TaskExecutionContext runPolicyByID(@PathParam("id") UUID policyID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // The checks run in this order: scheduler active, non-null id, task exists, task is a data
        // protection policy the user may access, policy enabled, and a primary schedule exists.
        // The first one that fails decides the fault.
        if (!TaskSchedulerWrapper.isSchedulerActive()) {
            throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        if (policyID == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service"));
        }
        TaskInstance instance = TaskFacade.make().getTaskInstanceById(APIUtil.translateUUID(policyID));
        if (instance == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", policyID));
        }
        // The instance is loaded a second time through the helper, which adds the task class and
        // permission checks.
        DiskSafeTaskInstance diskSafeInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
        if (!diskSafeInstance.getEnabled()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.policy-is-disabled"));
        }
        // the policy is launched through its primary schedule
        if (TaskFacade.make().taskInstanceHasSchedule(diskSafeInstance)) {
            TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(diskSafeInstance);
            // A task that reports a schedule but returns no primary schedule gets
            // UnknownObjectFault, while a task with no schedule at all gets the
            // OperationFailedFault further down.
            if (schedule == null) {
                throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                        "Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
            }
            try {
                // The task history entry returned by launchTask is translated into the API's
                // TaskExecutionContext.
                return TaskHistoryUtil.translateFromOM(TaskFacade.make().launchTask(schedule));
            } catch (TaskException e) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Api.failed-to-run-policy",
                        instance.getName()), e);
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", instance.getName()));
        }
    }

    // region DiskSafe verification
    @Override
    public TaskExecutionContext runDiskSafeVerification(Policy policy, String password)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Rejects a missing policy or id here, then delegates to runDiskSafeVerificationByPolicyID
        // with the same password.
        if ((policy == null) || (policy.getId() == null)) {
            throw new OperationFailedFault(
                    APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation"));
        }
        return runDiskSafeVerificationByPolicyID(policy.getId(), password);
    }

    @Override
    public TaskExecutionContext runDiskSafeVerificationByPolicyID(UUID policyID, String password)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Applies the same gates as runPolicyByID, then also requires an open disk safe. If the
        // policy has no verification task yet, one is added with the default schedule. For
        // encrypted disk safes the key is stored on the verification task before it is launched,
        // so it must be loaded before launchTask is called.
        if (!TaskSchedulerWrapper.isSchedulerActive()) {
            throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        if (policyID == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service"));
        }
        TaskInstance instance = TaskFacade.make().getTaskInstanceById(APIUtil.translateUUID(policyID));
        if (instance == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                    "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", policyID));
        }
        DiskSafeTaskInstance diskSafeInstance = getDiskSafeTaskInstanceFromPolicyID(policyID);
        if (!diskSafeInstance.getEnabled()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.policy-is-disabled"));

        }
        // Verification needs the disk safe pointer to exist and be open.
        if (diskSafeInstance.getDiskSafePointer() == null) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.disk-safe-is-not-valid"));
        } else if (!diskSafeInstance.getDiskSafePointer().isOpen()) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Metadata.disk-safe-is-closed"));
        }
        DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(instance,
                "dataProtectionPolicySpec");

        TaskSchedule diskSafeVerificationTaskSchedule = null;
        DiskSafeTaskInstance diskSafeVerificationTaskInstance = null;
        // A missing spec, or a spec without a verification task id, causes a default verification
        // task to be created on the policy at this point.
        if ((spec == null) || (spec.getDiskSafeVerificationTaskInstanceID() == null)) {
            DPPInfo dppInfo = PolicyFacade.make().getDPPInfo(diskSafeInstance.getDiskSafePointer());

            try {
                com.dalralin.backup.server.om.uuid.UUID verificationTaskInstanceID = PolicyFacade.make().addDefaultDiskSafeVerificationTaskToPolicy(APIUtil.buildActivitySource(),
                        dppInfo, APIUtil.getCurrentUser());
                // The instance and its primary schedule are both looked up by the id that the
                // facade returns.
                diskSafeVerificationTaskInstance = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class,
                        verificationTaskInstanceID);
                diskSafeVerificationTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(verificationTaskInstanceID);
            } catch (PolicyException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
        } else {
            diskSafeVerificationTaskInstance = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class,
                    spec.getDiskSafeVerificationTaskInstanceID());
            // A verification task id that points to nothing faults rather than creating a new
            // task.
            if (diskSafeVerificationTaskInstance == null) {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                        "Labels.UI.disk-safe-verification-instance-could-not-be-found"));
            }
            diskSafeVerificationTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(
                    diskSafeVerificationTaskInstance);

        }

        // Worked example. An encrypted disk safe with a null or empty password faults. An
        // encrypted disk safe with a password checks the encryption type, and if that type is NONE
        // no key is loaded. An unencrypted disk safe ignores the password entirely.
        Boolean hasEncryption = DiskSafeFacade.make().hasEncryption(diskSafeInstance.getDiskSafePointer());
        if (hasEncryption && (password == null || password.isEmpty())) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        } else if (hasEncryption) {
            EncryptionType encryptionType = DiskSafeFacade.make().getEncryptionType(
                    diskSafeInstance.getDiskSafePointer());
            if (!EncryptionType.NONE.equals(encryptionType)) {
                EncryptionKey encryptionKey = null;
                try {
                    encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafeInstance.getDiskSafePointer(),
                            password);
                } catch (DiskSafeException ex) {
                    // A wrong password surfaces here as a DiskSafeException and is reported with
                    // its message key and arguments.
                    throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
                }

                // A null key skips setting the task data, and the launch below still goes ahead.
                if (encryptionKey != null) {
                    try {
                        // set the encryption key onto the task instance for the DiskSafe verification job to use
                        TaskFacade.make().setTaskInstanceData(diskSafeVerificationTaskInstance, "encryptionKey", encryptionKey);
                    } catch (PersistenceException persistEx) {
                        throw APIUtil.getOperationFailedFault(persistEx.getMsgKey(), persistEx.getVarArgs());
                    }
                }
            }
        }

        // run the DiskSafe verification schedule
        if (diskSafeVerificationTaskSchedule != null) {
            try {
                return TaskHistoryUtil.translateFromOM(TaskFacade.make().launchTask(diskSafeVerificationTaskSchedule));
            } catch (TaskException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
        } else {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-disk-safe-verification-on-policy",
                    instance.getName()));
        }
    }

    /**
     * Restore a Policy from a DiskSafe file.
     *
     * @param diskSafeID The ID of the DiskSafe to load the policy from.
     */
    @Override
    public void refreshPolicyFromDiskSafe(final UUID diskSafeID)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Both permissions must be held, and they are checked before the disk safe file is opened.
        if (diskSafeID == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
        }
        final DiskSafePointer omDiskSafe = DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
        if (omDiskSafe == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server",
                    diskSafeID);
        }
        super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);
        super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.POLICY);

        // The opened metadata is borrowed from DiskSafeManager and must be handed back in the
        // finally block. dsmd stays null if openDiskSafe throws, so a failed open returns nothing.
        final File diskSafeFile = omDiskSafe.getDiskSafeFile();
        final DiskSafeManager manager = DiskSafeManager.getInstance();
        DiskSafeMetaData dsmd = null;

        try {
            dsmd = manager.openDiskSafe(diskSafeFile);
            DsPolicy dsPolicy = dsmd.getSavedPolicy();
            // A missing saved policy throws a plain Exception carrying a message key as its text.
            // The catch below turns it into a fault with that text as the argument.
            if (dsPolicy == null)
                throw new Exception("Labels.UI.no-policies");

            // create a policy info object to update the policy with
            PolicyInfo policyInfo = DsPolicyUtil.translateFromDs(dsPolicy);
            // The existing policy's id and the server's pointer are written onto the DPPInfo read
            // from the disk safe, so the edit call updates the existing task instead of describing
            // a new one.
            DiskSafeTaskInstance instance = PolicyFacade.make().getPolicy(omDiskSafe);
            DPPInfo oldInfo = policyInfo.getDppInfo();
            oldInfo.setPointer(omDiskSafe);
            oldInfo.setTaskInstanceID(instance.getId());
            DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(instance, "dataProtectionPolicySpec");
            FileBrowserSelectionModel fafExcludes = new FileBrowserSelectionModel();
            List<FileExclusion> advancedExcludes = new ArrayList<FileExclusion>();
            List<DatabaseInstanceSpec> databaseInstances = new ArrayList<DatabaseInstanceSpec>();
            // Only the DPPInfo comes from the disk safe. Excludes and database instances are taken
            // from the stored task spec, and they stay empty when the spec is null.
            if (spec != null) {
                fafExcludes = spec.getFileAndFolderExcludes();
                advancedExcludes = spec.getAdvancedExcludes();
                databaseInstances = spec.getDatabaseInstances();
            }
            // The policy saved in the disk safe is applied through the same edit path as
            // updatePolicy.
            PolicyFacade.make().editDataProtectionPolicy(APIUtil.buildActivitySource(),
                    oldInfo,
                    APIUtil.getCurrentUser(),
                    fafExcludes,
                    advancedExcludes,
                    databaseInstances, null);
        } catch (Exception e) {
            // Every exception, facade ones included, is reported under a single message key with
            // its localized message as the argument and the exception as the cause.
            throw APIUtil.getOperationFailedFault(e,
                    "Messages.UI.failed-to-validate-data-protection-policy",
                    e.getLocalizedMessage());
        } finally {
            // Returning the metadata in finally releases the opened disk safe on success and on
            // failure alike.
            if (manager != null && dsmd != null) {
                manager.returnDiskSafe(diskSafeFile, dsmd);
            }
        }
    }

    // endregion
}
