/*
 * Turns a restore stats row into a localized one-word status, with the same branches as the image
 * converter, so a given state yields matching icon and text. getLabel loads the task execution
 * context by the ID on the stats, maps its state to a label key, and resolves that key through
 * ELFunctions.getLabel. coerceToUi returns an empty string for null, calls getLabel for stats, and
 * throws IllegalArgumentException for anything else.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelConverter implements TypeConverter {

	public static String getLabel(VSSComponentRestoreStats stats){
		String label;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// When no context is found, the label is the same failed text used for ERROR and unlisted
		// states.
		if (ctx == null) {
			return ELFunctions.getLabel("Labels.UI.failed");
		}
		switch (ctx.getState()) {
			case CANCELLED:
				label = ELFunctions.getLabel("Labels.UI.cancelled");
			break;
			case DUPLICATE:
				label = ELFunctions.getLabel("Labels.UI.duplicate");
			break;
			case ERROR:
				label = ELFunctions.getLabel("Labels.UI.failed");
			break;
			case QUEUED:
				label = ELFunctions.getLabel("Labels.UI.queued");
			break;
			case RUNNING:
				label = ELFunctions.getLabel("Labels.UI.running");
			break;
			case FINISHED:
				// A finished task reads as alert instead of success when the task facade reports
				// alerts for its context.
				if (TaskFacade.make().hasAlerts(ctx)){
					label = ELFunctions.getLabel("Labels.UI.alert");
				} else {
					label = ELFunctions.getLabel("Labels.UI.success");
				}
			break;
			default:
				label = ELFunctions.getLabel("Labels.UI.failed");
		}
		return label;
	}
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if( value == null )
		{
			return "";
		}
		else if (value instanceof VSSComponentRestoreStats)
		{
			VSSComponentRestoreStats devStat = (VSSComponentRestoreStats) value;
			return getLabel(devStat);
		}
		else
		{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
	}

}
