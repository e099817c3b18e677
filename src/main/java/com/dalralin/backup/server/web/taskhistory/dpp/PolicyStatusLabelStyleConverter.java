/*
 * Maps a task's state and failed-device count to one of three CSS style class names: bold red,
 * bold green or plain bold. The execution context is looked up by ID on each call, and FINISHED
 * tasks are split further by failures and alerts. Because it takes the ID and count directly,
 * getStateImageURL can be called without a stats object, while coerceToUi extracts both values
 * from IBaseTaskStats.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStatusLabelStyleConverter implements TypeConverter {
	/**
	 * These style class names are what the binder receives, not image URLs.
	 */
	protected static final  String RED ="r1-bold-red";
	protected static final  String GREEN ="r1-bold-green";
	protected static final  String NONE ="r1-bold";

	public static String getStateImageURL(UUID taskExecutionContextID, Integer  failedDeviceCount) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);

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
			// A finished task with failures gets red, one with alerts but no failures gets plain
			// bold, and one with neither gets green. For example, a count of 0 and no alerts gives
			// GREEN.
			case FINISHED:
				if (failedDeviceCount.intValue() > 0) {
					return RED;
				}
				else if(TaskFacade.make().hasAlerts(ctx)){
					return NONE;
				}
				else {
					return GREEN;
				}
			// Any state not listed above is shown in red.
			default:
				return RED;
		}
	}

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value or any other type yields an empty string, meaning no style class.
		if (value == null) {
			return "";
		}
		if (value instanceof IBaseTaskStats) {
			IBaseTaskStats devStat = (IBaseTaskStats) value;
			return getStateImageURL(devStat.getTaskExecutionContextID(), devStat.getFailedDeviceCount());
		}
		else {
			return "";
		}
	}

}
