/*
 * Sends data to Glacier. run wraps the container in a GlacierOutputStream bound to this worker's
 * stats and streams the source through the inherited writePathToStream. It then logs the file and
 * byte counts. Unlike the download worker, it leaves entry mode at the base class default.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.glacier.GlacierOutputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

public class GlacierUploadWorker extends LongTermArchivingWorker<GlacierContainer> {


    public GlacierUploadWorker(TaskExecutionContext ctx,
                               GlacierContainer c) {
        super(ctx, c);
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        try (GlacierOutputStream glacierOutputStream = new GlacierOutputStream(ctx, getContainer(), getStats())) {
            writePathToStream(glacierOutputStream);
            // Logged inside the try, before the stream closes. An IOException raised while closing
            // therefore still fails the worker after this message has been written.
            info("Messages.UI.successfully-sent-x-files-containing-y-bytes-to-glacier",
                    getStats().getProcessedFiles(),
                    getStats().getProcessedBytes());
        } catch (IOException e) {
            throw new WorkerException(e, "Messages.UI.failed-to-transmit-stream");
        }

    }
}
