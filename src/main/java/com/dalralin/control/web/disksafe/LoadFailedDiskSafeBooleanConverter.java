/*
 * Data-binding converter that yields true only for a disk safe entry that is open, loaded and
 * carries a load exception. Null yields false, other types throw IllegalArgumentException, and
 * coerceToBean always returns null.
 */
package com.dalralin.control.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LoadFailedDiskSafeBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component comp) {
		if( value == null ){
			return false;
		}
		if( value instanceof Controller.SelectableDiskSafe ){
			Controller.SelectableDiskSafe data = (Controller.SelectableDiskSafe)value;
			return data.getOpen() && data.getLoaded() && data.hasLoadException();
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableDiskSafe.class.getName());
	}
	
}
