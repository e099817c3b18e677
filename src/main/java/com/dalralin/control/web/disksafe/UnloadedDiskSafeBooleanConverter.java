/*
 * Shows a SelectableDiskSafe as a boolean that is true only when it is open but not yet loaded.
 * Converting back to the bean always gives null.
 */
package com.dalralin.control.web.disksafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UnloadedDiskSafeBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {

		// A null value shows as false rather than failing.
		if (val == null) {
			return false;
		}
		if (val instanceof Controller.SelectableDiskSafe) {
			Controller.SelectableDiskSafe data = (Controller.SelectableDiskSafe) val;
			return data.getOpen() && !data.getLoaded();
		}
		// Any other type is rejected, and the message names both classes.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + Controller.SelectableDiskSafe.class.getName());

	}

}
