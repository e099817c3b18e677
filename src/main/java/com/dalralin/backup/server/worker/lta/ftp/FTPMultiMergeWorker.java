package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPException;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.lta.objects.ArchiveObjectUtil;
import com.dalralin.backup.server.lta.objects.ArchivedFileArchiveObject;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.worker.WorkerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The worker performs merge operations based on a {@link ArchiveTask.ComplexArchivingSpec}
 * rule against an FTP storage location system
 */
public class FTPMultiMergeWorker extends FTPBaseMergeWorker {

    /**
     * serverId and diskSafeId select which archived files may be merged. The spec then decides
     * which of those are kept.
     */
    private final UUID serverId;
    private final UUID diskSafeId;
    private final ArchiveTask.ComplexArchivingSpec spec;

    /**
     * Constructor
     * @param ctx the task execution context
     * @param container the container to utilize with this worker
     * @param dsmd the disk safe metadata
     * @param serverId the server identifier
     * @param diskSafeId the disk safe identifier to which this merge operation applies
     * @param spec the spec to apply to the merge operations
     * @throws WorkerException in the event that we were unable to initialize this worker
     */
    public FTPMultiMergeWorker(TaskExecutionContext ctx, FTPContainer container,
            DiskSafeMetaData dsmd,
            UUID serverId, UUID diskSafeId, ArchiveTask.ComplexArchivingSpec spec) throws WorkerException {
        super(ctx, container, dsmd);
        this.serverId = serverId;
        this.diskSafeId = diskSafeId;
        this.spec = spec;
    }

    /**
     * Executes merge operations against the remote FTP server
     * @throws WorkerException in the event that the worker process failed
     * @throws InterruptedException in the event that the worker was interrupted
     */
    @Override
    public void run()
            throws WorkerException, InterruptedException {

        try {
            // Open the connection.
            FTPUtil.connect(client, getContainer(), ctx, true);

            // Fetch, parse and prune.
            pruneArchivedFiles();

        } catch (FTPException ex) {
            throw new WorkerException(ex, ex.getMsgKey(), ex.getVarArgs());
        } finally {
            // This disconnects on every exit, including failures while pruning.
            FTPUtil.disconnect(this.client, ctx);
        }
    }

    /**
     * Compile and merge a list of archived files in the storage location system
     * @throws WorkerException in the event that we could not perform inventory
     * or that we could not merge the appropriate list of archived files.
     */
    private void pruneArchivedFiles() throws WorkerException {

        List<ArchivedFile> allArchivedFiles;
        try {
            // A listing failure gets its own message key. Connect failures in run keep the
            // FTPException's key instead.
            allArchivedFiles = FTPUtil.getArchivedFiles(getTaskExecutionContext(), this.client);
        } catch (FTPException ex) {
            throw new WorkerException(ex, "Errors.Main.failed-to-retrieve-remote-file-list");
        }

        List<ArchivedFile> mergeableArchivedFiles = new ArrayList<>();
        for (ArchivedFile archivedFile : allArchivedFiles) {
            // Files from other servers or disk safes are never deleted, whatever the spec says.
            if (archivedFile.canBeMerged(this.serverId, this.diskSafeId)) {
                mergeableArchivedFiles.add(archivedFile);
            }
        }

        info("Messages.Main.found-x-archives", mergeableArchivedFiles.size());
        // When nothing can be merged, the stats totals are left unchanged.
        if (mergeableArchivedFiles.isEmpty()) {
            return;
        }

        List<ArchivedFileArchiveObject> mergeableArchiveObjects = new ArrayList<>();
        for (ArchivedFile archivedFile : mergeableArchivedFiles) {
            mergeableArchiveObjects.add(new ArchivedFileArchiveObject(archivedFile));
        }

        // Apply the spec to the mergeable archives; whatever is not retained needs to be merged.
        Set<?> archivedFilesToKeep = ArchiveObjectUtil.getObjectsToRetain(mergeableArchiveObjects, this.spec);
        // removeAll matches by equals, so only returned elements equal to entries of this list are
        // removed. For example, with 10 mergeable archives and 4 retained by the spec, 6 remain to
        // be deleted.
        mergeableArchiveObjects.removeAll(archivedFilesToKeep);

        info("Messages.Main.x-archives-need-to-be-merged", mergeableArchiveObjects.size());
        if (mergeableArchiveObjects.isEmpty()) {
            return;
        }

        // Update the total files across all recovery points being merged.
        getStats().addTotalFiles(mergeableArchiveObjects.size());

        // Merge files using specification.
        for (ArchivedFileArchiveObject archiveObject : mergeableArchiveObjects) {
            // Each delete also updates its recovery point. A WorkerException stops the loop, and
            // deletions already done stay done.
            deleteArchivedFile(archiveObject.getObject());
        }
    }
}
