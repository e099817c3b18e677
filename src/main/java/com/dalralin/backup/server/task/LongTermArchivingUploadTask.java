/*
 * Archives one recovery point by copying it into a local replica disk safe and then streaming
 * every file of that replica to a long-term archiving destination. When the copy and the upload
 * succeed, upload data is stored on the source recovery point and chained tasks go on to trigger
 * an automatic merge. run calls setUp, validates, opens the source disk safe, then calls
 * replicateDiskSafe, uploadReplica, updateRecoveryPoint and runLTAmerge in that order. Each step
 * after replication runs only while isErrorDuringExecution is false. The steps report failures
 * through assureAlertErrorWithException instead of throwing, and they share recoveryPointId,
 * replicaDiskSafePath and the inherited stats, container, credentials and dsmd.
 */
package com.dalralin.backup.server.task;

import com.dalralin.Main;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.protocol.LTAUploadStream;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.DiskSafeReplicationWorker;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LongTermArchivingUploadTask extends LongTermArchivingBaseTask
{
    private static final long serialVersionUID = 1L;

    /**
     * Key in the upload data map for the recovery point's creation time, in milliseconds, written
     * as a decimal string.
     */
    public static final String LTA_TIMESTAMP_KEY = "ltaTimestamp";
    /**
     * Key under which setUp publishes the replication stats in the task context data.
     */
    public static final String REPLICATION_STATS_KEY = "replicationStats";

    /**
     * Each file is copied in chunks of up to 262144 bytes (256 KiB).
     */
    private static final int BUFFER_SIZE = 1024 * 256;

    /**
     * Created once per task from the context; the replication worker fills it, and setUp publishes
     * it.
     */
    private final DiskSafeReplicationStats diskSafeReplicationStats;

    /**
     * Stays 0 until setUp reads it; the replication worker and updateRecoveryPoint both use it.
     */
    private long recoveryPointId = 0;
    /**
     * Set by replicateDiskSafe and then walked by uploadReplica; it is null until replication has
     * started.
     */
    private File replicaDiskSafePath;

    public LongTermArchivingUploadTask(TaskExecutionContext ctx)
    {
        super(ctx);
        this.diskSafeReplicationStats = new DiskSafeReplicationStats(ctx);
    }

    /**
     * Must run before any other step. The instance data "recoveryPointID" is cast to Long and then
     * unboxed, so a missing value throws NullPointerException when it is assigned.
     */
    @Override
    public void setUp() throws TaskException
    {
        super.setUp();
        recoveryPointId = (Long) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), "recoveryPointID");
        setContextData(REPLICATION_STATS_KEY, this.diskSafeReplicationStats);
        // Saving right after publishing the stats makes them visible in the stored context before
        // replication starts.
        saveTaskExecutionContext();
    }

    @Override
    public boolean scheduleable()
    {
        return true;
    }

    @Override
    public void run() throws InterruptedException
    {
        try
        {
            setUp();
        }
        catch (TaskException e1)
        {
            // No disk safe has been opened yet, so this return does not need returnDiskSafe.
            assureAlertErrorWithException(e1,"Errors.Main.UI.failed-to-upload-archive-file", "Errors.unknown-task-error");
            return;
        }

        // Returning here is still outside the try, so returnDiskSafe is not called for a disk safe
        // that was never opened.
        if (!validateLongTermArchiving())
        {
            return;
        }

        try
        {
            // Obtain The DiskSafe Meta Data
            if (!openDiskSafe())
            {
                // Even on this return the finally block still calls returnDiskSafe.
                return;
            }

            replicateDiskSafe();

            // Every later stage checks the error flag again, so one failed stage skips all the
            // stages after it.
            if (!isErrorDuringExecution())
            {
                uploadReplica();
            }

            if (!isErrorDuringExecution())
            {
                updateRecoveryPoint();
            }

            if (!isErrorDuringExecution())
            {
                runLTAmerge();
            }

        }
        finally
        {
            // Runs on every exit from the try, including InterruptedException, so the source disk
            // safe is always handed back.
            returnDiskSafe();
        }
    }

    /**
     * An existing replica is reused only if it opens, its latest recovery point id is above 0, and
     * the target id is strictly greater. For example, with latest 40, a target of 42 reuses the
     * replica, while a target of 40 or 38 makes it get deleted and recreated. A metadata error
     * while opening it also leads to recreation.
     */
    private void replicateDiskSafe() throws InterruptedException
    {
        setRunningStatusAndLogInfo("Messages.replicating-recovery-point-x-from-disk-safe-y", this.recoveryPointId, diskSafePointer.getDescription());
        replicaDiskSafePath = diskSafePointer.getDiskSafeReplicaFile();
        DiskSafeManager dsm = DiskSafeManager.getInstance();
        DiskSafeMetaData replicaDsmd = null;
        boolean reuseExisting = false;
        try
        {
            if (dsm.doesDiskSafeExist(replicaDiskSafePath))
            {
                try
                {
                    replicaDsmd = dsm.openDiskSafe(replicaDiskSafePath);
                    long latestRPID = replicaDsmd.getLatestRecoveryPointID();
                    if (latestRPID <= 0)
                    {
                        reuseExisting = false; // disk safe has no real RPs, probably
                        // was created but never used so
                        // blow it away
                    }
                    else if (this.recoveryPointId > latestRPID)
                    {
                        reuseExisting = true;
                    }
                }
                catch (MetaDataException ex)
                {
                    reuseExisting = false;
                }
                finally
                {
                    // The replica is opened here only to inspect it, and it must be returned
                    // before it is deleted or reopened below.
                    if (replicaDsmd != null)
                    {
                        dsm.returnDiskSafe(replicaDiskSafePath, replicaDsmd);
                    }
                }
                if (!reuseExisting)
                {
                    // The replica path may belong to another registered DiskSafe,
                    // which then has to be deleted completely before re-creating it
                    final DiskSafePointer conflictPointer = EntityManagerFacade.findSinglePOJOByProperty(DiskSafePointer.class, null, "diskSafePath", replicaDiskSafePath.getAbsolutePath());
                    try
                    {
                        if (conflictPointer != null)
                        {
                            DiskSafeFacade.make().delete(Main.getSbmActivitySource(), conflictPointer);
                        }
                        else
                        {
                            // Just nuke it, its abandoned or disk safe touch without ever using it
                            dsm.destroyDiskSafe(replicaDiskSafePath, true);
                        }
                    }
                    catch (MetaDataException ex)
                    {
                        throw ex;
                    }

                }
            }
            if (reuseExisting)
            {
                info("Messages.Main.using-existing-disk-safe-for-replication");
                // Convert the replica's metadata if it needs conversion
                try
                {
                    // A reused replica has its metadata converted before it is opened, so the
                    // worker gets current-format metadata.
                    if (MetadataConverter.needsConversion(replicaDiskSafePath))
                    {
                        MetadataConverter.convertMetadata(replicaDiskSafePath);
                    }

                }
                catch (MetaDataException ex)
                {
                    throw ex;
                }

                replicaDsmd = dsm.openDiskSafe(replicaDiskSafePath);

            }
            else
            {
                info("Messages.Main.creating-new-disk-safe-for-replication");
                // A new replica must not be on a bare volume path. It takes the source's
                // encryption type and settings and is marked as a replica.
                DiskSafeFacade.make().validatePathNonVolume(replicaDiskSafePath.toString());
                replicaDsmd = dsm.createDiskSafe(replicaDiskSafePath, dsmd.getEncryptionType());
                replicaDsmd.createSettings(dsmd);
                replicaDsmd.setAttribute(DiskSafeFacade.DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute(), "true");
            }
            try
            {
                checkInterrupt();
                DiskSafeReplicationWorker drw = new DiskSafeReplicationWorker(ctx, diskSafePointer, dsmd, replicaDsmd, this.recoveryPointId, this.diskSafeReplicationStats);
                // Keeping the source recovery point ids in the replica is what makes the earlier
                // comparison of recoveryPointId with the replica's latest id meaningful on later
                // runs.
                drw.setKeepSameRpIds(true);
                drw.run();
                setRunningStatusAndLogInfo("Messages.UI.disksafe-successfully-replicated");
            }
            finally
            {
                // The replica is returned whether the worker finishes or throws.
                dsm.returnDiskSafe(replicaDiskSafePath, replicaDsmd);
            }

        }
        catch (HardQuotaException e)
        {
            // Quota failures report their own message key; unlike the next branch, they do not set
            // ERROR or store message data in the context.
            assureAlertErrorWithException(e,"Messages.UI.failed-to-replicate-disk-safe", e.getMsgKey(), e.getVarArgs());
            return;
        }
        catch (LocalizedException e)
        {
            assureAlertErrorWithException(e,"Messages.UI.failed-to-replicate-disk-safe", "Messages.UI.failed-to-replicate-disk-safe-x", diskSafePointer.getDescription());
            // The message key and its parameters are stored for later display, with the parameters
            // joined by "|", so {"a","b"} becomes "a|b".
            ctx.setState(TaskState.ERROR);

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("metadataExceptionMsgKey", e.getMsgKey());
            data.put("metadataExceptionMsgParams", StringUtils.join(Arrays.asList(e.getVarArgs()), "|"));
            setContextData(data);
            return;
        }
        catch (IOException e)
        {
            // IOException covers metadata conversion and other I/O failures during replication.
            assureAlertErrorWithException(e,"Errors.Metadata.Failed-to-convert-metadata", e.getLocalizedMessage());
            return;
        }
        finally
        {
            // The context is saved on every exit, whether replication succeeded or failed.
            saveTaskExecutionContext();
        }
    }

    /**
     * Totals are counted before any byte is sent, so the container can report progress against a
     * total that is already known. An InterruptedException propagates to run, while upload errors
     * are only reported.
     */
    private void uploadReplica() throws InterruptedException
    {
        setRunningStatus("Messages.Main.transmitting-disk-safe-to-long-term-archiving-destination");
        tallyDirectoryTotal(replicaDiskSafePath);
        saveTaskExecutionContext();
        container.setTotalPreCalculated(true);
        // Try-with-resources closes the upload stream after the last entry, and also on failure.
        try (final var ltaUploadStream = new LTAUploadStream(LongTermArchivingUtil.buildOutputStream(ctx, container, this.stats), replicaDiskSafePath))
        {

            ltaUploadStream.open();
            writeDirectoryToStream(replicaDiskSafePath, ltaUploadStream);
        }
        catch (LongTermArchivingException e)
        {
            assureAlertErrorWithException(ctx, e,"Errors.Main.failed-to-upload-data", e.getMsgKey(), e.getVarArgs());
        }
        catch (IOException e)
        {
            assureAlertErrorWithException(ctx, e,"Errors.Main.failed-to-upload-data", "Messages.Main.non-i18n-msg", e.getLocalizedMessage());
        }
    }

    /**
     * The data maps are merged in order: credentials, then container, then stats, then the
     * timestamp. A key that appears twice keeps the value from the later map. The recovery point
     * is closed and the context saved in the finally block.
     */
    private void updateRecoveryPoint() throws InterruptedException
    {
        RecoveryPoint recoveryPoint = null;
        try
        {
            recoveryPoint = dsmd.getRecoveryPoint(this.recoveryPointId);

            Map<String, String> ltaData = new HashMap<String, String>();
            ltaData.putAll(credentials.getKeyDataMap());
            ltaData.putAll(this.container.getDataMap(credentials));
            ltaData.putAll(this.stats.getDataMap());
            ltaData.put(LTA_TIMESTAMP_KEY, Long.valueOf(recoveryPoint.getCreatedOnTimestamp().getTime()).toString());

            LongTermArchivingUtil.storeLTAUploadData(recoveryPoint, ltaData);
            // Fire Recovery Point Updated event
            EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(UUID.fromString(dsmd.getUuid()), recoveryPoint));
        }
        catch (MetaDataException | LongTermArchivingException e)
        {
            assureAlertErrorWithException(e,"Errors.Main.failed-to-update-recovery-point", e.getMsgKey(), e.getVarArgs());
        }
        finally
        {
            if (recoveryPoint != null)
            {
                recoveryPoint.close();
            }
            saveTaskExecutionContext();
        }
    }
    
    /**
     * Only tasks run as part of a chain trigger the merge; a merge failure is reported but not
     * thrown.
     */
    private void runLTAmerge(){
        if(!ctx.isChainedTask()){
            return;
        }
        
        try
        {
            DiskSafeFacade.make().autoMergeLTA(diskSafePointer, credentials, new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(ctx.getExecutedBy(),ctx.getId()));
        }
        catch (DiskSafeException ex)
        {
            assureAlertErrorWithException(ex,"Errors.Main.failed-to-merge-long-term-archiving", ex.getMsgKey(),ex.getVarArgs());
        }

    }
    
    /**
     * Walks the replica depth-first. Each regular file becomes one entry, and everything else is
     * recursed into.
     */
    @SuppressWarnings("resource")
    private void writeDirectoryToStream(File dir, LTAUploadStream stream) throws IOException, InterruptedException
    {
        for (File f : dir.listFiles())
        {
            try
            {
                if (f.isFile())
                {
                    writeFileToStream(f, stream);
                }
                else
                {
                    writeDirectoryToStream(f, stream);
                }
            }
            catch (IOException ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Each entry is opened with the file's absolute path and length before its bytes are written.
     * Interrupts are checked before the entry and after every chunk, and the context is saved
     * after each file.
     */
    private void writeFileToStream(File file, LTAUploadStream stream) throws IOException, InterruptedException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (final var fis = new FileInputStream(file))
        {
            checkInterrupt();
            stream.openEntry(file.getAbsolutePath(), file.length());
            int read = 0;
            while ((read = fis.read(buffer)) != -1)
            {
                checkInterrupt();
                stream.write(buffer, 0, read);
            }
            stream.closeEntry();
            saveTaskExecutionContext();
        }
    }

    /**
     * Adds the file count and byte count to stats. When given a single file, it counts that file
     * directly. Children that are neither files nor directories are skipped, and interrupts are
     * checked once per child.
     */
    @SuppressWarnings("resource")
    private void tallyDirectoryTotal(File f) throws InterruptedException
    {
        try
        {

            if (f.isFile())
            {
                stats.addTotalFile();
                stats.addTotalBytes(f.length());
            }
            else
            {
                for (final File child : f.listFiles())
                {
                    checkInterrupt();
                    if (child.isFile())
                    {
                        stats.addTotalFile();
                        stats.addTotalBytes(child.length());

                    }
                    else if (child.isDirectory())
                    {
                        tallyDirectoryTotal(child);
                    }
                }
            }
        }
        catch (InterruptedException ex)
        {
            throw ex;
        }
    }
}
