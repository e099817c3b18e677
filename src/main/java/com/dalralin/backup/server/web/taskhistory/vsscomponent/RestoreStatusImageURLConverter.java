/*
 * Maps a restore stats row to an icon style-class string by loading the task execution context it
 * points to and choosing a class from that context's state. coerceToUi is the binding entry point:
 * it returns an empty string for null, throws for types other than VSSComponentRestoreStats, and
 * otherwise calls getStateImageURL, which is also public static for direct use. Each call to
 * getStateImageURL runs an entity lookup, and the FINISHED branch also calls the task facade.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter implements TypeConverter {

	/**
	 * These constants are space-separated icon class lists rather than URLs, and each pairs one
	 * icon with the same 5x size class.
	 */
	protected static final String FAILED = "z-icon-remove z-icon-5x";
	protected static final String ALERTS = "z-icon-exclamation-triangle z-icon-5x";
	protected static final String SUCCESS = "z-icon-check z-icon-5x";
	protected static final String DUPLICATE = "z-icon-retweet z-icon-5x";
	protected static final String QUEUED = "z-icon-hourglass z-icon-5x";
	protected static final String CANCEL = "z-icon-ban z-icon-5x";
	protected static final String PROCESS = "z-icon-spinner z-icon-spin z-icon-5x";
	
	@SuppressWarnings("deprecation")
	public static String getStateImageURL(VSSComponentRestoreStats stats){
		String backupImageURL;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// A context that is not found gets the failed icon, the same icon as ERROR and any state
		// not listed in the switch.
		if (ctx == null) {
			return FAILED;
		}
		switch (ctx.getState()) {
			case CANCELLED:
				backupImageURL = CANCEL;
				break;
			case DUPLICATE:
				backupImageURL = DUPLICATE;
				break;
			case ERROR:
				backupImageURL = FAILED;
				break;
			case QUEUED:
				backupImageURL = QUEUED;
				break;
			case RUNNING:
				backupImageURL = PROCESS;
				break;
			case FINISHED:
				// FINISHED splits in two: a finished task with alerts shows the warning icon, and
				// one without alerts shows the check icon.
				if (TaskFacade.make().hasAlerts(ctx)){
					backupImageURL = ALERTS;
				} else {
					backupImageURL = SUCCESS;
				}
				break;
			default:
				backupImageURL = FAILED;
	}
	return backupImageURL;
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
			return getStateImageURL(devStat);
		}
		else
		{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
	}

}
