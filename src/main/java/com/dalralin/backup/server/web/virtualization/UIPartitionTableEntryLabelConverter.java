/*
 * One-way converter that labels a partition table entry with its friendly type, followed by its
 * size in parentheses formatted for the session locale.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UIPartitionTableEntryLabelConverter
	implements TypeConverter {
	
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";

	/**
	 * Fills "%s (%s)" with the friendly type and the formatted size, giving "<type> (<size>)"; the
	 * size is boxed to Long for ByteSizeConverter.
	 */
	public static String getString(final BareMetalRestoreWindow.UIPartitionTableEntry value){
		return String.format(
					LABEL_FORMAT_STRING,
					value.getFriendlyType(),
					ByteSizeConverter.getString(
							Long.valueOf(value.getSize()),
							SessionUtil.getSelectedLocale()
					)
				);
	}
	
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}
	
	/**
	 * A null value gives an empty label, and any type other than UIPartitionTableEntry throws
	 * IllegalArgumentException naming both the actual and the expected class.
	 */
	public Object coerceToUi(Object value, Component arg1) {
		if(value == null){
			return "";
		}else if(value instanceof BareMetalRestoreWindow.UIPartitionTableEntry){
			final BareMetalRestoreWindow.UIPartitionTableEntry rpi = (BareMetalRestoreWindow.UIPartitionTableEntry) value;

			return getString(rpi);
		}else{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + BareMetalRestoreWindow.UIPartitionTableEntry.class.getName());
		}
	}

}
