/*
 * Sends data to S3. run opens an S3OutputStream over the container, bound to this worker's stats,
 * and streams the source through the inherited writePathToStream. It then logs the file and byte
 * counts. An IOException from writing or closing is rethrown as WorkerException.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.aws.s3.S3OutputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

public class S3UploadWorker extends LongTermArchivingWorker<S3Container> {

    public S3UploadWorker(TaskExecutionContext ctx,
                          S3Container c) {
        super(ctx, c);
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        try (S3OutputStream s3OutputStream = new S3OutputStream(ctx, getContainer(), getStats())) {
            writePathToStream(s3OutputStream);
            // Logged before the stream closes, so a failure during close still fails the worker
            // after this message appears.
            info("Messages.UI.successfully-sent-x-files-containing-y-bytes-to-s3",
                    getStats().getProcessedFiles(),
                    getStats().getProcessedBytes());
        } catch (IOException e) {
            throw new WorkerException(e, "Messages.UI.failed-to-transmit-stream");
        }

    }
}
