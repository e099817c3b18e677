/*
 * Converts backup policy settings in both directions between the stored disk-safe policy entity
 * (DsPolicy and its nested Ds* types) and the server's in-memory form (PolicyInfo wrapping a
 * DPPInfo plus database and Hyper-V instance lists). translateFromDs and translateToDs are the
 * only public entry points. Each copies scalar settings directly and sends enums, cron strings,
 * nested records and collections through small private helpers, one pair per type. The helpers
 * hold no shared state. Each enum mapper turns null or an unlisted constant into a fixed fallback
 * value, and each record mapper passes null through as null.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance.DsControlPanelInstanceType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsDatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExclusion;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsHyperVInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsComplexArchivingSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsDataProtectionPolicyState;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsExchangeVerifyFrequency;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsFrequencyType;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsRecoveryPointRotationType;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.DataProtectionPolicySpec.RecoveryPointRotationType;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields and only static methods, and each call builds new result objects, so no state
 * carries over from one conversion to the next.
 */
public class DsPolicyUtil {
	/**
	 * Builds a PolicyInfo from a stored DsPolicy. Flags and text are copied as they are, enums go
	 * through the fallback mappers, cron strings are parsed into CrontabEntry, and nested lists
	 * and sets are rebuilt element by element. A malformed cron string anywhere in the policy
	 * aborts the whole conversion with IllegalArgumentException.
	 */
	public static PolicyInfo translateFromDs(DsPolicy dsPolicy) {
		final DPPInfo dppInfo = new DPPInfo();
		dppInfo.setEnabled(dsPolicy.getEnabled());
		dppInfo.setForceMD5(dsPolicy.getForceMD5());
		dppInfo.setSkipAllVSSWriters(dsPolicy.getSkipAllVSSWriters());
		dppInfo.setExcludeKnownDiskSafes(dsPolicy.getExcludeKnownDiskSafes());
		dppInfo.setVerifyChecksums(dsPolicy.getVerifyChecksums());
		dppInfo.setMultiVolumeSnapshot(dsPolicy.getMultiVolumeSnapshot());

		dppInfo.setName(dsPolicy.getName());
		dppInfo.setDescription(dsPolicy.getDescription());

		dppInfo.setBackingFileLocation(dsPolicy.getBackingFileLocation());
		// A null stored state becomes UNKNOWN instead of null, so the in-memory policy always has
		// a state.
		dppInfo.setState(translateDppStateFromDs(dsPolicy.getState()));
		// Every input gives COUNT_BASED here, null included, so the rotation type never varies
		// after loading.
		dppInfo.setRotationType(translateRotationTypeFromDs(dsPolicy.getRecoveryPointRotationType()));
		dppInfo.setRecoveryPointLimit(dsPolicy.getRecoveryPointLimit());

		// A null stored frequency becomes NOW rather than null, so each of these three schedules
		// always has a frequency type.
		dppInfo.setDPPScheduleFrequencyType(translateFreqencyTypeFromDs(dsPolicy.getDPPScheduleFrequencyType()));
		dppInfo.setMergeScheduleFrequencyType(translateFreqencyTypeFromDs(dsPolicy.getMergeScheduleFrequencyType()));
		dppInfo.setDiskSafeVerificationScheduleFrequencyType(translateFreqencyTypeFromDs(dsPolicy
				.getDiskSafeVerificationScheduleFrequencyType()));
		// Unlike the complex and cloud archiving entries further down, these three cron strings
		// are parsed without a null check, so whatever CrontabEntry does with its input applies to
		// them directly.
		dppInfo.setDPPScheduleCrontabEntry(translateCrontabEntryFromDs(dsPolicy.getDPPScheduleCrontabEntry()));
		dppInfo.setMergeScheduleCrontabEntry(translateCrontabEntryFromDs(dsPolicy.getMergeScheduleCrontabEntry()));
		dppInfo.setDiskSafeVerificationScheduleCrontabEntry(translateCrontabEntryFromDs(dsPolicy
				.getDiskSafeVerificationScheduleCrontabEntry()));

		// These collection helpers use for-each loops, so a null collection from the getter throws
		// NullPointerException, while an empty one yields an empty result.
		dppInfo.setArchivingSchedules(translateArchiveScheduleInfoListFromDs(dsPolicy.getArchivingSchedules()));
		dppInfo.setAdvancedExcludes(translateFileExclusionListFromDs(dsPolicy.getAdvancedExcludes()));
		dppInfo.setArchivingEnabled(dsPolicy.isArchivingEnabled());
		dppInfo.setFileExcludeEnabled(dsPolicy.isFileExcludesEnabled());
		dppInfo.setControlPanelEnabled(dsPolicy.isControlPanelsEnabled());
		// Control panels come back as a HashSet, so entries that are equal under
		// ControlPanelInstance's equals and hashCode merge into one.
		dppInfo.setControlPanelInstances(translateControlPanelInstanceListFromDs(dsPolicy.getControlPanelInstances()));

		dppInfo.setBackUpAllSQLServerInstances(dsPolicy.getBackupAllSQLServerInstances());

		/**
		 * Exchange Data
		 */
		dppInfo.setBackUpAllExchangeInstances(dsPolicy.getBackupAllExchangeInstances());
		dppInfo.setExchangeVerifyFrequency(translateExchangeVerifyFrequencyFromDs(dsPolicy.getExchangeVerifyFrequency()));
		dppInfo.setTruncateExchangeLogs(dsPolicy.getTruncateExchangeLogs());
		dppInfo.setVerifyAllFrequency(dsPolicy.getVerifyAllFrequency());

		// ////////////////////////////////////////////////////////////
		/**
		 * HyperV Data
		 */
		dppInfo.setHyperVBackupEnabled(dsPolicy.getHyperVBackupEnabled());
		dppInfo.setHyperVBackupAll(dsPolicy.getHyperVBackupAll());
		dppInfo.setHyperVAutoAddVMs(dsPolicy.getHyperVAutoAddVMs());

		// ////////////////////////////////////////////////////////////
		/**
		 * Virtuoso Data
		 */
		dppInfo.setExcludeVirtuosoRoots(dsPolicy.getExcludeVirtuosoRoots());

		// complex archive
		dppInfo.setComplexArchivingEnabled(dsPolicy.getComplexArchivingEnabled() != null ? dsPolicy
				.getComplexArchivingEnabled() : false);
		// The enabled flag above falls back to false when unset. The frequency, crontab and spec
		// below are copied only when present, so an absent value leaves whatever DPPInfo already
		// holds instead of passing null to a translator.
		if (dsPolicy.getComplexArchivingFrequencyType() != null) {
			dppInfo.setComplexArchivingFrequencyType(translateFreqencyTypeFromDs(dsPolicy
					.getComplexArchivingFrequencyType()));
		}

		if (dsPolicy.getComplexArchivingCrontabEntry() != null) {
			dppInfo.setComplexArchivingCrontabEntry(translateCrontabEntryFromDs(dsPolicy
					.getComplexArchivingCrontabEntry()));
		}

		if (dsPolicy.getComplexArchivingSpec() != null) {
			dppInfo.setComplexArchivingSpec(translateComplexArchivingSpecFromDs(dsPolicy.getComplexArchivingSpec()));
		}

		// The stored cloud-archiving flag feeds DPPInfo's replication flag, with null read as
		// false. translateToDs writes the same pair back the other way.
		dppInfo.setComplexArchivingReplicationEnabled(dsPolicy.getCloudArchivingEnabled() != null ? dsPolicy
				.getCloudArchivingEnabled() : false);
		// Same guarded copy as the complex archiving block, applied to the cloud schedule and
		// retention spec.
		if (dsPolicy.getCloudArchivingFrequencyType() != null) {
			dppInfo.setCloudArchivingFrequencyType(translateFreqencyTypeFromDs(dsPolicy
					.getCloudArchivingFrequencyType()));
		}

		if (dsPolicy.getCloudArchivingCrontabEntry() != null) {
			dppInfo.setCloudArchivingCrontabEntry(translateCrontabEntryFromDs(dsPolicy.getCloudArchivingCrontabEntry()));
		}

		if (dsPolicy.getCloudArchivingSpec() != null) {
			dppInfo.setCloudArchivingSpec(translateComplexArchivingSpecFromDs(dsPolicy.getCloudArchivingSpec()));
		}

		// ////////////////////////////////////////////////////////////

		List<DatabaseInstanceSpec> databaseInstances = translateDatabaseInstanceSpecListFromDs(dsPolicy
				.getDatabaseInstanceSpecs());
		// Database and Hyper-V instances are not stored on DPPInfo. They are handed to PolicyInfo
		// as separate lists that keep the stored iteration order.
		List<HyperVInstance> hyperVInstances = translateHyperVInstanceListFromDs(dsPolicy.getHyperVInstances());

		// The exclusions passed as the third argument are read back from dppInfo rather than
		// translated again. The second constructor argument is null.
		return new PolicyInfo(dppInfo, null, dppInfo.getAdvancedExcludes(), databaseInstances, hyperVInstances);
	}

	/**
	 * Builds a DsPolicy for storage from a PolicyInfo, mirroring translateFromDs field for field.
	 * Collections are converted into new lists and sets, so the result shares no collection
	 * objects with the input.
	 */
	public static DsPolicy translateToDs(PolicyInfo policyInfo) {
		final DsPolicy dsPolicy = new DsPolicy();

		// All the policy settings come from this DPPInfo, so a PolicyInfo without one fails with
		// NullPointerException on the next line.
		DPPInfo dppInfo = policyInfo.getDppInfo();
		dsPolicy.setEnabled(dppInfo.getEnabled());
		dsPolicy.setForceMD5(dppInfo.getForceMD5());
		dsPolicy.setSkipAllVSSWriters(dppInfo.getSkipAllVSSWriters());
		dsPolicy.setExcludeKnownDiskSafes(dppInfo.getExcludeKnownDiskSafes());
		dsPolicy.setVerifyChecksums(dppInfo.getVerifyChecksums());
		dsPolicy.setMultiVolumeSnapshot(dppInfo.getMultiVolumeSnapshot());

		dsPolicy.setName(dppInfo.getName());
		dsPolicy.setDescription(dppInfo.getDescription());

		dsPolicy.setBackingFileLocation(dppInfo.getBackingFileLocation());
		// Null states and rotation types are stored as UNKNOWN and COUNT_BASED, which matches the
		// fallbacks used when loading.
		dsPolicy.setState(translateDppStateToDs(dppInfo.getState()));
		dsPolicy.setRecoveryPointRotationType(translateRotationTypeToDs(dppInfo.getRotationType()));
		dsPolicy.setRecoveryPointLimit(dppInfo.getRecoveryPointLimit());

		dsPolicy.setDPPScheduleFrequencyType(translateFreqencyTypeToDs(dppInfo.getDPPScheduleFrequencyType()));
		dsPolicy.setMergeScheduleFrequencyType(translateFreqencyTypeToDs(dppInfo.getMergeScheduleFrequencyType()));
		dsPolicy.setDiskSafeVerificationScheduleFrequencyType(translateFreqencyTypeToDs(dppInfo
				.getDiskSafeVerificationScheduleFrequencyType()));
		// translateCrontabEntryToDs calls getCronExpression on its argument, so a null DPP, merge
		// or verification entry throws NullPointerException. Only the complex and cloud entries
		// are null-checked below.
		dsPolicy.setDPPScheduleCrontabEntry(translateCrontabEntryToDs(dppInfo.getDPPScheduleCrontabEntry()));
		dsPolicy.setMergeScheduleCrontabEntry(translateCrontabEntryToDs(dppInfo.getMergeScheduleCrontabEntry()));
		dsPolicy.setDiskSafeVerificationScheduleCrontabEntry(translateCrontabEntryToDs(dppInfo
				.getDiskSafeVerificationScheduleCrontabEntry()));

		// As in translateFromDs, a null collection throws NullPointerException in the helper's
		// loop, and null elements are stored as null entries.
		dsPolicy.setArchivingSchedules(translateArchiveScheduleInfoListToDs(dppInfo.getArchivingSchedules()));
		dsPolicy.setAdvancedExcludes(translateFileExclusionListToDs(dppInfo.getAdvancedExcludes()));
		dsPolicy.setArchivingEnabled(dppInfo.isArchivingEnabled());
		dsPolicy.setFileExcludesEnabled(dppInfo.isFileExcludeEnabled());
		dsPolicy.setControlPanelsEnabled(dppInfo.isControlPanelEnabled());
		// The translated HashSet is copied into an ArrayList, so the stored order follows hash
		// iteration order, not the order of the in-memory set.
		dsPolicy.setControlPanelInstances(new ArrayList<DsControlPanelInstance>(translateControlPanelInstanceListToDs(dppInfo.getControlPanelInstances())));

		dsPolicy.setBackupAllSQLServerInstances(dppInfo.getBackUpAllSQLServerInstances());

		/**
		 * Exchange Data
		 */
		dsPolicy.setBackupAllExchangeInstances(dppInfo.getBackUpAllExchangeInstances());
		dsPolicy.setExchangeVerifyFrequency(translateExchangeVerifyFrequencyToDs(dppInfo.getExchangeVerifyFrequency()));
		dsPolicy.setTruncateExchangeLogs(dppInfo.getTruncateExchangeLogs());
		dsPolicy.setVerifyAllFrequency(dppInfo.getVerifyAllFrequency());

		// //////////////////////////////
		// HyperV Data
		// //////////////////////////////
		dsPolicy.setHyperVBackupEnabled(dppInfo.getHyperVBackupEnabled());
		dsPolicy.setHyperVBackupAll(dppInfo.getHyperVBackupAll());
		dsPolicy.setHyperVAutoAddVMs(dppInfo.getHyperVAutoAddVMs());

		// //////////////////////////////
		// Virtuoso Data
		// //////////////////////////////
		dsPolicy.setExcludeVirtuosoRoots(dppInfo.getExcludeVirtuosoRoots());

		// Copied without a default, so a null flag stays null in DsPolicy, whereas translateFromDs
		// turns a null flag into false.
		dsPolicy.setComplexArchivingEnabled(dppInfo.getComplexArchivingEnabled());
		if (dppInfo.getComplexArchivingFrequencyType() != null) {
			dsPolicy.setComplexArchivingFrequencyType(translateFreqencyTypeToDs(dppInfo
					.getComplexArchivingFrequencyType()));
		}

		if (dppInfo.getComplexArchivingCrontabEntry() != null) {
			dsPolicy.setComplexArchivingCrontabEntry(translateCrontabEntryToDs(dppInfo
					.getComplexArchivingCrontabEntry()));
		}

		if (dppInfo.getComplexArchivingSpec() != null) {
			dsPolicy.setComplexArchivingSpec(translateComplexArchivingSpecToDs(dppInfo.getComplexArchivingSpec()));
		}

		// The in-memory replication flag is written to the stored cloud-archiving flag, the
		// reverse of the pairing in translateFromDs.
		dsPolicy.setCloudArchivingEnabled(dppInfo.getComplexArchivingReplicationEnabled());
		if (dppInfo.getCloudArchivingFrequencyType() != null) {
			dsPolicy.setCloudArchivingFrequencyType(translateFreqencyTypeToDs(dppInfo
					.getCloudArchivingFrequencyType()));
		}

		if (dppInfo.getCloudArchivingCrontabEntry() != null) {
			dsPolicy.setCloudArchivingCrontabEntry(translateCrontabEntryToDs(dppInfo.getCloudArchivingCrontabEntry()));
		}

		if (dppInfo.getCloudArchivingSpec() != null) {
			dsPolicy.setCloudArchivingSpec(translateComplexArchivingSpecToDs(dppInfo.getCloudArchivingSpec()));
		}

		// //////////////////////////////

		dsPolicy.setDatabaseInstanceSpecs(new ArrayList<DsDatabaseInstanceSpec>(translateDatabaseInstanceSpecListToDs(policyInfo.getDatabaseInstances())));
		// Database and Hyper-V lists go through a HashSet before becoming ArrayLists. Equal
		// entries collapse into one and the original list order is not kept.
		dsPolicy.setHyperVInstances(new ArrayList<DsHyperVInstance>(translateHyperVInstanceListToDs(policyInfo.getHyperVInstances())));

		return dsPolicy;

	}

	/**
	 * Maps the stored frequency enum to the task enum name by name. Null and any constant not
	 * listed become NOW, so this never returns null.
	 */
	private static FrequencyType translateFreqencyTypeFromDs(
			com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsFrequencyType input) {
		if (input == null) {
			return FrequencyType.NOW;
		}
		switch (input) {
			case NOW:
				return FrequencyType.NOW;
			case MINUTELY:
				return FrequencyType.MINUTELY;
			case HOURLY:
				return FrequencyType.HOURLY;
			case DAILY:
				return FrequencyType.DAILY;
			case WEEKLY:
				return FrequencyType.WEEKLY;
			case MONTHLY:
				return FrequencyType.MONTHLY;
			case YEARLY:
				return FrequencyType.YEARLY;
			// Reached only by a stored constant with no case above, which is treated as NOW.
			default:
				return FrequencyType.NOW;
		}
	}

	/**
	 * Inverse of translateFreqencyTypeFromDs with the same NOW fallback for null. A round trip
	 * keeps every listed constant and turns null into NOW.
	 */
	private static DsFrequencyType translateFreqencyTypeToDs(FrequencyType input) {
		if (input == null) {
			return DsFrequencyType.NOW;
		}
		switch (input) {
			case NOW:
				return DsFrequencyType.NOW;
			case MINUTELY:
				return DsFrequencyType.MINUTELY;
			case HOURLY:
				return DsFrequencyType.HOURLY;
			case DAILY:
				return DsFrequencyType.DAILY;
			case WEEKLY:
				return DsFrequencyType.WEEKLY;
			case MONTHLY:
				return DsFrequencyType.MONTHLY;
			case YEARLY:
				return DsFrequencyType.YEARLY;
			default:
				return DsFrequencyType.NOW;
		}
	}

	/**
	 * Parses the stored cron text into a CrontabEntry. A ParseException is rethrown unchecked and
	 * carries the offending text, so callers learn which entry failed without declaring a checked
	 * exception.
	 */
	private static CrontabEntry translateCrontabEntryFromDs(String input) {
		try {
			return new CrontabEntry(input);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid crontab entry format: " + input, e);
		}
	}

	/**
	 * Stores the entry as its cron expression text, which translateCrontabEntryFromDs parses back
	 * when loading. A null entry throws NullPointerException.
	 */
	private static String translateCrontabEntryToDs(CrontabEntry input) {
		return input.getCronExpression();
	}

	/**
	 * Maps the stored policy state to the task state. Null and any unlisted constant both become
	 * UNKNOWN.
	 */
	private static DataProtectionPolicyState translateDppStateFromDs(
			DsDataProtectionPolicyState input) {
		if (input == null) {
			return DataProtectionPolicyState.UNKNOWN;
		}

		switch (input) {
			case ALERT:
				return DataProtectionPolicyState.ALERT;
			case FAILED:
				return DataProtectionPolicyState.FAILED;
			case SUCCESS:
				return DataProtectionPolicyState.SUCCESS;
			case UNKNOWN:
				return DataProtectionPolicyState.UNKNOWN;
			default:
				return DataProtectionPolicyState.UNKNOWN;
		}

	}

	/**
	 * Inverse of the state mapper above, with the same UNKNOWN fallback for null.
	 */
	private static DsDataProtectionPolicyState translateDppStateToDs(DataProtectionPolicyState input) {
		if (input == null) {
			return DsDataProtectionPolicyState.UNKNOWN;
		}

		switch (input) {
			case ALERT:
				return DsDataProtectionPolicyState.ALERT;
			case FAILED:
				return DsDataProtectionPolicyState.FAILED;
			case SUCCESS:
				return DsDataProtectionPolicyState.SUCCESS;
			case UNKNOWN:
				return DsDataProtectionPolicyState.UNKNOWN;
			default:
				return DsDataProtectionPolicyState.UNKNOWN;
		}

	}

	/**
	 * Every branch, null included, returns COUNT_BASED. The switch keeps the per-constant shape
	 * used by the other mappers.
	 */
	private static RecoveryPointRotationType translateRotationTypeFromDs(DsRecoveryPointRotationType input) {
		if (input == null) {
			return RecoveryPointRotationType.COUNT_BASED;
		}

		switch (input) {
			case COUNT_BASED:
				return RecoveryPointRotationType.COUNT_BASED;
			default:
				return RecoveryPointRotationType.COUNT_BASED;
		}
	}

	/**
	 * Like the loading side, this returns COUNT_BASED on every path.
	 */
	private static DsRecoveryPointRotationType translateRotationTypeToDs(RecoveryPointRotationType input) {
		if (input == null) {
			return DsRecoveryPointRotationType.COUNT_BASED;
		}

		switch (input) {
			case COUNT_BASED:
				return DsRecoveryPointRotationType.COUNT_BASED;
			default:
				return DsRecoveryPointRotationType.COUNT_BASED;
		}
	}

	/**
	 * Copies one archive schedule, parsing its cron text. A null schedule gives null, and an
	 * invalid cron string throws IllegalArgumentException.
	 */
	private static ArchiveScheduleInfo translateArchiveScheduleInfoFromDs(DsArchiveScheduleInfo dsArchive) {
		if (dsArchive == null) {
			return null;
		}
		final ArchiveScheduleInfo ret = new ArchiveScheduleInfo();

		ret.setArchiveType(dsArchive.getArchiveType());
		// The parse happens while the object is being filled, so a bad cron string throws before
		// this partly built schedule is returned.
		ret.setCrontabEntry(translateCrontabEntryFromDs(dsArchive.getCrontabEntry()));
		ret.setRetentionCount(dsArchive.getRetentionCount());
		ret.setReplicate(dsArchive.getReplicate());

		return ret;
	}

	/**
	 * Writes one archive schedule back with its cron expression as text. A schedule whose crontab
	 * entry is null throws NullPointerException.
	 */
	private static DsArchiveScheduleInfo translateArchiveScheduleInfoToDs(ArchiveScheduleInfo archive) {
		if (archive == null) {
			return null;
		}

		final DsArchiveScheduleInfo ret = new DsArchiveScheduleInfo();

		ret.setArchiveType(archive.getArchiveType());
		ret.setCrontabEntry(translateCrontabEntryToDs(archive.getCrontabEntry()));
		ret.setRetentionCount(archive.getRetentionCount());
		ret.setReplicate(archive.getReplicate());

		return ret;
	}

	/**
	 * Keeps list order and list length. A null element becomes a null entry at the same position
	 * rather than being skipped.
	 */
	private static List<ArchiveScheduleInfo> translateArchiveScheduleInfoListFromDs(
			List<DsArchiveScheduleInfo> dsArchiveList) {
		List<ArchiveScheduleInfo> ret = new ArrayList<ArchiveScheduleInfo>();
		for (final DsArchiveScheduleInfo dsArchive : dsArchiveList) {
			ret.add(translateArchiveScheduleInfoFromDs(dsArchive));
		}
		return ret;
	}

	/**
	 * Same order-preserving, null-keeping conversion in the storage direction.
	 */
	private static List<DsArchiveScheduleInfo> translateArchiveScheduleInfoListToDs(
			List<ArchiveScheduleInfo> archiveList) {
		List<DsArchiveScheduleInfo> ret = new ArrayList<DsArchiveScheduleInfo>();
		for (final ArchiveScheduleInfo archive : archiveList) {
			ret.add(translateArchiveScheduleInfoToDs(archive));
		}
		return ret;
	}

	/**
	 * Rebuilds the exclusion from three constructor arguments in the order pattern, recursive
	 * flag, advanced flag. The storage side passes them in the same order.
	 */
	private static FileExclusion translateFileExclusionFromDs(DsFileExclusion input) {
		if (input == null) {
			return null;
		}
		return new FileExclusion(input.getExclusionPattern(), input.getIsRecursive(),
				input.getIsAdvanced());
	}

	/**
	 * Mirror of the loading conversion, with the same argument order.
	 */
	private static DsFileExclusion translateFileExclusionToDs(FileExclusion input) {
		if (input == null) {
			return null;
		}
		return new DsFileExclusion(input.getExclusionPattern(), input.getIsRecursive(),
				input.getIsAdvanced());
	}

	/**
	 * Order is kept and null entries stay null, so index 3 of the stored list is index 3 of the
	 * result.
	 */
	private static List<FileExclusion> translateFileExclusionListFromDs(List<DsFileExclusion> dsExcludeList) {
		List<FileExclusion> ret = new ArrayList<FileExclusion>();
		for (final DsFileExclusion input : dsExcludeList) {
			ret.add(translateFileExclusionFromDs(input));
		}
		return ret;
	}

	/**
	 * The same order-preserving loop for storing exclusions.
	 */
	private static List<DsFileExclusion> translateFileExclusionListToDs(List<FileExclusion> excludeList) {
		List<DsFileExclusion> ret = new ArrayList<DsFileExclusion>();
		for (final FileExclusion input : excludeList) {
			ret.add(translateFileExclusionToDs(input));
		}
		return ret;
	}

	/**
	 * Rebuilds one control panel instance. The stored id text is turned into a UUID, the type goes
	 * through the control-panel type mapper, and the option map is copied into a new map.
	 */
	private static ControlPanelInstance translateControlPanelInstanceFromDs(DsControlPanelInstance input) {
		if (input == null) {
			return null;
		}
		final ControlPanelInstance ret = new ControlPanelInstance();
		// The stored id is parsed with new UUID, and the storage side writes it back with
		// toString.
		ret.setId(new UUID(input.getId()));
		ret.setEnabled(input.getEnabled());

		// This is the control-panel-type overload of translateDppStateFromDs, picked by the
		// argument type, not the policy state mapper.
		ret.setType(translateDppStateFromDs(input.getType()));
		ret.setName(input.getName());
		ret.setDescription(input.getDescription());
		ret.setVirtuozzoContainerID(input.getVirtuozzoContainerID());
		// The options are copied into a new HashMap, so later changes to the returned instance's
		// map do not reach the stored entity's map. HashMap.putAll throws NullPointerException if
		// the source map is null.
		Map<String, String> advancedOptions = new HashMap<String, String>();
		advancedOptions.putAll(input.getAdvancedOptions());
		ret.setAdvancedOptions(advancedOptions);
		ret.setAuthScript(input.getAuthScript());
		ret.setListUsersScript(input.getListUsersScript());
		return ret;
	}

	/**
	 * Inverse of the loading conversion. A null id throws NullPointerException when toString is
	 * called.
	 */
	private static DsControlPanelInstance translateControlPanelInstanceToDs(ControlPanelInstance input) {
		if (input == null) {
			return null;
		}
		final DsControlPanelInstance ret = new DsControlPanelInstance();
		// Stored as the UUID's toString text, which the loading side passes back to new UUID.
		ret.setId(input.getId().toString());
		ret.setEnabled(input.getEnabled());

		// Uses the control-panel-type overload, so a null type is stored as CUSTOM.
		ret.setType(translateDppStateToDs(input.getType()));
		ret.setName(input.getName());
		ret.setDescription(input.getDescription());
		ret.setVirtuozzoContainerID(input.getVirtuozzoContainerID());
		// Copied for the same reason as on the loading side: the stored entity gets its own map.
		Map<String, String> advancedOptions = new HashMap<String, String>();
		advancedOptions.putAll(input.getAdvancedOptions());
		ret.setAdvancedOptions(advancedOptions);
		ret.setAuthScript(input.getAuthScript());
		ret.setListUsersScript(input.getListUsersScript());
		return ret;
	}

	/**
	 * Copies every connection and selection field of one database instance, including the password
	 * as it is. The type string is resolved through SupportedDatabaseType.fromString.
	 */
	private static DatabaseInstanceSpec translateDatabaseInstanceSpecFromDs(DsDatabaseInstanceSpec input) {
		if (input == null) {
			return null;
		}
		final DatabaseInstanceSpec ret = new DatabaseInstanceSpec();

		// Type text written by getDataKey on the storage side is read back here with fromString.
		ret.setType(SupportedDatabaseType.fromString(input.getType()));
		ret.setEnabled(input.getEnabled());
		ret.setName(input.getName());
		ret.setUseAlternateHostname(input.getUseAlternateHostname());
		ret.setHostname(input.getHostname());

		ret.setPortNumber(input.getPortNumber());
		ret.setUsername(input.getUsername());
		ret.setPassword(input.getPassword());
		ret.setUseAlternateDataDir(input.getUseAlternateDataDir());
		ret.setDataDir(input.getDataDir());

		ret.setUseAlternateInstallDir(input.getUseAlternateInstallDir());
		ret.setInstallDir(input.getInstallDir());
		ret.setVirtuozzoContainerID(input.getVirtuozzoContainerID());
		ret.setBackupAllDatabases(input.getBackupAllDatabases());
		// The included names and advanced options are copied into new collections, so the returned
		// spec shares none of them with the stored entity. Duplicate names collapse in the
		// HashSet.
		Set<String> tmp = new HashSet<String>();
		tmp.addAll(input.getIncludeDatabaseNames());
		ret.setIncludeDatabaseNames(tmp);
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		map.putAll(input.getAdvancedOptions());
		ret.setAdvancedOptions(map);

		return ret;
	}

	/**
	 * Inverse of the loading conversion, copying the same fields in the same grouping.
	 */
	private static DsDatabaseInstanceSpec translateDatabaseInstanceSpecToDs(DatabaseInstanceSpec input) {
		if (input == null) {
			return null;
		}
		final DsDatabaseInstanceSpec ret = new DsDatabaseInstanceSpec();

		// A spec with a null type throws NullPointerException here, because getDataKey is called
		// on it.
		ret.setType(input.getType().getDataKey());

		ret.setEnabled(input.getEnabled());
		ret.setName(input.getName());
		ret.setUseAlternateHostname(input.getUseAlternateHostname());
		ret.setHostname(input.getHostname());

		ret.setPortNumber(input.getPortNumber());
		ret.setUsername(input.getUsername());
		ret.setPassword(input.getPassword());
		ret.setUseAlternateDataDir(input.getUseAlternateDataDir());
		ret.setDataDir(input.getDataDir());

		ret.setUseAlternateInstallDir(input.getUseAlternateInstallDir());
		ret.setInstallDir(input.getInstallDir());
		ret.setVirtuozzoContainerID(input.getVirtuozzoContainerID());
		ret.setBackupAllDatabases(input.getBackupAllDatabases());

		// Fresh copies keep the stored entity from sharing the in-memory spec's set and map.
		Set<String> tmp = new HashSet<String>();
		tmp.addAll(input.getIncludeDatabaseNames());
		ret.setIncludeDatabaseNames(tmp);
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		map.putAll(input.getAdvancedOptions());
		ret.setAdvancedOptions(map);

		return ret;
	}

	/**
	 * Copies the id, description and enabled flag. The stored getter is getInstanceId while the
	 * in-memory setter is setInstanceID.
	 */
	private static HyperVInstance translateHyperVInstanceFromDs(DsHyperVInstance input) {
		if (input == null) {
			return null;
		}
		final HyperVInstance ret = new HyperVInstance();
		ret.setInstanceID(input.getInstanceId());
		ret.setInstanceDescription(input.getInstanceDescription());
		ret.setEnabled(input.getEnabled());

		return ret;
	}

	/**
	 * Mirror of the loading conversion for the three Hyper-V fields.
	 */
	private static DsHyperVInstance translateHyperVInstanceToDs(HyperVInstance instance) {
		if (instance == null) {
			return null;
		}

		final DsHyperVInstance ret = new DsHyperVInstance();
		ret.setInstanceId(instance.getInstanceID());
		ret.setInstanceDescription(instance.getInstanceDescription());
		ret.setEnabled(instance.getEnabled());

		return ret;
	}

	/**
	 * Maps the stored control panel type by name. Null and any unlisted constant become CUSTOM, so
	 * a loaded panel always has a type.
	 */
	private static ControlPanelInstanceType translateDppStateFromDs(
			com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance.DsControlPanelInstanceType input) {
		if (input == null) {
			return ControlPanelInstanceType.CUSTOM;
		}

		switch (input) {
			case CPANEL:
				return ControlPanelInstanceType.CPANEL;
			case PLESK:
				return ControlPanelInstanceType.PLESK;
			case VIRTUOZZO:
				return ControlPanelInstanceType.VIRTUOZZO;
			case PARALLELSPRO:
				return ControlPanelInstanceType.PARALLELSPRO;
			case INTERWORX:
				return ControlPanelInstanceType.INTERWORX;
			case DIRECTADMIN:
				return ControlPanelInstanceType.DIRECTADMIN;
			case PARALLELS_H_SPHERE:
				return ControlPanelInstanceType.PARALLELS_H_SPHERE;
			case LINUX:
				return ControlPanelInstanceType.LINUX;
			case CUSTOM:
				return ControlPanelInstanceType.CUSTOM;
			default:
				return ControlPanelInstanceType.CUSTOM;
		}

	}

	/**
	 * Inverse of the mapper above, with the same CUSTOM fallback for null and unlisted constants.
	 */
	private static DsControlPanelInstanceType translateDppStateToDs(ControlPanelInstanceType input) {
		if (input == null) {
			return DsControlPanelInstanceType.CUSTOM;
		}

		switch (input) {
			case CPANEL:
				return DsControlPanelInstanceType.CPANEL;
			case PLESK:
				return DsControlPanelInstanceType.PLESK;
			case VIRTUOZZO:
				return DsControlPanelInstanceType.VIRTUOZZO;
			case PARALLELSPRO:
				return DsControlPanelInstanceType.PARALLELSPRO;
			case INTERWORX:
				return DsControlPanelInstanceType.INTERWORX;
			case DIRECTADMIN:
				return DsControlPanelInstanceType.DIRECTADMIN;
			case PARALLELS_H_SPHERE:
				return DsControlPanelInstanceType.PARALLELS_H_SPHERE;
			case LINUX:
				return DsControlPanelInstanceType.LINUX;
			case CUSTOM:
				return DsControlPanelInstanceType.CUSTOM;
			default:
				return DsControlPanelInstanceType.CUSTOM;
		}

	}

	/**
	 * The result is a HashSet, so stored entries that are equal under ControlPanelInstance's
	 * equals and hashCode merge, and a null element leaves one null entry.
	 */
	private static Set<ControlPanelInstance> translateControlPanelInstanceListFromDs(
			Collection<DsControlPanelInstance> dsControlPanelList) {
		Set<ControlPanelInstance> ret = new HashSet<ControlPanelInstance>();
		for (final DsControlPanelInstance dsControlPanelInstance : dsControlPanelList) {
			ret.add(translateControlPanelInstanceFromDs(dsControlPanelInstance));
		}
		return ret;
	}

	/**
	 * The same set conversion for storage. translateToDs then copies the result into a list.
	 */
	private static Set<DsControlPanelInstance> translateControlPanelInstanceListToDs(
			Set<ControlPanelInstance> controlPanelList) {
		Set<DsControlPanelInstance> ret = new HashSet<DsControlPanelInstance>();
		for (final ControlPanelInstance controlPanelInstance : controlPanelList) {
			ret.add(translateControlPanelInstanceToDs(controlPanelInstance));
		}
		return ret;
	}

	/**
	 * Returns a list, so stored order and duplicates are both kept on loading.
	 */
	private static List<DatabaseInstanceSpec> translateDatabaseInstanceSpecListFromDs(
			Collection<DsDatabaseInstanceSpec> dsDatabaseInstanceList) {
		List<DatabaseInstanceSpec> ret = new ArrayList<DatabaseInstanceSpec>();
		for (final DsDatabaseInstanceSpec dsDatabaseInstance : dsDatabaseInstanceList) {
			ret.add(translateDatabaseInstanceSpecFromDs(dsDatabaseInstance));
		}
		return ret;
	}

	/**
	 * Collects into a HashSet, so list order is lost and equal specs merge. A list with two equal
	 * specs yields one stored spec.
	 */
	private static Set<DsDatabaseInstanceSpec> translateDatabaseInstanceSpecListToDs(
			List<DatabaseInstanceSpec> databaseInstanceList) {
		Set<DsDatabaseInstanceSpec> ret = new HashSet<DsDatabaseInstanceSpec>();
		for (final DatabaseInstanceSpec controlPanelInstance : databaseInstanceList) {
			ret.add(translateDatabaseInstanceSpecToDs(controlPanelInstance));
		}
		return ret;
	}

	/**
	 * Keeps stored order and any null entries on loading.
	 */
	private static List<HyperVInstance> translateHyperVInstanceListFromDs(Collection<DsHyperVInstance> dsHyperVInstanceList) {
		List<HyperVInstance> ret = new ArrayList<HyperVInstance>();
		for (final DsHyperVInstance dsHyperVInstance : dsHyperVInstanceList) {
			ret.add(translateHyperVInstanceFromDs(dsHyperVInstance));
		}
		return ret;
	}

	/**
	 * As with database specs, the set drops list order and merges equal instances before
	 * translateToDs turns it into a list.
	 */
	private static Set<DsHyperVInstance> translateHyperVInstanceListToDs(List<HyperVInstance> hyperVInstanceList) {
		Set<DsHyperVInstance> ret = new HashSet<DsHyperVInstance>();
		for (final HyperVInstance controlPanelInstance : hyperVInstanceList) {
			ret.add(translateHyperVInstanceToDs(controlPanelInstance));
		}
		return ret;
	}

	/**
	 * Maps the stored Exchange verification setting. Null and unlisted constants become
	 * NEVER_VERIFY.
	 */
	private static ExchangeVerifyFrequency translateExchangeVerifyFrequencyFromDs(DsExchangeVerifyFrequency performExchangeVerification) {
		if(performExchangeVerification == null) {
			return ExchangeVerifyFrequency.NEVER_VERIFY;
		}
		switch(performExchangeVerification) {
			case NEVER_VERIFY:
				return ExchangeVerifyFrequency.NEVER_VERIFY;
			case ALWAYS_VERIFY:
				return ExchangeVerifyFrequency.ALWAYS_VERIFY;
			case AFTER_EVERY_X_SUCCESSFUL_BACKUP:
				return ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP;
			default:
				return ExchangeVerifyFrequency.NEVER_VERIFY;
		}
	}
	
	/**
	 * Inverse of the mapper above. Null becomes NEVER_VERIFY, so stored policies always carry a
	 * value.
	 */
	private static DsExchangeVerifyFrequency translateExchangeVerifyFrequencyToDs(ExchangeVerifyFrequency exchangeVerifyFrequency) {
		if(exchangeVerifyFrequency == null) {
			return DsExchangeVerifyFrequency.NEVER_VERIFY;
		}
		switch(exchangeVerifyFrequency) {
			case NEVER_VERIFY:
				return DsExchangeVerifyFrequency.NEVER_VERIFY;
			case ALWAYS_VERIFY:
				return DsExchangeVerifyFrequency.ALWAYS_VERIFY;
			case AFTER_EVERY_X_SUCCESSFUL_BACKUP:
				return DsExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP;
			default:
				return DsExchangeVerifyFrequency.NEVER_VERIFY;
		}
	}
	
	/**
	 * Retention limits are passed positionally in the order minutely, hourly, daily, weekly, monthly,
	 * yearly. Both constructors must keep that order, or the limits shift between periods.
	 */
	private static ComplexArchivingSpec translateComplexArchivingSpecFromDs(DsComplexArchivingSpec complexArchivingSpec) {
		// Null gives null. Both callers in translateFromDs check for null first, so this guard
		// only matters to other callers.
		if(complexArchivingSpec == null) {
			return null;
		}
		
		return new ComplexArchivingSpec(
				complexArchivingSpec.getMinutelyRetentionLimit(),
				complexArchivingSpec.getHourlyRetentionLimit(),
				complexArchivingSpec.getDailyRetentionLimit(),
				complexArchivingSpec.getWeeklyRetentionLimit(),
				complexArchivingSpec.getMonthlyRetentionLimit(),
				complexArchivingSpec.getYearlyRetentionLimit()
		);
	}
	
	/**
	 * Writes the six limits in the same positions the loading side reads them. A stored daily
	 * limit of 7 comes back as 7 on loading only because both constructors take their arguments in
	 * that order.
	 */
	private static DsPolicy.DsComplexArchivingSpec translateComplexArchivingSpecToDs(ComplexArchivingSpec complexArchivingSpec) {
		if(complexArchivingSpec == null) {
			return null;
		}
		return new DsPolicy.DsComplexArchivingSpec(
				complexArchivingSpec.getMinutelyRetentionLimit(),
				complexArchivingSpec.getHourlyRetentionLimit(),
				complexArchivingSpec.getDailyRetentionLimit(),
				complexArchivingSpec.getWeeklyRetentionLimit(),
				complexArchivingSpec.getMonthlyRetentionLimit(),
				complexArchivingSpec.getYearlyRetentionLimit()
		);
	}
}
