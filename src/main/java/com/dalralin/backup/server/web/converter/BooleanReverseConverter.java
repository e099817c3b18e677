package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Inverts a Boolean in both directions, so a "disabled" flag can drive an "enabled" UI property.
 */
public class BooleanReverseConverter implements TypeConverter {

    public BooleanReverseConverter() {
    }
   
    /**
     * https://www.zkoss.org/javadoc/latest/zul/org/zkoss/zkplus/databind/TypeConverter.html
			public Object coerceToBean(Object val, Component comp)
				Coerces a value of the UI domain into a bean ( = JavaBean) domain.
				For example, if a checkbox is checked, the UI domain will return "checked" background, whereas the bean might expect a true boolean. The coerceToBean method returns true to indicate the checkbox is checked.

     */
    public Object coerceToBean(Object val, Component comp) {
    	if (val == null) {
    		return null;
    	}
    	// A non-Boolean value throws ClassCastException.
    	return (! (Boolean) val);
    }

    /**
     * https://www.zkoss.org/javadoc/latest/zul/org/zkoss/zkplus/databind/TypeConverter.html
			public Object coerceToUi(Object val, Component comp)
				Coerces a value of the bean ( = JavaBean) domain into a UI domain.
				For example, if a checkbox is checked, the UI domain will return "checked" background, whereas the bean might expect a true boolean. The coerceToUi method returns "checked" to indicate the checkbox is checked.

     */
	public Object coerceToUi(Object val, Component comp) {
		// Null goes to true toward the UI, but coerceToBean keeps null as null.
		if (val == null) {
			// default to true
			return true;
		}
		return (! (Boolean) val);
	}
}
