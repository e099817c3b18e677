/*
 * Builds the long, sentence-style status message for a task run. getStateImageURL reads the run's
 * state from its TaskExecutionContext. For finished runs, it tells replication runs
 * (DiskSafeReplicationStats) apart from other tasks, so each gets its own wording for failed
 * devices, alerts and success. coerceToUi applies it to IBaseTaskStats values and shows nothing
 * for null or other types.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.IBaseTaskStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(IBaseTaskStats baseTask) {
		TaskExecutionContext ctx = EntityManagerFacade
				.findPOJO(TaskExecutionContext.class,
						baseTask.getTaskExecutionContextID());
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
		case DUPLICATE:
			return ELFunctions
					.getLabel("Labels.UI.duplicate-task-did-not-run");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.task-is-now-running");
		case FINISHED:
			// Only the stats type decides the wording. For example, DiskSafeReplicationStats with
			// 1 failed device gives the replication-devices-failed label, while other stats types
			// get the policy one.
			boolean isReplicationTask = baseTask instanceof DiskSafeReplicationStats;
			if (isReplicationTask) {
				if (baseTask.getFailedDeviceCount() > 0) {
					return ELFunctions
							.getLabel("Labels.UI.replication-devices-failed");
				} else if (TaskFacade.make().hasAlerts(ctx)) {
					return ELFunctions
							.getLabel("Labels.UI.replication-completed-with-alerts");
				} else {
					return ELFunctions
							.getLabel("Labels.UI.replication-completed-successfully");
				}
			} else {
				if (baseTask.getFailedDeviceCount() > 0) {
					return ELFunctions
							.getLabel("Labels.UI.policy-devices-failed");
				} else if (TaskFacade.make().hasAlerts(ctx)) {
					return ELFunctions
							.getLabel("Labels.UI.task-completed-with-alerts");
				} else {
					return ELFunctions
							.getLabel("Labels.UI.task-completed-successfully");
				}
			}
		// ERROR and any other unlisted state fall through to the did-not-complete message.
		default:
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return getStateImageURL(stats);
		}
		return "";
	}

}
