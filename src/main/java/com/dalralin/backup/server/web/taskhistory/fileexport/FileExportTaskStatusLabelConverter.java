/*
 * Turns file-export task stats into a localized status text for data binding, in one direction
 * only. getStateImageURL loads the task's execution context by the id held in the stats and picks
 * a label from that context's state. It returns label text, not an address.
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileExportTaskStatusLabelConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// Null and values of any other type both render as an empty string, with no exception.
		if (value == null) {
			return "";
		} else if (value instanceof FileExportTask.FileExportTaskStats) {
			FileExportTask.FileExportTaskStats devStat = (FileExportTask.FileExportTaskStats) value;
			return getStateImageURL(devStat);
		} else {
			return "";
		}

	}

	public static String getStateImageURL(FileExportTask.FileExportTaskStats baseTask) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, baseTask.getTaskExecutionContextID());

		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.task-is-now-running");
		case FINISHED:
			// A finished run is split further: a context with alerts gets the
			// completed-with-alerts label, and any other finished run gets completed-successfully.
			boolean alerts = TaskFacade.make().hasAlerts(ctx);
			if (alerts) {
				return ELFunctions.getLabel("Labels.UI.task-completed-with-alerts");
			} else {
				return ELFunctions.getLabel("Labels.UI.task-completed-successfully");
			}
		// Every state not listed above falls back to the did-not-complete label.
		default:
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}

	}

}
