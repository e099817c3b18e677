/*
 * Removes the Glacier archive of one recovery point. run counts one total file, deletes the
 * container's archive id through the base deleteArchive, then updates the recovery point.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;

public class GlacierSingleMergeWorker extends GlacierBaseMergeWorker {

    final long recoveryPointId;

    public GlacierSingleMergeWorker(
            TaskExecutionContext ctx,
            GlacierContainer container,
            DiskSafeMetaData metaData,
            long recoveryPointId) {

        super(ctx, container, metaData);
        this.recoveryPointId = recoveryPointId;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        getStats().addTotalFile();
        // If the delete throws, updateRecoveryPoint is never reached, so the recovery point is
        // updated only after its archive is deleted.
        deleteArchive(recoveryPointId, getContainer().getArchiveId());
        updateRecoveryPoint(recoveryPointId);
    }
}
