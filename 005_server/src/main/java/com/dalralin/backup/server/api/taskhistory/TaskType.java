/*
 * Ties each kind of server task to the one Task subclass that implements it, so task history can
 * be labelled by type. Each constant stores its class. When the enum loads, a static block builds
 * a reverse map from class to constant, and fromTaskClass uses that map to turn a running task's
 * class back into its type. The order of startup matters: Java creates all the constants before
 * the static block runs, so the map is complete before any lookup can happen.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.task.AgentUpdateTask;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.CreateRecoveryPointImageTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.ExportRecoveryPointToImageTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.ExportToOVATask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.RecoveryDriveWipeTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.RemoveDiskSafeDeviceTask;
import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's argument is the Task subclass it stands for. Every class in the list appears
 * only once, so the reverse map built below has exactly one entry per constant.
 */
public enum TaskType {
    DATA_PROTECTION_POLICY(DataProtectionPolicyTask.class),
    FILE_RESTORE(FileRestoreTask.class),
    MERGE_RECOVERY_POINTS(MergeRecoveryPointsTask.class),
    VACUUM(VacuumTask.class),
    DATABASE_RESTORE(DatabaseRestoreTask.class),
    EXCHANGE_RESTORE(ExchangeRestoreTask.class),
    BARE_METAL_RESTORE(BareMetalRestoreTask.class),
    VM_MIGRATION(VmMigrationTask.class),
    EMAIL_REPORT(EmailReportingTask.class),
    ARCHIVE(ArchiveTask.class),
    DELETE_ARCHIVE_POINTS(DeleteArchivePointsTask.class),
    RESTORE_CONTROL_PANEL_USER_DATA(StreamControlPanelUsersArchiveTask.class),
    TASK_HISTORY_CLEANUP(NativeTaskHistoryCleanUpTask.class),
    DISK_SAFE_VERIFICATION(DiskSafeVerificationTask.class),
    REMOTE_AGENT_DEPLOYMENT(RemoteAgentDeploymentTask.class),
    DISK_SAFE_REPLICATION(DiskSafeReplicationTask.class),
    SYSTEM(SystemTask.class),
    TASK_HISTORY_IMPORT(DerbyToH2MigrationTask.class),
    SEED_DRIVE_EXPORT(SeedDriveExportTask.class),
    RECOVERY_DRIVE_IMPORT(RecoveryDriveImportTask.class),
    COPY_DISK_SAFE(CopyDiskSafeTask.class),
    GET_AGENT_LOGS(AgentLogsTransferTask.class),
    EXPORT_RECOVERY_POINT_TO_IMAGE_TASK(ExportRecoveryPointToImageTask.class),
    CREATE_RECOVERY_POINT_IMAGE_TASK(CreateRecoveryPointImageTask.class),
    EXPORT_TO_OVA(ExportToOVATask.class),
    EXPORT_TO_IMAGE(ExportToImageTask.class),
    THROTTLE_DATA_TRANSFER(ThrottleDataTransferTask.class),
    RECOVERY_DRIVE_WIPE(RecoveryDriveWipeTask.class),
    COMPACTION(DiskSafeCompactionTask.class),
    BLANK_DISK_SAFE_TASK(BlankDiskSafeTask.class),
    REMOTE_REPLICATION_RECEIVE_TASK(RemoteReplicationReceiveTask.class),
    REMOTE_REPLICATION_SEND_TASK(RemoteReplicationSendTask.class),
    VM_VERIFICATION_TASK(VmVerificationTask.class),
    REMOVE_DISK_SAFE_DEVICE_TASK(RemoveDiskSafeDeviceTask.class),
    LONG_TERM_ARCHIVING_UPLOAD_TASK(LongTermArchivingUploadTask.class),
    LONG_TERM_ARCHIVING_DOWNLOAD_TASK(LongTermArchivingDownloadTask.class),
    LONG_TERM_ARCHIVING_MERGE_TASK(LongTermArchivingMergeTask.class),
    LONG_TERM_ARCHIVING_SYNC_TASK(LongTermArchivingSyncTask.class),
    AGENT_UPDATE_TASK(AgentUpdateTask.class),;

    /**
     * Set once by the constructor and never reassigned.
     */
    private Class<? extends Task> taskClass;

    /**
     * Reverse index from a class to its constant. It is keyed by exact Class identity, so a
     * subclass of a listed task class has no entry of its own.
     */
    static final Map<Class<? extends Task>, TaskType> TASK_CLASS_MAP;
    static {

        // A static initializer in an enum runs after every constant has been constructed. This
        // means values() already holds the full list and each getTaskClass() here returns the
        // class passed to that constant.
        TASK_CLASS_MAP = new HashMap<Class<? extends Task>, TaskType>();
        for(TaskType tt : TaskType.values()) {
            // If two constants ever shared a class, put would keep only the later one, and
            // fromTaskClass would never return the earlier one.
            TASK_CLASS_MAP.put(tt.getTaskClass(), tt);

        }
    }

    TaskType(Class<? extends Task> taskClass) {
        this.taskClass = taskClass;
    }

    public Class<? extends Task> getTaskClass() {
        return taskClass;
    }

    /**
     * Reads the map directly, so it returns null for any class that is not listed, including
     * subclasses of listed classes. A null argument also returns null, because no null key is ever
     * stored.
     */
    public static TaskType fromTaskClass(Class<? extends Task> taskClass) {
        return TASK_CLASS_MAP.get(taskClass);
    }
}
