/*
 * Converts a TaskState into whether its row may be deleted, allowing this only for tasks that are
 * neither queued nor running. Conversion runs one way only: coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.TaskState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanDeleteTaskBooleanConverter implements TypeConverter {

	private static boolean INDIVIDUAL_TASK_DELETION_DISABLED = true;
	
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		// While the flag is true, every value, including a TaskState, converts to false.
		if( INDIVIDUAL_TASK_DELETION_DISABLED || value == null) {
			return false;
		}
		if (value instanceof TaskState) {
			TaskState state = (TaskState) value;
			return state != TaskState.QUEUED && state != TaskState.RUNNING;
		}else{
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ TaskState.class.getName());
		}
	}

}
