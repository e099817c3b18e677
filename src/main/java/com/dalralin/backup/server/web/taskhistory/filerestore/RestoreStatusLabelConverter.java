/*
 * Turns a file-restore stats object into a short localized status label for a one-way ZK binding.
 * coerceToUi routes FileRestoreStats to getStateImageURL. That method looks up the
 * TaskExecutionContext by the stats' context ID and maps its state to a label key resolved through
 * ELFunctions.getLabel. It follows the same state branches as the icon and style converters.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelConverter implements TypeConverter {

	/**
	 * Despite its name this returns label text, not an image URL. Each call performs one entity
	 * lookup.
	 */
	public static String getStateImageURL(FileRestoreStats stats) {
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		switch(ctx.getState()) {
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
			case FINISHED:
				// Failed objects and task alerts both yield the alert label. Success needs a
				// finished task with 0 failed objects and no alerts.
				if(stats.getTotalFailedObjectCount() > 0) {
                    return ELFunctions.getLabel("Labels.UI.alert");
				} else if(TaskFacade.make().hasAlerts(ctx)) {
                    return ELFunctions.getLabel("Labels.UI.alert");
				} else {
                    return ELFunctions.getLabel("Labels.UI.success");
				}
			// Any state not listed above gets the same failed label as ERROR.
			default:
                return ELFunctions.getLabel("Labels.UI.failed");
		}
	}

	/**
	 * Returns null, so nothing is written back from the UI.
	 */
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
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
