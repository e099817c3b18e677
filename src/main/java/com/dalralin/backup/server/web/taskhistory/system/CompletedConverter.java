/*
 * Renders a SystemTask.SystemTaskStats as "successful / total" text for one-way ZK data binding;
 * null input or an object of any other type renders as an empty string.
 */
package com.dalralin.backup.server.web.taskhistory.system;

import com.dalralin.backup.server.task.SystemTask;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedConverter implements TypeConverter {
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if(obj == null){
			return "";
		}
		// Example: 3 successful tasks out of 5 gives "3 / 5".
		if(obj instanceof SystemTask.SystemTaskStats){
			SystemTask.SystemTaskStats stats = (SystemTask.SystemTaskStats) obj;
			return String.format(LABEL_FORMAT_STRING,
					stats.getSuccessfulTasks(), stats.getTaskCount());
		}
		return "";
	}
}
