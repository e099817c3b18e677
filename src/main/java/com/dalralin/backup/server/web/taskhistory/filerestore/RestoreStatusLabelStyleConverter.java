/*
 * Chooses a CSS style class (red, green or plain bold) for a file-restore status label, for
 * one-way ZK binding. coerceToUi forwards FileRestoreStats to getStateImageURL. That method
 * fetches the TaskExecutionContext by the stats' context ID and colours by state.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelStyleConverter implements TypeConverter {
	
	/**
	 * The three style class names returned by the switch below; protected so subclasses can reuse
	 * them.
	 */
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	protected static final String NONE = "r1-bold";

	public static String getStateImageURL(FileRestoreStats stats) {
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// CANCELLED, ERROR and unlisted states are red. DUPLICATE, QUEUED and RUNNING stay plain.
		switch(ctx.getState()) {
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
				// 1 or more failed objects gives red, alerts alone give plain, and a clean finish
				// gives green.
				if(stats.getTotalFailedObjectCount() > 0) {
					return RED;
				} else if(TaskFacade.make().hasAlerts(ctx)) {
					return NONE;
				} else {
					return GREEN;
				}
			default:
				return RED;
		}
	}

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
