/*
 * Renders a TaskExecutionContext.TaskExecutedByType as its localized label for ZK binding.
 * coerceToUi does the null and type checks and getString does the mapping.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ExecutedByTypeLabelConverter implements TypeConverter {
	/**
	 * Each known executor type has its own label key, and any other constant falls to the unknown
	 * label. A null argument would make the switch throw NullPointerException, which coerceToUi
	 * avoids by returning an empty string first.
	 */
	public static String getString(TaskExecutionContext.TaskExecutedByType executedByType) {
		switch (executedByType) {
			case CDP_SCHEDULED:
				return ELFunctions.getLabel("Labels.UI.cdp-scheduled");
			case CDP_USER:
				return ELFunctions.getLabel("Labels.UI.cdp-user");
			case DCC:
				return ELFunctions.getLabel("Labels.UI.dcc");
			case API:
				return ELFunctions.getLabel("Labels.UI.api");
			case CONTROL_PANEL:
				return ELFunctions.getLabel("Labels.UI.control-panel");
			default:
				return ELFunctions.getLabel("Labels.UI.unknown");
		}
	}

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component arg1) {
		if (val == null) {
			return "";
		}
		if (val instanceof TaskExecutionContext.TaskExecutedByType) {
			return getString((TaskExecutionContext.TaskExecutedByType)val);
		}
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + TaskExecutionContext.TaskExecutedByType.class.getName());
	}
}
