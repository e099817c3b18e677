/*
 * Ties each API task type to the concrete Task class that implements it, so a task's runtime class
 * can be turned into the API enum. fromTaskClass scans the constants in declaration order and
 * compares classes by exact equality, so a subclass of a listed task class finds no match.
 */
package com.dalralin.backup.server.api.taskhistory;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.VacuumTask;

public enum TaskType 
{
	DATA_PROTECTION_POLICY(DataProtectionPolicyTask.class),
	FILE_RESTORE_TASK(FileRestoreTask.class),
	MERGE_RECOVERY_POINTS(MergeRecoveryPointsTask.class),
	VACUUM(VacuumTask.class),
	DATABASE_RESTORE(DatabaseRestoreTask.class),
	BARE_METAL_RESTORE(BareMetalRestoreTask.class),
	EMAIL_REPORTING(EmailReportingTask.class),
	ARCHIVE(ArchiveTask.class),
	DELETE_ARCHIVE_POINTS(DeleteArchivePointsTask.class),
	STREAM_CONTROL_PANEL_USERS_ARCHIVE(StreamControlPanelUsersArchiveTask.class),
	TASK_HISTORY_CLEAN_UP(TaskHistoryCleanUpTask.class);
	
	private Class<? extends Task> clazz;
	
	private TaskType(Class<? extends Task> clazz)
	{
		this.clazz = clazz;
	}
	
	/**
	 * Visible within this package; fromTaskClass uses it as the lookup key.
	 */
	protected Class<? extends Task> getTaskType()
	{
		return this.clazz;
	}
	
	public static TaskType fromTaskClass(Class<? extends Task> taskClass)
	{
		for(TaskType type : TaskType.values()) {
			if(type.getTaskType().equals(taskClass)) {
				return type;
			}
		}
		// Reached for null or any class not listed above, so callers must handle a null type.
		return null;
	}
}
