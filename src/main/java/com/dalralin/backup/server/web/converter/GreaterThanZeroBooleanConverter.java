/*
 * Binds a number to a boolean that is true only when the number is strictly greater than zero, for
 * one-way display.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class GreaterThanZeroBooleanConverter implements TypeConverter{

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return false;
		}

		// Each branch casts to the matching wrapper and compares with zero. For example, 0 and -3
		// give false, 0.5f gives true, and Double.NaN gives false. Null gives false, while other
		// Number types such as BigDecimal throw.
		if(short.class.equals(value.getClass()) || Short.class.equals(value.getClass())) {
			return (Short)value > 0;
		}else if(byte.class.equals(value.getClass()) || Byte.class.equals(value.getClass())) {
			return (Byte)value > 0;
		}else if(int.class.equals(value.getClass()) || Integer.class.equals(value.getClass())) {
			return (Integer)value > 0;
		}else if(long.class.equals(value.getClass()) || Long.class.equals(value.getClass())) {
			return (Long)value > 0;
		}else if(float.class.equals(value.getClass()) || Float.class.equals(value.getClass())) {
			return (Float)value > 0;
		}else if(double.class.equals(value.getClass()) || Double.class.equals(value.getClass())) {
			return (Double)value > 0;
		}else {
			throw new IllegalArgumentException("Value must be a numeric type");
		}


	}

}
