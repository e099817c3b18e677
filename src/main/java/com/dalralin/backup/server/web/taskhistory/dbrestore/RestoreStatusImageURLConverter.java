/*
 * Maps a database restore's stats to the icon classes for its task run state. The run is loaded by
 * the id held in the stats, so each conversion does a lookup. A finished run shows a warning icon
 * when it has alerts and a check mark when it has none.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter implements TypeConverter {
	/**
	 * A state not listed in the switch falls through to the error icon at the end.
	 */
	public static String getStateImageURL(DatabaseRestoreStats pDevStat){

		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				pDevStat.getTaskExecutionContextID());

		switch (ctx.getState()) {
		case CANCELLED:
			return "z-icon-ban z-icon-4x";
		case DUPLICATE:
			return "z-icon-retweet z-icon-4x";
		case ERROR:
			return "z-icon-times-circle z-icon-4x";
		case QUEUED:
			return "z-icon-hourglass z-icon-4x";
		case RUNNING:
			return "z-icon-spinner z-icon-pulse z-icon-4x";
		case FINISHED:
			// Only FINISHED runs are checked for alerts; the check goes through TaskFacade on each
			// call.
			if (TaskFacade.make().hasAlerts(ctx)) {
				return "z-icon-exclamation-triangle z-icon-4x";
			} else {
				return "z-icon-check z-icon-4x";
			}
		}

		return "z-icon-times-circle z-icon-4x";
	}
    /**
     * Conversion is one-way; nothing is written back to the bean.
     */
    @Override
    public Object coerceToBean(Object value, Component comp) {
	return null;
    }

    /**
     * Accepts only DatabaseRestoreStats; any other non-null type throws IllegalArgumentException,
     * and null gives an empty string.
     */
    @Override
    public Object coerceToUi(Object pOBJ, Component component) {

	// If source object for the binding is null, return an empty string.
	if (pOBJ == null) {
	    return "";
	}

	if (pOBJ instanceof DatabaseRestoreStats) {
	    DatabaseRestoreStats devStat = (DatabaseRestoreStats) pOBJ;
	    return getStateImageURL(devStat);
	}else {
		throw new IllegalArgumentException("object:" + pOBJ
				+ " of type:" + pOBJ.getClass().getName()
				+ "; expected type: "
				+ DatabaseRestoreStats.class.getName());
	}
    }
}
