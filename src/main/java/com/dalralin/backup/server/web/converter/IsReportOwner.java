/*
 * ZK converter that yields true when the bound email report belongs to the current user or the
 * user is a super user, using isReportOwner.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class IsReportOwner implements TypeConverter {

    @Override
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        return GrantedReportingPermissionBooleanConverter.isReportOwner(value);
    }
}
