/*
 * Deletes archived data from the long-term archive. setUp reads the archiving spec and an optional
 * recovery point id from the task data. run then chooses a single merge worker when an id is
 * present, or a multi merge worker driven by the spec when it is not, and records start and end
 * times in the stats around the work. Worker failures are turned into alerts.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.WorkerException;

public class LongTermArchivingMergeTask extends LongTermArchivingBaseTask {
    private static final long serialVersionUID = 1L;
    private ArchiveTask.ComplexArchivingSpec ltaArchivingSpec = null;
    /**
     * A value of -1 means no recovery point was given and selects the spec-driven path.
     */
    private long recoveryPointId = -1L;

    public LongTermArchivingMergeTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    public void setUp() throws TaskException {
        super.setUp();
        this.ltaArchivingSpec = ((ArchiveTask.ComplexArchivingSpec) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "ltaArchivingSpec"));

        // A missing id leaves the value at -1.
        Long rpId = (Long) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(), "recoveryPointID");
        if (rpId != null) {
            this.recoveryPointId = rpId.longValue();
        }
        saveTaskExecutionContext();
    }

    @Override
    public void run() throws InterruptedException {
        try {
            setUp();
        } catch (TaskException e) {
            assureAlertErrorWithException(e, "Errors.Main.failed-to-delete-archive", "Errors.unknown-task-error");
            return;
        }

        if (!validateLongTermArchiving()) {
            return;
        }
        try {
            // The end time is recorded in finally, so it is set even when the work is interrupted.
            this.stats.start();
            if (this.recoveryPointId != -1L) {
                deleteArchivedFile();
            } else {
                deleteArchivedFiles();
            }
        } finally {
            this.stats.end();
        }
    }

    @Override
    public boolean scheduleable() {
        return true;
    }

    private void deleteArchivedFile() throws InterruptedException {
        if (!openDiskSafe()) {
            return;
        }
        try {
            // The worker is built and run synchronously on this thread, for just the one recovery
            // point.
            LongTermArchivingUtil.buildSingleMergeWorker(this.credentials, this.ctx, this.container, this.dsmd, this.recoveryPointId).run();
        } catch (LongTermArchivingException | WorkerException e) {
            assureAlertErrorWithException(e, "Errors.Main.failed-to-delete-archive", e.getMsgKey(), e.getVarArgs());
        }
    }

    private void deleteArchivedFiles() throws InterruptedException {
        // Without a spec there is nothing to select archives by, so an error is raised before the
        // disk safe is opened.
        if (this.ltaArchivingSpec == null) {
            assureAlertError("Errors.Main.failed-to-delete-archive", "Errors.Main.invalid-archiving-specifications");
            return;
        }
        if (!openDiskSafe()) {
            return;
        }
        try {
            // The multi worker is given both this server's UUID and the opened disk safe's UUID
            // along with the spec.
            LongTermArchivingUtil.buildMultiMergeWorker(this.credentials, this.ctx, this.container, this.dsmd, CDPServerFacade.make().getCDPServerUUID(), UUID.fromString(this.dsmd.getUuid()), this.ltaArchivingSpec).run();
        } catch (LongTermArchivingException | WorkerException e) {
            assureAlertErrorWithException(e, "Errors.Main.failed-to-delete-archive", e.getMsgKey(), e.getVarArgs());
        }
    }
}
