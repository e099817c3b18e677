/*
 * Turns an archive point's state into a boolean for data binding, so that a checkbox shows for
 * every state except INACTIVE. Binding goes one way only, because coerceToBean always returns
 * null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchivePointShowCheckboxBooleanConverter implements TypeConverter {

	public ArchivePointShowCheckboxBooleanConverter() {
	}
	
    public Object coerceToBean(Object val, Component comp) {
    	return null;
    }

    public Object coerceToUi(Object value, Component comp) {
    	if (value == null) {
    		/**
    		 * XXX This shouldn't happen but if it does, just return false -- it will not show the checkbox.
    		 */
    		return false;
    	} else if (value instanceof ArchivePoint.ArchiveState) {
    		ArchivePoint.ArchiveState as = (ArchivePoint.ArchiveState) value;
    		// Example: INACTIVE gives false and hides the checkbox, and any other state gives
    		// true.
    		return (as != ArchivePoint.ArchiveState.INACTIVE);
    	} else {
    		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +
    				"; expected type: " + ArchivePoint.ArchiveState.class.getName());
    	}
    }
}
