/*
 * Builds the long, localized status text for a task-history entry from its execution state, for
 * display through ZK data binding. Cancelled, duplicate, queued and running states each map to a
 * fixed label. A finished run reads the archive type from the context data, refreshed through
 * TaskFacade, and picks either the completed-with-alerts label or the completed-successfully
 * label, passing the type as a parameter. coerceToBean returns null, so the binding only goes to
 * the UI.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx) {
		switch (ctx.getState()) {
			case CANCELLED:
				return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			case DUPLICATE:
				return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			case QUEUED:
				return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			case RUNNING:
				return ELFunctions.getLabel("Labels.UI.task-is-now-running");
			case FINISHED:
				TaskFacade f = TaskFacade.make();
				ArchivePoint.ArchiveType archiveType = (ArchivePoint.ArchiveType) f.getUpdatedTaskExecutionContextData(
						ctx.getTaskExecutionContext(), "archiveType");
				// A single alert recorded against the run is enough to switch the text to the
				// with-alerts variant.
				if (ctx.getTaskAlertCollectionSize() > 0) {
					return ELFunctions.getLabelWithParams("Labels.UI.archiving-completed-with-alerts", archiveType);
				} else {
					return ELFunctions.getLabelWithParams("Labels.UI.archiving-completed-successfully", archiveType);
				}
			// Any state not listed above gets the did-not-complete label.
			default:
				return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}
	
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value gives an empty label, and anything other than a
		// SelectableTaskExecutionContext raises IllegalArgumentException.
		if (value == null) {
			return "";
		} else {
			if (value instanceof Controller.SelectableTaskExecutionContext) {
				return getStateImageURL((Controller.SelectableTaskExecutionContext)value);
			} else {
				throw new IllegalArgumentException(
						"object:" + value + 
						" of type:" + value.getClass().getName() + 
						"; expected type: " + Controller.SelectableTaskExecutionContext.class.getName()
						);
			}
		}
	}

}
