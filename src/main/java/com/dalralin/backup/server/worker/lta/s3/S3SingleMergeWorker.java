/*
 * Deletes the S3 object of one recovery point. run counts one total file, deletes the container's
 * archive key from its bucket, then updates the recovery point.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;

public class S3SingleMergeWorker extends S3BaseMergeWorker {

    final long recoveryPointId;

    public S3SingleMergeWorker(
            TaskExecutionContext ctx,
            S3Container container,
            DiskSafeMetaData metaData,
            long recoveryPointId) {

        super(ctx, container, metaData);
        this.recoveryPointId = recoveryPointId;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        getStats().addTotalFile();
        // A failed delete throws before updateRecoveryPoint runs, so the recovery point is updated
        // only after its object is removed.
        deleteArchive(recoveryPointId, getContainer().getArchive());
        updateRecoveryPoint(recoveryPointId);
    }
}
