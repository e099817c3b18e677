/*
 * Inverts LoadedDiskSafeBooleanConverter's result, so a null, unopened, unloaded or failed row
 * yields true; unsupported types still throw from the parent.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.Component;

public class LoadedDiskSafeBooleanReverseConverter extends LoadedDiskSafeBooleanConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		return !(Boolean) super.coerceToUi(val, comp);
	}

}
