/*
 * Formats a restore stats row's failed-component count against its total for display; for example,
 * 2 failed out of 5 gives "2 / 5". Null binds to an empty string, and coerceToBean returns null,
 * so nothing is converted back to the bean.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.task.VSSComponentRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VSSComponentFailedLabelConverter implements TypeConverter {
	
	protected static final String LABEL_FORMAT_STRING = "%s / %s";

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if( value == null )
		{
			return "";
		}
		else if (value instanceof VSSComponentRestoreStats)
		{
			VSSComponentRestoreStats stats = (VSSComponentRestoreStats) value;
			// Both counts go through %s, so a null count would print as the text null.
			return String.format(LABEL_FORMAT_STRING, stats.getComponentFailed(), stats.getComponentCount());
		}
		else
		{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
	}

}
