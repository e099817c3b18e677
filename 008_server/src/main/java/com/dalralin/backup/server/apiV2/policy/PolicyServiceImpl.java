/*
 * Serves data protection policies through a web service: it creates and updates them, looks them
 * up, lists them, deletes, enables and disables them, and launches their replication or disk safe
 * verification tasks. Create and update build a DPPInfo value object section by section from the
 * API Policy, checking each section and throwing OperationFailedFault with a localized message on
 * the first bad value. Only then do they hand the DPPInfo to PolicyFacade, together with
 * separately built exclusion and database instance lists. Most operations on an existing policy
 * resolve its ID through getDiskSafeTaskInstanceFromPolicyID, which also enforces the POLICY agent
 * permission. Launching tasks requires an active task scheduler and goes through the instance's
 * primary task schedule.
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
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;
import com.dalralin.backup.server.validation.FrequencyValidation;
import com.dalralin.backup.server.validation.PolicyValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.jws.WebService;

/**
 * SOAP endpoint published under the service name "Policy". Identity and permission checks come
 * from the inherited getLoggedInUser, isLoggedInUserSuperUser and checkUserPermissionAvailable.
 * Every failure is reported to callers as an AccessControlFault, UnknownObjectFault or
 * OperationFailedFault, never as a raw facade exception.
 */
@WebService(endpointInterface = "com.dalralin.backup.server.apiV2.policy.PolicyService", serviceName = "Policy")
public class PolicyServiceImpl extends AbstractServiceImpl implements PolicyService
{

    /**
     * Builds a complete DPPInfo from the request and persists it through a single
     * createDataProtectionPolicy call at the end. Any validation fault before that call leaves
     * nothing stored. The returned Policy is translated from the object the facade returns, not
     * from the request.
     */
    @Override
    public Policy createPolicy( final Policy policy ) throws AccessControlFault, OperationFailedFault
    {

        // A request that already carries an ID is refused by the else branch, so existing policies
        // can only change through updatePolicy.
        if( policy != null && policy.getId() == null )
        {
            // Starts empty, so every setting not assigned in the steps below keeps whatever
            // default DPPInfo gives it.
            DPPInfo info = new DPPInfo();

            // 1. Validate the Disk Safe and Get the DiskSafePointer object. If the backing file location is
            // valid, configure it.
            if( policy.getDiskSafeID() == null )
            {
                // Unlike updatePolicy, creation cannot fall back to a stored disk safe, so a
                // missing ID is an error here.
                throw new OperationFailedFault(
                    APIUtil.getLocalizedMessage( "Messages.API.you-must-provide-disksafe-id-when-creating-policy" ) );
            }

            // The API UUID is translated to the internal UUID type first. The pointer's agent is
            // used later for the OS checks on the backing file and on multi-volume snapshots, so
            // it must be non-null from here on.
            DiskSafePointer pointer =
                PolicyUtil.validateAndGetDiskSafePointer( APIUtil.translateUUID( policy.getDiskSafeID() ) );
            info.setPointer( pointer );

            // 2. Set basic configuration values for the DPPInfo object
            if( policy.getEnabled() != null )
            {
                // An explicit false is honoured. Only an omitted value falls through to the
                // default below.
                info.setEnabled( policy.getEnabled() );
            }
            else
            {
                // Policies are enabled by default when the request leaves the flag unset.
                info.setEnabled( true );
            }
            info.setName( policy.getName() );
            info.setDescription( policy.getDescription() );
            // The limit and the full block scan flag are copied as given, nulls included.
            // updatePolicy, by contrast, skips null values.
            info.setRecoveryPointLimit( policy.getRecoveryPointLimit() );
            info.setForceMD5( policy.getForceFullBlockScan() );

            // Validate that the backing file location was given (should not be null) and that it's not a windows agent
            // (windows should always be null)
            if( policy.getBackingFileLocation() != null && !policy.getBackingFileLocation().isEmpty() )
            {
                // Both a null and an empty backing file location count as "not given" and skip
                // this check. A real path on a Windows agent is rejected before it is stored.
                if( pointer.getAgent().getAgentOSType().equals( Agent.AgentOSType.WINDOWS ) )
                {
                    throw new OperationFailedFault( APIUtil
                        .getLocalizedMessage( "Messages.API.backing-file-path-can-only-be-defined-for-linux" ) );
                }
                info.setBackingFileLocation( policy.getBackingFileLocation() );
            }

            // 3. Translate, configure and validate the replication schedule frequency types
            try
            {
                // The type/values match is validated before translation, so a mismatch is reported
                // through the ValidationException message key. The type and the crontab string are
                // stored as two separate DPPInfo fields, both derived from the same API pair.
                FrequencyValidation.validateMatchOfFrequencyTypeAndValues( policy
                    .getReplicationScheduleFrequencyType(), policy.getReplicationScheduleFrequencyValues() );
                info.setDPPScheduleFrequencyType( FrequencyUtil.translateFrequencyTypeFromApi( policy
                    .getReplicationScheduleFrequencyType() ) );
                info.setDPPScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                    .getReplicationScheduleFrequencyType(), policy.getReplicationScheduleFrequencyValues() ) );
            }
            catch( ValidationException e )
            {
                // The validation key and arguments are carried over into the fault so the caller
                // gets the localized validation text.
                throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
            }

            // 4. Translate, configure and validate the merge schedule frequency types
            try
            {
                // Merge schedules are checked with their own validator rather than the general
                // type/values match used for replication.
                FrequencyValidation.validateMergeFrequencyValues( policy.getMergeScheduleFrequencyType(), policy
                    .getMergeScheduleFrequencyValues() );
                info.setMergeScheduleFrequencyType( FrequencyUtil.translateFrequencyTypeFromApi( policy
                    .getMergeScheduleFrequencyType() ) );
                info.setMergeScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                    .getMergeScheduleFrequencyType(), policy.getMergeScheduleFrequencyValues() ) );
            }
            catch( ValidationException e )
            {
                throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
            }

            // 5. Translate, configure and validate the disk safe verify schedule frequency types
            if( policy.getdiskSafeVerificationScheduleFrequencyType() == null )
            {
                // This writes the ON_DEMAND default back into the caller's Policy and clears its
                // values. The validator below therefore always receives a non-null type.
                policy.setdiskSafeVerificationScheduleFrequencyType( FrequencyValues.FrequencyType.ON_DEMAND );
                policy.setDiskSafeVerificationScheduleFrequencyValues( null );
            }
            try
            {
                // Verification frequencies have a dedicated validator, applied after the default
                // above so an omitted schedule passes as ON_DEMAND.
                FrequencyValidation.validateDiskSafeVerificationFrequencyValues( policy
                    .getdiskSafeVerificationScheduleFrequencyType(), policy
                    .getDiskSafeVerificationScheduleFrequencyValues() );
                info.setDiskSafeVerificationScheduleFrequencyType( FrequencyUtil
                    .translateFrequencyTypeFromApi( policy.getdiskSafeVerificationScheduleFrequencyType() ) );
                info.setDiskSafeVerificationScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                    .getdiskSafeVerificationScheduleFrequencyType(), policy
                    .getDiskSafeVerificationScheduleFrequencyValues() ) );
            }
            catch( ValidationException e )
            {
                throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
            }

            // 6. Validate and configure the Archive Schedule
            if( policy.getArchiveScheduleInstanceList() != null )
            {
                try
                {
                    // An archive list that is present is validated as a whole before translation.
                    // A null list skips archive configuration entirely and leaves the DPPInfo
                    // default.
                    PolicyValidator.validateArchiveSchedule( policy.getArchiveScheduleInstanceList() );
                    info.setArchivingSchedules( PolicyUtil.translateArchiveScheduleInstancefromAPI( policy
                        .getArchiveScheduleInstanceList() ) );
                }
                catch( ValidationException e )
                {
                    throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
                }
            }

            // 7. Translate the File Exclusion Property collection into file exclusion objects and validate them
            List<FileExclusion> advancedExcludesList = new ArrayList<FileExclusion>();
            // A null or empty exclude list produces an empty advancedExcludesList. That list is
            // passed to the facade at commit rather than set on the DPPInfo.
            if( policy.getExcludeList() != null && !policy.getExcludeList().isEmpty() )
            {
                for( FileExclusionProperty apiExclusionEntry : policy.getExcludeList() )
                {
                    // The pattern is split into path tokens with RecoveryPoint.tokenizePath, and
                    // the tokens are copied into a fresh ArrayList for the resolver below.
                    ArrayList<String> exclusionTokens =
                        (new ArrayList<String>( RecoveryPoint.tokenizePath( apiExclusionEntry.getExclusionPattern() ) ));

                    // There isn't a ready-made function for this, so we convert the string to a list of Strings and
                    // we
                    // then pass this into the AdvancedExcludePatternValidator.resolveExclusionPath function
                    try
                    {
                        // Both the raw pattern and its tokens go to the resolver. Its result is
                        // not used; only the thrown exception matters.
                        AdvancedExcludePatternValidator.resolveExclusionPath( apiExclusionEntry.getExclusionPattern(),
                            exclusionTokens );
                    }
                    catch( ValidationException e )
                    {
                        // Unlike the other validation failures, this fault uses the exception's
                        // localized message instead of a message key. One bad pattern aborts the
                        // whole creation.
                        throw new OperationFailedFault( e.getLocalizedMessage() );
                    }

                    // Add the exclusion
                    FileExclusion exclusion =
                        new FileExclusion( apiExclusionEntry.getExclusionPattern(), apiExclusionEntry
                            .getIsRecursive(), true );
                    // Accepted exclusions are kept in request order, one FileExclusion per API
                    // entry, duplicates included.
                    advancedExcludesList.add( exclusion );
                }
            }

            // 8. Translate the MySQL database instance list
            List<DatabaseInstanceSpec> newDatabaseInstanceSpec =
                PolicyUtil.translateMySQLDatabaseInstancefromAPI( policy.getDatabaseInstanceList() );

            // 9. Translate the Control Panel instance list
            info.setControlPanelInstances( new HashSet<>(
                PolicyUtil.translateControlPanelInstancefromAPI( policy.getControlPanelInstanceList() ) ) );

            // 10. Enable muilti-volume snapshots (Linux not supported)
            if( policy.getMultiVolumeSnapshot() != null
                && !(Agent.AgentOSType.LINUX.equals( pointer.getAgent().getAgentOSType() )) )
            {
                // Reached only for a non-null request value on a non-Linux agent. For example, a
                // Windows agent with true stores true, a Linux agent with true stores false, and a
                // Windows agent with null stores false.
                info.setMultiVolumeSnapshot( policy.getMultiVolumeSnapshot() );
            }
            else
            {
                info.setMultiVolumeSnapshot( false );
            }

            // 11. Translate and validate SqlServer values
            if( policy.getSQLServerSettings() != null )
            {
                // SQL Server settings are optional as a whole. When they are absent, the SQL
                // Server flag keeps its DPPInfo default and no SQL Server specs are added.
                Boolean protectAllInstance = policy.getSQLServerSettings().getProtectALLInstances();
                List<String> instanceList = policy.getSQLServerSettings().getIncludeInstanceList();

                // A null protect-all flag is read as false, which is more lenient than the
                // Exchange handling below, where null is an error.
                info.setBackUpAllSQLServerInstances( protectAllInstance == null ? false : protectAllInstance );

                // A null list adds no instances, while an empty list is accepted and simply adds
                // none.
                if( instanceList != null ) // we allow for the posibilty that the list may be empty
                {
                    // Protect-all together with a non-empty instance list is contradictory and
                    // rejected. Protect-all with an empty list is accepted, for example true and
                    // [] passes, while true and ["A"] fails.
                    if( info.getBackUpAllSQLServerInstances() && !(instanceList.isEmpty()) )
                    {
                        throw new OperationFailedFault(
                            APIUtil
                                .getLocalizedMessage( "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances" ) );
                    }
                    // SQL Server specs are appended to the list that already holds the MySQL
                    // specs, so a single mixed-type list reaches the facade.
                    newDatabaseInstanceSpec.addAll( PolicyUtil.translateSQLServerDatabaseInstancefromAPI( instanceList ) );
                }
            }

            // 12. Translate and validate Exchange values
            if( policy.getExchangeSettings() != null )
            {
                // Within Exchange settings the protect-all flag is mandatory; a null value is an
                // error rather than a default.
                if( policy.getExchangeSettings().getProtectALLInstances() == null )
                {
                    throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage( "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange" ) );
                }
                info.setBackUpAllExchangeInstances( policy.getExchangeSettings().getProtectALLInstances() );

                // The verification frequency is mandatory as well, and its attribute type is what
                // gets stored.
                if( policy.getExchangeSettings().getExchangeVerificationFrequency() == null )
                {
                    throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage( "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type" ) );
                }
                info.setExchangeVerifyFrequency( policy.getExchangeSettings().getExchangeVerificationFrequency()
                    .getAttributeType() );

                // Only the AFTER_EVERY_X_SUCCESSFUL_BACKUP type requires a count, and the count
                // must be at least 1. For example, null or 0 fails and 3 passes.
                if( ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals( policy.getExchangeSettings()
                    .getExchangeVerificationFrequency().getAttributeType() )
                    && (policy.getExchangeSettings().getExchangeFrequencyValue() == null || policy
                        .getExchangeSettings().getExchangeFrequencyValue() < 1) )
                {
                    throw new OperationFailedFault(
                        APIUtil
                            .getLocalizedMessage( "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type" ) );
                }
                // The count is stored for every frequency type, even when it is null for types
                // that do not use it.
                info.setVerifyAllFrequency( policy.getExchangeSettings().getExchangeFrequencyValue() );
            }
            else
            {
                // With no Exchange settings, protect-all is explicitly false and the verification
                // fields keep their DPPInfo defaults.
                info.setBackUpAllExchangeInstances( false );
            }

            // 13. Finalize all the information, finally creating the policy in the system
            try
            {
                // The facade receives a new empty FileBrowserSelectionModel, the exclusions and
                // combined database specs built above, and null as the last argument. Its result
                // is translated back into an API Policy.
                return PolicyUtil.translatePolicyFromOm( PolicyFacade.make().createDataProtectionPolicy(
                    APIUtil.buildActivitySource(), info, APIUtil.getCurrentUser(), new FileBrowserSelectionModel(),
                    advancedExcludesList, newDatabaseInstanceSpec, null ) );
            }
            catch( PolicyException e )
            {
                // This mapping also passes the PolicyException itself, so the fault keeps the
                // cause, unlike the validation mappings above.
                throw (APIUtil.getOperationFailedFault( e, e.getMsgKey(), e.getVarArgs() ));
            }
        }
        else
        {
            // This branch covers both a null policy and a policy that already has an ID.
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Errors.API.you-must-provide-a-policy-with-an-unset-uuid-argument-for-this-operation" ) );
        }

    }

    /**
     * Performs a partial update. The DPPInfo is loaded from the stored task instance and only
     * request fields that are present overwrite it. The verification schedule is an exception: it
     * resets to ON_DEMAND when omitted. The policy moves to another disk safe only when the stored
     * pointer is non-null, a disk safe ID is supplied and it differs from the stored one.
     */
    @Override
    public void updatePolicy( final Policy policy ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        // An ID is required, because the stored instance it names supplies every value the request
        // leaves out.
        if( policy != null && policy.getId() != null )
        {
            // Get the DiskSafeTaskInstance object form the Policy ID
            DiskSafeTaskInstance dppTaskInstance = getDiskSafeTaskInstanceFromPolicyID( policy.getId() );

            // Load the DPPInfo value objects from the DiskSafe Task Instance
            DPPInfo info = new DPPInfo( dppTaskInstance );
            // The stored spec is read only to reuse its file and folder selection model at commit.
            // It may be null, in which case an empty model is used.
            DataProtectionPolicySpec spec =
                (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData( dppTaskInstance,
                    "dataProtectionPolicySpec" );

            // 0. Check if the policy needs to be relocated to a different disk safe
            if( dppTaskInstance.getDiskSafePointer() != null
                && policy.getDiskSafeID() != null
                && !(dppTaskInstance.getDiskSafePointer().getId().equals( APIUtil.translateUUID( policy
                    .getDiskSafeID() ) )) )
            {
                // Need to relocate policy
                info.setPointer( PolicyUtil.validateAndGetDiskSafePointer( APIUtil.translateUUID( policy
                    .getDiskSafeID() ) ) );
            }

            // 1. Translate, configure and validate the replication schedule frequency types
            try
            {
                // Replication is rescheduled only when a type is supplied. Values sent without a
                // type are ignored and the stored schedule stays.
                if( policy.getReplicationScheduleFrequencyType() != null )
                {
                    FrequencyValidation.validateMatchOfFrequencyTypeAndValues( policy
                        .getReplicationScheduleFrequencyType(), policy.getReplicationScheduleFrequencyValues() );
                    info.setDPPScheduleFrequencyType( FrequencyUtil.translateFrequencyTypeFromApi( policy
                        .getReplicationScheduleFrequencyType() ) );

                    info.setDPPScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                        .getReplicationScheduleFrequencyType(), policy.getReplicationScheduleFrequencyValues() ) );
                }
            }
            catch( ValidationException e )
            {
                throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
            }

            // 2. Translate, configure and validate the merge schedule frequency types
            try
            {
                // Merge follows the same rule: without a type, the stored merge schedule is kept.
                if( policy.getMergeScheduleFrequencyType() != null )
                {
                    FrequencyValidation.validateMergeFrequencyValues( policy.getMergeScheduleFrequencyType(), policy
                        .getMergeScheduleFrequencyValues() );
                    info.setMergeScheduleFrequencyType( FrequencyUtil.translateFrequencyTypeFromApi( policy
                        .getMergeScheduleFrequencyType() ) );

                    info.setMergeScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                        .getMergeScheduleFrequencyType(), policy.getMergeScheduleFrequencyValues() ) );
                }
            }
            catch( ValidationException e )
            {
                // Maps the validation key and arguments into the fault, the same way as the other
                // steps.
                throw APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() );
            }

            // 3. Translate, configure and validate the disk safe verify schedule frequency types
            if( policy.getdiskSafeVerificationScheduleFrequencyType() == null )
            {
                // Unlike replication and merge, an omitted verification type does not keep the
                // stored schedule. It is reset to ON_DEMAND with no values, and the caller's
                // Policy is modified to match.
                policy.setdiskSafeVerificationScheduleFrequencyType( FrequencyValues.FrequencyType.ON_DEMAND );
                policy.setDiskSafeVerificationScheduleFrequencyValues( null );
            }
            try
            {
                FrequencyValidation.validateDiskSafeVerificationFrequencyValues( policy
                    .getdiskSafeVerificationScheduleFrequencyType(), policy
                    .getDiskSafeVerificationScheduleFrequencyValues() );
                info.setDiskSafeVerificationScheduleFrequencyType( FrequencyUtil
                    .translateFrequencyTypeFromApi( policy.getdiskSafeVerificationScheduleFrequencyType() ) );
                info.setDiskSafeVerificationScheduleCrontabEntry( FrequencyUtil.translateFromApi( policy
                    .getdiskSafeVerificationScheduleFrequencyType(), policy
                    .getDiskSafeVerificationScheduleFrequencyValues() ) );
            }
            catch( ValidationException e )
            {
                throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
            }

            // 4. Configure and validate the other policy settings
            if( policy.getEnabled() != null )
                info.setEnabled( policy.getEnabled() );
            // Each of these scalar settings changes only when the request supplies a non-null
            // value.
            if( policy.getForceFullBlockScan() != null )
                info.setForceMD5( policy.getForceFullBlockScan() );
            if( policy.getName() != null )
                info.setName( policy.getName() );
            if( policy.getDescription() != null )
                info.setDescription( policy.getDescription() );
            if( policy.getRecoveryPointLimit() != null )
            {
                // A zero or negative limit is passed through without a local range check.
                info.setRecoveryPointLimit( policy.getRecoveryPointLimit() );
            }

            // Excludes can only be changed on a policy whose stored DPPInfo has file excludes
            // enabled. An empty list is still allowed, because it triggers nothing here.
            if( !info.isFileExcludeEnabled() && policy.getExcludeList() != null && !policy.getExcludeList().isEmpty() )
            {
                throw new OperationFailedFault(
                    APIUtil.getLocalizedMessage( "Messages.UI.file-excludes-are-not-enabled" ) );
            }

            // 5. Validation information
            FrequencyLimit repLimit =
                DiskSafeFacade.make().getReplicationFrequencyLimit( dppTaskInstance.getDiskSafePointer() );

            // NOW schedules are exempt from the disk safe's replication limit. The check uses the
            // effective type, whether newly supplied or stored, and the limit comes from the disk
            // safe pointer of the stored task instance.
            if( !(info.getDPPScheduleFrequencyType().equals( FrequencyType.NOW )) )
            {
                // The frequency type is mapped to a FrequencyLimit. A result ordered below the
                // disk safe's limit by compareTo is rejected.
                if( (FrequencyLimit.frequencytypeToFrequencyLimit( info.getDPPScheduleFrequencyType() )
                    .compareTo( repLimit ) < 0) )
                {
                    // The limit is queried again here only to embed it in the localized message.
                    throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage(
                            "Messages.UI.replication-schedule-cannot-be-more-than",
                            DiskSafeFacade.make().getReplicationFrequencyLimit( dppTaskInstance.getDiskSafePointer() ) ) );
                }
            }

            // 6. Validate that the backing file location was given (should not be null) and that it's not a windows
            // agent (windows should always be null)
            if( policy.getBackingFileLocation() != null && !policy.getBackingFileLocation().isEmpty() )
            {
                // The OS check uses the agent known to the DPPInfo loaded from storage.
                if( info.getAgent().getAgentOSType().equals( Agent.AgentOSType.WINDOWS ) )
                {
                    throw new OperationFailedFault( APIUtil
                        .getLocalizedMessage( "Messages.API.backing-file-path-can-only-be-defined-for-linux" ) );
                }
                info.setBackingFileLocation( policy.getBackingFileLocation() );
            }

            // 7. Install old database instances
            List<DatabaseInstanceSpec> newMySQLDatabaseInstanceSpec = new ArrayList<DatabaseInstanceSpec>();
            // The stored database instances are split by type so that MySQL and SQL Server can
            // each be replaced independently below. Types other than these two are dropped by the
            // switch.
            List<DatabaseInstanceSpec> newSQLServerDatabaseInstanceSpec = new ArrayList<DatabaseInstanceSpec>();

            try
            {
                for( DatabaseInstanceSpec tmp : TaskFacade.make().getDatabaseInstances( info ) )
                {
                    switch( tmp.getType() )
                    {
                        case MYSQL:
                            newMySQLDatabaseInstanceSpec.add( tmp );
                            break;
                        case SQLSERVER:
                            newSQLServerDatabaseInstanceSpec.add( tmp );
                            break;
                    }
                }
            }
            catch( TaskException ex )
            {
                // A failure to read the stored instances aborts the update before anything is
                // changed.
                throw (APIUtil.getOperationFailedFault( ex.getMsgKey(), ex.getVarArgs() ) );
            }

            // 8. If new value are set, load them over the old values (otherwise use existing values)
            if( policy.getDatabaseInstanceList() != null )
            {
                // A non-null MySQL list replaces every stored MySQL instance. A null list keeps
                // the stored ones.
                newMySQLDatabaseInstanceSpec =
                    PolicyUtil.translateMySQLDatabaseInstancefromAPI( policy.getDatabaseInstanceList() );
            }
            if( policy.getControlPanelInstanceList() != null )
            {
                // A non-null control panel list replaces the stored set, deduplicated through a
                // HashSet. A null list keeps the stored set.
                info.setControlPanelInstances( new HashSet<>(
                    PolicyUtil.translateControlPanelInstancefromAPI( policy.getControlPanelInstanceList() ) ) );
            }

            // Starts from the stored archive schedules so that an omitted list leaves them
            // unchanged.
            List<ArchiveScheduleInfo> archivingSchedules = info.getArchivingSchedules();
            if( policy.getArchiveScheduleInstanceList() != null )
            {
                try
                {
                    // A new archive list is validated in full before it replaces the stored one.
                    PolicyValidator.validateArchiveSchedule( policy.getArchiveScheduleInstanceList() );
                    archivingSchedules =
                        PolicyUtil.translateArchiveScheduleInstancefromAPI( policy.getArchiveScheduleInstanceList() );
                }
                catch( ValidationException e )
                {
                    throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
                }
            }
            info.setArchivingSchedules( archivingSchedules );

            // Starts from the stored advanced excludes. A non-null request list replaces them
            // entirely through translateFileExcludeFromApi.
            List<FileExclusion> fileExcludeList = info.getAdvancedExcludes();
            if( policy.getExcludeList() != null )
            {
                fileExcludeList = PolicyUtil.translateFileExcludeFromApi( policy.getExcludeList() );
            }

            // On a Linux agent the flag is always forced to false, whatever the request says.
            // Otherwise it changes only when supplied. When the pointer or agent is unknown, a
            // supplied value is taken as is.
            if( info.getPointer() != null && info.getPointer().getAgent() != null )
            {
                if( Agent.AgentOSType.LINUX.equals( info.getPointer().getAgent().getAgentOSType() ) )
                {
                    // linux is unsupported multi volume
                    info.setMultiVolumeSnapshot( false );
                }
                else if( policy.getMultiVolumeSnapshot() != null )
                {
                    info.setMultiVolumeSnapshot( policy.getMultiVolumeSnapshot() );
                }
            }
            else if( policy.getMultiVolumeSnapshot() != null )
            {
                info.setMultiVolumeSnapshot( policy.getMultiVolumeSnapshot() );
            }

            if( policy.getSQLServerSettings() != null )
            {
                Boolean protectAllInstance = policy.getSQLServerSettings().getProtectALLInstances();
                List<String> instanceList = policy.getSQLServerSettings().getIncludeInstanceList();

                // Sending SQL Server settings with a null protect-all flag resets the stored flag
                // to false.
                info.setBackUpAllSQLServerInstances( protectAllInstance == null ? false : protectAllInstance );

                // A null instance list keeps the stored SQL Server specs. A non-null list, even an
                // empty one, replaces them.
                if( instanceList != null ) // we allow for the posibilty that the list may be empty
                {
                    if( info.getBackUpAllSQLServerInstances() && !(instanceList.isEmpty()) )
                    {
                        throw new OperationFailedFault(
                            APIUtil
                                .getLocalizedMessage( "Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances" ) );
                    }
                    newSQLServerDatabaseInstanceSpec =
                        PolicyUtil.translateSQLServerDatabaseInstancefromAPI( instanceList );
                }

            }

            // The Exchange rules match creation, but when the settings are absent the stored
            // Exchange values stay, since there is no else branch here.
            if( policy.getExchangeSettings() != null )
            {
                if( policy.getExchangeSettings().getProtectALLInstances() == null )
                {
                    throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage( "Errors.Main.you-must-provide-a-valid-boolean-for-backup-all-exchange" ) );
                }
                info.setBackUpAllExchangeInstances( policy.getExchangeSettings().getProtectALLInstances() );

                if( policy.getExchangeSettings().getExchangeVerificationFrequency() == null )
                {
                    throw new OperationFailedFault(
                        APIUtil.getLocalizedMessage( "Errors.Main.you-must-provide-a-valid-exchange-verification-frequency-type" ) );
                }
                info.setExchangeVerifyFrequency( policy.getExchangeSettings().getExchangeVerificationFrequency()
                    .getAttributeType() );
                if( ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals( policy.getExchangeSettings()
                    .getExchangeVerificationFrequency().getAttributeType() )
                    && (policy.getExchangeSettings().getExchangeFrequencyValue() == null || policy
                        .getExchangeSettings().getExchangeFrequencyValue() < 1) )
                {
                    throw new OperationFailedFault(
                        APIUtil
                            .getLocalizedMessage( "Messages.API.you-must-provide-a-frequency-value-for-the-selected-frequency-type" ) );
                }
                info.setVerifyAllFrequency( policy.getExchangeSettings().getExchangeFrequencyValue() );
            }
            // The SQL Server specs are appended to the MySQL list so the facade receives a single
            // combined list.
            newMySQLDatabaseInstanceSpec.addAll( newSQLServerDatabaseInstanceSpec );

            // 9. All information is ready, commit to changes
            try
            {
                // Commits the merged DPPInfo, reusing the stored file and folder selection model
                // when there is one, otherwise passing an empty model.
                PolicyFacade.make()
                    .editDataProtectionPolicy(
                        APIUtil.buildActivitySource(),
                        info,
                        getLoggedInUser(),
                        spec != null && spec.getFileAndFolderExcludes() != null ? spec.getFileAndFolderExcludes()
                            : new FileBrowserSelectionModel(), fileExcludeList, newMySQLDatabaseInstanceSpec, null );
            }
            catch( PolicyException ex )
            {
                throw (APIUtil.getOperationFailedFault( ex.getMsgKey(), ex.getVarArgs() ) );
            }
        }
        else
        {
            // This branch covers both a null policy and a policy without an ID.
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation" ) );
        }

    }

    /**
     * A null ID is reported as an unknown object. Superusers may read any existing instance. Other
     * users need the POLICY permission on the agent behind the instance's disk safe.
     */
    @Override
    public Policy getPolicyById( final UUID id ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        if( id == null )
        {
            throw new UnknownObjectFault(
                APIUtil
                    .getLocalizedMessage( "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service" ) );
        }

        // Looks the ID up among all task instances, without the DataProtectionPolicyTask class
        // check that getDiskSafeTaskInstanceFromPolicyID performs.
        final TaskInstance instance = TaskFacade.make().getTaskInstanceById( APIUtil.translateUUID( id ) );
        if( instance == null )
        {
            throw new UnknownObjectFault( APIUtil.getLocalizedMessage(
                "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", id ) );
        }

        // Get the agent so that we can check permission
        if( isLoggedInUserSuperUser() )
        {
            return PolicyUtil.translatePolicyFromTaskOm( instance );
        }
        else
        {
            // For non-superusers the instance is treated as a disk safe task, and its disk safe
            // pointer leads to the agent used for the permission check.
            final DiskSafePointer dsp = ((DiskSafeTaskInstance) instance).getDiskSafePointer();
            final com.dalralin.backup.server.om.pojo.Agent agent = (dsp != null) ? dsp.getAgent() : null;
            // A missing pointer or agent is treated the same as a missing permission.
            if( agent == null
                || !UserFacade.make().userHasAgentPermission( this.getLoggedInUser(), agent,
                    GrantedAgentPermission.POLICY ) )
            {
                throw new AccessControlFault( APIUtil.getLocalizedMessage(
                    "Messages.API.you-do-not-have-access-permission-for-the-specified-policy-id", id ) );
            }
        }

        // Reached by non-superusers only after the permission check has passed.
        return PolicyUtil.translatePolicyFromTaskOm( instance );
    }

    @Override
    public Policy getPolicyByDiskSafe( DiskSafe diskSafe ) throws AccessControlFault, UnknownObjectFault,
        OperationFailedFault
    {
        if( diskSafe == null )
        {
            throw new UnknownObjectFault(
                APIUtil
                    .getLocalizedMessage( "Errors.API.you-must-provide-a-non-null-disk-safe-to-access-this-policy-service" ) );
        }

        // Only the disk safe's ID is used. All checks happen in getPolicyByDiskSafeId.
        return getPolicyByDiskSafeId( diskSafe.getId() );
    }

    @Override
    public Policy getPolicyByDiskSafeId( UUID id ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        if( id == null )
        {
            throw new UnknownObjectFault(
                APIUtil
                    .getLocalizedMessage( "Errors.API.you-must-provide-a-non-null-disk-safe-id-to-access-this-policy-service" ) );
        }

        com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID( id );

        // A disk safe that cannot be found is reported as an unknown object before any permission
        // is checked.
        DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO( DiskSafePointer.class, uuid );

        if( diskSafePointer == null )
        {
            throw APIUtil.getUnknownObjectFault(
                "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id );
        }

        // Access needs two permissions on the same agent: DISK_SAFE before the policy lookup, then
        // POLICY before the policy is returned.
        super.checkUserPermissionAvailable( diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE );

        // Finds the policy instance attached to this disk safe. A null result means the disk safe
        // has no policy.
        DiskSafeTaskInstance instance = PolicyFacade.make().getPolicy( diskSafePointer );

        if( instance == null )
        {
            throw new UnknownObjectFault( APIUtil.getLocalizedMessage(
                "Messages.Error.a-policy-was-not-found-for-disk-safe-x", id ) );
        }

        super.checkUserPermissionAvailable( diskSafePointer.getAgent(), GrantedAgentPermission.POLICY );

        return PolicyUtil.translatePolicyFromTaskOm( instance );
    }

    @Override
    public List<Policy> getPolicies() throws OperationFailedFault
    {
        // Superusers get every policy straight from the facade. Everyone else gets only the
        // permission-filtered instances, translated through DPPInfo objects instead.
        if( isLoggedInUserSuperUser() )
        {
            return PolicyUtil.translatePolicyListFromTaskInstanceListOm( PolicyFacade.make().getAllPolicies() );
        }
        List<TaskInstance> taskInstanceList = getTaskInstanceForCurrentUser();
        List<DPPInfo> dppInfoList = new ArrayList<DPPInfo>();
        for( TaskInstance a : taskInstanceList )
        {
            // Each instance is wrapped in a DPPInfo because the non-superuser path uses the
            // translator that works on DPPInfo lists.
            dppInfoList.add( new DPPInfo( a ) );
        }
        return PolicyUtil.translatePolicyListFromDppInfoListOm( dppInfoList );
    }

    @Override
    public List<UUID> getPolicyIDs()
    {
        // Always uses the permission-filtered list, for superusers as well, since this method has
        // no superuser branch.
        List<TaskInstance> taskInstanceList = getTaskInstanceForCurrentUser();
        List<UUID> policyIDs = new ArrayList<UUID>();
        for( TaskInstance a : taskInstanceList )
        {
            // Internal IDs are translated back to API UUIDs, in the order of the filtered list.
            policyIDs.add( APIUtil.translateUUID( a.getId() ) );
        }
        return (policyIDs);
    }

    @Override
    public void deletePolicy( Policy policy ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        // Only the policy's ID is used. The permission and policy-class checks happen in
        // deletePolicyById.
        deletePolicyById( policy.getId() );
    }

    @Override
    public void deletePolicyById( UUID policyID ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        // Resolving the ID also confirms that it names a data protection policy and that the user
        // has POLICY permission, before anything is removed.
        DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstanceFromPolicyID( policyID );
        DPPInfo dppInfo = new DPPInfo( diskSafeTaskInstance );

        try
        {
            PolicyFacade.make().removeDataProtectionPolicy( APIUtil.buildActivitySource(), dppInfo );
        }
        catch( PolicyException ex )
        {
            // The failure message names the requested ID, and the PolicyException is kept as the
            // cause.
            throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Errors.UI.could-not-delete-policy", policyID ), ex );
        }

    }

    @Override
    public void enablePolicy( Policy policy ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        // Only the policy's ID is used.
        enablePolicy( policy.getId() );
    }

    public void enablePolicy( UUID policyID ) throws AccessControlFault, OperationFailedFault
    {
        // Enabling works on the instance's primary task schedule rather than on the instance
        // itself, so a policy without a schedule cannot be enabled.
        DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID( policyID );
        if( TaskFacade.make().taskInstanceHasSchedule( instance ) )
        {
            final TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( instance );
            try
            {
                TaskFacade.make().enableTask( schedule );
                // The ENABLED activity is logged only after enableTask succeeds.
                LoggingFacade.getInstance().log( APIUtil.buildActivitySource(), ActivityType.ENABLED, instance );
            }
            catch( TaskException ex )
            {
                throw new OperationFailedFault(APIUtil.getLocalizedMessage( "Errors.UI.could-not-disable-policy", instance.getName() ), ex );
            }

        }
        else
        {
            // Reached when the instance has no schedule at all.
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-policy", instance.getName() ) );
        }
    }

    @Override
    public void disablePolicy( Policy policy ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        // Only the policy's ID is used.
        disablePolicy( policy.getId() );
    }

    public void disablePolicy( UUID policyID ) throws AccessControlFault, OperationFailedFault
    {
        // Mirrors enablePolicy: it disables the primary task schedule and logs DISABLED only on
        // success.
        DiskSafeTaskInstance instance = getDiskSafeTaskInstanceFromPolicyID( policyID );

        if( TaskFacade.make().taskInstanceHasSchedule( instance ) )
        {
            final TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( instance );
            try
            {
                TaskFacade.make().disableTask( schedule );
                LoggingFacade.getInstance().log( APIUtil.buildActivitySource(), ActivityType.DISABLED, instance );
            }
            catch( TaskException ex )
            {
                throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Errors.UI.could-not-disable-policy", instance.getName() ), ex );
            }
        }
        else
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-policy", instance.getName() ) );
        }
    }

    /**
     * Returns the policy task instances the logged in user may access.
     */
    public List<TaskInstance> getTaskInstanceForCurrentUser()
    {
        // Get all the task instances within this user Account
        List<TaskInstance> taskInstanceList = new ArrayList<TaskInstance>();

        // Applies two levels of filtering: first the agents on which the user holds policy
        // permission, then within each agent only the policies whose disk safe volume the user may
        // access.
        List<com.dalralin.backup.server.om.pojo.Agent> agents = new ArrayList<com.dalralin.backup.server.om.pojo.Agent>();
        agents.addAll( UserFacade.make().getAgentsWithPolicyPermissions( this.getLoggedInUser() ) );
        for( com.dalralin.backup.server.om.pojo.Agent agent : agents )
        {
            for( TaskInstance instance : AgentFacade.make().getDataProtectionPolicies( agent ) )
            {
                // Every data protection policy returned for an agent is treated as a disk safe
                // task, and its disk safe pointer must be non-null for the volume check.
                DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance) instance;
                if( UserFacade.make().userHasVolumePermission( this.getLoggedInUser(),
                    diskSafeTaskInstance.getDiskSafePointer().getVolume() ) )
                {
                    taskInstanceList.add( instance );
                }
            }

        }
        // The result may hold no policies at all; it is never null.
        return taskInstanceList;
    }

    /**
     * Central resolver for policy IDs. It throws instead of returning null, rejects instances
     * whose task class is not DataProtectionPolicyTask, and checks POLICY permission on the disk
     * safe's agent.
     */
    @Nonnull
    public DiskSafeTaskInstance getDiskSafeTaskInstanceFromPolicyID( UUID policyID ) throws AccessControlFault,
        OperationFailedFault
    {
        // Unlike the lookup methods, a null ID here is reported as a failed operation rather than
        // an unknown object.
        if( policyID == null )
        {
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Messages.API.you-must-provide-a-valid-policy-id-for-this-operation" ) );
        }

        DiskSafeTaskInstance taskInstance =
            (DiskSafeTaskInstance) EntityManagerFacade.findPOJO( DiskSafeTaskInstance.class, APIUtil
                .translateUUID( policyID ) );

        // An existing task instance of any other class is rejected exactly like a missing one.
        if( taskInstance == null || !DataProtectionPolicyTask.class.equals( taskInstance.getTaskClass() ) )
        {
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Errors.API.you-must-provide-a-valid-data-protection-policy-for-this-operation" ) );
        }

        final DiskSafePointer dsp = taskInstance.getDiskSafePointer();
        // A missing pointer passes a null agent to checkUserPermissionAvailable.
        final com.dalralin.backup.server.om.pojo.Agent agent = (dsp != null) ? dsp.getAgent() : null;
        this.checkUserPermissionAvailable( agent, GrantedAgentPermission.POLICY );

        return taskInstance;
    }

    /**
     * Returns null for a null ID, or for a policy whose primary schedule is null. It throws when
     * the instance has no schedule at all, or when resolving the ID fails.
     */
    public FrequencyValues.FrequencyType getOldReplicationScheduleFrequencyTypeFromPolicy( UUID policyID )
        throws AccessControlFault, OperationFailedFault
    {
        if( policyID == null )
        {
            return null;
        }

        DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID( policyID );

        if( TaskFacade.make().taskInstanceHasSchedule( taskInstance ) )
        {
            final TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( taskInstance );

            if( schedule != null )
            {
                // Converts the stored frequency type back into the API enum.
                return FrequencyUtil.translateFrequencyTypeFromOm( schedule.getFrequencyType() );
            }
            else
            {
                return null;
            }
        }
        else
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName() ) );
        }
    }

    /**
     * Same lookup as the method above, but returns the full API FrequencyValues rebuilt from the
     * stored type and crontab entry.
     */
    public FrequencyValues getOldReplicationFrequencyTypeFromPolicy( UUID policyID ) throws AccessControlFault,
        OperationFailedFault
    {
        if( policyID == null )
        {
            return null;
        }

        DiskSafeTaskInstance taskInstance = getDiskSafeTaskInstanceFromPolicyID( policyID );

        if( TaskFacade.make().taskInstanceHasSchedule( taskInstance ) )
        {
            final TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( taskInstance );
            if( schedule != null )
            {
                // Both the frequency type and the crontab string are needed to rebuild the API
                // values.
                return FrequencyUtil.buildFrequencyValues( schedule.getFrequencyType(), schedule.getCrontabEntry() );
            }
            else
            {
                return null;
            }
        }
        else
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-policy", taskInstance.getName() ) );
        }
    }

    @Override
    public TaskExecutionContext runPolicy( Policy policy ) throws AccessControlFault, UnknownObjectFault,
        OperationFailedFault
    {
        // Rejects a missing policy or ID here, before delegating by ID.
        if( policy == null || policy.getId() == null )
        {
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation" ) );
        }

        return runPolicyByID( policy.getId() );
    }

    /**
     * The checks run in this order: maintenance mode, null ID, existence, policy class and
     * permission, enabled state, then schedule. Launching runs the primary replication schedule
     * immediately and returns its task execution context.
     */
    @Override
    public TaskExecutionContext runPolicyByID( UUID policyID ) throws AccessControlFault, UnknownObjectFault,
        OperationFailedFault
    {
        // Checked first, so in maintenance mode even an invalid ID gets the maintenance message.
        if( !TaskSchedulerWrapper.isSchedulerActive() )
        {
            throw APIUtil.getOperationFailedFault( "Messages.API.the-server-is-currently-in-maintenance-mode" );
        }

        if( policyID == null )
        {
            throw new UnknownObjectFault( APIUtil
                .getLocalizedMessage( "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service" ) );
        }

        // The plain lookup separates a nonexistent ID, reported as an unknown object, from an ID
        // that exists but is not an accessible policy, which the resolver below reports.
        final TaskInstance instance = TaskFacade.make().getTaskInstanceById( APIUtil.translateUUID( policyID ) );
        if( instance == null )
        {
            throw new UnknownObjectFault(
                APIUtil
                    .getLocalizedMessage( "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", policyID ) );
        }

        DiskSafeTaskInstance diskSafeInstance = getDiskSafeTaskInstanceFromPolicyID( policyID );

        // A disabled policy cannot be run on demand.
        if( !diskSafeInstance.getEnabled() )
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.UI.policy-is-disabled" ) );
        }

        if( TaskFacade.make().taskInstanceHasSchedule( diskSafeInstance ) )
        {
            final TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( diskSafeInstance );
            // An instance reported as scheduled may still yield a null primary schedule, and that
            // case is reported as an unknown object.
            if( schedule == null )
            {
                throw new UnknownObjectFault( APIUtil.getLocalizedMessage(
                    "Errors.API.no-replication-schedule-found-for-policy", instance.getName() ) );
            }
            try
            {
                // The launched task's history record is translated into the API execution context.
                return (TaskHistoryUtil.translateFromOM( TaskFacade.make().launchTask( schedule ) ));
            }
            catch( TaskException ex )
            {
                throw new OperationFailedFault( APIUtil.getLocalizedMessage("Errors.Api.failed-to-run-policy", instance.getName() ), ex );
            }

        }
        else
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-policy", instance.getName() ) );
        }
    }

    @Override
    public TaskExecutionContext runDiskSafeVerification( Policy policy, String password ) throws AccessControlFault,
        UnknownObjectFault, OperationFailedFault
    {
        // Rejects a missing policy or ID here; the password is passed on unchanged.
        if( policy == null || policy.getId() == null )
        {
            throw new OperationFailedFault( APIUtil
                .getLocalizedMessage( "Messages.API.you-must-provide-a-valid-policy-with-uuid-for-this-operation" ) );
        }

        return runDiskSafeVerificationByPolicyID( policy.getId(), password );
    }

    /**
     * Runs the disk safe verification task that belongs to a policy, after the same maintenance,
     * existence, permission and enabled checks as runPolicyByID. The disk safe must exist and be
     * open. If the policy has no verification task yet, a default one is created and stored. For
     * encrypted disk safes, the key is loaded with the password and saved on the verification task
     * before launch.
     */
    @Override
    public TaskExecutionContext runDiskSafeVerificationByPolicyID( UUID policyID, String password )
        throws AccessControlFault, UnknownObjectFault, OperationFailedFault
    {
        if( !TaskSchedulerWrapper.isSchedulerActive() )
        {
            throw APIUtil.getOperationFailedFault( "Messages.API.the-server-is-currently-in-maintenance-mode" );
        }

        if( policyID == null )
        {
            throw new UnknownObjectFault( APIUtil
                .getLocalizedMessage( "Errors.API.you-must-provide-a-non-null-policy-id-to-access-this-policy-service" ) );
        }

        final TaskInstance instance = TaskFacade.make().getTaskInstanceById( APIUtil.translateUUID( policyID ) );
        if( instance == null )
        {
            throw new UnknownObjectFault(
                APIUtil
                    .getLocalizedMessage( "Messages.API.the-specified-policy-id-does-not-exist-on-this-server", policyID ) );
        }

        DiskSafeTaskInstance diskSafeInstance = getDiskSafeTaskInstanceFromPolicyID( policyID );
        if( !diskSafeInstance.getEnabled() )
        {
            throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.UI.policy-is-disabled" ) );
        }

        // Without a disk safe pointer there is nothing to verify, and the encryption checks below
        // would have no target.
        if( diskSafeInstance.getDiskSafePointer() == null )
        {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.disk-safe-is-not-valid"));
        }

        // Verification requires an open disk safe, and this is checked before any default task is
        // created.
        if( !(diskSafeInstance.getDiskSafePointer().isOpen()) )
        {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Metadata.disk-safe-is-closed"));
        }
        // The spec records the ID of the policy's verification task instance, if one was set up.
        DataProtectionPolicySpec spec =
            (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData( instance, "dataProtectionPolicySpec" );

        // Get the Disk Safe Verification Task Schedule
        TaskSchedule diskSafeVerificationTaskSchedule = null;
        DiskSafeTaskInstance diskSafeVerificationTaskInstance = null;

        // A recorded ID whose instance no longer exists is an error; a replacement is not created.
        if( spec != null && spec.getDiskSafeVerificationTaskInstanceID() != null )
        {
            diskSafeVerificationTaskInstance =
                EntityManagerFacade.findPOJO( DiskSafeTaskInstance.class, spec
                    .getDiskSafeVerificationTaskInstanceID() );

            if( diskSafeVerificationTaskInstance == null )
            {
                throw new OperationFailedFault(
                    APIUtil
                        .getLocalizedMessage( "Labels.UI.disk-safe-verification-instance-could-not-be-found" ) );
            }

            diskSafeVerificationTaskSchedule =
                TaskFacade.make().getPrimaryTaskSchedule( diskSafeVerificationTaskInstance );
        }
        else
        {
            // add the default task
            DPPInfo dppInfo = PolicyFacade.make().getDPPInfo( diskSafeInstance.getDiskSafePointer() );
            // Creating the default verification task is persistent, so it stays attached to the
            // policy even if a later step, such as a wrong password, fails.
            try
            {
                com.dalralin.backup.server.om.uuid.UUID verificationTaskInstanceID =
                    PolicyFacade.make().addDefaultDiskSafeVerificationTaskToPolicy( APIUtil.buildActivitySource(),
                        dppInfo, APIUtil.getCurrentUser() );

                // The new instance is loaded so that an encryption key can be attached to it
                // below.
                diskSafeVerificationTaskInstance =
                    EntityManagerFacade.findPOJO( DiskSafeTaskInstance.class, verificationTaskInstanceID );

                // Uses the overload that looks the primary schedule up by instance ID.
                diskSafeVerificationTaskSchedule =
                    TaskFacade.make().getPrimaryTaskSchedule( verificationTaskInstanceID );
            }
            catch( PolicyException ex )
            {
                throw (APIUtil.getOperationFailedFault( ex.getMsgKey(), ex.getVarArgs() ) );
            }
        }

        // Unboxed in the checks below, so hasEncryption must not return null.
        Boolean hasEncryption = DiskSafeFacade.make().hasEncryption( diskSafeInstance.getDiskSafePointer() );

        // Make sure password is set, if the disksafe is encrypted
        if( hasEncryption && (password == null || password.isEmpty()) )
        {
            // An encrypted disk safe needs a non-empty password before any key loading is
            // attempted.
            throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.UI.password-cannot-be-empty" ) );
        }

        // A disk safe reported as encrypted but with EncryptionType NONE skips key loading and
        // runs without a key.
        if( hasEncryption )
        {
            EncryptionType encryptionType =
                DiskSafeFacade.make().getEncryptionType( diskSafeInstance.getDiskSafePointer() );
            // Load private key
            if( !EncryptionType.NONE.equals( encryptionType ) )
            {
                EncryptionKey encryptionKey = null;
                try
                {
                    // A DiskSafeException from key loading is turned into a fault from its message
                    // key and arguments.
                    encryptionKey =
                        DiskSafeFacade.make().loadEncryptionKey( diskSafeInstance.getDiskSafePointer(), password );
                }
                catch( DiskSafeException ex )
                {
                    throw (APIUtil.getOperationFailedFault( ex.getMsgKey(), ex.getVarArgs() ) );
                }

                // A null key is not stored, and the verification still launches.
                if( encryptionKey != null )
                {
                    try
                    {
                        // The key is stored as task instance data under "encryptionKey" on the
                        // verification task, before that task is launched.
                        TaskFacade.make().setTaskInstanceData( diskSafeVerificationTaskInstance, "encryptionKey",
                            encryptionKey );
                    }
                    catch( PersistenceException e )
                    {
                        throw (APIUtil.getOperationFailedFault( e.getMsgKey(), e.getVarArgs() ) );
                    }
                }
            }
        }

        // Run the task!
        if( diskSafeVerificationTaskSchedule != null )
        {
            try
            {
                // Launches the verification schedule immediately and returns the translated
                // execution context.
                return TaskHistoryUtil.translateFromOM( TaskFacade.make().launchTask( diskSafeVerificationTaskSchedule ) );
            }
            catch( TaskException ex )
            {
                throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Errors.Api.failed-to-run-task", instance.getName() ), ex );
            }
        }
        else
        {
            // Reached when neither the stored instance nor the default task produced a primary
            // schedule.
            throw new OperationFailedFault( APIUtil.getLocalizedMessage(
                "Errors.API.no-replication-schedule-found-for-disk-safe-verification-on-policy", instance.getName() ) );
        }
    }

}
