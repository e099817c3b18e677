/*
 * One-way ZK converter that turns an email reporting spec into a label for its task-alert filter.
 * It scans the spec's data table specs for one over TaskExecutionContext that carries a taskAlert
 * parameter, and picks a label from that parameter's value.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskAlertFilterTypeLabelConverter implements TypeConverter {

	public TaskAlertFilterTypeLabelConverter() {
		super();
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// UI edits are never written back; the bean side always receives null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {

		if(value == null) {
			return "";
		}
		if(value instanceof EmailReportingSpec) {
			EmailReportingSpec eri = (EmailReportingSpec)value;
			for(EmailReportingDataTableSpec spec : eri.getDataTableSpecs()) {
				if(spec.getDataTableClass().equals(TaskExecutionContext.class)) {
					if(spec.getParameterMap().containsKey("taskAlert")) {
						QueryParameter<?> taskAlert = (QueryParameter<?>) spec.getParameterMap().get("taskAlert");
						
						// The value's string form is parsed, so only "true" (in any case) picks
						// the with-alerts label; for example "yes" picks the without-alerts one.
						return Boolean.parseBoolean(taskAlert.getValue().toString()) ? 
								ELFunctions.getLabel("Labels.UI.only-including-tasks-with-alerts") :
								ELFunctions.getLabel("Labels.UI.only-including-tasks-without-alerts");
					}
				}
			}
			// With no matching table or parameter, this returns Boolean false rather than a label
			// string.
			return false;
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + EmailReportingSpec.class.getName());
		}	
	}

}
