/*
 * Turns a file-restore stats object into ZK icon CSS classes for a one-way data binding.
 * coerceToUi hands FileRestoreStats to getStateImageURL. That method loads the
 * TaskExecutionContext by the stats' context ID and switches on its state. A FINISHED task is
 * split further by failed-object count and then by alerts.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter implements TypeConverter {

	/**
	 * Each call does an entity lookup, so rendering many rows costs one lookup per row.
	 */
	public static String getStateImageURL(FileRestoreStats stats) {
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		switch(ctx.getState()) {
			case CANCELLED:
				return "z-icon-ban z-icon-4x";
			case DUPLICATE:
				return "z-icon-z-icon-retweet z-icon-4x";
			case ERROR:
				return "z-icon-times-circle z-icon-4x";
			case QUEUED:
				return "z-icon-hourglass z-icon-4x";
			case RUNNING:
				return "z-icon-spinner z-icon-pulse z-icon-4x";
			case FINISHED:
				// Failed objects are checked first. A finished restore with 3 failed objects gets
				// the warning icon without querying alerts; the check icon needs 0 failures and no
				// alerts.
				if(stats.getTotalFailedObjectCount() > 0) {
					return "z-icon-exclamation-triangle z-icon-4x";
				} else if(TaskFacade.make().hasAlerts(ctx)) {
					return "z-icon-exclamation-triangle z-icon-4x";
				} else {
					return "z-icon-check z-icon-4x";
				}
			default:
				return "z-icon-times-circle z-icon-4x";
		}
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// A null value gives an empty class string, so no icon is shown.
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
