/*
 * Runs a merge over several recovery points in S3. run hands the stored archiving spec and the
 * ltaS3Archive key to the inherited pruneArchivedFiles. The S3 client and deleteArchive come from
 * S3BaseMergeWorker.
 */
package com.dalralin.backup.server.worker.lta.s3;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.worker.WorkerException;

public class S3MultiMergeWorker extends S3BaseMergeWorker {
    private final ArchiveTask.ComplexArchivingSpec spec;

    public S3MultiMergeWorker(
            TaskExecutionContext ctx,
            S3Container container,
            DiskSafeMetaData metaData,
            UUID archiveSetId,
            UUID archiveSetBehaviorConfigId,
            ArchiveTask.ComplexArchivingSpec spec) {

        super(ctx, container, metaData);
        this.spec = spec;
    }

    @Override
    public void run() throws WorkerException, InterruptedException {
        // Same flow as the Glacier variant, which passes ltaGlacierArchiveId instead.
        pruneArchivedFiles(spec, "ltaS3Archive");
    }
}
