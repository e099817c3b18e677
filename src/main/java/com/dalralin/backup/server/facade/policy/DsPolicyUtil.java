/*
 * Converts data protection policies between the DsPolicy entity stored in disk safe metadata and
 * the DataProtectionPolicy used by the server facade, field by field. Each nested type has a
 * matching pair of overloaded translators: UUIDs, frequency types, crontab entries, archive
 * schedules, control panel, database and Hyper-V instances, retention specs and file-exclude
 * trees. Reading a policy also brings it up to DsPolicy.CURRENT_VERSION through a chain of
 * per-version upgrade steps. When any step ran, the upgraded policy is saved back through
 * PolicyFacade. Null enum values translate to fixed defaults, and null nested objects to null or
 * an empty container.
 */
package com.dalralin.backup.server.facade.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance.DsControlPanelInstanceType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsDatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExcludeTree;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExcludeTreeNode;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExclusion;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsHyperVInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsComplexArchivingSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsExchangeVerifyFrequency;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsFrequencyType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsRecoveryPointRotationType;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CDPServerFacade.PolicyType;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy.RecoveryPointRotationType;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelection;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.filebrowser.selection.TriState;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.util.tree.SerializableTreeNode;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Holds only static translators. For the frequency, rotation, control panel, control panel type
 * and Exchange verify translators, only the direction from the stored form is public; the reverse
 * overloads are private.
 */
public class DsPolicyUtil {
	/**
	 * Internationalized logger whose messages are resource keys with arguments, as used in
	 * upgradeToVersion3.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DsPolicyUtil.class);
	/**
	 * Plain log4j logger for the upgrade trace and error messages, which are built as literal
	 * strings.
	 */
	private static final Logger debug = Logger.getLogger(DsPolicyUtil.class);
	
	/**
	 * Builds the facade policy from a stored DsPolicy, then upgrades it in place and may resave
	 * it. The pointer decides identity: its disk safe and agent ids replace the stored ones
	 * whenever those are missing or differ, so the result always carries the pointer's ids.
	 */
	public static DataProtectionPolicy translateDataProtectionPolicy(
			DiskSafePointer pointer, DsPolicy policy) {
		UUID diskSafeUuid = DsPolicyUtil.translateUuid(policy.getDiskSafeUuid());
		if ( diskSafeUuid == null || ! diskSafeUuid.equals(pointer.getId()))
			diskSafeUuid = pointer.getId();
		
		UUID agentUuid = DsPolicyUtil.translateUuid(policy.getAgentUuid());
		if ( agentUuid == null || ! agentUuid.equals(pointer.getAgentId()))
			agentUuid = pointer.getAgentId();
		
		DataProtectionPolicy dpPolicy = new DataProtectionPolicy(
			diskSafeUuid,
			agentUuid
		);
		// The version is copied as stored, possibly null; upgradePolicy later treats null as
		// version 1.
		dpPolicy.setVersion(policy.getVersion());
		dpPolicy.setName(policy.getName());
		dpPolicy.setDescription(policy.getDescription());
		dpPolicy.setEnabled(policy.getEnabled());
		dpPolicy.setLastEditedBy(policy.getLastEditedBy());
		// A missing edit time becomes a Date of 0 ms instead of failing on unboxing.
		dpPolicy.setLastEditedOn(new Date(policy.getLastEditedOn() != null ? policy.getLastEditedOn() : 0));
		// Each schedule is carried as three parts: task instance id, frequency type and crontab
		// entry. A null stored frequency reads as NOW, and a null cron string as a null entry. A
		// cron string that cannot be parsed aborts the translation with an
		// IllegalArgumentException.
		dpPolicy.setDPPTaskInstanceID(
			DsPolicyUtil.translateUuid(
				policy.getDPPTaskInstanceID()
			)
		);
		dpPolicy.setDPPScheduleFrequencyType(
			DsPolicyUtil.translateFreqencyType(
				policy.getDPPScheduleFrequencyType()
			)
		);
		dpPolicy.setDPPScheduleCrontabEntry(
			DsPolicyUtil.translateCrontabEntry(
				policy.getDPPScheduleCrontabEntry()
			)
		);
		dpPolicy.setMergeTaskInstanceID(
			DsPolicyUtil.translateUuid(
				policy.getMergeTaskInstanceID()
			)
		);
		dpPolicy.setMergeScheduleFrequencyType(
			DsPolicyUtil.translateFreqencyType(
				policy.getMergeScheduleFrequencyType()
			)
		);
		dpPolicy.setMergeScheduleCrontabEntry(
			DsPolicyUtil.translateCrontabEntry(
				policy.getMergeScheduleCrontabEntry()
			)
		);
		dpPolicy.setVerificationTaskInstanceID(
			DsPolicyUtil.translateUuid(
				policy.getVerificationTaskInstanceID()
			)
		);
		// The stored verification fields carry a DiskSafe prefix in DsPolicy but feed the plain
		// verification setters here.
		dpPolicy.setVerificationScheduleFrequencyType(
			DsPolicyUtil.translateFreqencyType(
				policy.getDiskSafeVerificationScheduleFrequencyType()
			)
		);
		dpPolicy.setVerificationScheduleCrontabEntry(
			DsPolicyUtil.translateCrontabEntry(
				policy.getDiskSafeVerificationScheduleCrontabEntry()
			)
		);
		
		/*
		 * VM verification schedules apply only to SSBM builds
		 */
		if ( ! LicenseFacade.make().isSSBMBuild()) {
			// Outside SSBM builds the stored VM verification schedule is ignored entirely. The
			// policy gets no task id and the shared NOW frequency and crontab constants.
			dpPolicy.setVmVerificationTaskInstanceID(null);
			dpPolicy.setVmVerificationScheduleFrequencyType(FrequencyType.NOW);
			dpPolicy.setVmVerificationScheduleCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		}
		else if ( policy.getVmVerificationScheduleFrequencyType() == null ) { 
			dpPolicy.setVmVerificationTaskInstanceID(null);
			if ( LicenseFacade.make().isGatewayAppliance() ) {
				dpPolicy.setVmVerificationScheduleFrequencyType(
					PolicyFacade.DEFAULT_GATEWAY_VM_VERIFICATION_SCHEDULE_TYPE
				);
				dpPolicy.setVmVerificationScheduleCrontabEntry(
					PolicyFacade.DEFAULT_GATEWAY_VM_VERIFICATION_CRONTAB_ENTRY
				);	
			}
			else {
				dpPolicy.setVmVerificationScheduleFrequencyType(
					PolicyFacade.DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE
				);
				dpPolicy.setVmVerificationScheduleCrontabEntry(
					PolicyFacade.DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY
				);
			}
		}
		else {
			// Otherwise all three stored VM verification fields are translated the same way as the
			// other schedules.
			dpPolicy.setVmVerificationTaskInstanceID(
				DsPolicyUtil.translateUuid(
						policy.getVmVerificationTaskInstanceID()
						)
						);
			dpPolicy.setVmVerificationScheduleFrequencyType(
					DsPolicyUtil.translateFreqencyType(
							policy.getVmVerificationScheduleFrequencyType()
							)
							);
			dpPolicy.setVmVerificationScheduleCrontabEntry(
					DsPolicyUtil.translateCrontabEntry(
							policy.getVmVerificationScheduleCrontabEntry()
							)
							);
		}
		
		// Only COUNT_BASED rotation exists, so any stored value, null included, reads as
		// COUNT_BASED.
		dpPolicy.setRecoveryPointRotationType(
			DsPolicyUtil.translateRotationType(
				policy.getRecoveryPointRotationType()
			)
		);
		dpPolicy.setRecoveryPointLimit(policy.getRecoveryPointLimit());
		dpPolicy.setArchivingEnabled(policy.isArchivingEnabled());
		// The stored schedule list must be non-null because the translator iterates it directly. A
		// null element becomes a null entry in the result.
		dpPolicy.setArchivingSchedules(DsPolicyUtil.translateArchiveScheduleInfoListFromDs(policy.getArchivingSchedules()));
		// The three archiving flags may be absent in stored policies and then default to false.
		// Each frequency, crontab, spec and credential is set only when stored; otherwise the
		// field keeps whatever the new DataProtectionPolicy holds.
		dpPolicy.setComplexArchivingEnabled(policy.getComplexArchivingEnabled() != null ? policy.getComplexArchivingEnabled() : false);
		if ( policy.getComplexArchivingFrequencyType() != null )
			dpPolicy.setComplexArchivingFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getComplexArchivingFrequencyType()));
		if ( policy.getComplexArchivingCrontabEntry() != null )
			dpPolicy.setComplexArchivingCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getComplexArchivingCrontabEntry()));
		if ( policy.getComplexArchivingSpec() != null ) 
			dpPolicy.setComplexArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getComplexArchivingSpec()));
		dpPolicy.setCloudArchivingEnabled(policy.getCloudArchivingEnabled() != null ? policy.getCloudArchivingEnabled() : false);
		if ( policy.getCloudArchivingFrequencyType() != null )
			dpPolicy.setCloudArchivingFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getCloudArchivingFrequencyType()));
		if ( policy.getCloudArchivingCrontabEntry() != null )
			dpPolicy.setCloudArchivingCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getCloudArchivingCrontabEntry()));
		if ( policy.getCloudArchivingSpec() != null ) 
			dpPolicy.setCloudArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getCloudArchivingSpec()));
		dpPolicy.setLongTermArchivingEnabled(policy.getLongTermArchivingEnabled() != null ? policy.getLongTermArchivingEnabled() : false);
		if ( policy.getLongTermArchivingSpec() != null )
			dpPolicy.setLongTermArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getLongTermArchivingSpec()));
		if ( policy.getLongTermArchivingCredentialID() != null )
			dpPolicy.setLongTermArchivingCredentialID(DsPolicyUtil.translateUuid(policy.getLongTermArchivingCredentialID()));
		dpPolicy.setFileExcludesEnabled(policy.isFileExcludesEnabled());
		// The exclude tree is rebuilt as a FileBrowserSelectionModel with a null parent, making it
		// the root. A null stored tree yields an empty model rather than null.
		dpPolicy.setNormalFileExcludes(
			DsPolicyUtil.translateNormalDsFileExcludes(
				null /* parentTree */,
				policy.getNormalExcludes()
			)
		);
		// A null stored advanced-exclude list yields an empty list.
		dpPolicy.setAdvancedFileExcludes(
			DsPolicyUtil.translateAdvancedDsFileExcludes(
				policy.getAdvancedExcludes()
			)
		);
		dpPolicy.setControlPanelsEnabled(policy.isControlPanelsEnabled());
		dpPolicy.setControlPanelInstances(DsPolicyUtil.translateControlPanelInstanceListFromDs(policy.getControlPanelInstances()));
		// Split up the supported databases
		{
			// Stored policies keep MySQL and SQL Server instances in one list tagged by type, and
			// this block splits them into the two lists the facade policy holds. Any other type
			// aborts the whole translation with a RuntimeException, so a new SupportedDatabaseType
			// constant would throw here.
			List<DatabaseInstanceSpec> databaseInstanceSpecs = DsPolicyUtil.translateDatabaseInstanceSpecListFromDs(policy.getDatabaseInstanceSpecs());
			List<DatabaseInstanceSpec> mysqlInstances = new ArrayList<DatabaseInstanceSpec>();
			List<DatabaseInstanceSpec> sqlServerInstances = new ArrayList<DatabaseInstanceSpec>();
			for( DatabaseInstanceSpec spec : databaseInstanceSpecs ) {
				switch(spec.getType()){
					case MYSQL:
						mysqlInstances.add(spec);
						break;
					case SQLSERVER:
						sqlServerInstances.add(spec);
						break;
					default:
						throw new RuntimeException("Unknown Supported Database Type: " + spec.getType());
				}
			}
			dpPolicy.setMySqlInstances(mysqlInstances);
			dpPolicy.setSqlServerInstances(sqlServerInstances);
		}
		dpPolicy.setBackupAllSQLServerInstances(policy.getBackupAllSQLServerInstances());
		dpPolicy.setBackupAllExchangeInstances(policy.getBackupAllExchangeInstances());
		// A null stored Exchange verify frequency reads as NEVER_VERIFY.
		dpPolicy.setExchangeVerifyFrequency(DsPolicyUtil.translateExchangeVerifyFrequency(policy.getExchangeVerifyFrequency()));
		dpPolicy.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
		// The stored verify-all value feeds the Exchange-prefixed setter.
		dpPolicy.setExchangeVerifyAllFrequency(policy.getVerifyAllFrequency());
		// The stored Hyper-V list must be non-null; each element is copied, and null elements stay
		// null.
		dpPolicy.setHyperVInstances(translateHyperVInstanceListFromDs(policy.getHyperVInstances()));
		dpPolicy.setHyperVBackupEnabled(policy.getHyperVBackupEnabled());
		dpPolicy.setHyperVBackupAll(policy.getHyperVBackupAll());
		dpPolicy.setHyperVAutoAddVMs(policy.getHyperVAutoAddVMs());
		dpPolicy.setForceMD5(policy.getForceMD5());
		dpPolicy.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
		dpPolicy.setExcludeKnownDiskSafes(policy.getExcludeKnownDiskSafes());
		dpPolicy.setVerifyChecksums(policy.getVerifyChecksums());
		dpPolicy.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
		dpPolicy.setBackingFileLocation(policy.getBackingFileLocation());
		dpPolicy.setExcludeVirtuozzoRoots(policy.getExcludeVirtuosoRoots());
		dpPolicy.setPerformVmVerification(policy.getPerformVmVerification());
		dpPolicy.setTimeToWaitBeforeFinalScreenshot(policy.getTimeToWaitBeforeFinalScreenshot());
		
		// Upgrading runs after every field is set because the upgrade steps read and rewrite
		// schedules, retention and archiving settings on the facade policy. If any step runs, the
		// policy is also resaved, so this read can cause a write.
		DsPolicyUtil.upgradePolicy(pointer, dpPolicy);
		return dpPolicy;
	}
	
	/**
	 * Builds the DsPolicy for storage from a facade policy. Unlike the reading direction, it does
	 * no id reconciliation, no upgrade and no build-dependent VM verification handling. Ids and
	 * every schedule are written exactly as the policy holds them.
	 */
	public static DsPolicy translateDataProtectionPolicy(
			DataProtectionPolicy policy) {
		DsPolicy dsPolicy = new DsPolicy(
			policy.getDiskSafeUuid(),
			policy.getAgentUuid()
		);
		dsPolicy.setVersion(policy.getVersion());
		dsPolicy.setName(policy.getName());
		dsPolicy.setDescription(policy.getDescription());
		dsPolicy.setEnabled(policy.getEnabled());
		dsPolicy.setLastEditedBy(policy.getLastEditedBy());
		// A null edit time is stored as 0, which reads back as a Date of 0 ms.
		dsPolicy.setLastEditedOn(policy.getLastEditedOn() != null ? policy.getLastEditedOn().getTime(): 0);
		// Null task ids stay null. Null frequency types are stored as NOW, and null crontab
		// entries as null strings, so a schedule with no frequency reads back as NOW.
		dsPolicy.setDPPTaskInstanceID(DsPolicyUtil.translateUuid(policy.getDPPTaskInstanceID()));
		dsPolicy.setDPPScheduleFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getDPPScheduleFrequencyType()));
		dsPolicy.setDPPScheduleCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getDPPScheduleCrontabEntry()));
		dsPolicy.setMergeTaskInstanceID(DsPolicyUtil.translateUuid(policy.getMergeTaskInstanceID()));
		dsPolicy.setMergeScheduleFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getMergeScheduleFrequencyType()));
		dsPolicy.setMergeScheduleCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getMergeScheduleCrontabEntry()));
		dsPolicy.setVerificationTaskInstanceID(DsPolicyUtil.translateUuid(policy.getVerificationTaskInstanceID()));
		dsPolicy.setDiskSafeVerificationScheduleFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getVerificationScheduleFrequencyType()));
		dsPolicy.setDiskSafeVerificationScheduleCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getVerificationScheduleCrontabEntry()));
		dsPolicy.setVmVerificationTaskInstanceID(DsPolicyUtil.translateUuid(policy.getVmVerificationTaskInstanceID()));
		dsPolicy.setVmVerificationScheduleFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getVmVerificationScheduleFrequencyType()));
		dsPolicy.setVmVerificationScheduleCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getVmVerificationScheduleCrontabEntry()));
		dsPolicy.setRecoveryPointRotationType(DsPolicyUtil.translateRotationType(policy.getRecoveryPointRotationType()));
		dsPolicy.setRecoveryPointLimit(policy.getRecoveryPointLimit());
		dsPolicy.setArchivingEnabled(policy.isArchivingEnabled());
		dsPolicy.setArchivingSchedules( DsPolicyUtil.translateArchiveScheduleInfoListToDs(policy.getArchivingSchedules()));
		// Archiving flags are written as the policy's plain booleans; the reading side still
		// tolerates them being absent.
		dsPolicy.setComplexArchivingEnabled(policy.isComplexArchivingEnabled());
		if ( policy.getComplexArchivingFrequencyType() != null )
			dsPolicy.setComplexArchivingFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getComplexArchivingFrequencyType()));
		if ( policy.getComplexArchivingCrontabEntry() != null )
			dsPolicy.setComplexArchivingCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getComplexArchivingCrontabEntry()));
		if ( policy.getComplexArchivingSpec() != null )
			dsPolicy.setComplexArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getComplexArchivingSpec()));
		dsPolicy.setCloudArchivingEnabled(policy.isCloudArchivingEnabled());
		if ( policy.getCloudArchivingFrequencyType() != null )
			dsPolicy.setCloudArchivingFrequencyType(DsPolicyUtil.translateFreqencyType(policy.getCloudArchivingFrequencyType()));
		if ( policy.getCloudArchivingCrontabEntry() != null )
			dsPolicy.setCloudArchivingCrontabEntry(DsPolicyUtil.translateCrontabEntry(policy.getCloudArchivingCrontabEntry()));
		if ( policy.getCloudArchivingSpec() != null )
			dsPolicy.setCloudArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getCloudArchivingSpec()));
		dsPolicy.setLongTermArchivingEnabled(policy.isLongTermArchivingEnabled());
		if ( policy.getLongTermArchivingSpec() != null )
			dsPolicy.setLongTermArchivingSpec(DsPolicyUtil.translateComplexArchivingSpec(policy.getLongTermArchivingSpec()));
		if ( policy.getLongTermArchivingCredentialID() != null )
			dsPolicy.setLongTermArchivingCredentialID(DsPolicyUtil.translateUuid(policy.getLongTermArchivingCredentialID()));
		dsPolicy.setFileExcludesEnabled(policy.isFileExcludesEnabled());
		// A null selection tree is stored as an empty DsFileExcludeTree, and a null advanced list
		// as an empty list.
		dsPolicy.setNormalExcludes(DsPolicyUtil.translateNormalFileExcludes(policy.getNormalFileExcludes()));
		dsPolicy.setAdvancedExcludes(DsPolicyUtil.translateAdvancedFileExcludes(policy.getAdvancedFileExcludes()));
		dsPolicy.setControlPanelsEnabled(policy.isControlPanelsEnabled());
		dsPolicy.setControlPanelInstances(DsPolicyUtil.translateControlPanelInstanceListToDs(policy.getControlPanelInstances()));
		// Combine the supported databases
		{
			// MySQL instances are appended before SQL Server ones, and the reading side splits
			// them again by type. Both facade lists must be non-null.
			List<DsDatabaseInstanceSpec> databaseInstanceSpecs = new ArrayList<DsDatabaseInstanceSpec>();
			databaseInstanceSpecs.addAll( DsPolicyUtil.translateDatabaseInstanceSpecListToDs(policy.getMySqlInstances()) );
			databaseInstanceSpecs.addAll( DsPolicyUtil.translateDatabaseInstanceSpecListToDs(policy.getSqlServerInstances()) );
			dsPolicy.setDatabaseInstanceSpecs(databaseInstanceSpecs);
		}
		dsPolicy.setBackupAllSQLServerInstances(policy.getBackupAllSQLServerInstances());
		dsPolicy.setBackupAllExchangeInstances(policy.getBackupAllExchangeInstances());
		dsPolicy.setExchangeVerifyFrequency(DsPolicyUtil.translateExchangeVerifyFrequency(policy.getExchangeVerifyFrequency()));
		dsPolicy.setTruncateExchangeLogs(policy.getTruncateExchangeLogs());
		dsPolicy.setVerifyAllFrequency(policy.getExchangeVerifyAllFrequency());
		dsPolicy.setHyperVInstances(translateHyperVInstanceListToDs(policy.getHyperVInstances()));
		dsPolicy.setHyperVBackupEnabled(policy.getHyperVBackupEnabled());
		dsPolicy.setHyperVBackupAll(policy.getHyperVBackupAll());
		dsPolicy.setHyperVAutoAddVMs(policy.getHyperVAutoAddVMs());
		dsPolicy.setForceMD5(policy.getForceMD5());
		dsPolicy.setSkipAllVSSWriters(policy.getSkipAllVSSWriters());
		dsPolicy.setExcludeKnownDiskSafes(policy.getExcludeKnownDiskSafes());
		dsPolicy.setVerifyChecksums(policy.getVerifyChecksums());
		dsPolicy.setMultiVolumeSnapshot(policy.getMultiVolumeSnapshot());
		dsPolicy.setBackingFileLocation(policy.getBackingFileLocation());
		dsPolicy.setExcludeVirtuosoRoots(policy.getExcludeVirtuozzoRoots());
		dsPolicy.setPerformVmVerification(policy.getPerformVmVerification());
		dsPolicy.setTimeToWaitBeforeFinalScreenshot(policy.getTimeToWaitBeforeFinalScreenshot());
		return dsPolicy;
	}
	
	/**
	 * Maps the stored frequency enum by name. Null and any unmatched constant fall back to NOW, so
	 * an unknown stored value reads as NOW rather than failing.
	 */
	public static FrequencyType translateFreqencyType(DsPolicy.DsFrequencyType frequencyType){
		if ( frequencyType == null )
			return FrequencyType.NOW;
		switch (frequencyType) {
		case NOW: return FrequencyType.NOW;
		case MINUTELY: return FrequencyType.MINUTELY;
		case HOURLY: return FrequencyType.HOURLY;
		case DAILY: return FrequencyType.DAILY;
		case WEEKLY: return FrequencyType.WEEKLY;
		case MONTHLY: return FrequencyType.MONTHLY;
		case YEARLY: return FrequencyType.YEARLY;
		default: return FrequencyType.NOW;
		}
	}
	
	/**
	 * Reverse mapping with the same NOW fallbacks. It shares its name with the public overload,
	 * and Java picks between the two by the argument's static type.
	 */
	private static DsPolicy.DsFrequencyType translateFreqencyType(FrequencyType frequencyType) {
		if ( frequencyType == null )
			return DsPolicy.DsFrequencyType.NOW;
		switch(frequencyType){
			case NOW: return DsFrequencyType.NOW;
			case MINUTELY: return DsFrequencyType.MINUTELY;
			case HOURLY: return DsFrequencyType.HOURLY;
			case DAILY: return DsFrequencyType.DAILY;
			case WEEKLY: return DsFrequencyType.WEEKLY;
			case MONTHLY: return DsFrequencyType.MONTHLY;
			case YEARLY: return DsFrequencyType.YEARLY;
			default: return DsFrequencyType.NOW;
		}
	}
	
	/**
	 * A null expression yields null. A string that CrontabEntry cannot parse raises an unchecked
	 * IllegalArgumentException carrying the bad string, with the ParseException as cause. That
	 * exception propagates out of the policy translation.
	 */
	private static CrontabEntry translateCrontabEntry(String cronExpression) {
		try {
			return cronExpression != null ? new CrontabEntry(cronExpression) : null;
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid crontab entry format: " + cronExpression, e);
		}
	}
	
	/**
	 * Stores the entry as its cron expression string; null stays null.
	 */
	private static String translateCrontabEntry(CrontabEntry crontabEntry) {
		return crontabEntry != null ? crontabEntry.getCronExpression() : null;
	}

	/**
	 * Every input, null included, maps to COUNT_BASED, and the default branch returns COUNT_BASED
	 * as well.
	 */
	public static RecoveryPointRotationType translateRotationType(
			DsRecoveryPointRotationType rotationType) {
		if ( rotationType == null )
			return RecoveryPointRotationType.COUNT_BASED;
		switch (rotationType) {
			case COUNT_BASED: return DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED;
			default: return DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED;
		}
	}
	
	/**
	 * The same single-value mapping, toward the stored enum.
	 */
	private static DsRecoveryPointRotationType translateRotationType(
			RecoveryPointRotationType rotationType) {
		if ( rotationType == null)
			return DsRecoveryPointRotationType.COUNT_BASED;
		switch(rotationType) {
			case COUNT_BASED: return DsPolicy.DsRecoveryPointRotationType.COUNT_BASED;
			default: return DsPolicy.DsRecoveryPointRotationType.COUNT_BASED;
		}
	}
	
	/**
	 * Copies one schedule, converting its task instance UUID and parsing its crontab string; a
	 * null schedule yields null. Archive type, retention count and replicate flag pass through
	 * unchanged.
	 */
	private static ArchiveScheduleInfo translateArchiveScheduleInfo(DsArchiveScheduleInfo info){
		return info == null ? null : new ArchiveScheduleInfo(
			DsPolicyUtil.translateUuid(info.getTaskInstanceUuid()),
			info.getArchiveType(),
			DsPolicyUtil.translateCrontabEntry(
				info.getCrontabEntry()
			),
			info.getRetentionCount(),
			info.getReplicate()
		);
	}
	
	/**
	 * Reverse copy: the schedule's getId becomes the stored task instance UUID, and the crontab is
	 * stored as its expression string.
	 */
	private static DsArchiveScheduleInfo translateArchiveScheduleInfo(ArchiveScheduleInfo info) {
		return info == null ? null : new DsArchiveScheduleInfo(
			DsPolicyUtil.translateUuid(info.getId()),
			info.getArchiveType(),
			DsPolicyUtil.translateCrontabEntry(info.getCrontabEntry()),
			info.getRetentionCount(),
			info.getReplicate()
		);
	}
	
	/**
	 * Preserves order and size, since each element, null or not, produces exactly one entry. The
	 * list itself must not be null.
	 */
	private static List<ArchiveScheduleInfo> translateArchiveScheduleInfoListFromDs(
			List<DsArchiveScheduleInfo> dsList){
		List<ArchiveScheduleInfo> archiveScheduleInfoList = new ArrayList<ArchiveScheduleInfo>();
		for ( DsArchiveScheduleInfo register : dsList ) {
			archiveScheduleInfoList.add(DsPolicyUtil.translateArchiveScheduleInfo(register));
		}
		return archiveScheduleInfoList;
	}
	
	/**
	 * The same element-by-element copy toward stored schedules; the list must not be null.
	 */
	private static List<DsArchiveScheduleInfo> translateArchiveScheduleInfoListToDs(
			List<ArchiveScheduleInfo> dsList) {
		List<DsArchiveScheduleInfo> archiveScheduleInfoList = new ArrayList<DsArchiveScheduleInfo>();
		for ( ArchiveScheduleInfo register : dsList ) {
			archiveScheduleInfoList.add(DsPolicyUtil.translateArchiveScheduleInfo(register));
		}
		return archiveScheduleInfoList;
	}
	
	/**
	 * Rebuilds a control panel instance by parsing the stored id string into a UUID, so the stored
	 * id must be a string that this UUID constructor accepts. Advanced options go into a new
	 * HashMap, so the two objects never share a map, and the stored map must be non-null.
	 */
	public static ControlPanelInstance translateControlPanelInstance(DsControlPanelInstance instance) {
		if ( instance == null )
			return null;
		ControlPanelInstance pInstance = new ControlPanelInstance();
		pInstance.setId(new UUID(instance.getId()));
		pInstance.setEnabled(instance.getEnabled());
		pInstance.setType(DsPolicyUtil.translateControlPanelInstanceType(instance.getType()));
		pInstance.setName(instance.getName());
		pInstance.setDescription(instance.getDescription());
		pInstance.setVirtuozzoContainerID(instance.getVirtuozzoContainerID());
		Map<String, String> advancedOptions = new HashMap<String, String>();
		advancedOptions.putAll(instance.getAdvancedOptions());
		pInstance.setAdvancedOptions(advancedOptions);
		pInstance.setAuthScript(instance.getAuthScript());
		pInstance.setListUsersScript(instance.getListUsersScript());
		return pInstance;
	}
	
	/**
	 * Reverse copy. The id is stored through toString, so it must be non-null, and advanced
	 * options again go into a new map.
	 */
	private static DsControlPanelInstance translateControlPanelInstance(ControlPanelInstance instance) {
		if ( instance == null )
			return null;
		DsControlPanelInstance dsInstance = new DsControlPanelInstance();
		dsInstance.setId(instance.getId().toString());
		dsInstance.setEnabled(instance.getEnabled());
		dsInstance.setType(DsPolicyUtil.translateControlPanelInstanceType(instance.getType()));
		dsInstance.setName(instance.getName());
		dsInstance.setDescription(instance.getDescription());
		dsInstance.setVirtuozzoContainerID(instance.getVirtuozzoContainerID());
		Map<String, String> advancedOptions = new HashMap<String, String>();
		advancedOptions.putAll(instance.getAdvancedOptions());
		dsInstance.setAdvancedOptions(advancedOptions);
		dsInstance.setAuthScript(instance.getAuthScript());
		dsInstance.setListUsersScript(instance.getListUsersScript());
		return dsInstance;
	}
	
	/**
	 * Copies one database spec. The stored type string becomes a SupportedDatabaseType through
	 * fromString. The include-name set and option map are copied into new collections, so both
	 * must be non-null. Credentials and directories pass through as stored.
	 */
	private static DatabaseInstanceSpec translateDatabaseInstanceSpec(DsDatabaseInstanceSpec dsDbInstanceSpec){
		if ( dsDbInstanceSpec == null )
			return null;
		DatabaseInstanceSpec spec = new DatabaseInstanceSpec();
		spec.setType(SupportedDatabaseType.fromString(dsDbInstanceSpec.getType()));
		spec.setEnabled(dsDbInstanceSpec.getEnabled());
		spec.setName(dsDbInstanceSpec.getName());
		spec.setUseAlternateHostname(dsDbInstanceSpec.getUseAlternateHostname());
		spec.setHostname(dsDbInstanceSpec.getHostname());
		spec.setPortNumber(dsDbInstanceSpec.getPortNumber());
		spec.setUsername(dsDbInstanceSpec.getUsername());
		spec.setPassword(dsDbInstanceSpec.getPassword());
		spec.setUseAlternateDataDir(dsDbInstanceSpec.getUseAlternateDataDir());
		spec.setDataDir(dsDbInstanceSpec.getDataDir());
		spec.setUseAlternateInstallDir(dsDbInstanceSpec.getUseAlternateInstallDir());
		spec.setInstallDir(dsDbInstanceSpec.getInstallDir());
		spec.setVirtuozzoContainerID(dsDbInstanceSpec.getVirtuozzoContainerID());
		spec.setBackupAllDatabases(dsDbInstanceSpec.getBackupAllDatabases());
		Set<String> includeDatabaseNames = new HashSet<String>();
		includeDatabaseNames.addAll(dsDbInstanceSpec.getIncludeDatabaseNames());
		spec.setIncludeDatabaseNames(includeDatabaseNames);
		Map<String, Boolean> advancedOptions = new HashMap<String, Boolean>();
		advancedOptions.putAll(dsDbInstanceSpec.getAdvancedOptions());
		spec.setAdvancedOptions(advancedOptions);
		return spec;
	}
	
	/**
	 * Reverse copy. The type is stored as getDataKey(), which the reading side passes to
	 * fromString, so the type must be non-null.
	 */
	private static DsDatabaseInstanceSpec translateDatabaseInstanceSpec(DatabaseInstanceSpec databaseInstanceSpec){
		if ( databaseInstanceSpec == null )
			return null;
		DsDatabaseInstanceSpec dsSpec = new DsDatabaseInstanceSpec();
		dsSpec.setType(databaseInstanceSpec.getType().getDataKey());
		dsSpec.setEnabled(databaseInstanceSpec.getEnabled());
		dsSpec.setName(databaseInstanceSpec.getName());
		dsSpec.setUseAlternateHostname(databaseInstanceSpec.getUseAlternateHostname());
		dsSpec.setHostname(databaseInstanceSpec.getHostname());
		dsSpec.setPortNumber(databaseInstanceSpec.getPortNumber());
		dsSpec.setUsername(databaseInstanceSpec.getUsername());
		dsSpec.setPassword(databaseInstanceSpec.getPassword());
		dsSpec.setUseAlternateDataDir(databaseInstanceSpec.getUseAlternateDataDir());
		dsSpec.setDataDir(databaseInstanceSpec.getDataDir());
		dsSpec.setUseAlternateInstallDir(databaseInstanceSpec.getUseAlternateInstallDir());
		dsSpec.setInstallDir(databaseInstanceSpec.getInstallDir());
		dsSpec.setVirtuozzoContainerID(databaseInstanceSpec.getVirtuozzoContainerID());
		dsSpec.setBackupAllDatabases(databaseInstanceSpec.getBackupAllDatabases());
		Set<String> includeDatabaseNames = new HashSet<String>();
		includeDatabaseNames.addAll(databaseInstanceSpec.getIncludeDatabaseNames());
		dsSpec.setIncludeDatabaseNames(includeDatabaseNames);
		Map<String, Boolean> advancedOptions = new HashMap<String, Boolean>();
		advancedOptions.putAll(databaseInstanceSpec.getAdvancedOptions());
		dsSpec.setAdvancedOptions(advancedOptions);
		return dsSpec;
	}
	
	/**
	 * Copies the four Hyper-V fields; the stored getInstanceId feeds setInstanceID.
	 */
	private static HyperVInstance translateHyperVInstance(
			DsHyperVInstance dsInstance) {
		if ( dsInstance == null ){
			return null;
		}
		HyperVInstance instance = new HyperVInstance();
		instance.setId(dsInstance.getId());
		instance.setInstanceID(dsInstance.getInstanceId());
		instance.setInstanceDescription(dsInstance.getInstanceDescription());
		instance.setEnabled(dsInstance.getEnabled());
		return instance;
	}
	
	private static DsHyperVInstance translateHyperVInstance(HyperVInstance instance) {
		if ( instance == null ){
			return null;
		}
		DsHyperVInstance dsInstance = new DsHyperVInstance();
		dsInstance.setId(instance.getId());
		dsInstance.setInstanceId(instance.getInstanceID());
		dsInstance.setInstanceDescription(instance.getInstanceDescription());
		dsInstance.setEnabled(instance.getEnabled());
		return dsInstance;
	}
	
	/**
	 * Null and unmatched stored types fall back to CUSTOM, so a type unknown here reads as CUSTOM
	 * rather than failing.
	 */
	public static ControlPanelInstanceType translateControlPanelInstanceType(
			DsControlPanelInstanceType instanceType){
		if ( instanceType == null )
			return ControlPanelInstanceType.CUSTOM;
		switch (instanceType) {
			case CPANEL: return ControlPanelInstanceType.CPANEL;
			case PLESK: return ControlPanelInstanceType.PLESK;
			case VIRTUOZZO: return ControlPanelInstanceType.VIRTUOZZO;
			case PARALLELSPRO: return ControlPanelInstanceType.PARALLELSPRO;
			case INTERWORX: return ControlPanelInstanceType.INTERWORX;
			case DIRECTADMIN: return ControlPanelInstanceType.DIRECTADMIN;
			case PARALLELS_H_SPHERE: return ControlPanelInstanceType.PARALLELS_H_SPHERE;
			case LINUX: return ControlPanelInstanceType.LINUX;
			case CUSTOM: return ControlPanelInstanceType.CUSTOM;
			default: return ControlPanelInstanceType.CUSTOM;
		}
	}
	
	/**
	 * Reverse mapping with the same CUSTOM fallback.
	 */
	private static DsControlPanelInstanceType translateControlPanelInstanceType(
			ControlPanelInstanceType instanceType) {
		if ( instanceType == null )
			return DsControlPanelInstanceType.CUSTOM;
		switch(instanceType){
			case CPANEL: return DsControlPanelInstanceType.CPANEL;
			case PLESK: return DsControlPanelInstanceType.PLESK;
			case VIRTUOZZO: return DsControlPanelInstanceType.VIRTUOZZO;
			case PARALLELSPRO: return DsControlPanelInstanceType.PARALLELSPRO;
			case INTERWORX: return DsControlPanelInstanceType.INTERWORX;
			case DIRECTADMIN: return DsControlPanelInstanceType.DIRECTADMIN;
			case PARALLELS_H_SPHERE: return DsControlPanelInstanceType.PARALLELS_H_SPHERE;
			case LINUX: return DsControlPanelInstanceType.LINUX;
			case CUSTOM: return DsControlPanelInstanceType.CUSTOM;
			default: return DsControlPanelInstanceType.CUSTOM;
		}
	}
	
	/**
	 * Copies element by element, preserving order. A null element becomes a null entry, and the
	 * list itself must be non-null.
	 */
	private static List<ControlPanelInstance> translateControlPanelInstanceListFromDs(List<DsControlPanelInstance> dsInstances){
		List<ControlPanelInstance> instances = new ArrayList<ControlPanelInstance>();
		for ( DsControlPanelInstance dsInstance : dsInstances ) {
			instances.add(translateControlPanelInstance(dsInstance));
		}
		return instances;
	}
	
	private static List<DsControlPanelInstance> translateControlPanelInstanceListToDs(List<ControlPanelInstance> instances){
		List<DsControlPanelInstance> dsInstances = new ArrayList<DsControlPanelInstance>();
		for ( ControlPanelInstance instance : instances ) {
			dsInstances.add(translateControlPanelInstance(instance));
		}
		return dsInstances;
	}
	
	/**
	 * Same pattern: order kept, null elements map to null, and the list must be non-null.
	 */
	private static List<DatabaseInstanceSpec> translateDatabaseInstanceSpecListFromDs(List<DsDatabaseInstanceSpec> dsInstances){
		List<DatabaseInstanceSpec> databaseInstanceSpecs = new ArrayList<DatabaseInstanceSpec>();
		for ( DsDatabaseInstanceSpec dsInstance : dsInstances ) {
			databaseInstanceSpecs.add(translateDatabaseInstanceSpec(dsInstance));
		}
		return databaseInstanceSpecs;
	}
	
	private static List<DsDatabaseInstanceSpec> translateDatabaseInstanceSpecListToDs(List<DatabaseInstanceSpec> databaseInstanceSpecs) {
		List<DsDatabaseInstanceSpec> dsInstances = new ArrayList<DsDatabaseInstanceSpec>();
		for ( DatabaseInstanceSpec databaseInstanceSpec : databaseInstanceSpecs ) {
			dsInstances.add(translateDatabaseInstanceSpec(databaseInstanceSpec));
		}
		return dsInstances;
	}
	
	/**
	 * Same pattern for Hyper-V instances; the list must be non-null.
	 */
	private static List<HyperVInstance> translateHyperVInstanceListFromDs(List<DsHyperVInstance> dsInstances) {
		List<HyperVInstance> hyperVInstances = new ArrayList<HyperVInstance>();
		for ( DsHyperVInstance dsInstance : dsInstances ) {
			hyperVInstances.add(translateHyperVInstance(dsInstance));
		}
		return hyperVInstances;
	}
	
	private static List<DsHyperVInstance> translateHyperVInstanceListToDs(List<HyperVInstance> instances) {
		List<DsHyperVInstance> dsHyperVInstances = new ArrayList<DsHyperVInstance>();
		for ( HyperVInstance instance : instances) {
			dsHyperVInstances.add(translateHyperVInstance(instance));
		}
		return dsHyperVInstances;
	}
	
	/**
	 * Null and unmatched stored values read as NEVER_VERIFY.
	 */
	public static ExchangeVerifyFrequency translateExchangeVerifyFrequency(DsExchangeVerifyFrequency exchangeVerifyFrequency) {
		if ( exchangeVerifyFrequency == null )
			return ExchangeVerifyFrequency.NEVER_VERIFY;
		switch (exchangeVerifyFrequency) {
			case NEVER_VERIFY: return ExchangeVerifyFrequency.NEVER_VERIFY;
			case ALWAYS_VERIFY: return ExchangeVerifyFrequency.ALWAYS_VERIFY;
			case AFTER_EVERY_X_SUCCESSFUL_BACKUP: return ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP;
			default: return ExchangeVerifyFrequency.NEVER_VERIFY;
		}	
	}
	
	/**
	 * Reverse mapping; a null frequency is stored as NEVER_VERIFY.
	 */
	private static DsExchangeVerifyFrequency translateExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
		if ( exchangeVerifyFrequency == null )
			return DsPolicy.DsExchangeVerifyFrequency.NEVER_VERIFY;
		switch (exchangeVerifyFrequency) { 
			case NEVER_VERIFY: return DsPolicy.DsExchangeVerifyFrequency.NEVER_VERIFY;
			case ALWAYS_VERIFY: return DsPolicy.DsExchangeVerifyFrequency.ALWAYS_VERIFY;
			case AFTER_EVERY_X_SUCCESSFUL_BACKUP: return DsPolicy.DsExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP;
			default: return DsPolicy.DsExchangeVerifyFrequency.NEVER_VERIFY;
		}
	}
	
	/**
	 * Copies the six retention limits positionally, minutely through yearly. The constructor
	 * arguments must stay in this order on both sides, or limits would land in the wrong buckets.
	 */
	private static ComplexArchivingSpec translateComplexArchivingSpec(DsComplexArchivingSpec dsSpec){
		if ( dsSpec == null )
			return null;
		return new ComplexArchivingSpec(
			dsSpec.getMinutelyRetentionLimit(), 
			dsSpec.getHourlyRetentionLimit(), 
			dsSpec.getDailyRetentionLimit(), 
			dsSpec.getWeeklyRetentionLimit(), 
			dsSpec.getMonthlyRetentionLimit(), 
			dsSpec.getYearlyRetentionLimit()
		);
	}
	
	private static DsComplexArchivingSpec translateComplexArchivingSpec(ComplexArchivingSpec spec) {
		if ( spec == null )
			return null;
		return new DsComplexArchivingSpec(
			spec.getMinutelyRetentionLimit(),
			spec.getHourlyRetentionLimit(),
			spec.getDailyRetentionLimit(),
			spec.getWeeklyRetentionLimit(),
			spec.getMonthlyRetentionLimit(),
			spec.getYearlyRetentionLimit()
		);
	}
	
	/**
	 * Converts by copying the two 64-bit halves, so both types hold the same 128-bit value; null
	 * stays null. Because both overloads accept null, a bare null literal argument would not
	 * compile, so calls here pass typed expressions.
	 */
	public static UUID translateUuid(java.util.UUID uuid) {
		return uuid != null ?
			new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()) :
				null;
	}
	
	/**
	 * Reverse conversion, again through the two 64-bit halves.
	 */
	public static java.util.UUID translateUuid(UUID uuid) {
		return uuid != null ?
			new java.util.UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()) :
				null;
	}
	
	/**
	 * Writes a selection tree recursively: the optional root value, then each node's selection,
	 * then each child tree through this same method. A null tree gives an empty stored tree, never
	 * null. Node values must be non-null.
	 */
	public static DsFileExcludeTree translateNormalFileExcludes(Tree<FileBrowserSelection> tree) {
		DsFileExcludeTree dsTree = new DsFileExcludeTree();
		if ( tree == null )
			return dsTree;
		
		if ( tree.getValue() != null )
			dsTree.setValue(DsPolicyUtil.translateFileBrowserSelection(tree.getValue()));
		for ( TreeNode<FileBrowserSelection> node : tree.getNodes() ) {
			dsTree.addNode(
				DsPolicyUtil.translateFileBrowserSelection(node.getValue())
			);
		}
		for (Tree<FileBrowserSelection> childTree : tree.getChildTrees()) {
			dsTree.addChild(DsPolicyUtil.translateNormalFileExcludes(childTree));
		}
		return dsTree;
	}
	
	/**
	 * Stores a selection as its name and its TriState ordinal, so stored data depends on
	 * TriState's constant order. Reordering those constants would change the meaning of already
	 * stored states.
	 */
	private static DsFileExcludeTreeNode translateFileBrowserSelection(FileBrowserSelection selection) {
		return new DsFileExcludeTreeNode(selection.getName(), selection.getState().ordinal());
	}
	
	/**
	 * Rebuilds the selection model recursively. Each node and child tree gets the model being
	 * built as its parent, while the top-level model gets parentTree, which is null when called
	 * for a whole policy. A null stored tree yields an empty model that still records its parent.
	 */
	public static FileBrowserSelectionModel translateNormalDsFileExcludes(Tree<FileBrowserSelection> parentTree, DsFileExcludeTree dsTree) {
		FileBrowserSelectionModel tree = new FileBrowserSelectionModel();
		tree.setParentTree(parentTree);
		if ( dsTree == null )
			return tree;
		if ( dsTree.getValue() != null ) {
			tree.setValue(DsPolicyUtil.translateDsFileExclude(dsTree.getValue()));
		}
		for ( DsFileExcludeTreeNode node : dsTree.getNodes() ) {
			tree.addNode(DsPolicyUtil.translateDsFileExcludeTreeNode(tree, node));
		}
		for (DsFileExcludeTree dsChildTree : dsTree.getChildren()) {
			tree.addChildTree(DsPolicyUtil.translateNormalDsFileExcludes(tree, dsChildTree));
		}
		return tree;
	}
	
	/**
	 * Inverse of the ordinal encoding: a stored state of 1 becomes TriState.values()[1], the
	 * second constant. A state outside the range of TriState's constants throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static FileBrowserSelection translateDsFileExclude(DsFileExcludeTreeNode dsNode) {
		return new FileBrowserSelection(dsNode.getName(), TriState.values()[dsNode.getState()]);
	}
	
	/**
	 * Wraps a stored selection in a SerializableTreeNode linked to parentTree.
	 */
	private static TreeNode<FileBrowserSelection> translateDsFileExcludeTreeNode(
			Tree<FileBrowserSelection> parentTree,
			DsFileExcludeTreeNode dsNode) {
		TreeNode<FileBrowserSelection> node = new SerializableTreeNode<FileBrowserSelection>();
		node.setParentTree(parentTree);
		node.setValue(DsPolicyUtil.translateDsFileExclude(dsNode));
		return node;
	}
	
	/**
	 * Copies the pattern, recursive flag and advanced flag of each exclusion; a null list yields
	 * an empty one.
	 */
	public static List<FileExclusion> translateAdvancedDsFileExcludes(List<DsFileExclusion> dsFileExclusions) {
		List<FileExclusion> fileExclusions = new ArrayList<FileExclusion>();
		if ( dsFileExclusions == null )
			return fileExclusions;
		for (DsFileExclusion dsFileExclusion : dsFileExclusions) {
			fileExclusions.add(
				new FileExclusion(
					dsFileExclusion.getExclusionPattern(), 
					dsFileExclusion.getIsRecursive(), 
					dsFileExclusion.getIsAdvanced()
				)
			);
		}
		return fileExclusions;
	}
	
	/**
	 * Reverse copy, again returning an empty list for null.
	 */
	public static List<DsFileExclusion> translateAdvancedFileExcludes(List<FileExclusion> fileExclusions) {
		List<DsFileExclusion> dsFileExclusions = new ArrayList<DsFileExclusion>();
		if ( fileExclusions == null)
			return dsFileExclusions;
		for (FileExclusion fileExclusion : fileExclusions) {
			dsFileExclusions.add(
				new DsFileExclusion(
					fileExclusion.getExclusionPattern(), 
					fileExclusion.getIsRecursive(), 
					fileExclusion.getIsAdvanced()
				)
			);
		}
		return dsFileExclusions;
	}
	
	/**
	 * Upgrades one version at a time. Each pass runs the step for the current version, then
	 * increments the version, until CURRENT_VERSION is reached. For example, a version 2 policy
	 * runs upgradeToVersion3 and becomes 3, then runs upgradeToVersion4, and so on. An unversioned
	 * policy is treated as version 1.
	 */
	private static void upgradePolicy(final DiskSafePointer pointer, final DataProtectionPolicy dpPolicy) {
		boolean needsUpgrade = false;
		if ( dpPolicy.getVersion() == null ) {
			debug.debug("upgradePolicy: Policy for Disk Safe '" + dpPolicy.getDiskSafeUuid() + "' was unversioned, defaulting to 1");
			dpPolicy.setVersion(1);
		}
		while( dpPolicy.getVersion().intValue() < DsPolicy.CURRENT_VERSION.intValue() ) {
			debug.debug("upgradePolicy: Upgrading Policy for Disk Safe '" + dpPolicy.getDiskSafeUuid() + "' [version " + dpPolicy.getVersion() + "]");
			needsUpgrade = true;
			switch ( dpPolicy.getVersion() ) {
			case 1: 
				DsPolicyUtil.upgradeToVersion2(dpPolicy);
				break;
			case 2:
				DsPolicyUtil.upgradeToVersion3(dpPolicy);
				break;
			case 3:
				DsPolicyUtil.upgradeToVersion4(dpPolicy);
				break;
			case 4:
				DsPolicyUtil.upgradeToVersion5(dpPolicy);
				break;
			// A version below the current one that has no step logs an error and returns at once.
			// The version stays unchanged and the resave is skipped, even if earlier steps already
			// changed the policy.
			default:
				debug.error("upgradePolicy: Policy for Disk Safe '" + dpPolicy.getDiskSafeUuid() + "' has invalid version '" + dpPolicy.getVersion() + "'");
				return;
			}
			// Incrementing only after the step keeps the switch keyed to the version being
			// upgraded from.
			dpPolicy.setVersion( dpPolicy.getVersion().intValue() + 1 );
		}
		// Resaving happens only when at least one step ran. A policy that was merely defaulted
		// from null to version 1 is not resaved unless steps follow.
		if ( needsUpgrade ) {
			debug.debug("upgradePolicy: Policy for Disk Safe '" + dpPolicy.getDiskSafeUuid() + "' policy was upgraded, resaving");
			try {
				// The policy is saved first, then its complex archiving settings are saved
				// separately. A PolicyException is logged and printed but not rethrown, so the
				// caller still receives the upgraded in-memory policy.
				PolicyFacade.getInstance().updateDataProtectionPolicy(pointer, dpPolicy);
				PolicyFacade.getInstance().saveComplexArchiving(dpPolicy);
			} catch (PolicyException e) {
				debug.error("upgradePolicy: Exception while resaving policy: " + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies the version 2 frequency remapping to all four schedules; each crontab entry may be
	 * edited in place.
	 */
	private static void upgradeToVersion2(DataProtectionPolicy policy) {
		policy.setDPPScheduleFrequencyType(
			DsPolicyUtil.upgradeToVersion2(
				policy.getDPPScheduleFrequencyType(),
				policy.getDPPScheduleCrontabEntry()
			)
		);
		policy.setMergeScheduleFrequencyType(
			DsPolicyUtil.upgradeToVersion2(
				policy.getMergeScheduleFrequencyType(),
				policy.getMergeScheduleCrontabEntry()
			)
		);
		policy.setVerificationScheduleFrequencyType(
			DsPolicyUtil.upgradeToVersion2(
				policy.getVerificationScheduleFrequencyType(), 
				policy.getVerificationScheduleCrontabEntry()
			)
		);
		policy.setVmVerificationScheduleFrequencyType(
			DsPolicyUtil.upgradeToVersion2(
				policy.getVmVerificationScheduleFrequencyType(),
				policy.getVmVerificationScheduleCrontabEntry()
			)
		);
	}
	
	/**
	 * Remaps a version 1 frequency type and edits some crontab entries in place. HOURLY keeps its
	 * type but fills the hours with every HOUR_OF_DAY value, 0 through 23. DAILY becomes HOURLY,
	 * and YEARLY becomes MONTHLY. WEEKLY becomes DAILY with days of month reset to
	 * NO_SPECIFIC_SETTING, and MONTHLY becomes DAILY with days of week reset likewise. NOW,
	 * MINUTELY and null return unchanged. The entry must be non-null for HOURLY, WEEKLY and
	 * MONTHLY.
	 */
	public static FrequencyType upgradeToVersion2(FrequencyType frequencyType, CrontabEntry crontabEntry) {
		Calendar c = Calendar.getInstance();
		if ( frequencyType == null )
			return null;
		FrequencyType result = frequencyType;
		switch (frequencyType) {
		case HOURLY:
			crontabEntry.getHours().clear();
			for( int x = c.getMinimum(Calendar.HOUR_OF_DAY); x <= c.getMaximum(Calendar.HOUR_OF_DAY); x++ ) {
				crontabEntry.getHours().add(Integer.valueOf(x));
			}
			break;
		case DAILY:
			result = FrequencyType.HOURLY;
			break;
		case WEEKLY:
			result = FrequencyType.DAILY;
			crontabEntry.getDaysOfMonth().clear();
			crontabEntry.getDaysOfMonth().add(CrontabEntry.NO_SPECIFIC_SETTING);
			break;
		case MONTHLY:
			result = FrequencyType.DAILY;
			crontabEntry.getDaysOfWeek().clear();
			crontabEntry.getDaysOfWeek().add(CrontabEntry.NO_SPECIFIC_SETTING);
			break;
		case YEARLY:
			result = FrequencyType.MONTHLY;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Moves the part of the recovery point limit above the spec's retention count into the bucket
	 * matching the DPP frequency. Example: limit 10, retention count 4, DAILY with a daily limit
	 * of 2 gives a delta of 6 and a daily limit of 8. A negative bucket counts as 0, so a daily
	 * limit of -1 would become 6. NOW and MINUTELY instead replace the minutely limit with the
	 * delta. The limit and DPP frequency must be non-null.
	 */
	private static void migrateComplexArchivingSpec(DataProtectionPolicy policy) {
		ComplexArchivingSpec spec = policy.getComplexArchivingSpec();
		Integer rpl = policy.getRecoveryPointLimit();
		int recoveryPointLimit = rpl.intValue();
		int retentionCount = spec.getRetentionCount();
		if ( recoveryPointLimit > retentionCount ) {
			int retDelta = recoveryPointLimit - retentionCount;
			switch (policy.getDPPScheduleFrequencyType()) {
			case NOW:
			case MINUTELY:
				spec.setMinutelyRetentionLimit(Integer.valueOf(retDelta));
				break;
			case HOURLY:
				spec.setHourlyRetentionLimit(
						( spec.getHourlyRetentionLimit() >= 0 ?
							spec.getHourlyRetentionLimit() : 0 ) + retDelta
				);
				break;
			case DAILY:
				spec.setDailyRetentionLimit(
						( spec.getDailyRetentionLimit() >= 0 ?
							spec.getDailyRetentionLimit() : 0 ) + retDelta
				);
				break;
			case WEEKLY:
				spec.setWeeklyRetentionLimit(
						( spec.getWeeklyRetentionLimit() >= 0 ?
							spec.getWeeklyRetentionLimit() : 0 )  + retDelta
				);
				break;
			case MONTHLY:
				spec.setMonthlyRetentionLimit(
						( spec.getMonthlyRetentionLimit() >= 0 ?
							spec.getMonthlyRetentionLimit() : 0 ) + retDelta
				);
				break;
			case YEARLY:
				spec.setYearlyRetentionLimit(
						( spec.getYearlyRetentionLimit() >= 0 ?
							spec.getYearlyRetentionLimit() : 0 ) + retDelta
				);
				break;
			}
		}
		// This runs even when no bucket changed, so a limit at or below the retention count is
		// still replaced by the retention count.
		policy.setRecoveryPointLimit(
			spec.getRetentionCount()
		);
		policy.setComplexArchivingSpec(spec);
	}
	
	/**
	 * Migrates retention only when a complex spec exists; otherwise it logs a debug message with
	 * the disk safe UUID, and upgradePolicy still advances the version.
	 */
	private static void upgradeToVersion3(DataProtectionPolicy policy) {
		if ( policy.getComplexArchivingSpec() != null ) 
			migrateComplexArchivingSpec(policy);
		else
			DsPolicyUtil.logger.debug("Errors.Main.failed-to-upgrade-policy-x-retention-spec-is-missing", policy.getDiskSafeUuid());
	}
	
	/**
	 * Only in SSBM builds with the ANNUAL policy type is the cloud archiving spec replaced with
	 * PolicyFacade's cloud retention defaults. Every other case leaves the policy untouched.
	 */
	private static void upgradeToVersion4(DataProtectionPolicy policy) {
		if ( ! LicenseFacade.make().isSSBMBuild() ) {
			return;
		}
		try {
			CDPServerFacade.PolicyType policyType = CDPServerFacade.make().getPolicyType();
			if ( PolicyType.ANNUAL.equals(policyType) ) {
				policy.setCloudArchivingSpec(PolicyFacade.getInstance().getCloudRetentionDefaults());
			}
		} catch (ServerException e) {
			// policy type lookup failed; the cloud archiving spec is left unchanged
		} catch(PolicyException e) {
			// default cloud retention lookup failed; the cloud archiving spec is left unchanged
		}
	}
	
	/**
	 * Gives a policy with no complex spec a new default spec and enables complex archiving on a
	 * NOW schedule. It then migrates the recovery point limit into that spec through the same
	 * helper upgradeToVersion3 uses. A policy that already has a spec is left as is.
	 */
	private static void upgradeToVersion5(DataProtectionPolicy policy) {
		if ( policy.getComplexArchivingSpec() != null )
			return;
		policy.setComplexArchivingSpec(new ComplexArchivingSpec());
		policy.setComplexArchivingEnabled(true);
		policy.setComplexArchivingFrequencyType(FrequencyType.NOW);
		policy.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		migrateComplexArchivingSpec(policy);
	}
}
