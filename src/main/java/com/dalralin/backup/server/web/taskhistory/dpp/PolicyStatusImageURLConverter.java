/*
 * Maps a task run's state to icon CSS classes for a status image in the UI. getStateImageURL loads
 * the execution context by ID from the stats and switches on its state, and a finished run also
 * checks failed devices and alerts. coerceToUi applies this to task stats and gives empty text for
 * anything else.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStatusImageURLConverter implements TypeConverter {
        
	

	
	/**
	 * For FINISHED, a failed-device count above zero shows the error icon before alerts are
	 * checked; e.g. two failed devices give "z-icon-times-circle" even if alerts exist, no
	 * failures plus alerts give the warning triangle, neither gives the check mark.
	 */
	public static String getStateImageURL(IBaseTaskStats stats) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		switch(ctx.getState()) {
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
			if(stats.getFailedDeviceCount() > 0) {
				return "z-icon-times-circle z-icon-4x";
			}
			if(TaskFacade.make().hasAlerts(ctx)) {
				return "z-icon-exclamation-triangle z-icon-4x";
			}
			return "z-icon-check z-icon-4x";
		}
		return "z-icon-times-circle z-icon-4x"; // should never get here
		
	}
	

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; // NOT USED
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null and values that are not task stats both yield empty text instead of an error.
		if(value == null) {
			return "";
		}
		
		if (value instanceof IBaseTaskStats) {
			IBaseTaskStats devStat =  (IBaseTaskStats)value;
			return getStateImageURL(devStat);
		} else {
			return "";
		
		}
	}

}
