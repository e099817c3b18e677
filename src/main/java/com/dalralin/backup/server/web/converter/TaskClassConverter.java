/*
 * Turns a task class into a localized display name for ZK data binding, one way only. A static
 * table maps task classes to message keys. getString first tries an exact match on the class. It
 * then falls back to any table entry whose class is a supertype of the given class. Failing both,
 * it returns a generic unknown label. coerceToUi accepts null or a Class that is a Task type and
 * throws for anything else, and coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.LicenseFacade;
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
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.ExportRecoveryPointToImageTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.ExportToOVATask;
import com.dalralin.backup.server.task.FileExportTask;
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
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmMigrationTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskClassConverter implements TypeConverter {
    /**
     * Holds message keys, not finished text, and is filled once when the class loads. Two cleanup
     * task classes share the same task-history-cleanup key, so they show the same name. Because
     * this is a HashMap, the fallback loop in getString walks the entries in no fixed order.
     */
    static final Map<Class<? extends Task>, String> classMap = new HashMap<Class<? extends Task>, String>();

    static {
        classMap.put(DataProtectionPolicyTask.class, "Labels.UI.data-protection-policy");
        classMap.put(FileRestoreTask.class, "Labels.UI.restore-files");
        classMap.put(MergeRecoveryPointsTask.class, "Labels.UI.merge-recovery-points");
        classMap.put(ArchiveTask.class, "Labels.UI.archive-recovery-points");
        classMap.put(DeleteArchivePointsTask.class, "Labels.UI.delete-archive-points");
        classMap.put(DatabaseRestoreTask.class, "Labels.UI.database-restore");
        classMap.put(ExchangeRestoreTask.class, "Labels.UI.exchange-restore");
        classMap.put(BareMetalRestoreTask.class, "Labels.UI.bare-metal-restore");
        classMap.put(VmMigrationTask.class, "Labels.UI.vm-migration");
        classMap.put(EmailReportingTask.class, "Labels.UI.reporting");
        classMap.put(TaskHistoryCleanUpTask.class, "Labels.UI.task-history-cleanup");
        classMap.put(StreamControlPanelUsersArchiveTask.class, "Labels.Main.restore-control-panel-user-data");
        classMap.put(NativeTaskHistoryCleanUpTask.class, "Labels.UI.task-history-cleanup");
        classMap.put(DiskSafeVerificationTask.class, "Labels.UI.disk-safe-verification");
        classMap.put(RemoteAgentDeploymentTask.class, "Messages.Deployment.remote-agent-deployment");
        classMap.put(DiskSafeReplicationTask.class, "Labels.UI.disk-safe-replication");
        classMap.put(SystemTask.class, "Labels.UI.system");
        classMap.put(RemoteReplicationReceiveTask.class, "Messages.receive-remote-replication-data");
        // The key is chosen once, when the class loads, from the LicenseFacade build check. A
        // later change in that check never reaches this table.
        classMap.put(RemoteReplicationSendTask.class,
                LicenseFacade.make().isBigSkyBuild() ? "Messages.cloud-backup" : "Messages.send-remote-replication-data");
        classMap.put(SeedDriveExportTask.class, "Labels.UI.seed-drive-export");
        classMap.put(RecoveryDriveImportTask.class, "Labels.UI.recovery-drive-import");
        classMap.put(RecoveryDriveWipeTask.class, "Labels.UI.recovery-drive-wipe");
        classMap.put(DiskSafeExportTask.class, "Labels.UI.disk-safe-export");
        classMap.put(CopyDiskSafeTask.class, "Labels.UI.copying-disk-safes");
        classMap.put(AgentLogsTransferTask.class, "Messages.transfer-protected-server-logs");
        classMap.put(ExportRecoveryPointToImageTask.class, "Labels.UI.copy-recovery-point-to-external-drive");
        classMap.put(CreateRecoveryPointImageTask.class, "Labels.UI.create-recovery-point-image");
        classMap.put(ExportToOVATask.class, "Messages.export-to-ova");
        classMap.put(ExportToImageTask.class, "Messages.export-to-image");
        classMap.put(ThrottleDataTransferTask.class, "Labels.UI.throttle-data-transfer-task");
        classMap.put(DiskSafeCompactionTask.class, "Messages.disk-safe-compaction");
        classMap.put(BlankDiskSafeTask.class, "Labels.UI.disk-safe-task");
        classMap.put(VmVerificationTask.class, "Labels.UI.vm-verification");
        classMap.put(RemoveDiskSafeDeviceTask.class, "Labels.UI.remove-devices");
        classMap.put(VacuumTask.class, "Labels.UI.vacuum-disk-safe");
        classMap.put(LongTermArchivingDownloadTask.class, "Messages.Main.long-term-archiving-receive");
        classMap.put(LongTermArchivingUploadTask.class, "Messages.Main.long-term-archiving-send");
        classMap.put(LongTermArchivingMergeTask.class, "Messages.Main.long-term-archiving-merge");
        classMap.put(LongTermArchivingSyncTask.class, "Messages.Main.long-term-archiving-sync");
        classMap.put(AgentUpdateTask.class, "Messages.update-agent-software");
        classMap.put(FileExportTask.class, "Labels.UI.file-export");
    }

    /**
     * Resolves the name with the locale SessionUtil reports as selected, then defers to the
     * two-argument overload.
     */
    public static String getString(final Class<? extends Task> c) {
        return getString(c, SessionUtil.getSelectedLocale());
    }

    public static String getString(Class<? extends Task> c, final Locale locale) {
        // An exact entry is tried first, so a class registered under its own key wins over any
        // registered superclass.
        final String string = classMap.get(c);
        if (string != null)
            return ELFunctions.getMessage(locale, string);

        // isAssignableFrom(c) is true when the entry's class is c itself or a supertype of c. For
        // example, an unregistered subclass of FileRestoreTask still gets the restore-files label.
        // If two registered classes are both supertypes of c, the HashMap order decides which
        // label comes back. A null c misses the get above and then throws NullPointerException
        // here.
        for (final Map.Entry<Class<? extends Task>, String> entry : classMap.entrySet())
            if (entry.getKey().isAssignableFrom(c))
                return ELFunctions.getMessage(locale, entry.getValue());

        // Reached only when no entry equals or is a supertype of c. It uses the one-argument
        // getMessage overload rather than the locale parameter.
        return ELFunctions.getMessage("Labels.UI.unknown");
    }

    /**
     * Returns null, so a value edited in the UI is never written back.
     */
    public Object coerceToBean(final Object val, final Component comp) {
        return null;
    }

    public Object coerceToUi(final Object value, final Component comp) {
        if (value == null)
            return ELFunctions.getMessage("Labels.UI.none");

        // The raw Class cast is needed because value is an Object. The isAssignableFrom test
        // guarantees that the unchecked cast to a Task subtype holds.
        if (value instanceof Class && Task.class.isAssignableFrom((Class) value))
            return getString((Class<? extends Task>) value);

        // Any other non-null value throws, including a Task instance passed instead of its class.
        throw
                new IllegalArgumentException
                        (
                                "object:" + value + " of type:" + value.getClass().getName() +
                                        "; expected type: " + Task.class.getName());
    }
}
