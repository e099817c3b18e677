package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * One-way converter. coerceToBean returns null, so nothing is written back.
 */
public class HasAdvancedOptionsBooleanConverter implements TypeConverter {

    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            // Null gives an empty string, not a Boolean.
            return "";
        }
        if (value instanceof EmailReportInfo) {
            EmailReportInfo eri = (EmailReportInfo) value;
            // cloud reporting is never reported as having advanced options
            if(eri.isCloudReportingEnabled()) {return false;}
            // either one of the following settings counts as an advanced option
            if (eri.getSendIfEmpty() || (eri.getFromAddress() != null)) {
                return true;
            }
            // check the "includeAlertDetails" extended option
            for (EmailReportingDataTableSpec spec : eri.getDataTableSpecs()) {
                // Only TaskExecutionContext specs are checked. The option counts only when its
                // value parses as "true", ignoring case.
                if (spec.getDataTableClass().equals(TaskExecutionContext.class)) {
                    if (spec.getExtendedOptions().containsKey("includeAlertDetails")) {
                        if (Boolean.parseBoolean(spec.getExtendedOptions().get("includeAlertDetails"))) {
                            // if the option is set to true, the report has advanced option settings
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {

            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + EmailReportInfo.class.getName());
        }
    }
}
