/*
 * Restores a disk safe from the long-term archive into a new directory and attaches that directory
 * as a disk safe. There are two modes: with a recovery point id in the task data, the archive
 * belongs to that recovery point; without one, a whole disk safe is restored and its agent and
 * policies are imported. run calls fetchLTAUploadData, downloadArchive, updateRecoveryPoint and
 * attachDiskSafe in that order, and each step runs only if no earlier step reported an error.
 * After an error or an interruption, cleanupDiskSafe undoes the recovery point marks and either
 * deletes the attached disk safe or wipes the downloaded directory. Every access to recovery point
 * metadata is wrapped in openDiskSafe and returnDiskSafe.
 */
package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.Main;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.protocol.LTADownloadStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LongTermArchivingDownloadTask extends LongTermArchivingBaseTask {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the same string that attachDiskSafe writes into the recovery point's download data
     * when it stores the id of the newly attached disk safe.
     */
    public static final String LTA_DOWNLOADED_DISK_SAFE_ID_KEY = "ltaDownloadedDiskSafeId";
    /**
     * Milliseconds allowed for each disk safe cache load: 30000 is 30 seconds per waitForLoad
     * call.
     */
    private static final long TIME_TO_WAIT_FOR_CACHE = 30000L;
    /**
     * These three keys are written to the context data only after a successful attach.
     */
    public static final String DISK_SAFE_ID_KEY = "diskSafeId";
    public static final String DISK_SAFE_NAME_KEY = "diskSafeName";
    public static final String DISK_SAFE_PATH_KEY = "diskSafePath";
    /**
     * 256 * 1024 = 262144 bytes, the size of the buffer allocated for each archive entry read from
     * the download stream.
     */
    private static final int BUFFER_SIZE = 256 * 1024;
    /**
     * setUp overwrites this with the task data value, which may be null; a non-null value selects
     * recovery-point mode.
     */
    private Long recoveryPointId = 0L;
    private boolean hasRecoveryPoint = false;
    private String emailAddress;
    /**
     * Transient fields are not serialized with the task; setUp or run fills them again on every
     * execution.
     */
    private transient UUID diskSafeId;
    /**
     * This is set only when the destination directory already existed before the download, so that
     * cleanup will not wipe it.
     */
    private transient boolean pathAlreadyExists = false;

    public LongTermArchivingDownloadTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    public void setUp() throws TaskException {
        debug("setUp(): initializing");

        // A missing "recoveryPointID" leaves hasRecoveryPoint false, which selects whole-disk-safe
        // mode for every later step.
        this.recoveryPointId = ((Long) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "recoveryPointID"));
        if (this.recoveryPointId != null) {
            setContextData("recoveryPointID", this.recoveryPointId);
            this.hasRecoveryPoint = true;
        }

        this.emailAddress = ((String) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "notifyEmailAddress"));
        // An empty address is treated the same as none and is not copied into the context data.
        if ((this.emailAddress != null) && (!this.emailAddress.isEmpty())) {
            setContextData("notifyEmailAddress", this.emailAddress);
        }

        this.diskSafeId = ((UUID) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "diskSafeId"));
        // In recovery-point mode, fetchLTAUploadData later replaces this name with the disk safe's
        // last known name.
        this.diskSafeDescription = ((String) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "diskSafeName"));

        // The base setup needs the final value of hasRecoveryPoint, so it must run after the task
        // data has been read.
        super.setUp(!this.hasRecoveryPoint);

        saveTaskExecutionContext();
    }

    private transient File destinationPath;
    /**
     * Filled only in recovery-point mode; it holds the archived upload data and the statistics,
     * stored as strings.
     */
    private transient Map<String, String> ltaUploadDataMap;
    private transient String diskSafeDescription;
    /**
     * Stays null until an attach succeeds; cleanupDiskSafe uses it to choose between deleting the
     * disk safe and wiping the directory.
     */
    private transient UUID attachedDiskSafe;

    @Override
    public void run() throws InterruptedException {
        debug("run(): running");

        try {
            // If setUp fails, the task returns before anything is written, so no cleanup is
            // needed.
            setUp();
        } catch (TaskException e) {
            assureAlertErrorWithException(e, "Messages.UI.failed-to-download-archive-file", "Errors.unknown-task-error");
            return;
        }

        if (!validateLongTermArchiving()) {
            return;
        }
        // The path is captured once so that writeStreamToPath, attachDiskSafe and cleanupDiskSafe
        // all work on the same directory.
        this.destinationPath = new File(this.container.getDestinationPath());

        setRunningStatus("Messages.Main.retrieving-disk-safe-from-long-term-archiving-source");

        boolean interrupted = false;

        // Failures are reported through the alert helpers instead of being thrown, so each later
        // step checks isErrorDuringExecution before it runs.
        try {
            fetchLTAUploadData();
            if (!isErrorDuringExecution()) {
                downloadArchive();
            }
            if (!isErrorDuringExecution()) {
                updateRecoveryPoint();
            }
            if (!isErrorDuringExecution()) {
                attachDiskSafe();
            }
        } catch (InterruptedException e) {
            debug("run(): interrupted");
            interrupted = true;
            // The interruption is rethrown only after the flag is set, so the finally block still
            // cleans up.
            throw e;
        } finally {
            // The context is saved on success, on error and on interruption alike.
            saveTaskExecutionContext();

            if ((isErrorDuringExecution()) || (interrupted)) {
                cleanupDiskSafe();
            }
        }
    }

    @Override
    public boolean scheduleable() {
        return true;
    }

    private void fetchLTAUploadData() throws InterruptedException {
        // A whole-disk-safe download has no recovery point whose metadata could be read, so the
        // totals and the credentials check are skipped.
        if (!this.hasRecoveryPoint) {
            return;
        }
        debug("fetchLTAUploadData(): fetching LTA upload data");

        if (!openDiskSafe()) {
            return;
        }
        RecoveryPoint rp = null;
        try {
            rp = this.dsmd.getRecoveryPoint(this.recoveryPointId.longValue());
            this.diskSafeDescription = this.dsmd.getLastKnownDiskSafeName();
            debug("fetchLTAUploadData(): last known name = " + this.diskSafeDescription);

            // The statistics parsed below are decimal strings in this map. A missing or
            // non-numeric value makes parseInt or parseLong throw NumberFormatException, which is
            // reported as an alert.
            this.ltaUploadDataMap = LongTermArchivingUtil.retrieveLTAUploadData(rp);

            this.stats.setTotalFiles(Integer.parseInt(this.ltaUploadDataMap.get("ltaStatsTotalFiles")));
            this.stats.setTotalBytes(Long.parseLong(this.ltaUploadDataMap.get("ltaStatsTotalBytes")));

            debug("fetchLTAUploadData(): total files = " + this.ltaUploadDataMap.get("ltaStatsTotalFiles"));
            debug("fetchLTAUploadData(): total bytes = " + this.ltaUploadDataMap.get("ltaStatsTotalBytes"));

            String credentialsUuid = this.ltaUploadDataMap.get("credentialsUuid");
            // A credentials mismatch only produces a warning; the download still goes ahead with
            // the current credentials.
            if (!this.credentials.getId().toString().equals(credentialsUuid)) {
                warn("Warnings.Main.current-credentials-do-not-match-archived-credentials", new Object[0]);
            }
        } catch (NumberFormatException e) {
            assureAlertErrorWithException(e, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data", "Messages.Main.non-i18n-msg", new Object[]{e.getLocalizedMessage()});
            return;
        } catch (MetaDataException | LongTermArchivingException me) {
            assureAlertErrorWithException(me, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data", me.getMsgKey(), me.getVarArgs());
            return;
        } finally {
            // On every exit path, including the early returns in the catch blocks, the recovery
            // point is closed and then the disk safe is handed back.
            if (rp != null) {
                rp.close();
            }
            returnDiskSafe();
        }
    }

    private void downloadArchive() throws InterruptedException {
        debug("downloadArchive(): downloading archive");
        try {
            // The stream is built from the task context, the container and the stats object, and
            // is opened before any entry is read.
            LTADownloadStream ltaStream = new LTADownloadStream(LongTermArchivingUtil.buildInputStream(this.ctx, this.container, this.stats));
            Throwable primaryError = null;
            try {
                ltaStream.open();
                checkInterrupt();

                writeStreamToPath(ltaStream);
            } catch (Throwable t) {
                // The original failure is kept so that, if close also fails, the close error is
                // added as suppressed instead of replacing it.
                primaryError = t;
                throw t;
            } finally {
                if (ltaStream != null) {
                    if (primaryError != null) {
                        try {
                            ltaStream.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        ltaStream.close();
                    }
                }
            }
        } catch (LongTermArchivingException lte) {
            assureAlertErrorWithException(this.ctx, lte, "Errors.Main.failed-to-download-data", lte.getMsgKey(), lte.getVarArgs());
        } catch (IOException ioe) {
            assureAlertErrorWithException(this.ctx, ioe, "Errors.Main.failed-to-download-data", "Messages.Main.non-i18n-msg", new Object[]{ioe.getLocalizedMessage()});
        }
    }

    private void updateRecoveryPoint() throws InterruptedException {
        if (!this.hasRecoveryPoint) {
            return;
        }
        debug("updateRecoveryPoint(): updating recovery point with LTA details");

        // Stats entries are added after the container's entries, so the stats value wins whenever
        // both use the same key.
        Map<String, String> ltaDownloadDataMap = new HashMap();
        ltaDownloadDataMap.putAll(this.container.getDataMap(this.credentials));
        ltaDownloadDataMap.putAll(this.stats.getDataMap());
        for (Map.Entry<String, String> entry : ltaDownloadDataMap.entrySet()) {
            debug("updateRecoveryPoint(): LTA data: " + entry.getKey() + " = " + entry.getValue());
        }
        if (!openDiskSafe()) {
            return;
        }
        RecoveryPoint rp = null;
        try {
            rp = this.dsmd.getRecoveryPoint(this.recoveryPointId.longValue());
            LongTermArchivingUtil.storeLTADownloadData(rp, ltaDownloadDataMap);
            EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(UUID.fromString(this.dsmd.getUuid()), rp));
        } catch (MetaDataException | LongTermArchivingException me) {
            assureAlertErrorWithException(me, "Errors.Main.failed-to-update-recovery-point", me.getMsgKey(), me.getVarArgs());
            return;
        } finally {
            if (rp != null) {
                rp.close();
            }
            returnDiskSafe();

            // The context is saved even when opening the disk safe or updating the metadata fails.
            saveTaskExecutionContext();
        }
    }

    private void attachDiskSafe() throws InterruptedException {
        debug("attachDiskSafe(): attaching downloaded archive as a disk safe");

        // If the destination lies on a known volume, the pointer stores that volume plus only the
        // directory name; otherwise it stores the full absolute path.
        Volume v = VolumeFacade.make().getVolumeForPath(this.destinationPath.getAbsolutePath());

        DiskSafePointer pointer = new DiskSafePointer(this.diskSafeId);
        // For example, a name of "backup" and recovery point 42 give the description "backup
        // (LTA#42)"; in whole-disk-safe mode the name is used unchanged.
        pointer.setDescription(this.diskSafeDescription + (this.hasRecoveryPoint ? " (LTA#" + this.recoveryPointId + ")" : ""));
        if (v != null) {
            debug("attachDiskSafe(): matched volume '" + v.getName() + "'");
            pointer.setVolume(v);
            pointer.setDiskSafePath(this.destinationPath.getName());
        } else {
            debug("attachDiskSafe(): no volume match, using parent directory '" + this.destinationPath.getParent() + "'");
            pointer.setDiskSafePath(this.destinationPath.getAbsolutePath());
        }

        ActivitySource source = new ActivitySource(ActivitySourceType.SBM);

        DiskSafeFacade.AttachResult result = null;
        try {
            // Recovery-point mode attaches without any agent action, while whole-disk-safe mode
            // imports the agent; the two trailing flags switch together with the mode.
            result = DiskSafeFacade.make().attach(source, pointer, this.hasRecoveryPoint ? DiskSafeFacade.AgentAttachAction.NONE : DiskSafeFacade.AgentAttachAction.IMPORT, false, !this.hasRecoveryPoint, this.hasRecoveryPoint);

            debug("attachDiskSafe(): attach results -----");
            debug("attachDiskSafe(): destination disk safe id: " + result.getPointer().getId());
            debug("attachDiskSafe(): policy import: " + result.getPolicyResult());
            debug("attachDiskSafe(): agent import: " + result.getAgentResult());
            debug("attachDiskSafe(): original agent: " + result.getOriginalAgent());

            // The id is recorded straight away so that if any later step fails, cleanup deletes
            // the attached disk safe instead of wiping the directory.
            this.attachedDiskSafe = result.getPointer().getId();

            DiskSafeCacheEntry ce = null;
            try {
                // The cache entry is reloaded and awaited for up to 30 seconds before its disk
                // safe data is read.
                ce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(result.getPointer(), true);
                ce.waitForLoad(TIME_TO_WAIT_FOR_CACHE);
            } catch (CacheUpdateException e) {
                assureAlertErrorWithException(e, "Errors.Main.failed-to-attach-disk-safe", e.getMsgKey(), e.getVarArgs());
                return;
            }
            if (this.hasRecoveryPoint) {
                debug("attachDiskSafe(): before set: cache LTA Disk Safe ID = " + ce.getDiskSafeData().getLTADiskSafeId());
                debug("attachDiskSafe(): before set: cache LTA Recovery Point ID = " + ce.getDiskSafeData().getLTARecoveryPointId());

                // The LTA attributes link the restored disk safe to the archived disk safe's id
                // and recovery point. The cache is then reloaded so the values logged after this
                // call reflect the change.
                DiskSafeFacade.make().setLongTermArchivingAttributes(result.getPointer(), this.diskSafePointer.getId().toString(), this.recoveryPointId);
                try {
                    ce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(result.getPointer(), true);
                    ce.waitForLoad(TIME_TO_WAIT_FOR_CACHE);
                } catch (CacheUpdateException e) {
                    assureAlertErrorWithException(e, "Errors.Main.failed-to-attach-disk-safe", e.getMsgKey(), e.getVarArgs());
                    return;
                }
                debug("attachDiskSafe(): after set: cache LTA Disk Safe ID = " + ce.getDiskSafeData().getLTADiskSafeId());
                debug("attachDiskSafe(): after set: cache LTA Recovery Point ID = " + ce.getDiskSafeData().getLTARecoveryPointId());

                String setLTADiskSafeId = DiskSafeFacade.make().getDiskSafeAttribute(result.getPointer(), DiskSafeFacade.DiskSafeAttribute.LTA_DISK_SAFE_ID);
                debug("attachDiskSafe(): verify attribute: LTA Disk Safe ID = " + setLTADiskSafeId);

                String setLTARecoveryPointId = DiskSafeFacade.make().getDiskSafeAttribute(result.getPointer(), DiskSafeFacade.DiskSafeAttribute.LTA_RECOVERY_POINT_ID);
                debug("attachDiskSafe(): verify attribute: LTA Recovery Point ID = " + setLTARecoveryPointId);
                // Each attribute is read back from the facade. A null or empty value, or a
                // recovery point id of "-1", counts as not set and is reported as an error, which
                // leads to cleanup deleting the attached disk safe.
                if ((setLTADiskSafeId == null) || (setLTADiskSafeId.isEmpty()) || (setLTARecoveryPointId == null) || (setLTARecoveryPointId.isEmpty()) || ("-1".equals(setLTARecoveryPointId))) {
                    assureAlertError("Errors.Main.failed-to-attach-disk-safe", "Errors.Main.disk-safe-does-not-contain-lta-disk-safe-attributes");
                    return;
                }
            } else {
                // In whole-disk-safe mode, replication is switched off on the restored copy, and
                // its data protection policy, if it has one, is merged without the third-argument
                // option.
                DiskSafeFacade.make().setDiskSafeAttribute(result.getPointer(), DiskSafeFacade.DiskSafeAttribute.REPLICA_FLAG_ENABLED, "false");

                DataProtectionPolicy p = PolicyFacade.getInstance().fetchDataProtectionPolicy(result.getPointer());
                if (p != null) {
                    PolicyFacade.getInstance().mergeDataProtectionPolicy(source, p, false);
                }
            }
            // The context data is written only when the attach and all the checks above have
            // succeeded.
            setContextData("diskSafeId", result.getPointer().getId().toString());
            setContextData("diskSafeName", result.getPointer().getDescription());
            setContextData("diskSafePath", this.destinationPath.getAbsolutePath());
        } catch (DiskSafeException dse) {
            assureAlertErrorWithException(dse, "Errors.Main.failed-to-attach-disk-safe", dse.getMsgKey(), dse.getVarArgs());
            return;
        } catch (PolicyException pe) {
            assureAlertErrorWithException(pe, "Errors.Main.failed-to-attach-disk-safe", pe.getMsgKey(), pe.getVarArgs());
            return;
        }
        // After a successful attach in recovery-point mode, the id of the new disk safe is added
        // to the recovery point's existing download data.
        if (this.hasRecoveryPoint) {
            if (!openDiskSafe()) {
                return;
            }
            RecoveryPoint rp = null;
            try {
                rp = this.dsmd.getRecoveryPoint(this.recoveryPointId.longValue());
                Map<String, String> ltaDownloadDataMap = LongTermArchivingUtil.retrieveLTADownloadData(rp);
                ltaDownloadDataMap.put("ltaDownloadedDiskSafeId", result.getPointer().getId().toString());

                LongTermArchivingUtil.storeLTADownloadData(rp, ltaDownloadDataMap);
                EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(UUID.fromString(this.dsmd.getUuid()), rp));
            } catch (MetaDataException | LongTermArchivingException me) {
                assureAlertErrorWithException(me, "Errors.Main.failed-to-update-recovery-point", me.getMsgKey(), me.getVarArgs());
                return;
            } finally {
                if (rp != null) {
                    rp.close();
                }
                returnDiskSafe();
            }
        }
    }

    private void writeStreamToPath(LTADownloadStream ltaStream) throws IOException, InterruptedException {
        File destDir = new File(this.container.getDestinationPath());
        // The download always requires a new directory. An existing one is recorded in
        // pathAlreadyExists and rejected before any entry is read.
        if (destDir.exists()) {
            // Remembered so that cleanup does not wipe a directory this task did not create
            this.pathAlreadyExists = true;
            throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.specified-path-x-already-exists", new Object[]{this.container.getDestinationPath()}));
        }
        String filename = null;
        // Entries are read until openEntry returns null. Each entry is written in full and then
        // closed before the next one is opened.
        while ((filename = ltaStream.openEntry()) != null) {
            writeEntryToDisk(ltaStream, destDir, filename);

            ltaStream.closeEntry();
        }
    }

    private void writeEntryToDisk(LTADownloadStream ltaStream, File destDir, String filename) throws IOException, InterruptedException {
        File targetFile = new File(destDir, filename);
        // Reject archive entries that would resolve outside the destination directory
        if (!targetFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Archive entry is outside of the destination directory: " + filename);
        }
        File targetDir = targetFile.getParentFile();
        // Missing parent directories of an entry, such as nested folders in the archive, are
        // created on demand; if mkdirs fails, the download is aborted with an IOException.
        if ((targetDir != null) && (!targetDir.exists()) && (!targetDir.mkdirs())) {
            throw new IOException(I18NUtil.getLocalizedMessage("Errors.Metadata.failed-to-create-file-system-for", new Object[]{targetDir.getPath()}));
        }
        // A new buffer is allocated for every entry.
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = -1;

        debug("writeEntryToDisk(): writing: " + targetFile.getPath());
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile));
        Throwable primaryError = null;
        try {
            while ((n = ltaStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);

                // Checking for interruption after each chunk lets a large entry be stopped
                // partway. The output file is still closed, and the partial data is left for
                // cleanup to remove.
                checkInterrupt();
            }
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (out != null) {
                // If writing failed, a failure to close is added as suppressed to the write error
                // rather than replacing it.
                if (primaryError != null) {
                    try {
                        out.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    out.close();
                }
            }
        }
    }

    private void cleanupDiskSafe() throws InterruptedException {
        debug("cleanupDiskSafe(): an error occured, cleaning up downloaded archive");

        warn("Messages.Main.error-occurred-during-task-execution-cleaning-up-copied-archive", new Object[0]);
        // In recovery-point mode, the download task id and the download data are cleared so the
        // recovery point no longer appears to be downloaded.
        if (this.hasRecoveryPoint) {
            if (!openDiskSafe()) {
                return;
            }
            RecoveryPoint rp = null;
            try {
                rp = this.dsmd.getRecoveryPoint(this.recoveryPointId.longValue());
                LongTermArchivingUtil.clearLTADownloadTaskID(rp);
                LongTermArchivingUtil.clearLTADownloadData(rp);
                EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(UUID.fromString(this.dsmd.getUuid()), rp));
            } catch (MetaDataException | LongTermArchivingException me) {
                // A metadata failure here only raises an alert; cleanup still goes on to remove
                // the disk safe or the directory.
                assureAlertErrorWithException(me, "Errors.Main.failed-to-update-recovery-point", me.getMsgKey(), me.getVarArgs());
            } finally {
                if (rp != null) {
                    rp.close();
                }
                returnDiskSafe();
            }
        }
        // An attached disk safe is deleted through the facade, and the directory wipe is then
        // skipped.
        if (this.attachedDiskSafe != null) {
            warn("Messages.UI.deleting-disk-safe-x", new Object[]{this.attachedDiskSafe});
            try {
                DiskSafeFacade.make().delete(Main.getSbmActivitySource(), this.attachedDiskSafe);
            } catch (DiskSafeException dse) {
                assureAlertErrorWithException(dse, "Messages.Main.failed-to-delete-disk-safe", dse.getMsgKey(), dse.getVarArgs());
            }
        } else if (!this.pathAlreadyExists) {
            warn("Messages.Main.deleting-directory-x", new Object[]{this.destinationPath});
            GlobalUtil.wipeDirectory(this.destinationPath);
        }
    }
}
