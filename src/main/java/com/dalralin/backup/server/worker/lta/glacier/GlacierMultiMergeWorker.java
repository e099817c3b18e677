/*
 * Runs a merge over several recovery points in Glacier. run passes the stored archiving spec and
 * the ltaGlacierArchiveId key to the inherited pruneArchivedFiles. The Glacier client and
 * deleteArchive come from GlacierBaseMergeWorker.
 */
package com.dalralin.backup.server.worker.lta.glacier;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.worker.WorkerException;

public class GlacierMultiMergeWorker extends GlacierBaseMergeWorker {
    private final ArchiveTask.ComplexArchivingSpec spec;

    public GlacierMultiMergeWorker(
            TaskExecutionContext ctx,
            GlacierContainer container,
            DiskSafeMetaData metaData,
            UUID archiveSetId,
            UUID archiveSetBehaviorConfigId,
            ArchiveTask.ComplexArchivingSpec spec) {

        super(ctx, container, metaData);
        this.spec = spec;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        // Same flow as the S3 variant, which passes ltaS3Archive instead.
        pruneArchivedFiles(spec, "ltaGlacierArchiveId");
    }
}
