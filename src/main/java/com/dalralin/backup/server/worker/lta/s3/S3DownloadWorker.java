/*
 * Restores data from S3. run opens an S3InputStream over the container, bound to this worker's
 * stats, and writes it out through the inherited writeStreamToPath. It then logs the counted files
 * and bytes. The stream is closed on every exit, and any IOException is rethrown as
 * WorkerException.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.aws.s3.S3InputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

public class S3DownloadWorker extends LongTermArchivingWorker<S3Container> {

    public S3DownloadWorker(TaskExecutionContext ctx,
                            S3Container c) {
        super(ctx, c);
        // Switched off before run, as in the Glacier download worker.
        useEntry(false);

    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        try (S3InputStream s3InputStream = new S3InputStream(ctx, getContainer(), getStats())) {
            writeStreamToPath(s3InputStream);

            info("Messages.UI.successfully-received-x-files-containing-y-bytes-from-s3", getStats().getProcessedFiles(), getStats().getProcessedBytes())  ;
        } catch (IOException e) {
            throw new WorkerException(e, "Messages.UI.failed-to-receive-stream");
        }

    }
}
