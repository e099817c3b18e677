/*
 * Decides from a task's state whether the task may be deleted.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.TaskState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanDeleteTaskBooleanConverter implements TypeConverter {
	/**
	 * Static and initialized to true, so while it stays true coerceToUi returns false for every
	 * value before checking anything else.
	 */
	private static boolean INDIVIDUAL_TASK_DELETION_DISABLED = true;
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (INDIVIDUAL_TASK_DELETION_DISABLED) {
			return false;
		}
		if (value == null) {
			return false;
		}
		
		if (value instanceof TaskState) {
			TaskState state = (TaskState)value;
			// With the flag off, only tasks that are neither queued nor running can be deleted,
			// and a value that is not a TaskState throws.
			return state != TaskState.QUEUED && state != TaskState.RUNNING;
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + TaskState.class.getName());
		}
	}
}
