package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPOutputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

/**
 * The worker performs upload (archive) operations for an FTP storage location system
 */
public class FTPUploadWorker extends LongTermArchivingWorker<FTPContainer> {

    /**
     * Constructor
     * @param ctx the task execution context
     * @param container the container to utilize with this worker
     */
    public FTPUploadWorker(TaskExecutionContext ctx, FTPContainer container) {
        super(ctx, container);
    }

    /**
     * Executes upload operations to an FTP storage location system
     * @throws WorkerException in the event that the upload failed
     * @throws InterruptedException in the event that the worker was interrupted
     */
    @Override
    public void run() throws WorkerException, InterruptedException {
        FTPContainer container = getContainer();
        // The flag is set on the shared container before the output stream is built from it, and
        // the container keeps it after this run.
        container.setTotalPreCalculated(true);
        try (FTPOutputStream out = new FTPOutputStream(ctx, container, getStats())) {
            writePathToStream(out);
            // This is logged before the stream is closed. An IOException on close still ends in a
            // WorkerException.
            info("Messages.UI.successfully-sent-x-files-containing-y-bytes-to-ftp-server", getStats().getProcessedFiles(), getStats().getProcessedBytes());
        } catch (IOException ex) {
            throw new WorkerException(ex, "Messages.UI.failed-to-transmit-stream");
        }
    }
}
