package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPException;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingMergeWorker;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The base merge worker that can only perform merging operations against an
 * FTP storage location system.
 */
public abstract class FTPBaseMergeWorker extends LongTermArchivingMergeWorker<FTPContainer> {

    /**
     * Each worker has one client, built in the constructor from the container. Subclasses connect
     * it at the start of run and disconnect it in a finally block.
     */
    final FTPClient client;

    /**
     * {@code FTPBaseMergeWorker} constructor
     * @param ctx the task execution context
     * @param container the FTP container
     * @param dsmd the disk safe metadata
     *
     * @throws WorkerException in the event that the worker cannot be initialized
     */
    public FTPBaseMergeWorker(TaskExecutionContext ctx, FTPContainer container,
            DiskSafeMetaData dsmd) throws WorkerException {
        super(ctx, container, dsmd);
        try {
            // A failure here is rethrown as a WorkerException, so a worker that was constructed
            // always has a client.
            this.client = FTPUtil.createClient(getContainer());
        } catch (FTPException ex) {
            throw new WorkerException(ex, "Errors.Main.failed-to-configure-ftp-client");
        }
    }

    /**
     * Send a file delete request to the FTP storage location system
     * 
     * @param archivedFile The file that should be tagged for deletion
     * @throws WorkerException in the event that we were unable to process the delete request for
     * the specified archived file
     */
    void deleteArchivedFile(ArchivedFile archivedFile) throws WorkerException {
        // The delete runs before the status update. If it throws, updateRecoveryPoint is skipped
        // and the recovery point keeps its current status.
        deleteArchive(archivedFile.getRecoveryPointId(), archivedFile.getRawFilename());

        // Update the recovery point status.
        this.updateRecoveryPoint(archivedFile.getRecoveryPointId());
    }

    /**
     * Send a delete request to the FTP server.
     * 
     * @param recoveryPointId the recovery point identifier
     * @param deleteFileName the name of the file that is to be deleted. Calling this
     *     method with a file that doesn't exist on the server will not result in an exception
     * @throws WorkerException in the event that the deletion process failed
     */
    @Override
    protected void deleteArchive(long recoveryPointId, String deleteFileName) throws WorkerException {

        this.setRunningStatusAndLogInfo("Messages.Main.deleting-archived-recovery-point-x-y", recoveryPointId, deleteFileName);
        try {
            // Send the file delete request to the FTP server
            boolean result = client.deleteFile(deleteFileName);
            // FTPClient.deleteFile reports a negative reply by returning false rather than
            // throwing, so the reply code is checked here. A 550 reply still reaches
            // addProcessedFile, so a missing file counts as processed.
            if (!result) {
                // Reply code 550 means the file is unavailable, e.g. it does not exist.
                // We do not want to throw an exception in this case, because if the
                // file doesn't exist, we can't consider it to be a failure.                
                if (client.getReplyCode() != 550) {
                    // This is thrown as an IOException so the catch below turns it into a
                    // WorkerException, the same way it handles transport errors.
                    throw new IOException(I18NUtil.getLocalizedMessage(
                            "Errors.Main.failed-to-delete-archive-x-y", deleteFileName, client.getReplyString()));
                }
            }

            // Increment the number of files that have been merged.
            getStats().addProcessedFile();

        } catch (IOException ex) {
            throw new WorkerException(ex, "Errors.Main.failed-to-delete-archive");
        }
    }
}
