/*
 * Finds disk safes archived in an S3 bucket. run logs the bucket, then discoverDiskSafes lists the
 * bucket's archives with S3Inventory.populateArchives. The archived files are mapped to disk
 * safes, tagged with this worker's credentials id and getSbmId(). Unlike the Glacier variant,
 * there is no job to start or wait for: the listing is a single call. The results gather in a set
 * that callers read after run.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.amazonaws.services.s3.AmazonS3Client;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.aws.AWSUtil;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.aws.s3.S3Exception;
import com.dalralin.backup.server.lta.aws.s3.S3Inventory;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingInventoryWorker;

import java.util.HashSet;
import java.util.Set;

public class S3InventoryWorker extends LongTermArchivingInventoryWorker<S3Container> {

    /**
     * A HashSet, so entries that compare equal are kept once. It stays empty until
     * discoverDiskSafes reaches its addAll.
     */
    private final Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> discoveredDiskSafes = new HashSet<>();
    private final AmazonS3Client client;

    public S3InventoryWorker(
            TaskExecutionContext ctx,
            UUID ds3ClientCredentialsId,
            S3Container container,
            String syncTaskName,
            UUID syncTaskId) {

        super(ctx, ds3ClientCredentialsId, container, syncTaskName, syncTaskId);
        client = new AmazonS3Client(getContainer().getCredentials(), AWSUtil.createClientConfiguration());
        client.setEndpoint(getContainer().getEndpoint());
    }

    @Override
    public Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> getDiscoveredDiskSafes() {
        return discoveredDiskSafes;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {

        setRunningStatusAndLogInfo("Messages.Main.requesting-s3-objects-from-bucket-x",
                getContainer().getBucket());

        try {
            discoverDiskSafes();
        } catch (S3Exception e) {
            // Keeps the S3 message key and arguments, so the worker error carries the same message
            // as the source failure.
            throw new WorkerException(e, e.getMsgKey(), e.getVarArgs());
        }
    }

    private void discoverDiskSafes() throws S3Exception {
        S3Inventory inv = new S3Inventory().populateArchives(client, getContainer());
        discoveredDiskSafes.addAll(
                LongTermArchivingUtil.getDiscoveredDiskSafesFromArchivedFiles(
                        inv.getArchivedFiles(),
                        getCredentialsId(),
                        getSbmId()));
    }
}
