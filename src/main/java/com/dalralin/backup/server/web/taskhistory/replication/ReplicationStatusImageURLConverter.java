/*
 * Chooses the status icon URL for a task run from its stats. getStateImageURL loads the run's
 * TaskExecutionContext by the ID in the stats and maps its state to an icon name, always at the
 * ICON_SIZE size. coerceToUi calls it for IBaseTaskStats values and shows nothing for null or
 * other types.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.IBaseTaskStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationStatusImageURLConverter implements TypeConverter {

	/**
	 * These are icon names passed to ELFunctions.getImageURL. FAILED is also used for states
	 * without their own case.
	 */
	protected static final String FAILED = "error";
	protected static final String ALERTS = "warning";
	protected static final String SUCCESS = "check";
	protected static final String DUPLICATE = "duplicate";
	protected static final String QUEUED= "queued";
	protected static final String CANCEL = "cancel";
	protected static final String PROCESS = "process";
	protected static final String ICON_SIZE = "xl";

	/**
	 * Each call does an entity lookup. Finished runs without failed devices also get an alert
	 * check through TaskFacade.
	 */
	public static String getStateImageURL(IBaseTaskStats stats) {
		String url = "";
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class,
				stats.getTaskExecutionContextID());
		switch (ctx.getState()) {
		case CANCELLED:
			url = ELFunctions.getImageURL(CANCEL, ICON_SIZE);
			return url;
		case DUPLICATE:
			url = ELFunctions.getImageURL(DUPLICATE, ICON_SIZE);
			return url;
		case ERROR:
			url = ELFunctions.getImageURL(FAILED, ICON_SIZE);
			return url;
		case QUEUED:
			url = ELFunctions.getImageURL(QUEUED, ICON_SIZE);
			return url;
		case RUNNING:
			url = ELFunctions.getImageURL(PROCESS, ICON_SIZE);
			return url;
		// Failures are checked first, so 2 failed devices show the error icon even if alerts
		// exist. With 0 failed devices, alerts show the warning icon, otherwise the check icon.
		case FINISHED:
			if (stats.getFailedDeviceCount() > 0) {
				url = ELFunctions.getImageURL(FAILED, ICON_SIZE);
				return url;
			} else if (TaskFacade.make().hasAlerts(ctx)) {
				url = ELFunctions.getImageURL(ALERTS, ICON_SIZE);
				return url;
			} else {
				url = ELFunctions.getImageURL(SUCCESS, ICON_SIZE);
				return url;
			}
		default:
			url = ELFunctions.getImageURL(FAILED, ICON_SIZE);
			return url;
		}
	}

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return getStateImageURL(stats);
		}
		return "";
	}

}
