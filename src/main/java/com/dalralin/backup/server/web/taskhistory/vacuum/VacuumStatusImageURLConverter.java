/*
 * Maps the state of a task execution context to an extra-large state icon URL for the vacuum task
 * history view. The static getStateImageURL picks an icon name from the constants by state and
 * hands it with ICON_SIZE to ELFunctions.getImageURL. coerceToUi is the ZK data-binding entry
 * point that unwraps the bound value into that call.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts A taskExecutionContext to a URL for a vacuum Icon image
 */
public class VacuumStatusImageURLConverter implements TypeConverter {
	/**
	 * Icon names passed to ELFunctions.getImageURL. Each state branch below pairs one of them with
	 * ICON_SIZE.
	 */
	protected static final String FAILED = "error";
	protected static final String ALERTS = "warning";
	protected static final String SUCCESS = "check";
	protected static final String DUPLICATE = "duplicate";
	protected static final String QUEUED = "queued";
	protected static final String CANCEL = "cancel";
	protected static final String PROCESS = "process";
	protected static final String ICON_SIZE = "xl";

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
			// A finished task is split by whether TaskFacade reports alerts for it: with alerts it
			// gets the warning icon, otherwise the check icon. The facade is queried on every
			// conversion of a finished task.
			return ELFunctions.getImageURL((TaskFacade.make().hasAlerts(ctx)) ? ALERTS : SUCCESS, ICON_SIZE);
		// Any other state value shows the same error icon as ERROR.
		default:
			return ELFunctions.getImageURL(FAILED, ICON_SIZE);
		}
	}

	/**
	 * Conversion only goes toward the UI, so a value coming back from the UI always maps to null.
	 */
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null shows as an empty URL, and anything other than a SelectableTaskExecutionContext
		// throws IllegalArgumentException.
		if (value == null) {
			return "";
		}
		if (value instanceof Controller.SelectableTaskExecutionContext) {
			return VacuumStatusImageURLConverter.getStateImageURL((Controller.SelectableTaskExecutionContext) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());

	}
}
