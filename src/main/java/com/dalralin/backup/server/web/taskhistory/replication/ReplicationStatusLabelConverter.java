/*
 * Gives the short, localized status label for a task run. getStateImageURL looks up the run's
 * TaskExecutionContext by ID and maps its state to a label key through ELFunctions.getLabel. Its
 * choices match those of ReplicationStatusImageURLConverter. coerceToUi passes it the ID and
 * failed device count from IBaseTaskStats.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.IBaseTaskStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationStatusLabelConverter implements TypeConverter {

	public static String getStateImageURL(UUID taskExecutionContextID,
			Integer failedDeviceCount) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, taskExecutionContextID);
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate");
		case ERROR:
			return ELFunctions.getLabel("Labels.UI.failed");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.queued");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.running");
		// Finished runs rank outcomes: any failed device reports failed, then alerts report alert,
		// otherwise success. For example, 0 failed devices with alerts gives the alert label.
		case FINISHED:
			if (failedDeviceCount > 0) {
				return ELFunctions.getLabel("Labels.UI.failed");
			} else if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Labels.UI.alert");
			} else {
				return ELFunctions.getLabel("Labels.UI.success");
			}
		// Any state not listed above reads as failed.
		default:
			return ELFunctions.getLabel("Labels.UI.failed");
		}
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return getStateImageURL(stats.getTaskExecutionContextID(),
					stats.getFailedDeviceCount());
		}
		// Null gives an empty label, but a value that is not IBaseTaskStats throws.
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ DiskSafeReplicationStats.class.getName());
	}

}
