/*
 * Maps a task execution's state to a short localized status word through ELFunctions.getLabel. It
 * follows the same state cases and alert check as CompactionStatusImageURLConverter, so the icon
 * and the text agree. getStateImageURL here returns label text, not a URL.
 */
package com.dalralin.backup.server.web.taskhistory.compaction;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompactionStatusLabelConverter implements TypeConverter {

	public static String getStateImageURL(Controller.SelectableTaskExecutionContext sctx) {
		TaskExecutionContext ctx = sctx.getTaskExecutionContext();
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate");
		case ERROR:
			return ELFunctions.getLabel("Labels.UI.failed");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.queued");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.running");
		case FINISHED:
			// Finished tasks need a TaskFacade lookup: alerts give the alert label, and none gives
			// the success label.
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Labels.UI.alert");
			} else {
				return ELFunctions.getLabel("Labels.UI.success");
			}
		}
		// Any state outside the switch falls back to the failed label.
		return ELFunctions.getLabel("Labels.UI.failed");
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null binds as empty text, and any other type throws an IllegalArgumentException.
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
