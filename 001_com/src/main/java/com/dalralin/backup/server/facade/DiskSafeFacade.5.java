package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.policy.DsPolicyUtil;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.CTLClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

public class DiskSafeFacade {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);

    public List<ArchivePoint> getAllArchivePoints(DiskSafePointer pointer, Boolean showDeleted) throws MetaDataException {
        File dsdir = pointer.getDiskSafeFile();
        DiskSafeMetaData meta = null;
        try {
            meta = DiskSafeManager.getInstance().openDiskSafe(dsdir);
            // showDeleted is unboxed, so null throws NullPointerException. True returns archive
            // points in every state, false returns only ACTIVE ones.
            if (showDeleted) {
                return meta.getArchivePoints();
            } else {
                return meta.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE);
            }
        } finally {
            // meta stays null if openDiskSafe threw, so only a disk safe that was actually opened
            // is returned.
            if (meta != null) {
                DiskSafeManager.getInstance().returnDiskSafe(dsdir, meta);
            }
        }
    }

    public DiskSafePointer open(ActivitySource source,
            DiskSafePointer pointer) throws DiskSafeException {
        // mergeRemote defaults to true.
        return open(source, pointer, true);
    }

    public DiskSafePointer open(ActivitySource source,
            DiskSafePointer pointer, Boolean mergeRemote) throws DiskSafeException {
        File diskSafeDir = pointer.getDiskSafeFile();
        DiskSafeManager manager = DiskSafeManager.getInstance();
        DiskSafeMetaData meta = null;
        try {
            // Opening is refused while metadata conversion is running, before compaction cleanup
            // or the open can touch the files.
            if (MetadataConverter.isConverting(diskSafeDir)) {
                throw new DiskSafeException("Messages.Metadata.converting-in-progress");
            }

            // Leftover compaction state must be cleaned up before the metadata is opened.
            DiskSafeMetaData.checkAndCleanUpCompaction(diskSafeDir);

            meta = manager.openDiskSafe(diskSafeDir);
            // The open flag is set before the merge, so the persisted pointer records it. From
            // here on, mergedPointer is the instance to use.
            pointer.setOpen(true);
            DiskSafePointer mergedPointer = (DiskSafePointer) EntityManagerFacade
                    .mergePOJO(pointer);

            // Any recovery points still marked as running from an earlier run are cleaned up. The
            // count is only logged.
            int cleanedRpInstances = meta.cleanupRunningRecoveryPoints();
            if (cleanedRpInstances > 0) {
                logger.warn("Messages.Metadata.found-in-process-recovery-points", diskSafeDir, cleanedRpInstances);
            }

            TransactionFacade.getInstance().objectTransaction("DSK",
                    mergedPointer.getId(), "U");
            LoggingFacade.getInstance().log(source, ActivityType.OPENED,
                    mergedPointer);
            EventFacade.make().fireDiskSafeOpened(mergedPointer);

            // convert legacy archiving schedules of the disk safe policy into
            // complex (and cloud) archiving specs and persist them
            DsPolicy policy = meta.getPolicy();
            PolicyFacade policyFacade = PolicyFacade.getInstance();
            if (policy != null) {
                if (policy.isArchivingEnabled()
                        && policy.getArchivingSchedules() != null
                        && !policy.getArchivingSchedules().isEmpty()) {
                    int minutely = 0;
                    int hourly = 0;
                    int daily = 0;
                    int weekly = 0;
                    int monthly = 0;
                    int yearly = 0;
                    boolean remote = false;
                    // If two schedules share a type, the last one wins. Types with no schedule
                    // keep a count of 0. Cloud archiving is enabled if any single schedule
                    // replicates.
                    for (DsArchiveScheduleInfo ds : policy.getArchivingSchedules()) {
                        if (ds.getReplicate()) {
                            remote = true;
                        }
                        switch (ds.getArchiveType()) {
                            case MINUTELY:
                                minutely = ds.getRetentionCount();
                                break;
                            case HOURLY:
                                hourly = ds.getRetentionCount();
                                break;
                            case DAILY:
                                daily = ds.getRetentionCount();
                                break;
                            case WEEKLY:
                                weekly = ds.getRetentionCount();
                                break;
                            case MONTHLY:
                                monthly = ds.getRetentionCount();
                                break;
                            case YEARLY:
                                yearly = ds.getRetentionCount();
                                break;
                        }
                    }
                    // For example, DAILY retention 7 plus WEEKLY retention 4, one of them
                    // replicated, gives the spec (0, 0, 7, 4, 0, 0). That same spec is used for
                    // both complex and cloud archiving.
                    DsPolicy.DsComplexArchivingSpec spec = new DsPolicy.DsComplexArchivingSpec(minutely, hourly, daily, weekly, monthly, yearly);
                    policy.setComplexArchivingEnabled(true);
                    policy.setComplexArchivingFrequencyType(DsPolicy.DsFrequencyType.NOW);
                    policy.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY.toString());
                    policy.setComplexArchivingSpec(spec);
                    if (remote) {
                        policy.setCloudArchivingEnabled(remote);
                        policy.setCloudArchivingFrequencyType(DsPolicy.DsFrequencyType.NOW);
                        policy.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY.toString());
                        policy.setCloudArchivingSpec(spec);
                    }
                    // Legacy archiving is switched off and its schedules cleared, so the
                    // conversion block runs only once. After it is persisted, later opens see no
                    // schedules and skip it.
                    policy.setArchivingEnabled(false);
                    policy.getArchivingSchedules().clear();

                    List<DsPolicy> list = new ArrayList<DsPolicy>();
                    list.add(policy);
                    try {
                        DocStore.getClient().updateDataByPath(pointer.getFullDiskSafePath(), DsPolicy.class, list);
                    } catch (RestException e) {
                        throw new PolicyException(e, "Errors.Main.failed-to-persist-data-protection-policy-for-disk-safe-x", pointer.getId().toString());
                    }
                }
                // Replica disk safes never push their policy to the remote side. Passing
                // mergeRemote as false skips this for any disk safe.
                if (mergeRemote && !isReplica(meta)) {
                    policyFacade.mergeDataProtectionPolicy(source,
                            DsPolicyUtil.translateDataProtectionPolicy(mergedPointer, policy), false);
                }
            }

            return mergedPointer;
        } catch (PolicyException | MetaDataException | PersistenceException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
        } finally {
            // Every successful openDiskSafe must be paired with returnDiskSafe, including when an
            // exception is thrown.
            if (meta != null) {
                manager.returnDiskSafe(diskSafeDir, meta);
            }
        }
    }

    /**
     * A missing attribute or a null value falls back to the attribute's default. The comparison
     * ignores case, so "TRUE" also counts as a replica.
     */
    public Boolean isReplica(DiskSafeMetaData meta) {
        String isReplica = DiskSafeAttribute.REPLICA_FLAG_ENABLED.getDefaultValue();
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute ds = meta.getAttribute(DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute());
        if (ds != null && ds.getValue() != null) {
            isReplica = ds.getValue();
        }
        return "true".equals(isReplica.toLowerCase());
    }

    public void delete(ActivitySource source,
            UUID id) throws DiskSafeException {
        DiskSafePointer pointer = getDiskSafePointerById(id);
        // The pointer lookup returns null when no disk safe has this id.
        if (pointer == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        delete(source, pointer);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer) throws DiskSafeException {
        delete(source, pointer, false);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer, boolean force) throws DiskSafeException {
        delete(source, pointer, force, false);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer, boolean force, boolean deleteRemote) throws DiskSafeException {
        // A disk safe that is in use is never deleted, not even with force.
        if (isInUse(pointer)) {
            throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", pointer.getDescription());
        }

        // The remote replication task instance is removed first. A failure here stops the delete
        // before anything else changes.
        DiskSafeTaskInstance repInst = getRemoteReplicationTaskInstanceForDiskSafe(pointer);
        if (repInst != null) {
            try {
                EntityManagerFacade.removePOJO(repInst);
            } catch (PersistenceException e) {
                throw new DiskSafeException(e, "Messages.could-not-delete-remote-replication-task");
            }
        }

        if (pointer.isOpen()) {
            close(source, pointer, force);
        }

        // get the lta disk safe & recovery point ids
        Map<DiskSafeAttribute, String> attrs = getDiskSafeAttributes(pointer,
                new DiskSafeAttribute[]{DiskSafeAttribute.LTA_DISK_SAFE_ID, DiskSafeAttribute.LTA_RECOVERY_POINT_ID});
        String ltaDiskSafeId = null;
        // -1 means there is no LTA recovery point. A non-numeric stored value makes parseLong
        // throw NumberFormatException before anything is destroyed.
        Long ltaRecoveryPointId = -1L;
        if (attrs.containsKey(DiskSafeAttribute.LTA_DISK_SAFE_ID)) {
            ltaDiskSafeId = attrs.get(DiskSafeAttribute.LTA_DISK_SAFE_ID);
        }
        if (attrs.containsKey(DiskSafeAttribute.LTA_RECOVERY_POINT_ID)) {
            ltaRecoveryPointId = Long.parseLong(attrs.get(DiskSafeAttribute.LTA_RECOVERY_POINT_ID));
        }

        try {
            DiskSafeManager manager = DiskSafeManager.getInstance();
            // The flag is false on SSBM builds. On those builds the CTL server is then asked to
            // mark the disk safe for deletion.
            manager.destroyDiskSafe(pointer.getDiskSafeFile(), !GlobalUtil.isSSBMBuild());
            if (GlobalUtil.isSSBMBuild()) {
                CTLClient cc = new CTLClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
                try {
                    cc.markDiskSafeForDeletion(pointer.getAgentId(),
                            pointer.getId(),
                            I18NUtil.getLocalizedMessage("Messages.current_logged_in_user", source.getUser()),
                            deleteRemote);
                } catch (RestException ex) {
                    // A failed CTL call is only logged. The local delete still goes ahead.
                    logger.warn(ex, "Messages.error-rest-call-ctl-delete-disksafe-failed", pointer.getId());
                }
            }
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-delete-disk-safe");
        }

        try {
            // The database row is removed only after the storage is destroyed. If removal fails,
            // the files are already gone.
            EntityManagerFacade.removePOJO(pointer);
        } catch (PersistenceException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-delete-disk-safe");
        }
        // One cache is keyed by the pointer, the other by the full disk safe path.
        DiskSafeCache.getInstance().removeCacheEntry(pointer);
        SigarDiskCache.getInstance().removeCacheEntry(pointer.getFullDiskSafePath());

        TransactionFacade.getInstance().objectTransaction("DSK",
                pointer.getId(), "D");

        LoggingFacade.getInstance().log(source, ActivityType.DELETED, pointer);
        // Agent states are reset only when the disk safe belonged to an agent.
        if (pointer.getAgentId() != null) {
            AgentFacade.make().resetAgentStates(pointer.getAgentId());
        }

        EventFacade.make().fireDiskSafeDeleted(pointer);

        // LTA cleanup runs only when both attributes were found. By this point the disk safe is
        // already gone, so a bad UUID or a failed lookup returns quietly instead of failing the
        // delete.
        if (ltaDiskSafeId != null && ltaRecoveryPointId != -1L) {
            UUID ltaDiskSafeUUID = null;
            try {
                ltaDiskSafeUUID = UUID.fromString(ltaDiskSafeId);
            } catch (UUIDFormatException e) {
                logger.error(e, "Messages.Main.non-i18n-msg", e.getLocalizedMessage());
                return;
            }
            RecoveryPoint ltaRP = null;
            try {
                ltaRP = getRecoveryPointByDiskSafeId(ltaDiskSafeUUID, ltaRecoveryPointId);
                LongTermArchivingUtil.clearLTADownloadTaskID(ltaRP);
                LongTermArchivingUtil.clearLTADownloadData(ltaRP);
                EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(ltaDiskSafeUUID, ltaRP));
            } catch (DiskSafeException | LongTermArchivingException ex) {
                return;
            } finally {
                // The recovery point is closed whether the LTA cleanup succeeded or not.
                if (ltaRP != null) {
                    ltaRP.close();
                }
            }
        }
    }

    /**
     * Both results default to NOT_IMPORTED_NOT_FOUND until attach sets them.
     */
    public static class AttachResult {

        public enum AgentResult {
            NOT_IMPORTED, NOT_IMPORTED_NOT_FOUND, FOUND_BY_ID, FOUND_BY_HOST_AND_PORT, SELECTED, IMPORTED
        }

        public enum PolicyResult {
            NOT_IMPORTED_NOT_FOUND, FOUND_BY_ID, IMPORTED
        }

        private DiskSafePointer pointer;
        private AgentResult agentResult = AgentResult.NOT_IMPORTED_NOT_FOUND;
        private PolicyResult policyResult = PolicyResult.NOT_IMPORTED_NOT_FOUND;
        private UUID originalAgent;

        public DiskSafePointer getPointer() {
            return pointer;
        }

        public void setPointer(DiskSafePointer pointer) {
            this.pointer = pointer;
        }

        public AgentResult getAgentResult() {
            return agentResult;
        }

        public void setAgentResult(AgentResult agentResult) {
            this.agentResult = agentResult;
        }

        public PolicyResult getPolicyResult() {
            return policyResult;
        }

        public void setPolicyResult(PolicyResult policyResult) {
            this.policyResult = policyResult;
        }

        public void setOriginalAgent(UUID originalAgent) {
            this.originalAgent = originalAgent;
        }

        public UUID getOriginalAgent() {
            return originalAgent;
        }

    }

    public enum AgentAttachAction {
        NONE, IMPORT
    }

    /**
     * Defaults to AgentAttachAction.IMPORT with all three flags false.
     */
    public AttachResult attach(ActivitySource source, DiskSafePointer pointer) throws DiskSafeException {
        return attach(source, pointer, AgentAttachAction.IMPORT, false, false, false);
    }

    public AttachResult attach(ActivitySource source, DiskSafePointer pointer, AgentAttachAction action) throws DiskSafeException {
        return attach(source, pointer, action, false, false, false);
    }

}
