/*
 * Packs a disk safe's saved backup policy, and the agent, volume and policy it was last associated
 * with, into a single replication message and writes it to the agent channel. The stored policy
 * entity is copied field by field into a protobuf policy builder, including its nested exclusions,
 * archive schedules, control panel, database and Hyper-V entries. That builder goes into a
 * saved-policy response, which is wrapped in a master message and written once. A cancellation
 * check runs before any work and again just before the write. Whether or not a policy exists, the
 * worker ends by sending the request-finished response.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsDatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExclusion;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsHyperVInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Worker that answers one request by reading the saved policy from the disk safe metadata given at
 * construction; it keeps no state of its own beyond what the base class holds.
 */
public class RemoteReplicationSendSavedPolicyAgentVolumeWorker extends BaseRemoteReplicationWorker {

	/**
	 * Only hands the context, channel, disk safe metadata and task id to the base worker; the
	 * metadata passed here is what run later reads through dsmd.
	 */
	public RemoteReplicationSendSavedPolicyAgentVolumeWorker(	TaskExecutionContext ctx, 
																															AgentChannel channel, 
																															DiskSafeMetaData dsmd,
																															Long taskId) {
		super(ctx, channel, dsmd, taskId);
	}	
	
	/**
	 * Runs on the worker's thread; I/O failures come back as AgentWorkerException, and
	 * cancellation is checked through checkInterrupt.
	 */
	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// Checked before anything is read, so a cancelled task stops without building or sending a
		// message.
		checkInterrupt();
		
		DsPolicy ps = dsmd.getPolicy();
		
		// With no saved policy, nothing is built or written and control drops straight to the
		// finished response at the end.
		if( ps != null ) {
			
			ReplicationProto.DsPolicy.Builder savedPolicy = ReplicationProto.DsPolicy.newBuilder();
			
			// Protobuf builder setters throw NullPointerException on null, so each optional entity
			// field is guarded and left unset when null; the receiver then sees the proto default
			// for that field.
			if( ps.getBackingFileLocation() != null ) savedPolicy.setBackingFileLocation(ps.getBackingFileLocation());
			if( ps.getDescription() != null ) savedPolicy.setDescription(ps.getDescription());
			if( ps.getDiskSafeVerificationScheduleCrontabEntry() != null ) savedPolicy.setDiskSafeVerificationCrontabEntry(ps.getDiskSafeVerificationScheduleCrontabEntry());
			// Enums cross by ordinal: an entity constant declared third (ordinal 2) becomes proto
			// enum number 2. The entity enum's declaration order must match the proto numbering,
			// or values change meaning. If a proto enum has no number for that ordinal, valueOf
			// returns null and the setter throws.
			if( ps.getDiskSafeVerificationScheduleFrequencyType() != null ) savedPolicy.setDiskSafeVerificationFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getDiskSafeVerificationScheduleFrequencyType().ordinal()));
			
			if( ps.getVmVerificationScheduleCrontabEntry() != null ) savedPolicy.setVmVerificationCrontabEntry(ps.getVmVerificationScheduleCrontabEntry());
			if( ps.getVmVerificationScheduleFrequencyType() != null ) savedPolicy.setVmVerificationFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getVmVerificationScheduleFrequencyType().ordinal()));
			
			if( ps.getDPPScheduleCrontabEntry() != null ) savedPolicy.setDppCrontabEntry(ps.getDPPScheduleCrontabEntry());
			if( ps.getDPPScheduleFrequencyType() != null ) savedPolicy.setDppFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getDPPScheduleFrequencyType().ordinal()));
			if( ps.getEnabled() != null ) savedPolicy.setEnabled(ps.getEnabled());
			if( ps.getExchangeVerifyFrequency() != null ) savedPolicy.setExchangeVerifyFrequency(ReplicationProto.DsExchangeVerifyFrequency.valueOf(ps.getExchangeVerifyFrequency().ordinal()));
			
			if( ps.getExcludeVirtuosoRoots() != null ) savedPolicy.setExcludeVirtuozzoRoots(ps.getExcludeVirtuosoRoots());
			if( ps.getForceMD5() != null ) savedPolicy.setForceMD5(ps.getForceMD5());
			if( ps.getHyperVAutoAddVMs() != null ) savedPolicy.setHyperVAutoAddVMs(ps.getHyperVAutoAddVMs());
			if( ps.getHyperVBackupAll() != null ) savedPolicy.setHyperVBackupAll(ps.getHyperVBackupAll());
			if( ps.getHyperVBackupEnabled() != null ) savedPolicy.setHyperVBackupEnabled(ps.getHyperVBackupEnabled());
			// The only top-level flag set with no null guard, so when a policy is present the
			// message always carries it.
			savedPolicy.setIsArchivingEnabled(ps.isArchivingEnabled());
			if( ps.isFileExcludesEnabled() != null ) savedPolicy.setIsFileExcludesEnabled(ps.isFileExcludesEnabled());
			if( ps.getMergeScheduleCrontabEntry() != null ) savedPolicy.setMergeCrontabEntry(ps.getMergeScheduleCrontabEntry());
			if( ps.getMergeScheduleFrequencyType() != null ) savedPolicy.setMergeFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getMergeScheduleFrequencyType().ordinal()));
			if( ps.getMultiVolumeSnapshot() != null ) savedPolicy.setMultiVolumeSnapshot(ps.getMultiVolumeSnapshot());
			if( ps.getName() != null ) savedPolicy.setName(ps.getName());
			if( ps.getRecoveryPointLimit() != null ) savedPolicy.setRecoveryPointLimit(ps.getRecoveryPointLimit());
			if( ps.getRecoveryPointRotationType() != null ) savedPolicy.setRotationType(ReplicationProto.DsRecoveryPointRotationType.valueOf(ps.getRecoveryPointRotationType().ordinal()));
			if( ps.getSkipAllVSSWriters() != null ) savedPolicy.setSkipAllVSSWriters(ps.getSkipAllVSSWriters());
			if( ps.getTruncateExchangeLogs() != null ) savedPolicy.setTruncateExchangeLogs(ps.getTruncateExchangeLogs());
			if( ps.getVerifyAllFrequency() != null ) savedPolicy.setVerifyAllFrequency(ps.getVerifyAllFrequency());
			if( ps.getVerifyChecksums() != null ) savedPolicy.setVerifyChecksums(ps.getVerifyChecksums());
			
			if( ps.getComplexArchivingEnabled() != null ) savedPolicy.setComplexArchivingEnabled(ps.getComplexArchivingEnabled());
			if( ps.getComplexArchivingFrequencyType() != null ) savedPolicy.setComplexArchivingFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getComplexArchivingFrequencyType().ordinal()));
			if( ps.getComplexArchivingCrontabEntry() != null ) savedPolicy.setComplexArchivingCrontabString(ps.getComplexArchivingCrontabEntry());
			
			// Copies all five retention limits as a group whenever the spec object exists, without
			// checking the limits individually.
			if( ps.getComplexArchivingSpec() != null ) {
				ReplicationProto.ComplexArchivingSpec.Builder cas = ReplicationProto.ComplexArchivingSpec.newBuilder();
				cas.setHourlyRetentionLimit(ps.getComplexArchivingSpec().getHourlyRetentionLimit());
				cas.setDailyRetentionLimit(ps.getComplexArchivingSpec().getDailyRetentionLimit());
				cas.setWeeklyRetentionLimit(ps.getComplexArchivingSpec().getWeeklyRetentionLimit());
				cas.setMonthlyRetentionLimit(ps.getComplexArchivingSpec().getMonthlyRetentionLimit());
				cas.setYearlyRetentionLimit(ps.getComplexArchivingSpec().getYearlyRetentionLimit());
				savedPolicy.setComplexArchivingSpec(cas);
			}
			
			if( ps.getCloudArchivingEnabled() != null ) savedPolicy.setComplexArchivingReplicationEnabled(ps.getCloudArchivingEnabled());
			if( ps.getCloudArchivingFrequencyType() != null ) savedPolicy.setCloudArchivingFrequencyType(ReplicationProto.DsFrequencyType.valueOf(ps.getCloudArchivingFrequencyType().ordinal()));
			if( ps.getCloudArchivingCrontabEntry() != null ) savedPolicy.setCloudArchivingCrontabString(ps.getCloudArchivingCrontabEntry());
			
			// Reuses the same ComplexArchivingSpec message shape as the complex archiving spec
			// above, filled with the same five limits.
			if( ps.getCloudArchivingSpec() != null ) {
				ReplicationProto.ComplexArchivingSpec.Builder cas = ReplicationProto.ComplexArchivingSpec.newBuilder();
				cas.setHourlyRetentionLimit(ps.getCloudArchivingSpec().getHourlyRetentionLimit());
				cas.setDailyRetentionLimit(ps.getCloudArchivingSpec().getDailyRetentionLimit());
				cas.setWeeklyRetentionLimit(ps.getCloudArchivingSpec().getWeeklyRetentionLimit());
				cas.setMonthlyRetentionLimit(ps.getCloudArchivingSpec().getMonthlyRetentionLimit());
				cas.setYearlyRetentionLimit(ps.getCloudArchivingSpec().getYearlyRetentionLimit());
				savedPolicy.setCloudArchivingSpec(cas);
			}
			
			
			// Each exclusion becomes one repeated entry in list order. Pattern and both flags are
			// set without guards, so they must be non-null on every stored exclusion.
			for( DsFileExclusion fe : ps.getAdvancedExcludes()) {
				ReplicationProto.DsFileExclusion.Builder fileExclude = ReplicationProto.DsFileExclusion.newBuilder();
				fileExclude.setExclusionPattern(fe.getExclusionPattern());
				fileExclude.setIsAdvanced(fe.getIsAdvanced());
				fileExclude.setIsRecursive(fe.getIsRecursive());
				savedPolicy.addAdvancedExcludes(fileExclude);
			}
			
			
			// Each schedule is added even if all of its fields are null, which yields an empty
			// entry rather than a skipped one.
			for( DsArchiveScheduleInfo asi : ps.getArchivingSchedules()) {
				ReplicationProto.DsArchiveScheduleInfo.Builder archivingScheduleInfo = ReplicationProto.DsArchiveScheduleInfo.newBuilder();
				if( asi.getArchiveType() != null ) archivingScheduleInfo.setArchiveType(ReplicationProto.ArchiveType.valueOf(asi.getArchiveType().ordinal()));
				if( asi.getCrontabEntry() != null ) archivingScheduleInfo.setCrontabEntry(asi.getCrontabEntry());
				if( asi.getReplicate() != null ) archivingScheduleInfo.setReplicate(asi.getReplicate());
				if( asi.getRetentionCount() != null ) archivingScheduleInfo.setRetentionCount(asi.getRetentionCount());
				savedPolicy.addArchiveSchedules(archivingScheduleInfo);
			}
			
			
			for( DsControlPanelInstance cpi : ps.getControlPanelInstances()) {
				ReplicationProto.DsControlPanelInstance.Builder controlPanelInstance = ReplicationProto.DsControlPanelInstance.newBuilder();
				if( cpi.getAuthScript() != null ) controlPanelInstance.setAuthScript(cpi.getAuthScript());
				if( cpi.getDescription() != null ) controlPanelInstance.setDescription(cpi.getDescription());
				if( cpi.getEnabled() != null ) controlPanelInstance.setEnabled(cpi.getEnabled());
				if( cpi.getId() != null ) controlPanelInstance.setId(cpi.getId());
				if( cpi.getListUsersScript() != null ) controlPanelInstance.setListUsersScript(cpi.getListUsersScript());
				if( cpi.getName() != null ) controlPanelInstance.setName(cpi.getName());
				if( cpi.getType() != null ) controlPanelInstance.setType(ReplicationProto.MetadataControlPanelType.valueOf(cpi.getType().ordinal()));
				// A non-empty container id is always sent as text. Only if it also passes the
				// positive-number test is it parsed into the integer field as well. For example,
				// "101" fills both fields, while a non-numeric id fills only the text field.
				if( !GlobalUtil.isNullOrEmpty(cpi.getVirtuozzoContainerID()) ) {
					controlPanelInstance.setLatestVirtuozzoContainerId(cpi.getVirtuozzoContainerID());
					
					if( GlobalUtil.isPositiveNumber(cpi.getVirtuozzoContainerID()) ) {
						controlPanelInstance.setVirtuozzoContainerId(Integer.parseInt(cpi.getVirtuozzoContainerID()));
					}
				}
				// The proto has no map field here, so each advanced option becomes a key/value
				// pair entry; entry order follows the map's own iteration order.
				for (Map.Entry<String, String> option : cpi.getAdvancedOptions().entrySet()) {
					MapKeyValueProto.MapKeyValuePair.Builder advOpt = MapKeyValueProto.MapKeyValuePair.newBuilder();
					advOpt.setMapKey(option.getKey());
					advOpt.setMapValue(option.getValue());
					controlPanelInstance.addAdvancedOptions(advOpt);
				}
				savedPolicy.addControlPanelInstances(controlPanelInstance);
			}
			
			
			// The loop walks a new ArrayList built from the policy's specs, not the policy's
			// collection itself.
			List<DsDatabaseInstanceSpec> specs = new ArrayList<DsDatabaseInstanceSpec>( ps.getDatabaseInstanceSpecs());
			for (Iterator<DsDatabaseInstanceSpec> iterator = specs.iterator(); iterator.hasNext();) {
				DsDatabaseInstanceSpec spec = iterator.next();
				ReplicationProto.DsDatabaseInstanceSpec.Builder databaseInstanceSpec = ReplicationProto.DsDatabaseInstanceSpec.newBuilder();
				if( spec.getBackupAllDatabases() != null ) databaseInstanceSpec.setBackupAllDatabases(spec.getBackupAllDatabases());
				if( spec.getDataDir() != null ) databaseInstanceSpec.setDataDir(spec.getDataDir());
				if( spec.getEnabled() != null ) databaseInstanceSpec.setEnabled(spec.getEnabled());
				if( spec.getHostname() != null ) databaseInstanceSpec.setHostname(spec.getHostname());
				if( spec.getInstallDir() != null ) databaseInstanceSpec.setInstallDir(spec.getInstallDir());
				if( spec.getName() != null ) databaseInstanceSpec.setName(spec.getName());
				if( spec.getPassword() != null ) databaseInstanceSpec.setPassword(spec.getPassword());
				if( spec.getPortNumber() != null ) databaseInstanceSpec.setPortNumber(spec.getPortNumber());
				if( spec.getType() != null ) databaseInstanceSpec.setType(spec.getType());
				if( spec.getUseAlternateDataDir() != null ) databaseInstanceSpec.setUseAlternateDataDir(spec.getUseAlternateDataDir());
				if( spec.getUseAlternateHostname() != null ) databaseInstanceSpec.setUseAlternateHostname(spec.getUseAlternateHostname());
				if( spec.getUseAlternateInstallDir() != null ) databaseInstanceSpec.setUseAlternateInstallDir(spec.getUseAlternateInstallDir());
				if( spec.getUsername() != null ) databaseInstanceSpec.setUsername(spec.getUsername());
				// Same container id handling as for control panel instances: text always when
				// non-empty, integer only for a positive number.
				if( !GlobalUtil.isNullOrEmpty(spec.getVirtuozzoContainerID()) ) { 
					databaseInstanceSpec.setLatestVirtuozzoContainerId(spec.getVirtuozzoContainerID());
					
					if( GlobalUtil.isPositiveNumber(spec.getVirtuozzoContainerID()) ) {
						databaseInstanceSpec.setVirtuozzoContainerId(Integer.parseInt(spec.getVirtuozzoContainerID()));
					}
				}
				// Database names are appended in list order; a null list adds nothing, while an
				// empty list also adds nothing.
				if( spec.getIncludeDatabaseNames() != null ) databaseInstanceSpec.addAllIncludeDatabaseNames(spec.getIncludeDatabaseNames());
				// The pair carries strings, so Boolean option values are sent as their toString
				// text, "true" or "false".
				for(Map.Entry<String, Boolean> option : spec.getAdvancedOptions().entrySet()) {
					MapKeyValueProto.MapKeyValuePair.Builder advOpt = MapKeyValueProto.MapKeyValuePair.newBuilder();
					advOpt.setMapKey(option.getKey());
					advOpt.setMapValue(option.getValue().toString());
					databaseInstanceSpec.addAdvancedOptions(advOpt);
				}
				savedPolicy.addDatabaseInstanceSpecs(databaseInstanceSpec);
			}
			
			
			// Hyper-V entries are copied one to one; each of the three fields is optional.
			for(DsHyperVInstance sp : ps.getHyperVInstances()) {
				ReplicationProto.DsHyperVInstance.Builder hyperVInstance = ReplicationProto.DsHyperVInstance.newBuilder();
				if( sp.getEnabled() != null ) hyperVInstance.setEnabled(sp.getEnabled());
				if( sp.getInstanceDescription() != null ) hyperVInstance.setInstanceDescription(sp.getInstanceDescription());
				if( sp.getInstanceId() != null ) hyperVInstance.setInstanceId(sp.getInstanceId());
				savedPolicy.addHyperVInstances(hyperVInstance);
			}
			
			
			
			// The policy builder is complete by this point; everything below adds only the
			// last-association details beside it.
			ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.Builder responseBldr = ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.newBuilder();
			
			responseBldr.setSavedPolicy(savedPolicy);
			
			
			// A UUID has no single proto scalar, so it is split into its two 64-bit halves; the
			// receiver must put them back together in the same most/least order.
			UUID lastAssociatedAgentID = this.dsmd.getLastAssociatedAgentID();
			if( lastAssociatedAgentID != null ) {
				UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
				uuid.setLeastSignificantBits(lastAssociatedAgentID.getLeastSignificantBits());
				uuid.setMostSignificantBits(lastAssociatedAgentID.getMostSignificantBits());
				responseBldr.setLastAssociatedAgentId(uuid);
			}
			
			String lastAssociatedAgentDescription = dsmd.getLastAssociatedAgentDescription();
			if( lastAssociatedAgentDescription != null ) {
				responseBldr.setLastAssociatedAgentDescription(lastAssociatedAgentDescription);
			}
			
			String lastAssociatedAgentHostName = dsmd.getLastAssociatedAgentHostName();
			if( lastAssociatedAgentHostName != null ) {
				responseBldr.setLastAssociatedAgentHostName(lastAssociatedAgentHostName);
			}
			
			Integer lastAssociatedAgentHostPort = dsmd.getLastAssociatedAgentHostPort();
			if( lastAssociatedAgentHostPort != null ) {
				responseBldr.setLastAssociatedAgentPort(lastAssociatedAgentHostPort);
			}
			
			String lastAssociatedAgentOsVersion = dsmd.getLastAssociatedAgentOsVersion();
			if( lastAssociatedAgentOsVersion != null ) {
				responseBldr.setLastAssociatedAgentOsVersion(lastAssociatedAgentOsVersion);
			}
			
			// Same two-half UUID encoding as for the agent id above.
			UUID lastAssociatedVolumeID = dsmd.getLastAssociatedVolumeID();
			if( lastAssociatedVolumeID != null ) {
				UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
				uuid.setLeastSignificantBits(lastAssociatedVolumeID.getLeastSignificantBits());
				uuid.setMostSignificantBits(lastAssociatedVolumeID.getMostSignificantBits());
				responseBldr.setLastAssociatedVolumeId(uuid);
			}
			
			String lastAssocaitedVolumeName = dsmd.getLastAssocaitedVolumeName();
			if( lastAssocaitedVolumeName != null ) {
				responseBldr.setLastAssociatedVolumeName(lastAssocaitedVolumeName);
			}
			
			// Same encoding again, for the policy id.
			UUID lastAssociatedPolicyID = dsmd.getLastAssociatedPolicyID();
			if( lastAssociatedPolicyID != null ) {
				UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
				uuid.setLeastSignificantBits(lastAssociatedPolicyID.getLeastSignificantBits());
				uuid.setMostSignificantBits(lastAssociatedPolicyID.getMostSignificantBits());
				responseBldr.setLastAssociatedPolicyId(uuid);
			}
			
			String lastAssocaitedPolicyName = dsmd.getLastAssocaitedPolicyName();
			if( lastAssocaitedPolicyName != null ) {
				responseBldr.setLastAssociatedPolicyName(lastAssocaitedPolicyName);
			}
			
			// The response is placed in the generic master message envelope, which is what the
			// channel writes.
			MasterProto.MasterMessage.Builder response = MasterProto.MasterMessage.newBuilder();
			response.setGetMetadataSavedPolicyAgentVolumeResponse(responseBldr);
			
			// A second cancellation check, so a task cancelled while the message was being built
			// sends nothing.
			checkInterrupt();
			try {
				// One write of the whole message; an IOException is rethrown as
				// AgentWorkerException with the io-error message key, and the finished response
				// below is then not sent.
				_channel.write(response.build());
			} catch (IOException e) {
				throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
			}
			
			
		}
		// Reached whether or not a policy existed, so the requester gets a finished response in
		// both cases; it is skipped only if an exception left run earlier.
		sendCommandResponseRequestFinished();
		
	}	
}
