/*
 * Renders a bulk results window's progress as a label of successful entities over total entities.
 * Null shows as empty, and other types are rejected.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.component.BulkResultsWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BulkResultsCountConverter implements TypeConverter {

	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public BulkResultsCountConverter() {
	}

	public Object coerceToBean(Object value, Component comp) {
    	// not supported
    	return null;
    }

    public Object coerceToUi(Object value, Component comp) {
		// A null value renders as an empty label rather than throwing.
		if (value == null) {
			return "";
		} else if (value instanceof BulkResultsWindow) {
			BulkResultsWindow berw = (BulkResultsWindow) value;
			// Example: 3 successful out of 5 entities gives "3 / 5". Both counts must be integral
			// values for %d.
			return String.format(LABEL_FORMAT_STRING, berw.getSuccessfulEntityCount(), berw.getEntityCount());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +
				"; expected type: " + BulkResultsWindow.class.getName());
		}
    }
}
