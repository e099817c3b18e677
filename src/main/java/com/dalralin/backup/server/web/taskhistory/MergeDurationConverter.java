/*
 * Shows how long a task's merge took. It reads a millisecond duration that the task stored in its
 * context data and formats it with DateAndTimeFormatConverter.getElapsedTimeString. No locale is
 * involved, and null input renders as an empty string.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.util.DateAndTimeFormatConverter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeDurationConverter implements TypeConverter {
	public MergeDurationConverter() {
		super();		
	}

	/**
	 * Always returns null; the duration is display-only.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}
	

	public static String getMergeDuration(SelectableTaskExecutionContext ctx) {
		// Reads the value stored under the key "mergeDurationInMillis". The cast throws
		// ClassCastException if something other than a Long is stored under that key.
		Long duration = (Long) ctx.getContextData("mergeDurationInMillis");
		return DateAndTimeFormatConverter.getElapsedTimeString(duration);
	}
	
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			return getMergeDuration(ctx);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

}
