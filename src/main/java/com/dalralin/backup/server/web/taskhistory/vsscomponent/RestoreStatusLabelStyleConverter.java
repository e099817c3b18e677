/*
 * Chooses a bold text style class for a restore status label, colouring it by the state of the
 * task execution context the stats refer to. getStateColour does the lookup and the state switch.
 * coerceToUi maps null to an empty string and stats to a class, and throws on other types.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelStyleConverter implements TypeConverter {

	
	/**
	 * All three classes are bold; only RED and GREEN add a colour, while NONE leaves the text
	 * uncoloured.
	 */
	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	protected static final String NONE = "r1-bold";
	
	public static String getStateColour(VSSComponentRestoreStats stats){
		String styleClass;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		if (ctx == null) {
			return RED;
		}
		// Red marks a missing context, CANCELLED, ERROR and unlisted states. Green marks only a
		// finished task without alerts. DUPLICATE, QUEUED, RUNNING and finished-with-alerts stay
		// uncoloured.
		switch (ctx.getState()) {
			case CANCELLED:
				styleClass = RED;
			break;
			case DUPLICATE:
				styleClass = NONE;
			break;
			case ERROR:
				styleClass = RED;
			break;
			case QUEUED:
				styleClass = NONE;
			break;
			case RUNNING:
				styleClass = NONE;
			break;
			case FINISHED:
				if (TaskFacade.make().hasAlerts(ctx)){
					styleClass = NONE;
				} else {
					styleClass = GREEN;
				}
			break;
			default:
				styleClass = RED;
		}
		return styleClass;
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
			return getStateColour(devStat);
		}
		else
		{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
	}

}
