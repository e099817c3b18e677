/*
 * Derives a display label for an email report from its data table specs. coerceToUi finds the
 * first spec whose data table class is TaskExecutionContext and picks a label from the keys in
 * that spec's extended options.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ReportTypeConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object report, Component comp) {
		if (report == null) {
			throw new IllegalArgumentException("Object is null");
		}
		if (report instanceof EmailReportInfo) {
			EmailReportInfo reportInfo = (EmailReportInfo) report;
			List<EmailReportingDataTableSpec> specs = reportInfo.getDataTableSpecs();
			// Only the first TaskExecutionContext spec decides the label; later specs are never
			// examined. With no such spec, or with a value of another type, control falls through
			// to IllegalArgumentException.
			for (EmailReportingDataTableSpec spec : specs) {
				if (spec.getDataTableClass().equals(TaskExecutionContext.class)) {
					Map<String, String> extendedOptions = spec.getExtendedOptions();
					// Keys are tested in priority order, so options holding both alertQuotaReached
					// and serverInformation yield the quota alert label; a spec with none of the
					// three keys gets the task history label.
					if (extendedOptions.containsKey("alertQuotaReached")) {
						return ELFunctions.getLabel("Labels.UI.quota-alert-report");
					} else if (extendedOptions.containsKey("alertBackupFailureAfterDays")) {
						return ELFunctions.getLabel("Labels.UI.server-backup-report");
					} else if (extendedOptions.containsKey("serverInformation")) {
						return ELFunctions.getLabel("Labels.UI.server-information");
					} else {
						return ELFunctions.getLabel("Labels.UI.task-hisotry-report");
					}
				}
			}
		}
		throw new IllegalArgumentException("object:" + report + " of type:" + report.getClass().getName() + "; expected type: " + EmailReportInfo.class.getName());
	}
}
