package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPException;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;

/**
 * The worker performs merge operations for a single recovery point.
 */
public class FTPSingleMergeWorker extends FTPBaseMergeWorker {

    /**
     * Only this one recovery point is merged. The file to delete is the container's source file,
     * not a name derived from this id.
     */
    private final long recoveryPointId;

    /**
     * Constructor
     * @param ctx the task execution context
     * @param container the container to utilize with this worker
     * @param dsmd the disk safe metadata
     * @param recoveryPointId the recovery point identifier being merged
     * @throws WorkerException in the event that we were unable to initialize this worker
     */
    public FTPSingleMergeWorker(TaskExecutionContext ctx, FTPContainer container,
            DiskSafeMetaData dsmd, long recoveryPointId) throws WorkerException {
        super(ctx, container, dsmd);
        this.recoveryPointId = recoveryPointId;
    }

    /**
     * Executes single merge operations against the remote FTP server
     * @throws WorkerException in the event that the worker process failed
     * @throws InterruptedException in the event that the worker was interrupted
     */
    @Override
    public void run()
            throws WorkerException, InterruptedException {

        // The total is one file, counted before the delete. updateRecoveryPoint runs only if
        // deleteArchive did not throw, and a 550 reply does not throw.
        try {
            // Connect to the FTP server
            FTPUtil.connect(client, getContainer(), ctx, true);

            // Update the merge stats.
            getStats().addTotalFile();

            // Send the delete request.
            this.deleteArchive(this.recoveryPointId, getContainer().getSourceFile());

            // Update the recovery point status
            this.updateRecoveryPoint(this.recoveryPointId);

        } catch (FTPException ex) {
            throw new WorkerException(ex, ex.getMsgKey(), ex.getVarArgs());
        } finally {
            // This disconnects whether the connect, the delete or the status update failed.
            FTPUtil.disconnect(this.client, ctx);
        }
    }
}
