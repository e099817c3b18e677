/*
 * Produces a longer, sentence-style localized status message for a file-restore task, for one-way
 * ZK binding. coerceToUi passes FileRestoreStats to getStateImageURL. That method loads the
 * TaskExecutionContext by the stats' context ID and maps its state to a message key resolved with
 * ELFunctions.getLabel. A finished restore picks among three messages based on failed objects and
 * alerts.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(FileRestoreStats stats) {
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// There is no ERROR case here, so an ERROR task falls through to the default
		// did-not-complete message.
		switch(ctx.getState()) {
			case CANCELLED:
                return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			case DUPLICATE:
                return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			case QUEUED:
                return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			case RUNNING:
                return ELFunctions.getLabel("Labels.UI.task-is-now-running");
			case FINISHED:
                // Failures win over alerts. Two failed files give the files-failed message even if
                // alerts also exist.
                if(stats.getTotalFailedObjectCount() > 0) {
                    return ELFunctions.getLabel("Labels.UI.file-restore-files-failed");
                } else if(TaskFacade.make().hasAlerts(ctx)) {
                    return ELFunctions.getLabel("Labels.UI.file-restore-completed-with-alerts");
                } else {
                    return ELFunctions.getLabel("Labels.UI.file-restore-completed-successfully");
                }
			default:
                return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}

	/**
	 * Returns null, so nothing flows back from the UI into the bean.
	 */
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// Null renders as an empty string. A non-stats value throws, naming both the actual and
		// the expected type.
		if(value == null) {
			return "";
		} else if(value instanceof FileRestoreStats){
			FileRestoreStats devStat = (FileRestoreStats)value;
			return getStateImageURL(devStat);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
		}
	}

}
