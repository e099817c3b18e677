/*
 * ZK converter that shows whether a report recipient may view the report, using hasViewPermission;
 * null gives false and other types throw.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanViewReport implements TypeConverter {

    @Override
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        return GrantedReportingPermissionBooleanConverter.hasViewPermission(value);
    }
}
