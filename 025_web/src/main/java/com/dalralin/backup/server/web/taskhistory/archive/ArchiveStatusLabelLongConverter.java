/*
 * Maps a task execution context to a long, localized status sentence for archiving tasks. For
 * finished tasks the archive type is read from the task instance data and inserted into a success
 * or alerts message.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveStatusLabelLongConverter
	implements TypeConverter
{
	/**
	 * Despite its name, this returns localized label text rather than an image URL.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx)
	{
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
			// The archive type is read from the task instance's "archiveType" data and becomes the
			// single label parameter.
			ArchivePoint.ArchiveType archiveType = (ArchivePoint.ArchiveType)TaskFacade.getTaskInstanceDataValue(ctx.getTaskInstance(), "archiveType");
			// The alerts wording is chosen when the task has one or more alerts, the success
			// wording otherwise.
			return ELFunctions.getLabelWithParams(ctx.getTaskAlertCollectionSize().intValue() > 0 ? "Labels.UI.archiving-completed-with-alerts" : "Labels.UI.archiving-completed-successfully", new Object[] { archiveType });
		// Every state not listed above gets the did-not-complete text.
		default:
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
	}

	/**
	 * A null value yields an empty string, while any type other than the context throws
	 * IllegalArgumentException.
	 */
	public Object coerceToUi(Object value, Component component)
	{
		if (value == null) {
			return "";
		}
		if ((value instanceof Controller.SelectableTaskExecutionContext)) {
			return getStateImageURL((Controller.SelectableTaskExecutionContext)value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
	}

	public Object coerceToBean(Object object, Component component)
	{
		return null;
	}
}
