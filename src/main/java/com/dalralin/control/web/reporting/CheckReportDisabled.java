package com.dalralin.control.web.reporting;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a value to whether an action on an email report
 * should be displayed as disabled.
 *
 */
public class CheckReportDisabled implements TypeConverter {

    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        return GrantedReportingPermissionBooleanConverter.checkForDisplayDisabled(value);
    }

}
