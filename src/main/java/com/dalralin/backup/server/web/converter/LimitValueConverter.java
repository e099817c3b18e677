/*
 * Shows a limit value as text, where null or any value of zero or below means no limit.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LimitValueConverter implements TypeConverter{

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return ELFunctions.getLabel("Labels.UI.no-limit");
		}
		if(value instanceof Integer) {
			// Positive values print through toString with no digit grouping, so 1500 shows as
			// 1500, while 0 and -1 show the no-limit label. The label is fetched without a locale
			// argument.
			return ((Integer)value).intValue() <= 0 ? ELFunctions.getLabel("Labels.UI.no-limit") : ((Integer)value).toString();
		}else if( value instanceof Long ) {
			return ((Long)value).longValue() <= 0 ? ELFunctions.getLabel("Labels.UI.no-limit") : ((Long)value).toString();
		}else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + Integer.class.getName() +  " or " +  Long.class.getName());
		}
	}

}
