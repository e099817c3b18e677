package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPInputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

/**
 * The worker performs recovery point download operations for an FTP storage location system
 */
public class FTPDownloadWorker extends LongTermArchivingWorker<FTPContainer> {

    /**
     * {@code FTPDownloadWorker} constructor
     * 
     * @param ctx the task execution context
     * @param container the container to utilize with this worker
     */
    public FTPDownloadWorker(TaskExecutionContext ctx, FTPContainer container) {
        super(ctx, container);
    }

    /**
     * Executes download operations from an FTP storage location system
     * @throws WorkerException in the event that the download failed
     * @throws InterruptedException in the event that the worker was interrupted
     */
    @Override
    public void run()
            throws WorkerException, InterruptedException {
        FTPContainer container = getContainer();
        // The stream is opened from the container and shares this worker's stats, so the counts
        // logged below are the ones it recorded. The message is logged before the stream closes.
        // An IOException from reading or from closing becomes a WorkerException.
        try (FTPInputStream in = new FTPInputStream(ctx, container, getStats()); ) {
            writeStreamToPath(in);
            info("Messages.UI.successfully-received-x-files-containing-y-bytes-from-ftp-server", getStats().getProcessedFiles(), getStats().getProcessedBytes());
        } catch (IOException ex) {
            throw new WorkerException(ex, "Messages.UI.failed-to-receive-stream");
        }
    }
}
