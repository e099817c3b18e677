/*
 * Turns a task execution context into the URL of an extra-large status icon for data binding. The
 * choice is based on the task state, and finished tasks are told apart by their alert count.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class StatusImageURLConverter
	implements TypeConverter
{
	protected static final String ICON_SIZE = "xl";
	/**
	 * These URLs are resolved once, when the class loads.
	 */
	protected static final String FAILED = ELFunctions.getImageURL("error", "xl");
	protected static final String ALERTS = ELFunctions.getImageURL("warning", "xl");
	protected static final String SUCCESS = ELFunctions.getImageURL("check", "xl");
	protected static final String DUPLICATE = ELFunctions.getImageURL("duplicate", "xl");
	protected static final String QUEUED = ELFunctions.getImageURL("queued", "xl");
	protected static final String CANCEL = ELFunctions.getImageURL("cancel", "xl");
	protected static final String PROCESS = ELFunctions.getImageURL("process", "xl");

	/**
	 * Finished tasks with at least one alert get the warning icon and those with none get the
	 * check icon; any state not listed, including null handling inside the switch, falls through
	 * to the error icon.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx)
	{
		switch (ctx.getState()) {
		case CANCELLED:
			return CANCEL;
		case DUPLICATE:
			return DUPLICATE;
		case QUEUED:
			return QUEUED;
		case RUNNING:
			return PROCESS;
		case FINISHED:
			return ctx.getTaskAlertCollectionSize().intValue() > 0 ? ALERTS : SUCCESS;
		}
		return FAILED;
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

	/**
	 * One-way converter: nothing is written back to the bean.
	 */
	public Object coerceToBean(Object object, Component component)
	{
		return null;
	}
}
