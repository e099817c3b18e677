/*
 * ZK converter that shows whether a report recipient can receive the report by email, using
 * hasEmailPermission; a null value gives false.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanReceiveEmailReport implements TypeConverter {
    @Override
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        return GrantedReportingPermissionBooleanConverter.hasEmailPermission(value);
    }
}
