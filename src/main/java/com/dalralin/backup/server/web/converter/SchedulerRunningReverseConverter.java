/*
 * Ignores the bound value and returns the negation of the task scheduler singleton's active state,
 * for bindings that need the opposite flag.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.TaskSchedulerWrapper;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class SchedulerRunningReverseConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		return !TaskSchedulerWrapper.getInstance().isSchedulerActive();
	}
}
