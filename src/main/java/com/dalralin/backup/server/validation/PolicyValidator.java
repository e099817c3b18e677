/*
 * Checks parts of a policy request: archive schedules, database and control panel instances, the
 * retention limits of an archiving spec, and DPP info. Each check throws a ValidationException
 * with a message key on the first problem it finds. validateComplexArchivingSpec also rewrites
 * negative retention limits to 0 on the spec it is given before testing it.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.apiV2.policy.ArchiveScheduleInstance;
import com.dalralin.backup.server.apiV2.policy.ControlPanelInstance;
import com.dalralin.backup.server.apiV2.policy.DatabaseInstance;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;

import java.util.Arrays;
import java.util.List;
import com.dalralin.backup.server.facade.DPPInfo;

public class PolicyValidator {
	
	/***
	 * Rejects any archive schedule instances, since schedule archiving is no longer supported
	 * @param archiveScheduleInstances
	 * @throws ValidationException
	 */
	public static void validateArchiveSchedule(List<ArchiveScheduleInstance> archiveScheduleInstances) throws ValidationException{
        // Null and empty lists both pass; a list with any entry is rejected.
        if(archiveScheduleInstances != null && !archiveScheduleInstances.isEmpty()) {
            throw new ValidationException("Messages.schedule-archiving-is-no-longer-supported-please-configure-archive-points-using-the-retention-settings");
        }
	}
	
	public static void validateDatabaseInstance(DatabaseInstance dbInstance) throws ValidationException{
        // dbInstance must not be null, and both the type wrapper and the type it holds must be
        // set.
        if (dbInstance.getDataBaseType() == null || dbInstance.getDataBaseType().getDataBaseType() == null){
            // Unlike the other checks here, the message goes through APIUtil.getLocalizedMessage
            // before it is wrapped.
            throw new ValidationException(APIUtil.getLocalizedMessage("Messages.API.unsupported-database-type"));
        }
	}
	
	public static void validateControlPanelInstance(ControlPanelInstance controlPanelInstance) throws ValidationException{
        // controlPanelInstance must not be null, and both the wrapper and the type it holds must
        // be set.
        if (controlPanelInstance.getControlPanelType() == null ||  controlPanelInstance.getControlPanelType().getControlPanelType() == null){
            throw new ValidationException("Messages.API.unsupported-control-panel-type");
        }
	}

	public static void validateComplexArchivingSpec(FrequencyType frequencyType, ArchiveTask.ComplexArchivingSpec spec) throws ValidationException {
	    // Overload that always applies the frequency-type rule.
	    validateComplexArchivingSpec(frequencyType, spec, true);
	}

	public static void validateComplexArchivingSpec(FrequencyType frequencyType, ArchiveTask.ComplexArchivingSpec spec, boolean includeFrequencyType) throws ValidationException {
        // frequencyType must not be null; its lowercase name is used as an argument in the error
        // message.
        String frequencyTypeString = frequencyType.toString().toLowerCase();

        // Clean up invalid values
        if (spec.getMinutelyRetentionLimit() < 0) {
            spec.setMinutelyRetentionLimit(0);
        }

        if (spec.getHourlyRetentionLimit() < 0) {
            spec.setHourlyRetentionLimit(0);
        }

        if (spec.getDailyRetentionLimit() < 0) {
            spec.setDailyRetentionLimit(0);
        }

        if (spec.getWeeklyRetentionLimit() < 0) {
            spec.setWeeklyRetentionLimit(0);
        }

        if (spec.getMonthlyRetentionLimit() < 0) {
            spec.setMonthlyRetentionLimit(0);
        }

        if (spec.getYearlyRetentionLimit() < 0) {
            spec.setYearlyRetentionLimit(0);
        }

        // When this is false, limits are only clamped and never checked against the backup
        // frequency.
        if (includeFrequencyType) {
            List<FrequencyType> c_freqTypes = Arrays.asList(new FrequencyType[]{
                    FrequencyType.MINUTELY,
                    FrequencyType.HOURLY,
                    FrequencyType.DAILY,
                    FrequencyType.WEEKLY,
                    FrequencyType.MONTHLY,
            });

            // Compares declaration positions in FrequencyType: each listed type declared before
            // frequencyType must have a retention limit of 0. If DAILY is declared after HOURLY, a
            // daily spec with hourly limit 5 is rejected, while an hourly limit of 0 passes.
            // YEARLY is not in the list, so its limit is never tested here.
            for(FrequencyType rType : c_freqTypes) {
                if(frequencyType.ordinal() > rType.ordinal()) {
                    if(spec.getRetentionLimit(rType) > 0)
                        throw new ValidationException("Messages.you-cannot-specify-type-retention-for-type-backups",rType.toString().toLowerCase(),frequencyTypeString);
                }
            }
        }
	}

    public static void validateDPPInfo(DPPInfo dppInfo) throws ValidationException{

        // If No Object passed in then skip validation
        if ( dppInfo == null ) {
            return;
        }

        // The description must be non-empty whether the DPP is being created or updated.
        TaskInstanceDescriptionValidator.validate(dppInfo.getDescription(),dppInfo.getTaskInstanceID());

        // When DPP has no ID we are Creating a DPP.   A new DPP you must always specify a RecoveryPointLimit.
        // However when updating a DPP only consider the RecoveryPointLimit if provided
        boolean creatingDPPButNotSpecifyingPositiveRecoveryPointLimit = dppInfo.getTaskInstanceID() == null
                &&
                (dppInfo.getRecoveryPointLimit() == null || dppInfo.getRecoveryPointLimit() <= 0);

        // Worked cases: no ID with a limit of null or 0 fails; an ID with a null limit passes; an
        // ID with a limit of -1 fails; either case with a limit of 3 passes.
        boolean updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit = dppInfo.getTaskInstanceID() != null
                &&
                        dppInfo.getRecoveryPointLimit() != null
                        &&
                        dppInfo.getRecoveryPointLimit() <= 0;

        if (  creatingDPPButNotSpecifyingPositiveRecoveryPointLimit|| updatingDPPAndSpecifyingZeroOrNegativeRecoveryPointLimit ) {
            throw new ValidationException("Messages.API.recovery-point-limit-must-be-a-positive-integer");
        }
    }
}
