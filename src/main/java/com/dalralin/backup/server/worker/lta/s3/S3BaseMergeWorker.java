/*
 * Shared base for S3 merge workers. The constructor builds an S3 client from the container's
 * credentials and AWSUtil's client configuration, then points it at the container's endpoint.
 * deleteArchive removes one object, by key, from the container's bucket. It counts a processed
 * file only when that delete returns, and SDK client errors are rethrown as WorkerException.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.AWSUtil;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingMergeWorker;

public abstract class S3BaseMergeWorker extends LongTermArchivingMergeWorker<S3Container> {
    /**
     * Package-private so the single and multi merge subclasses share this one configured client.
     */
    final AmazonS3Client client;

    public S3BaseMergeWorker(
            TaskExecutionContext ctx,
            S3Container container,
            DiskSafeMetaData metaData) {
        super(ctx, container, metaData);

        client = new AmazonS3Client(container.getCredentials(), AWSUtil.createClientConfiguration());
        client.setEndpoint(container.getEndpoint());
    }

    @Override
    protected void deleteArchive(long recoveryPoint, String archiveKey) throws WorkerException {
        setRunningStatusAndLogInfo("Messages.Main.deleting-archived-recovery-point-x-y", recoveryPoint, archiveKey);
        try {
            client.deleteObject(new DeleteObjectRequest(getContainer().getBucket(), archiveKey));
            getStats().addProcessedFile();

        } catch (AmazonClientException e) {
            throw new WorkerException(e, "Errors.Main.failed-to-delete-archive");
        }
    }
}
