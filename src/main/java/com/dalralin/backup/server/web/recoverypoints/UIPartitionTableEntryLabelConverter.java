/*
 * Data-binding converter that labels a partition table entry as its friendly type followed by its
 * size in parentheses, with the size formatted for the session's locale. getString is static, so
 * the same text can be built without a converter instance.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UIPartitionTableEntryLabelConverter implements TypeConverter {
	protected static final String LABEL_FORMAT_STRING = "%s (%s)";

	public static String getString( BareMetalRestoreWindow.UIPartitionTableEntry value ) {
		return String.format(LABEL_FORMAT_STRING, value.getFriendlyType(), ByteSizeConverter.getString( value.getSize(), SessionUtil.getSelectedLocale() ) );
	}

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Null shows as an empty label; values that are not partition table entries throw
		// IllegalArgumentException.
		if (value == null) {
			return "";
		}

		if ( value instanceof BareMetalRestoreWindow.UIPartitionTableEntry ) {
			BareMetalRestoreWindow.UIPartitionTableEntry rpi = (BareMetalRestoreWindow.UIPartitionTableEntry) value;
			return getString( rpi );
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + BareMetalRestoreWindow.UIPartitionTableEntry.class.getName());
	}
}
