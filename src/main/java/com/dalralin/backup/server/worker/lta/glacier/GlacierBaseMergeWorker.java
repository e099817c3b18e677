/*
 * Shared base for Glacier merge workers. The constructor builds one Glacier client from the
 * container's credentials and points it at the container's endpoint. deleteArchive reports its
 * status, then deletes the given archive id from the container's vault. It counts one processed
 * file only when that call succeeds; SDK client failures are rethrown as WorkerException.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.model.DeleteArchiveRequest;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingMergeWorker;

public abstract class GlacierBaseMergeWorker extends LongTermArchivingMergeWorker<GlacierContainer> {

    /**
     * Package-private so subclasses in this package can use the same client. It is fully set up,
     * with its endpoint, before any delete is issued.
     */
    final AmazonGlacierClient client;

    public GlacierBaseMergeWorker(TaskExecutionContext ctx,
                                  GlacierContainer container,
                                  DiskSafeMetaData metaData) {
        super(ctx, container, metaData);

        client = new AmazonGlacierClient(container.getCredentials());
        client.setEndpoint(container.getEndpoint());
    }


    @Override
    protected void deleteArchive(long recoveryPoint, String archiveId) throws WorkerException {
        setRunningStatusAndLogInfo("Messages.Main.deleting-archived-recovery-point-x-y", recoveryPoint, archiveId);
        try {
            client.deleteArchive(
                    new DeleteArchiveRequest()
                            .withVaultName(getContainer().getVault())
                            .withArchiveId(archiveId));
            // Runs only after deleteArchive returns, so a failed delete leaves the processed-file
            // count unchanged.
            getStats().addProcessedFile();

        } catch (AmazonClientException e) {
            throw new WorkerException(e, "Errors.Main.failed-to-delete-archive");
        }
    }
}
