/*
 * Maps a task execution's state to an icon URL for the task history view, built by
 * ELFunctions.getImageURL from an icon name and the fixed ICON_SIZE. coerceToUi accepts a
 * Controller.SelectableTaskExecutionContext, unwraps its TaskExecutionContext and switches on its
 * state. Finished tasks need an extra TaskFacade lookup to tell a clean finish from one with
 * alerts.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionStatusImageURLConverter implements TypeConverter {

	/**
	 * Icon names passed to ELFunctions.getImageURL, one per displayed outcome.
	 */
	protected static final String FAILED = "error";
	protected static final String ALERTS = "warning";
	protected static final String SUCCESS = "check";
	protected static final String DUPLICATE = "duplicate";
	protected static final String QUEUED = "queued";
	protected static final String CANCEL = "cancel";
	protected static final String PROCESS = "process";

	protected static final String ICON_SIZE = "xl";

	/**
	 * A FINISHED task shows the warning icon when TaskFacade reports alerts for it and the check
	 * icon otherwise.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getImageURL(CANCEL, ICON_SIZE);
		case DUPLICATE:
			return ELFunctions.getImageURL(DUPLICATE, ICON_SIZE);
		case ERROR:
			return ELFunctions.getImageURL(FAILED, ICON_SIZE);
		case QUEUED:
			return ELFunctions.getImageURL(QUEUED, ICON_SIZE);
		case RUNNING:
			return ELFunctions.getImageURL(PROCESS, ICON_SIZE);
		case FINISHED:
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getImageURL(ALERTS, ICON_SIZE);
			} else {
				return ELFunctions.getImageURL(SUCCESS, ICON_SIZE);
			}
		}
		// Reached by any state not listed in the switch, which then shows the error icon.
		return ELFunctions.getImageURL(FAILED, ICON_SIZE);
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as an empty URL, and other types throw an IllegalArgumentException naming the
		// expected wrapper type.
		if (value == null) {
			return "";
		} else if (value instanceof Controller.SelectableTaskExecutionContext) {
			return getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}

}
