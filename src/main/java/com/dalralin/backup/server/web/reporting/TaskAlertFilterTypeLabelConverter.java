/*
 * Converts an email report definition into a label describing its task-alert filter, for one-way
 * ZK data binding. coerceToUi scans the report's data table specs for a TaskExecutionContext table
 * that carries a "taskAlert" query parameter, and maps that parameter's boolean value to one of
 * two localized labels. coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskAlertFilterTypeLabelConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {		
		// A null value shows as an empty string instead of raising an error.
		if(value == null){
			return "";
		}
		if(value instanceof EmailReportInfo) {
			EmailReportInfo eri = (EmailReportInfo) value;
			for (EmailReportingDataTableSpec spec:eri.getDataTableSpecs()){
				// The first matching spec decides the label. parseBoolean is true only for "true"
				// in any letter case, so a value such as "yes" gives the without-alerts label.
				if(spec.getDataTableClass().equals(TaskExecutionContext.class) && spec.getParameterMap().containsKey("taskAlert")){
					return Boolean.parseBoolean(((QueryParameter) spec.getParameterMap().get("taskAlert")).getValue().toString()) ? ELFunctions.getLabel("Labels.UI.only-including-tasks-with-alerts"):ELFunctions.getLabel("Labels.UI.only-including-tasks-without-alerts");
				}
			}
		}else {
			// Any non-null value that is not an EmailReportInfo is rejected.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +
					"; expected type: " + EmailReportInfo.class.getName());
		}
		
		
		// When no spec carries the parameter, Boolean false is returned rather than a label
		// string.
		return false;
	}

}
