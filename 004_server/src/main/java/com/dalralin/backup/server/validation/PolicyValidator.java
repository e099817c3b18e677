/*
 * Checks policy-related API input before it is used and throws ValidationException with a message
 * key at the first rule broken. The DPPInfo and archive-schedule checks return without error on
 * null input, and the list check also does so on an empty list. The list form of
 * validateArchiveSchedule rejects entries that have no type or that repeat a type. It then passes
 * each entry to the single-entry form, which maps the schedule type to a frequency type and checks
 * the entry's frequency values against it.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.common.FrequencyUtil;
import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.apiV2.policy.ArchiveScheduleInstance;
import com.dalralin.backup.server.apiV2.policy.ControlPanelInstance;
import com.dalralin.backup.server.apiV2.policy.DatabaseInstance;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.facade.DPPInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PolicyValidator {

    public static void validateDPPInfo(DPPInfo dppInfo) throws ValidationException{

        // If No Object passed in then skip validation
        if ( dppInfo == null ) {
            return;
        }

        // The description check runs before the limit checks, so a bad description is reported
        // even when the limit is also invalid.
        TaskInstanceDescriptionValidator.validate(dppInfo.getDescription(),dppInfo.getTaskInstanceID());

        // When DPP has no ID we are Creating a DPP.   A new DPP you must always specify a RecoveryPointLimit.
        // However when updating a DPP only consider the RecoveryPointLimit if provided
        boolean creatingDPPButNotSpecifyingPositiveRecoveryPointLimit = dppInfo.getTaskInstanceID() == null
                &&
                (dppInfo.getRecoveryPointLimit() == null || dppInfo.getRecoveryPointLimit() <= 0);

        boolean updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit = dppInfo.getTaskInstanceID() != null
                &&
                        dppInfo.getRecoveryPointLimit() != null
                        &&
                        dppInfo.getRecoveryPointLimit() <= 0;

        // Examples: no ID with a null or 0 limit fails; no ID with limit 5 passes; an ID with a
        // null limit passes; an ID with limit -1 fails.
        if (  creatingDPPButNotSpecifyingPositiveRecoveryPointLimit|| updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit ) {
            throw new ValidationException("Messages.API.recovery-point-limit-must-be-a-positive-integer");
        }
    }

    public static void validateArchiveSchedule(List<ArchiveScheduleInstance> archiveScheduleInstance) throws ValidationException{
        // If No Object passed in then skip validation
        if (archiveScheduleInstance == null || archiveScheduleInstance.isEmpty()) {
            return;
        }
        // Holds the schedule types seen so far. If two entries share a type, the second one fails
        // here, after the first has already passed its frequency check.
        Set<ArchiveScheduleInstance.ArchiveScheduleType> findDuplicates = new HashSet<ArchiveScheduleInstance.ArchiveScheduleType>();
        for(ArchiveScheduleInstance tmpinstance: archiveScheduleInstance ){
            // Null entries are skipped rather than rejected, and they never add to the duplicate
            // set.
            if (tmpinstance == null){
                continue;
            }
            // The null-type test comes before the set lookup, so a null type is never stored or
            // compared as a duplicate.
            if ( tmpinstance.getArchiveScheduleType() == null ) {
                throw new ValidationException("Messages.API.no-arcive-schedule-type-defined-archive-schedule-must-have-archiveScheduleType");
            }
            if ( findDuplicates.contains(tmpinstance.getArchiveScheduleType()) ) {
                throw new ValidationException("Messages.API.duplicate-frequency-type-only-one-frequency-type-allowed-per-policy", tmpinstance.getArchiveScheduleType());
            }
            findDuplicates.add(tmpinstance.getArchiveScheduleType());
            // Each entry is fully checked before the next is read, so the first failure of either
            // kind ends the loop.
            validateArchiveSchedule(tmpinstance);
        }
    }

    public static void validateArchiveSchedule(ArchiveScheduleInstance archiveScheduleInstance) throws ValidationException{
        // If No Object passed in then skip validation
        if (archiveScheduleInstance == null) {
            return;
        }
        FrequencyValues.FrequencyType frequencyType;
        // An OperationFailedFault from the translation is wrapped and rethrown, so that failure
        // reaches callers as the declared ValidationException.
        try {
            frequencyType = FrequencyUtil.translateFrequencyTypeFromArchiveScheduleType(archiveScheduleInstance.getArchiveScheduleType());
        } catch (OperationFailedFault e) {
            throw new ValidationException(e);
        }

        // The frequency values are judged against the translated frequency type, not the raw
        // archive schedule type.
        FrequencyValidation.validateMatchOfFrequencyTypeAndValues(frequencyType, archiveScheduleInstance.getArchiveScheduleFrequencyValues());
    }

    /**
     * Both the type wrapper and the type it holds must be present; a gap at either level is
     * reported as an unsupported database type.
     */
    public static void validateDatabaseInstance(DatabaseInstance databaseInstance) throws ValidationException{
        if ( databaseInstance.getDataBaseType() == null
                || databaseInstance.getDataBaseType().getDataBaseType() == null ) {
            throw new ValidationException(APIUtil.getLocalizedMessage("Messages.API.unsupported-database-type"));
        }
        SupportedDatabaseType dbType = databaseInstance.getDataBaseType().getDataBaseType();
        if (dbType == null) {
            throw new ValidationException("Messages.API.unsupported-database-type");
        }
    }

    public static void validateControlPanelInstance(ControlPanelInstance controlPanelInstance) throws ValidationException {
        // As with databases, a missing wrapper or a missing inner type both give the same
        // unsupported-type error.
        if (controlPanelInstance.getControlPanelType() == null || controlPanelInstance.getControlPanelType().getControlPanelType() == null) {
            throw new ValidationException("Messages.API.unsupported-control-panel-type");
        }
    }
}
