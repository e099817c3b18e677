/*
 * Restores data from Glacier. run opens a GlacierInputStream over the container, bound to this
 * worker's stats, and passes it to the inherited writeStreamToPath. It then logs the file and byte
 * counts those stats collected. The try-with-resources closes the stream on every exit, and any
 * IOException is rethrown as WorkerException.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.glacier.GlacierInputStream;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;

import java.io.IOException;

public class GlacierDownloadWorker extends LongTermArchivingWorker<GlacierContainer> {

    public GlacierDownloadWorker(TaskExecutionContext ctx,
                                 GlacierContainer c) {
        super(ctx, c);
        // Switched off before run, as the S3 download worker also does; the base class decides
        // what this setting changes.
        useEntry(false);

    }


    @Override
    public void run() throws WorkerException, InterruptedException {

        try (GlacierInputStream glacierInputStream = new GlacierInputStream(ctx, getContainer(), getStats())) {
            writeStreamToPath(glacierInputStream);

            info("Messages.UI.successfully-received-x-files-containing-y-bytes-from-glacier", getStats().getProcessedFiles(), getStats().getProcessedBytes())  ;
        } catch (IOException e) {
            throw new WorkerException(e, "Messages.UI.failed-to-receive-stream");
        }

    }
}
