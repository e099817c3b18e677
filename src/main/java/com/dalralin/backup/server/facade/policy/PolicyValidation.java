/*
 * Checks a data protection policy before it is stored, throwing a PolicyException that carries a
 * message key (and sometimes a value to show) at the first rule that fails. The public entry point
 * resolves the policy's disk safe once, then runs the per-area checks in a fixed order, so a
 * policy with several problems reports only the earliest one. Most checks ask DiskSafeFacade about
 * features and limits on that disk safe, and the license, agent, server and credential facades for
 * the rest. The create flag separates new policies, which may not carry task instance IDs, from
 * updates, whose IDs must belong to the same disk safe.
 */
package com.dalralin.backup.server.facade.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;

import java.util.HashSet;
import java.util.List;

public abstract class PolicyValidation {

    /**
     * Needs a non-null create, because the sub-checks unbox it. The disk safe must exist and be
     * open before any field-level rule runs. The resolved DiskSafePointer is passed to the checks
     * that need feature flags or limits. Reordering the calls changes which error a caller sees
     * when several rules fail, though the outcome (accept or reject) stays the same.
     */
    public void validateDataProtectionPolicy(DataProtectionPolicy dpp, User user, Boolean create) throws PolicyException {
        if(dpp == null){
            throw new PolicyException("Errors.Main.invalid-data-protection-policy");
        }
        if(dpp.getDiskSafeUuid() == null){
            throw new PolicyException("Messages.Main.invalid-disk-safe-id");
        }
        DiskSafePointer diskSafe = DiskSafeFacade.make().getDiskSafePointerById(dpp.getDiskSafeUuid());
        if(diskSafe == null){
            throw new PolicyException("Messages.Main.invalid-disk-safe-id");
        }
        if(diskSafe.isOpen() == false){
            throw new PolicyException("Errors.Metadata.disk-safe-is-closed");
        }

        validateDppSettings(dpp, create);
        validateDppReplicationSettings(dpp, create, diskSafe);
        validateDppMergeSettings(dpp, create);
        validateDppVerificationSettings(dpp, create);
        validateDppVmVerificationSettings(dpp, create);
        validateDppRecoveryPointSettings(dpp, create);
        validateDppOldArchiving(dpp, create, diskSafe);
        validateDppComplexArchiving(dpp, create);
        validateDppCloudArchiving(dpp, create);
        validateLongTermArchiving(dpp, user);

        validateDppFileExcludes(dpp, create, diskSafe);
        validateDppControlPanels(dpp, create, diskSafe);

        // Looked up once and shared by the MySQL, SQL Server and Exchange checks so they all judge
        // against the same value.
        Boolean backupsEnabled = DiskSafeFacade.make().isDatabaseBackupsEnabled(diskSafe);
        validateDppMySQLSettings(dpp, create, backupsEnabled);
        validateDppSQLServerSettings(dpp, create, backupsEnabled);
        validateDppExchangeSettings(dpp, create, backupsEnabled);
        validateDppHyperVSettings(dpp, create);

        validateDppAdvancedOptions(dpp, create);

        validateLTALicense(dpp, create);
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException
     */
    private void validateDppSettings(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // Only null and the empty string are rejected; a name of spaces passes here, unlike the
        // Virtuozzo IDs checked with isNullOrBlank.
        if(policy.getName() == null || policy.getName().isEmpty()){
            throw new PolicyException("Errors.UI.name-cannot-be-empty");
        }
    }

    /**
     * @param policy
     * @param create
     * @param diskSafe
     * @throws PolicyException
     */
    private void validateDppReplicationSettings(DataProtectionPolicy policy, Boolean create, DiskSafePointer diskSafe) throws PolicyException {
        // A new policy has no replication task yet, so supplying an ID on create is an error
        // rather than something ignored.
        if(create && policy.getDPPTaskInstanceID() != null){
            throw new PolicyException("Errors.Main.you-cannot-specify-a-data-protection-policy-task-instance-id-when-creating-a-new-plicy");
        }
        // On update, an ID is optional, but if given it must resolve and its disk safe must be the
        // one named by the policy, so a policy cannot take over another disk safe's task.
        if(create == false && policy.getDPPTaskInstanceID() != null){
            DiskSafeTaskInstance pointer = DiskSafeFacade.make().getDiskSafeTaskInstance(policy.getDPPTaskInstanceID());
            if(pointer == null){
                throw new PolicyException("Errors.Main.the-specified-data-protection-policy-task-instance-id-is-invalid");
            }
            else if(policy.getDiskSafeUuid().equals(pointer.getDiskSafePointer().getId()) == false){
                throw new PolicyException("Errors.Main.the-specified-data-protection-policy-task-instance-id-is-invalid");
            }
        }
        if(policy.getDPPScheduleFrequencyType() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-data-protection-policy-frequency-type");
        }
        // NOW needs no schedule, so only the other frequency types must carry a crontab entry.
        if(FrequencyType.NOW.equals(policy.getDPPScheduleFrequencyType()) == false && policy.getDPPScheduleCrontabEntry() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-data-protection-policy-crontab-entry");
        }
        if(FrequencyType.NOW.equals(policy.getDPPScheduleFrequencyType()) == false){
            // The requested frequency type is mapped to a FrequencyLimit so it can be ordered
            // against the disk safe's limit; a value that compares below the limit is rejected,
            // and the limit is passed into the message.
            FrequencyLimit requestedReplicationFrequency = FrequencyLimit.frequencytypeToFrequencyLimit(policy.getDPPScheduleFrequencyType());
        
            FrequencyLimit limit = DiskSafeFacade.make().getReplicationFrequencyLimit(diskSafe);
            if(requestedReplicationFrequency.compareTo(limit) < 0){
                throw new PolicyException("Messages.UI.replication-frequency-cannot-be-more-frequent-than", limit);
            }
        }
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException
     */
    private void validateDppMergeSettings(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // Same ownership rules as the replication task: no ID on create, and on update any given
        // ID must exist on this policy's disk safe.
        if(create && policy.getMergeTaskInstanceID() != null){
            throw new PolicyException("Errors.Main.you-cannot-specify-a-merge-task-instance-id-when-creating-a-new-policy");
        }
        if(create == false && policy.getMergeTaskInstanceID() != null){
            DiskSafeTaskInstance pointer = DiskSafeFacade.make().getDiskSafeTaskInstance(policy.getMergeTaskInstanceID());
            if(pointer == null){
                throw new PolicyException("Errors.Main.the-specified-merge-task-instance-id-is-invalid");
            }
            else if(policy.getDiskSafeUuid().equals(pointer.getDiskSafePointer().getId()) == false){
                throw new PolicyException("Errors.Main.the-specified-merge-task-instance-id-is-invalid");
            }
        }
        // The frequency type is required on both create and update; the crontab entry only when
        // the type is not NOW.
        if(policy.getMergeScheduleFrequencyType() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-merge-frequency-type");
        }
        if(FrequencyType.NOW.equals(policy.getMergeScheduleFrequencyType()) == false && policy.getMergeScheduleCrontabEntry() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-merge-crontab-entry");
        }
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException
     */
    private void validateDppVerificationSettings(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // Follows the same ID ownership and schedule rules as replication, minus the
        // frequency-limit check.
        if(create && policy.getVerificationTaskInstanceID() != null){
            throw new PolicyException("Errors.Main.you-cannot-specify-a-verification-task-instance-id-when-creating-a-new-plicy");
        }
        if(create == false && policy.getVerificationTaskInstanceID() != null){
            DiskSafeTaskInstance verification = DiskSafeFacade.make().getDiskSafeTaskInstance(policy.getVerificationTaskInstanceID());
            if(verification == null){
                throw new PolicyException("Errors.Main.the-specified-verification-task-instance-id-is-invalid");
            }
            else if(policy.getDiskSafeUuid().equals(verification.getDiskSafePointer().getId()) == false){
                throw new PolicyException("Errors.Main.the-specified-verification-task-instance-id-is-invalid");
            }
        }
        if(policy.getVerificationScheduleFrequencyType() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-verification-frequency-type");
        }
        if(FrequencyType.NOW.equals(policy.getVerificationScheduleFrequencyType()) == false && policy.getVerificationScheduleCrontabEntry() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-verification-crontab-entry");
        }
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException 
     */
    private void validateDppVmVerificationSettings(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // Same pattern for the VM verification task: ID forbidden on create, checked for existence
        // and disk safe on update, then a frequency type and, unless NOW, a crontab entry.
        if(create && policy.getVmVerificationTaskInstanceID() != null){
            throw new PolicyException("Errors.Main.you-cannot-specify-a-vm-verification-task-instance-id-when-creating-a-new-plicy");
        }
        if(create == false && policy.getVmVerificationTaskInstanceID() != null){
            DiskSafeTaskInstance vmVerification = DiskSafeFacade.make().getDiskSafeTaskInstance(policy.getVmVerificationTaskInstanceID());
            if(vmVerification == null){
                throw new PolicyException("Errors.Main.the-specified-vm-verification-task-instance-id-is-invalid");
            }
            else if(policy.getDiskSafeUuid().equals(vmVerification.getDiskSafePointer().getId()) == false){
                throw new PolicyException("Errors.Main.the-specified-vm-verification-task-instance-id-is-invalid");
            }
        }
        if(policy.getVmVerificationScheduleFrequencyType() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-vm-verification-frequency-type");
        }
        if(FrequencyType.NOW.equals(policy.getVmVerificationScheduleFrequencyType()) == false && policy.getVmVerificationScheduleCrontabEntry() == null){
            throw new PolicyException("Errors.Main.you-must-specify-a-vm-verification-crontab-entry");
        }
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException 
     */
    private void validateDppRecoveryPointSettings(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // On create the limit is required and must be at least 1; on update null is accepted, and
        // a null limit also skips the cap check below.
        if(create){
            if(policy.getRecoveryPointLimit() == null || policy.getRecoveryPointLimit().intValue() <= 0){
                throw new PolicyException("Messages.API.recovery-point-limit-must-be-a-positive-integer");
            }
        }
        else{
            if(policy.getRecoveryPointLimit() != null && policy.getRecoveryPointLimit().intValue() <= 0){
                throw new PolicyException("Messages.API.recovery-point-limit-must-be-a-positive-integer");
            }
        }
        if(policy.getRecoveryPointLimit() != null){
            // The disk safe is fetched again by the policy's ID; validateDataProtectionPolicy has
            // already confirmed it exists.
            DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(policy.getDiskSafeUuid());
            Integer maxAllowedRecoveryPointLimit = DiskSafeFacade.make().getRecoveryPointLimit(diskSafePointer);
            // A cap of -1 means no maximum. Example: a cap of 30 and a requested limit of 45
            // fails, with 30 passed into the message; a cap of -1 accepts 45.
            if((maxAllowedRecoveryPointLimit.intValue() != -1) &&  maxAllowedRecoveryPointLimit.intValue() < policy.getRecoveryPointLimit().intValue()){
                throw new PolicyException("Messages.UI.max-allowed-recovery-point-limit-on-this-volume", maxAllowedRecoveryPointLimit);
            }        }
    }

    /**
     * @param info
     * @param archiveRetentionLimit
     * @throws PolicyException
     */
    public void validateArchiveScheduleInstance(ArchiveScheduleInfo info, Integer archiveRetentionLimit) throws PolicyException  {
        // A null schedule passes with no checks. archiveRetentionLimit is unboxed, so it must be
        // non-null whenever info is non-null and has an archive type; its retention count is
        // unboxed only when the limit is not -1.
        if(info == null)
            return;
        if(info.getArchiveType() == null){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-archive-schedule-frequency-type");
        }

        // -1 means no retention cap. Otherwise a retention count above the cap fails, e.g. cap 12
        // and count 13 throws with 12 in the message; a count equal to the cap passes.
        if(archiveRetentionLimit.intValue() != -1) {
            if(info.getRetentionCount().intValue() > archiveRetentionLimit.intValue()){
                throw new PolicyException("Messages.UI.max-allowed-archive-retention-on-this-volume", archiveRetentionLimit);
            }
        }
    }

    @Deprecated
    private void validateDppOldArchiving(DataProtectionPolicy policy, Boolean create, DiskSafePointer diskSafe) throws PolicyException {
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException 
     */
    private void validateDppComplexArchiving(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        // Retention is checked only when complex archiving is on; the spec is not read otherwise.
        if(policy.isComplexArchivingEnabled() == false){
            return;
        }
        validateRetentionSettings(policy.getDiskSafeUuid(), policy.getComplexArchivingSpec());
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException 
     */
    private void validateDppCloudArchiving(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        if(policy.isCloudArchivingEnabled() == false){
            return;
        }
        try {
            // Cloud archiving is refused when the server's policy type is LOCAL or cloud backup is
            // off. A ServerException from either query is wrapped so callers only have to handle
            // PolicyException.
            CDPServerFacade.PolicyType accessMode = CDPServerFacade.make().getPolicyType();
            if(CDPServerFacade.PolicyType.LOCAL.equals(accessMode) ||  CDPServerFacade.make().isCloudBackupEnabled() == false){
                throw new PolicyException("Messages.you-cannot-specify-remote-retention-settings-for-a-policy-on-a-server-without-cloud-replication-enabled");
            }
        } catch (ServerException ex) {
            throw new PolicyException(ex, "Messages.could-not-load-default-retention-settings");
        }
        // Starts at NONE so that with no disk safe, or no replication type on either the volume or
        // the disk safe, the retention check below is skipped.
        Volume.ReplicationType replicationType = Volume.ReplicationType.NONE;

        DiskSafePointer diskSafe = DiskSafeFacade.make().getDiskSafePointerById(policy.getDiskSafeUuid());
        if (diskSafe != null) {
            // The volume's replication type takes priority; the disk safe's own type is used only
            // when the volume or its type is missing.
            if (diskSafe.getVolume() != null && diskSafe.getVolume().getReplicationType() != null) {
                replicationType = diskSafe.getVolume().getReplicationType();
            }
            else if(diskSafe.getReplicationType() != null){
                replicationType = diskSafe.getReplicationType();
            }
        }

        // Only REMOTE replication has its cloud retention count checked against the disk safe's
        // limit.
        if(Volume.ReplicationType.REMOTE.equals(replicationType)){
            validateRetentionSettings(policy.getDiskSafeUuid(), policy.getCloudArchivingSpec());
        }
    }

    /**
     * @param policy
     * @param user
     * @throws PolicyException 
     */
    private void validateLongTermArchiving(DataProtectionPolicy policy, User user) throws PolicyException {
        if(policy.isLongTermArchivingEnabled() == false)
            return;
    
        // Long-term archiving needs the license feature; with it switched off on the policy, none
        // of these checks run.
        if(LicenseFacade.make().hasLongTermArchive() == false){
            throw new PolicyException("Messages.you-cannot-specify-remote-retention-settings-for-a-policy-on-a-server-without-long-term-archivng-enabled");
        }
        // Hourly retention is not allowed here, so any positive hourly limit fails; zero or a
        // negative value passes.
        if(policy.getLongTermArchivingSpec().getHourlyRetentionLimit() > 0){
            throw new PolicyException("Messages.API.you-cannot-specify-hourly-retention-settings-for-long-term-archiving");
        }
        
        try{
            // The credential ID is checked for this user. A CredentialsException is rethrown as a
            // PolicyException that keeps its message key and arguments, so the caller sees the
            // credential error's own text.
            CredentialsFacade.getInstance().validateCredentialsID(user, policy.getLongTermArchivingCredentialID());
        }
        catch(CredentialsException e){
            throw new PolicyException(e, e.getMsgKey(), e.getVarArgs());
        }
    }
    /**
     * @param diskSafeID
     * @param spec
     * @throws PolicyException 
     */
    private void validateRetentionSettings(UUID diskSafeID, ArchiveTask.ComplexArchivingSpec spec) throws PolicyException {

        // Both a missing disk safe and a non-positive limit (including -1) skip the check instead
        // of failing.
        DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
        DiskSafePointer diskSafe = diskSafeFacade.getDiskSafePointerById(diskSafeID);
        if(diskSafe == null){
            return;
        }
        int maxSupportedRetentionCount = diskSafeFacade.getRecoveryPointLimit(diskSafe);
        if(maxSupportedRetentionCount <= 0){
            return;
        }
        // Example: a limit of 10 with a retention count of 12 throws, passing 10 into the message;
        // a count of exactly 10 passes.
        if(spec.getRetentionCount().intValue() > maxSupportedRetentionCount){
            throw new PolicyException("Messages.this-protected-machine-is-restricted-to-a-maximum-of-x-archive-points", Integer.valueOf(maxSupportedRetentionCount));
        }
    }

    /**
     * @param policy
     * @param create
     * @param diskSafe
     * @throws PolicyException 
     */
    private void validateDppFileExcludes(DataProtectionPolicy policy, Boolean create, DiskSafePointer diskSafe) throws PolicyException {
        // Either list being non-empty counts as using excludes, and then the disk safe must have
        // the file-exclude feature on.
        boolean hasFileExcludes = policy.getNormalFileExcludes().isEmpty() == false || policy.getAdvancedFileExcludes().isEmpty() == false;
        if(hasFileExcludes && DiskSafeFacade.make().isFileExcludesEnabled(diskSafe) == false){
            throw new PolicyException("Messages.UI.file-excludes-are-not-enabled-for-this-disk-safe");
        }
    }

    /**
     * @param cpi
     * @throws PolicyException 
     */
    private void validateControlPanelInstance(ControlPanelInstance cpi) throws PolicyException {
        // A null entry passes. Name and type are required for each non-null entry.
        if(cpi == null)
            return;
        if(cpi.getName() == null || cpi.getName().isEmpty()){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-name-of-control-panel-instance");
        }
        if(cpi.getType() == null){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-control-panel-instance-type");
        }
    }

    /**
     * Trims before checking, so whitespace-only input is treated the same as null or empty.
     */
    private boolean isNullOrBlank(String s) {
        return (s == null || s.trim().isEmpty());
    }

    /**
     * @param dpp
     * @param create
     * @param diskSafe
     * @throws PolicyException 
     */
    private void validateDppControlPanels(DataProtectionPolicy dpp, Boolean create, DiskSafePointer diskSafe) throws PolicyException {
        // An empty list needs no feature check, so policies without control panels pass on any
        // disk safe.
        if(dpp.getControlPanelInstances().isEmpty()){
            return;
        }

        if(DiskSafeFacade.make().isControlPanelsEnabled(diskSafe) == false){
            throw new PolicyException("Messages.Main.control-panels-are-not-enabled-for-this-disk-safe");
        }
        // Collects the Virtuozzo container IDs seen so far so that two instances cannot point at
        // the same container. Null or blank IDs are skipped and may repeat.
        HashSet<String> virtuozzoContainerIDs = new HashSet<String>();
        for(ControlPanelInstance cpi : dpp.getControlPanelInstances()){
            validateControlPanelInstance(cpi);
            String virtuozzoContainerID = cpi.getVirtuozzoContainerID();
            if (!isNullOrBlank(virtuozzoContainerID)) {
                // Matching is on the exact string, not trimmed. Example: IDs "101", "202", "101"
                // fail on the third entry with "101" in the message, while "101" and " 101" are
                // both accepted.
                if (virtuozzoContainerIDs.contains(virtuozzoContainerID)) {
                    throw new PolicyException("Messages.Main.duplicate-virtuozzo-id", virtuozzoContainerID);
                }
                virtuozzoContainerIDs.add(virtuozzoContainerID);
            }
        }
    }

    /**
     * @param spec
     * @param type
     * @throws PolicyException 
     */
    private void validateDatabaseInstanceSpec(DatabaseInstanceSpec spec, SupportedDatabaseType type) throws PolicyException{
        // A null spec passes. Otherwise the name must be non-empty and the spec's type must equal
        // the type the caller expects, so a SQL Server spec in the MySQL list is rejected.
        if(spec == null)
            return;
        if(spec.getName() == null || spec.getName().isEmpty()){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-name-for-database-instance");
        }
        if(spec.getType() == null || type.equals(spec.getType()) == false){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-database-instance-type");
        }
    }

    /**
     * @param spec
     * @throws PolicyException 
     */
    private void validateMySQLInstanceSpec(DatabaseInstanceSpec spec) throws PolicyException {
        validateDatabaseInstanceSpec(spec, SupportedDatabaseType.MYSQL);
        if(spec.getUsername() == null || spec.getUsername().isEmpty()){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-username-for-database");
        }
        // The hostname is checked only when the alternate-host flag is set; a hostname given
        // without the flag is not rejected.
        if(spec.getUseAlternateHostname() == true){
            if(spec.getHostname() == null || spec.getHostname().isEmpty()){
                throw new PolicyException("Errors.Main.use-alternate-host-option-is-selected-but-no-hostname-is-provided");
            }
        }
        // For the data and install directories the flag and the path must agree both ways: the
        // flag needs a non-empty path, and a non-empty path without the flag is rejected.
        if(spec.getUseAlternateDataDir() == true){
            if(spec.getDataDir() == null || spec.getDataDir().isEmpty()){
                throw new PolicyException("Errors.Main.use-alternate-data-directory-option-is-selected-but-data-direcoty-path-is-not-provided");
            }
        }
        else{
            if(spec.getDataDir() != null && spec.getDataDir().isEmpty() == false){
                throw new PolicyException("Errors.Main.use-alternate-data-directory-option-is-not-selected-but-data-direcoty-path-is-provided");
            }
        }

        if(spec.getUseAlternateInstallDir() == true){
            if(spec.getInstallDir() == null || spec.getInstallDir().isEmpty()){
                throw new PolicyException("Errors.Main.use-alternate-install-directory-option-is-selected-but-install-direcoty-is-path-not-provided");
            }
        }
        else{
            if(spec.getInstallDir() != null && spec.getInstallDir().isEmpty() == false){
                throw new PolicyException("Errors.Main.use-alternate-install-directory-option-is-not-selected-but-install-direcoty-is-path-provided");
            }
        }

        // Any positive port is accepted; no upper bound is checked here.
        if(spec.getPortNumber() == null || spec.getPortNumber().intValue() <= 0){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-port-number-to-connect-to-the-database");
        }
    }

    /**
     * @param spec
     * @throws PolicyException 
     */
    private void validateSQLServerInstanceSpec(DatabaseInstanceSpec spec) throws PolicyException{
        validateDatabaseInstanceSpec(spec, SupportedDatabaseType.SQLSERVER);
    }

    /**
     * @param dpp
     * @param backupsEnabled
     * @throws PolicyException  
     */
    private void validateDppMySQLSettings(DataProtectionPolicy dpp, Boolean create, Boolean backupsEnabled) throws PolicyException {
        List<DatabaseInstanceSpec> mysqlInstances = dpp.getMySqlInstances();
        // An empty MySQL list returns before the backups flag is read, so policies without MySQL
        // instances pass on disk safes without database backups.
        if(mysqlInstances.isEmpty()){
            return;
        }
        if(backupsEnabled == false){
            throw new PolicyException("Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe");
        }
        // The agent is looked up only when the policy names one; if there is no agent ID or no
        // agent is found, the add-on check is skipped and only the instance specs are validated.
        Agent agent = null;
        if(dpp.getAgentUuid() != null){
            agent = AgentFacade.make().getAgentById(dpp.getAgentUuid());
        }

        if (agent != null && agent.getMySQLAddOnEnabled() == false){
            throw new PolicyException("Error.Main.the-agent-associated-with-the-disksafe-does-not-have-mysql-enabled");
        }
        for(DatabaseInstanceSpec instance : mysqlInstances){
            validateMySQLInstanceSpec(instance);
        }
    }

    /**
     * @param dpp
     * @param create
     * @param backupsEnabled
     * @throws PolicyException 
     */
    private void validateDppSQLServerSettings(DataProtectionPolicy dpp, Boolean create, Boolean backupsEnabled) throws PolicyException {
        List<DatabaseInstanceSpec> instances = dpp.getSqlServerInstances();
        // The backups check runs before the empty-list return because backing up all SQL Server
        // instances also needs database backups, even with an empty instance list.
        if(backupsEnabled == false && (dpp.getBackupAllSQLServerInstances() == true || instances.isEmpty() == false)){
            throw new PolicyException("Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe");
        }
        if(instances.isEmpty())
            return;
        
        // Backing up all instances and listing specific instances are mutually exclusive, so a
        // non-empty list with the flag set fails.
        if(dpp.getBackupAllSQLServerInstances() == true){
            throw new PolicyException("Errors.Main.you-cannot-enable-backing-up-all-sql-server-instances-and-provide-an-instance-list");
        }
        for(DatabaseInstanceSpec instance : instances){
            validateSQLServerInstanceSpec(instance);
        }
    }

    /**
     * @param dpp
     * @param create
     * @param backupsEnabled
     * @throws PolicyException 
     */
    private void validateDppExchangeSettings(DataProtectionPolicy dpp, Boolean create, Boolean backupsEnabled) throws PolicyException {
        // Exchange settings are checked only when backing up all Exchange instances; otherwise the
        // verify fields are not read.
        if(dpp.getBackupAllExchangeInstances() == false){
            return;
        }
        if(backupsEnabled == false){
            throw new PolicyException("Messages.UI.database-backups-are-not-enabled-for-the-selected-disk-safe");
        }
        if(dpp.getExchangeVerifyFrequency() == null){
            throw new PolicyException("Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type");
        }
        // Only the AFTER_EVERY_X_SUCCESSFUL_BACKUP mode needs a count, which must be at least 1;
        // e.g. 0 or null fails, 3 passes.
        if(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(dpp.getExchangeVerifyFrequency())){
            if(dpp.getExchangeVerifyAllFrequency() == null || dpp.getExchangeVerifyAllFrequency().intValue() < 1){
                throw new PolicyException("Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type");
            }
        }
    }

    /**
     * @param dpp
     * @param create
     */
    private void validateDppHyperVSettings(DataProtectionPolicy dpp, Boolean create) throws PolicyException {
    }

    /**
     * @param dpp
     * @param create
     * @throws PolicyException 
     */
    private void validateDppAdvancedOptions(DataProtectionPolicy dpp, Boolean create) throws PolicyException {
    }

    /**
     * @param policy
     * @param create
     * @throws PolicyException 
     */
    private void validateLTALicense(DataProtectionPolicy policy, Boolean create) throws PolicyException {
        if(policy.isLongTermArchivingEnabled() == false){
            return;
        }
        // On update, the first stored policy on the same disk safe decides the outcome. If it
        // already had long-term archiving it keeps its license use and passes; if not, a free
        // license is needed. If no stored policy matches, the update passes without a license
        // check.
        if(create == false){
            List<Policy> policies = PolicyFacade.getInstance().getPolicies();
            for(Policy p : policies){
                if(p.getDiskSafeUuid().equals(policy.getDiskSafeUuid())){
                    if((p.isLongTermArchivingEnabled() == false) && (LicenseFacade.make().hasLTALicenseAvaiable() == false)){
                        throw new PolicyException("Labels.UI.long-term-archive-available-for-this-license-has-been-already-used");
                    }
                    break;
                }
            }
            return;
        }
        // A new policy with long-term archiving always needs a free license.
        if(LicenseFacade.make().hasLTALicenseAvaiable() == false){
            throw new PolicyException("Labels.UI.long-term-archive-available-for-this-license-has-been-already-used");
        }
    }

    private boolean isVirtuozzoContainerIdAnInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
}
