/*
 * Shows a byte rate as a friendly per-second string and leaves all formatting to
 * ByteSizeFormatter. coerceToUi accepts Double, Long or Integer and renders null as an empty
 * string, while getString gives the same formatting for a plain double.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BytePerSecondConverter implements TypeConverter {

    public Object coerceToBean(Object value, Component comp) {
	// not supported
	return null;
    }

    public BytePerSecondConverter() {
    }

    public static String getString(double bytesPerSecond) {
	return ByteSizeFormatter.getFriendlyPerSecondString(bytesPerSecond);
    }

    public Object coerceToUi(Object value, Component comp) {
	if (value == null) {
	    return "";
	} else if (value instanceof Double) {
	    Double o = (Double) value;
	    return ByteSizeFormatter.getFriendlyPerSecondString(o);
	} else if (value instanceof Long) {
	    Long o = (Long) value;
	    return ByteSizeFormatter.getFriendlyPerSecondString(o);
	} else if (value instanceof Integer) {
	    // Integers are widened to long first so they take the same path as Long values.
	    Long o = ((Integer) value).longValue();
	    return ByteSizeFormatter.getFriendlyPerSecondString(o);
	} else {
	    // Any other type is rejected, and the message names its class.
	    throw new IllegalArgumentException(
		    "object:"
			    + value
			    + " of type:"
			    + value.getClass().getName()
			    + "; expected type: java.lang.Long or java.lang.Integer or java.lang.Double");
	}
    }

}
