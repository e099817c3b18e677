/*
 * Finds disk safes stored in a Glacier vault by running an inventory job. run starts the job,
 * records its id on the container, blocks in GlacierUtil.waitForJob until the job completes, then
 * fetches and parses the job output. The archived files listed in the inventory are mapped to disk
 * safes, tagged with this worker's credentials id and getSbmId(), and collected into a set.
 * Callers read that set through getDiscoveredDiskSafes once run has returned.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.model.GetJobOutputRequest;
import com.amazonaws.services.glacier.model.GetJobOutputResult;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.glacier.GlacierException;
import com.dalralin.backup.server.lta.aws.glacier.GlacierInventory;
import com.dalralin.backup.server.lta.aws.glacier.GlacierUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingInventoryWorker;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GlacierInventoryWorker extends LongTermArchivingInventoryWorker<GlacierContainer> {

    /**
     * A HashSet, so disk safes that compare equal under DiscoveredDiskSafe equality are kept once.
     * It stays empty until storeJobOutput reaches its addAll.
     */
    private final Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> discoveredDiskSafes = new HashSet<>();
    private final AmazonGlacierClient client;

    public GlacierInventoryWorker(TaskExecutionContext ctx, UUID ds3ClientCredentialsId,
                                  GlacierContainer dc,
                                  String vaultSyncTaskName, UUID vaultSyncTaskId) {
        super(ctx, ds3ClientCredentialsId, dc, vaultSyncTaskName, vaultSyncTaskId);
        this.client = new AmazonGlacierClient(getContainer().getCredentials());
        this.client.setEndpoint(getContainer().getEndpoint());
    }

    @Override
    public Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> getDiscoveredDiskSafes() {
        // Returns the live field itself, not a copy, so callers see whatever run has added so far.
        return discoveredDiskSafes;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {

        // The returned id names the asynchronous inventory job that the later steps wait on and
        // read.
        String jobId = GlacierUtil.initInventoryJob(client, getContainer());

        setRunningStatusAndLogInfo("Labels.UI.initiated-glacier-request-x", jobId);


        // Must come before the try block. waitForJob receives only the container, and
        // storeJobOutput reads the job id back from it.
        getContainer().setJobId(jobId);

        try {
            GlacierUtil.waitForJob(
                    getTaskExecutionContext(),
                    client,
                    getContainer());

            storeJobOutput();


        } catch (GlacierException e) {
            /* an interruption while waiting arrives wrapped in a GlacierException; rethrow the original */
            if ("Errors.Main.interrupted-while-waiting-for-job-completion".equals(e.getMsgKey())) {
                throw (InterruptedException) e.getCause();
            }

            // Every other Glacier failure keeps its message key and arguments when it is rewrapped
            // for the worker layer.
            throw new WorkerException(e, e.getMsgKey(), e.getVarArgs());
        }

    }

    private void storeJobOutput() throws GlacierException {
        GetJobOutputRequest request = new GetJobOutputRequest()
                .withVaultName(getContainer().getVault())
                .withJobId(getContainer().getJobId());
        // Fetches the output of the completed job; the body stream is parsed into an inventory
        // below.
        GetJobOutputResult result = client.getJobOutput(request);

        try {
            GlacierInventory inv  = GlacierInventory.fromInputStream(result.getBody());
            discoveredDiskSafes.addAll(LongTermArchivingUtil.getDiscoveredDiskSafesFromArchivedFiles(
                    inv.getArchivedFiles(),
                    getCredentialsId(),
                    getSbmId()));


        } catch (IOException e) {
            // Parse failures are reported under the generic non-i18n key, carrying the raw
            // exception message.
            throw new GlacierException(e, "Messages.Main.non-i18n-msg", e.getLocalizedMessage());
        }

    }
}
