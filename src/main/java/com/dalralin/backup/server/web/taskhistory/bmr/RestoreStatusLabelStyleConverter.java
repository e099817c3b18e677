/*
 * Picks the bold style class for the restore status label from the state of the task behind a bare
 * metal restore. getStateImageURL loads the context by the ID held in the stats, and coerceToUi
 * calls it for BareMetalRestoreStats values.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BareMetalRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelStyleConverter  implements TypeConverter{

	/**
	 * Red marks cancelled, failed and unlisted states, and green only a finished task without
	 * alerts. NONE is the plain bold style used for the rest.
	 */
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	protected static final String NONE = "r1-bold";
	
	public static String getStateImageURL(BareMetalRestoreStats stats){
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,stats.getTaskExecutionContextID());
		switch (ctx.getState()) {
		case CANCELLED:
			return RED;
		case DUPLICATE:
			return NONE;
		case ERROR:
			return RED;
		case QUEUED:
			return NONE;
		case RUNNING:
			return NONE;
		case FINISHED:
			// A finished task with alerts keeps the plain bold style rather than green.
			if(TaskFacade.make().hasAlerts(ctx)){
				return NONE;
			}
			return GREEN;
		}
		return RED;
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
