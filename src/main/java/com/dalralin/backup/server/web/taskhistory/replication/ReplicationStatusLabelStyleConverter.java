/*
 * Picks the CSS style class for a replication status label from a task execution's stored state.
 * coerceToUi takes the context ID and failed-device count from an IBaseTaskStats value and passes
 * them to getStateImageURL. That method loads the context by ID and returns RED, GREEN or NONE.
 * coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.IBaseTaskStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReplicationStatusLabelStyleConverter implements TypeConverter {

	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	/**
	 * NONE still bolds the text; it only adds no colour.
	 */
	protected static final String NONE = "r1-bold";

	/**
	 * failedDeviceCount is unboxed in the FINISHED case, so it must be non-null whenever the
	 * stored state is FINISHED.
	 */
	public static String getStateImageURL(UUID taskExecutionContextID,
			Integer failedDeviceCount) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(
				TaskExecutionContext.class, taskExecutionContextID);
		// Red covers cancelled, error, failures and unlisted states. Green is only for finished
		// with no failures and no alerts. Everything else stays plain bold.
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
			// For example, FINISHED with 2 failed devices returns RED at once. hasAlerts is only
			// consulted when the count is zero or below.
			if (failedDeviceCount > 0) {
				return RED;
			} else if (TaskFacade.make().hasAlerts(ctx)) {
				return NONE;
			} else {
				return GREEN;
			}
		default:
			return RED;
		}
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof IBaseTaskStats) {
			IBaseTaskStats stats = (IBaseTaskStats) value;
			return getStateImageURL(stats.getTaskExecutionContextID(),
					stats.getFailedDeviceCount());
		}
		// Values that are not stats objects get "" like null, so no style class is applied instead
		// of an exception.
		return "";
	}

}
