/*
 * Pulls a disk safe's saved backup policy and its last associated agent, volume and policy from
 * the server at the other end of the agent channel, and applies them to the local disk safe
 * metadata. run sends one request, then reads messages in a loop. A command response ends the
 * worker. A metadata response is translated field by field from its ReplicationProto form into a
 * new DsPolicy, including the file exclusions, archive schedules, control panel, database and
 * Hyper-V entries. The finished policy replaces the one on dsmd, and the agent, volume and policy
 * association info is then set. checkInterrupt runs before the request and before each read.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsDatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsFileExclusion;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsHyperVInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import lombok.SneakyThrows;

import java.io.IOException;

public class RemoteReplicationReceiveSavedPolicyAgentVolumeWorker extends BaseRemoteReplicationWorker {
        protected RecoveryPoint recoveryPoint;

        /**
         * The base class is given only the recovery point's id, while the entity itself is kept in
         * the field.
         */
        public RemoteReplicationReceiveSavedPolicyAgentVolumeWorker(TaskExecutionContext ctx, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint rp) {
                super(ctx, channel, dsmd, rp.getId());
                recoveryPoint = rp;
        }

        @Override
        @SneakyThrows
        public void run() throws AgentWorkerException, InterruptedException {
                checkInterrupt();
                setRunningStatusAndLogInfo("Messages.requesting-saved-policy-agent-and-volume-metadata-from-server");
                MasterProto.MasterMessage.Builder mmb = MasterProto.MasterMessage.newBuilder();
                // The request is the default instance, so it carries no fields of its own.
                mmb.setGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance());
                try {
                        _channel.write(mmb.build());
                } catch (IOException e) {
                        // A send failure is wrapped with the io-error message key, whereas a read
                        // failure below is wrapped with no key.
                        throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
                }

                MasterProto.MasterMessage mm;
                // A metadata response does not leave the loop. Reading goes on until
                // checkForCommandResponse returns true, so two responses in a row would each
                // rebuild the policy and replace the one stored by the first.
                while (true) {
                        checkInterrupt();
                        try {
                                mm = _channel.readSingleMessage();
                        } catch (IOException e) {
                                throw new AgentWorkerException(e);
                        }
                        if (checkForCommandResponse(mm)) {
                                return;
                        } else if (!mm.hasGetMetadataSavedPolicyAgentVolumeResponse()) {
                                unrecognizedMessageException();
                        }
                        ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse rDsMd = mm.getGetMetadataSavedPolicyAgentVolumeResponse();
                        // This stays null unless the response carries an agent id, and that null
                        // then reaches both the DsPolicy constructor and
                        // setLastAssociatedAgentInfo.
                        UUID lastAssociatedAgentUuid = null;

                        // The local UUID type is rebuilt from the proto's two 64-bit halves. The
                        // volume and policy ids further down are converted the same way.
                        if (rDsMd.getLastAssociatedAgentId() != null)
                                lastAssociatedAgentUuid = new UUID(rDsMd.getLastAssociatedAgentId().getMostSignificantBits(),
                                        rDsMd.getLastAssociatedAgentId().getLeastSignificantBits());

                        // The new policy is keyed by the disk safe's own uuid, parsed from the
                        // string dsmd holds, and paired with the agent uuid, which may be null.
                        DsPolicy p = new DsPolicy(UUID.fromString(dsmd.getUuid()), lastAssociatedAgentUuid);
                        ReplicationProto.DsPolicy rDsPolicy = rDsMd.getSavedPolicy();

                        p.setArchivingEnabled(rDsPolicy.getIsArchivingEnabled());
                        p.setBackingFileLocation(rDsPolicy.getBackingFileLocation());
                        p.setBackupAllExchangeInstances(rDsPolicy.getBackupAllExchangeInstances());
                        p.setBackupAllSQLServerInstances(rDsPolicy.getBackupAllSQLServerInstances());
                        p.setControlPanelsEnabled(rDsPolicy.getIsControlPanelsEnabled());
                        p.setDescription(rDsPolicy.getDescription());
                        p.setDiskSafeVerificationScheduleCrontabEntry(rDsPolicy.getDiskSafeVerificationCrontabEntry());
                        // valueOf receives the proto constant's ordinal, so the conversion depends
                        // on both enums keeping their constants in matching order. If the proto
                        // enum gains a constant in the middle, every later value maps to a
                        // different DsFrequencyType. The same applies to each valueOf(ordinal)
                        // call in this method.
                        p.setDiskSafeVerificationScheduleFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getDiskSafeVerificationFrequencyType().ordinal()));
                        p.setVmVerificationScheduleCrontabEntry(rDsPolicy.getVmVerificationCrontabEntry());
                        p.setVmVerificationScheduleFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getVmVerificationFrequencyType().ordinal()));
                        p.setDPPScheduleCrontabEntry(rDsPolicy.getDppCrontabEntry());
                        p.setDPPScheduleFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getDppFrequencyType().ordinal()));
                        p.setEnabled(rDsPolicy.getEnabled());
                        p.setExchangeVerifyFrequency(DsPolicy.DsExchangeVerifyFrequency.valueOf(rDsPolicy.getExchangeVerifyFrequency().ordinal()));
                        p.setExcludeVirtuosoRoots(rDsPolicy.getExcludeVirtuozzoRoots());
                        p.setFileExcludesEnabled(rDsPolicy.getIsFileExcludesEnabled());
                        p.setForceMD5(rDsPolicy.getForceMD5());
                        p.setHyperVAutoAddVMs(rDsPolicy.getHyperVAutoAddVMs());
                        p.setHyperVBackupAll(rDsPolicy.getHyperVBackupAll());
                        p.setHyperVBackupEnabled(rDsPolicy.getHyperVBackupEnabled());
                        p.setMergeScheduleCrontabEntry(rDsPolicy.getMergeCrontabEntry());
                        p.setMergeScheduleFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getMergeFrequencyType().ordinal()));
                        p.setMultiVolumeSnapshot(rDsPolicy.getMultiVolumeSnapshot());
                        p.setName(rDsPolicy.getName());
                        p.setRecoveryPointLimit(rDsPolicy.getRecoveryPointLimit());
                        p.setSkipAllVSSWriters(rDsPolicy.getSkipAllVSSWriters());
                        p.setTruncateExchangeLogs(rDsPolicy.getTruncateExchangeLogs());
                        p.setVerifyAllFrequency(rDsPolicy.getVerifyAllFrequency());
                        p.setVerifyChecksums(rDsPolicy.getVerifyChecksums());

                        // The complex and cloud archiving fields are optional in the message. Each
                        // one is copied only when present, and otherwise the value the new
                        // DsPolicy already holds is kept.
                        if (rDsPolicy.hasComplexArchivingEnabled()) {
                                p.setComplexArchivingEnabled(rDsPolicy.getComplexArchivingEnabled());
                        }
                        if (rDsPolicy.hasComplexArchivingFrequencyType()) {
                                p.setComplexArchivingFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getComplexArchivingFrequencyType().ordinal()));
                        }
                        if (rDsPolicy.hasComplexArchivingCrontabString()) {
                                p.setComplexArchivingCrontabEntry(rDsPolicy.getComplexArchivingCrontabString());
                        }
                        if (rDsPolicy.hasComplexArchivingSpec()) {
                                // The six retention limits are passed by position, from minutely
                                // to yearly, so they must follow the constructor's parameter
                                // order.
                                p.setComplexArchivingSpec(new DsPolicy.DsComplexArchivingSpec(
                                        rDsPolicy.getComplexArchivingSpec().getMinutelyRetentionLimit(),
                                        rDsPolicy.getComplexArchivingSpec().getHourlyRetentionLimit(),
                                        rDsPolicy.getComplexArchivingSpec().getDailyRetentionLimit(),
                                        rDsPolicy.getComplexArchivingSpec().getWeeklyRetentionLimit(),
                                        rDsPolicy.getComplexArchivingSpec().getMonthlyRetentionLimit(),
                                        rDsPolicy.getComplexArchivingSpec().getYearlyRetentionLimit()));
                        }
                        // The peer's complex-archiving replication flag is what fills cloud
                        // archiving enabled here.
                        if (rDsPolicy.hasComplexArchivingReplicationEnabled()) {
                                p.setCloudArchivingEnabled(rDsPolicy.getComplexArchivingReplicationEnabled());
                        }
                        if (rDsPolicy.hasCloudArchivingFrequencyType()) {
                                p.setCloudArchivingFrequencyType(DsPolicy.DsFrequencyType.valueOf(rDsPolicy.getCloudArchivingFrequencyType().ordinal()));
                        }
                        if (rDsPolicy.hasCloudArchivingCrontabString()) {
                                p.setCloudArchivingCrontabEntry(rDsPolicy.getCloudArchivingCrontabString());
                        }
                        if (rDsPolicy.hasCloudArchivingSpec()) {
                                // Cloud retention reuses the DsComplexArchivingSpec type, with the
                                // same minutely-to-yearly positional order.
                                p.setCloudArchivingSpec(new DsPolicy.DsComplexArchivingSpec(
                                        rDsPolicy.getCloudArchivingSpec().getMinutelyRetentionLimit(),
                                        rDsPolicy.getCloudArchivingSpec().getHourlyRetentionLimit(),
                                        rDsPolicy.getCloudArchivingSpec().getDailyRetentionLimit(),
                                        rDsPolicy.getCloudArchivingSpec().getWeeklyRetentionLimit(),
                                        rDsPolicy.getCloudArchivingSpec().getMonthlyRetentionLimit(),
                                        rDsPolicy.getCloudArchivingSpec().getYearlyRetentionLimit()));
                        }

                        // Each nested collection is appended, in message order, to the list the
                        // new policy exposes. These lists start with whatever the DsPolicy
                        // constructor put there.
                        for (ReplicationProto.DsFileExclusion fe : rDsPolicy.getAdvancedExcludesList()) {
                                p.getAdvancedExcludes().add(new DsFileExclusion(fe.getExclusionPattern(), fe.getIsRecursive(), fe.getIsAdvanced()));
                        }
                        for (ReplicationProto.DsArchiveScheduleInfo si : rDsPolicy.getArchiveSchedulesList()) {
                                DsArchiveScheduleInfo asi = new DsArchiveScheduleInfo();
                                asi.setArchiveType(ArchivePoint.ArchiveType.valueOf(si.getArchiveType().ordinal()));
                                asi.setCrontabEntry(si.getCrontabEntry());
                                asi.setReplicate(si.getReplicate());
                                asi.setRetentionCount(si.getRetentionCount());
                                p.getArchivingSchedules().add(asi);
                        }
                        for (ReplicationProto.DsControlPanelInstance i : rDsPolicy.getControlPanelInstancesList()) {
                                DsControlPanelInstance cpi = new DsControlPanelInstance();
                                cpi.setAuthScript(i.getAuthScript());
                                cpi.setDescription(i.getDescription());
                                cpi.setEnabled(i.getEnabled());
                                cpi.setId(i.getId());
                                cpi.setListUsersScript(i.getListUsersScript());
                                cpi.setName(i.getName());
                                cpi.setType(DsControlPanelInstance.DsControlPanelInstanceType.valueOf(i.getType().ordinal()));
                                // Prefer a non-empty latest container id, otherwise fall back to the numeric one
                                if (i.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(i.getLatestVirtuozzoContainerId())) {
                                        cpi.setVirtuozzoContainerID(i.getLatestVirtuozzoContainerId());
                                } else if (i.hasVirtuozzoContainerId()) {
                                        cpi.setVirtuozzoContainerID(String.valueOf(i.getVirtuozzoContainerId()));
                                }
                                // Control panel option values are stored as the strings received,
                                // whereas database instance options further down are parsed to
                                // booleans.
                                for (MapKeyValueProto.MapKeyValuePair mkvp : i.getAdvancedOptionsList()) {
                                        cpi.getAdvancedOptions().put(mkvp.getMapKey(), mkvp.getMapValue());
                                }

                                p.getControlPanelInstances().add(cpi);
                        }
                        for (ReplicationProto.DsDatabaseInstanceSpec i : rDsPolicy.getDatabaseInstanceSpecsList()) {
                                DsDatabaseInstanceSpec dis = new DsDatabaseInstanceSpec();
                                dis.setBackupAllDatabases(i.getBackupAllDatabases());
                                dis.setDataDir(i.getDataDir());
                                dis.setEnabled(i.getEnabled());
                                dis.setHostname(i.getHostname());
                                // The include names are appended to the list already held by the
                                // new spec rather than replacing it.
                                dis.getIncludeDatabaseNames().addAll(i.getIncludeDatabaseNamesList());
                                dis.setInstallDir(i.getInstallDir());
                                dis.setName(i.getName());
                                dis.setPassword(i.getPassword());
                                dis.setPortNumber(i.getPortNumber());
                                dis.setType(i.getType());
                                dis.setUseAlternateDataDir(i.getUseAlternateDataDir());
                                dis.setUseAlternateHostname(i.getUseAlternateHostname());
                                dis.setUseAlternateInstallDir(i.getUseAlternateInstallDir());
                                dis.setUsername(i.getUsername());
                                // The same container id fallback applies as for control panels. A
                                // latest id of "" with a numeric id of 101 yields "101". With
                                // neither id present, no container id is set.
                                if (i.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(i.getLatestVirtuozzoContainerId())) {
                                        dis.setVirtuozzoContainerID(i.getLatestVirtuozzoContainerId());
                                } else if (i.hasVirtuozzoContainerId()) {
                                        dis.setVirtuozzoContainerID(String.valueOf(i.getVirtuozzoContainerId()));
                                }
                                for (MapKeyValueProto.MapKeyValuePair mkvp : i.getAdvancedOptionsList()) {
                                        // Boolean.parseBoolean yields true only for "true",
                                        // ignoring case. So "TRUE" becomes true, while "1" or
                                        // "yes" become false.
                                        dis.getAdvancedOptions().put(mkvp.getMapKey(), Boolean.parseBoolean(mkvp.getMapValue()));
                                }
                                p.getDatabaseInstanceSpecs().add(dis);
                        }
                        for (ReplicationProto.DsHyperVInstance i : rDsPolicy.getHyperVInstancesList()) {
                                DsHyperVInstance dhvi = new DsHyperVInstance();
                                dhvi.setEnabled(i.getEnabled());
                                dhvi.setInstanceDescription(i.getInstanceDescription());
                                dhvi.setInstanceId(i.getInstanceId());
                                p.getHyperVInstances().add(dhvi);
                        }
                        // The policy reaches dsmd only after every nested collection has been
                        // filled in.
                        dsmd.setPolicy(p);

                        // An absent OS version is passed on as an empty string rather than as
                        // null.
                        String lastAssociatedOsVersion = "";
                        if (rDsMd.hasLastAssociatedAgentOsVersion()) {
                                lastAssociatedOsVersion = rDsMd.getLastAssociatedAgentOsVersion();
                        }
                        // The agent uuid given here is the same value used to build the policy
                        // above, so both agree even when it is null.
                        dsmd.setLastAssociatedAgentInfo(lastAssociatedAgentUuid, rDsMd.getLastAssociatedAgentDescription()
                                , rDsMd.getLastAssociatedAgentHostName(), rDsMd.getLastAssociatedAgentPort(), lastAssociatedOsVersion);

                        // This is null when the response has no volume id, and the volume name is
                        // passed alongside it unchanged.
                        UUID lastAssociatedVolUuid = null;

                        if (rDsMd.getLastAssociatedVolumeId() != null)
                                lastAssociatedVolUuid = new UUID(rDsMd.getLastAssociatedVolumeId().getMostSignificantBits(),
                                        rDsMd.getLastAssociatedVolumeId().getLeastSignificantBits());

                        dsmd.setLastAssociatedVolumeInfo(lastAssociatedVolUuid, rDsMd.getLastAssociatedVolumeName());

                        // The policy id is converted in the same way as the agent and volume ids,
                        // and the policy name is paired with it.
                        UUID lastAssociatedPolicyUuid = null;
                        if (rDsMd.getLastAssociatedPolicyId() != null)
                                lastAssociatedPolicyUuid = new UUID(rDsMd.getLastAssociatedPolicyId().getMostSignificantBits(),
                                        rDsMd.getLastAssociatedPolicyId().getLeastSignificantBits());

                        dsmd.setLastAssociatedPolicyInfo(lastAssociatedPolicyUuid, rDsMd.getLastAssociatedPolicyName());
                }
        }
}
