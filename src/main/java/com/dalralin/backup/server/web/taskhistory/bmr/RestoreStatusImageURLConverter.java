/*
 * Maps the state of the task behind a bare metal restore to icon CSS classes. On each call,
 * getStateImageURL loads the TaskExecutionContext by the ID held in the stats and switches on its
 * state. coerceToUi calls it for BareMetalRestoreStats values, returns "" for null and throws for
 * any other type.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BareMetalRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter  implements TypeConverter{

	public static String getStateImageURL(BareMetalRestoreStats stats){
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,stats.getTaskExecutionContextID());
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
		// A finished task shows a warning-triangle icon when TaskFacade reports alerts for it, and
		// a check icon otherwise.
		case FINISHED:
			if(TaskFacade.make().hasAlerts(ctx)){
				return "z-icon-exclamation-triangle z-icon-4x";
			}
			return "z-icon-check z-icon-4x";
		}
		// Any state not handled in the switch gets the same error icon as ERROR.
		return "z-icon-times-circle z-icon-4x";
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return "";
		}
		if(value instanceof BareMetalRestoreStats){
			BareMetalRestoreStats stats = (BareMetalRestoreStats) value;
			return getStateImageURL(stats);
		}
		throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: " + BareMetalRestoreStats.class.getName());
	}
}
