/*
 * Negates the loaded-check converter's result, so null or a closed entry yields true; other types
 * still throw from the parent.
 */
package com.dalralin.control.web.disksafe;

import org.zkoss.zk.ui.Component;

public class LoadedDiskSafeBooleanReverseConverter extends LoadedDiskSafeBooleanConverter {
	
	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	@Override
	public Object coerceToUi(Object value, Component comp) {
		return !(Boolean)super.coerceToUi(value, comp);
	}
	
}
