/*
 * Trims leading and trailing whitespace in both binding directions, after converting any non-null
 * value with toString; null passes through as null.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TrimStringInputConverter implements TypeConverter {
    public Object coerceToBean(Object obj, Component comp) {
        return obj != null ? obj.toString().trim() : null;
    }

    public Object coerceToUi(Object obj, Component comp) {
        return obj != null ? obj.toString().trim() : null;
    }
}
