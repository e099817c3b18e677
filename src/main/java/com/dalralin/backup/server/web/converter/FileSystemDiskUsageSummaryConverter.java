/*
 * Builds a one-line disk usage summary for a FileSystemProperties. It shows allocated size over
 * capacity, followed by the usage percentage, each part formatted for the session's selected
 * locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileSystemDiskUsageSummaryConverter implements TypeConverter {
	/**
	 * Both sizes use the same block size, and the result reads as allocated / capacity (percent).
	 * For 1,000 allocated of 4,000 blocks at 4,096 bytes, it shows the friendly forms of 4,096,000
	 * and 16,384,000 bytes. The percentage is taken from getDiskUsage, not computed from these two
	 * sizes.
	 */
	public static String getString(FileSystemProperties val, Locale locale) {
		Long capacityBytes = val.getNumberOfBlocks() * val.getBlockSize().intValue();
		Long allocatedBytes = val.getAllocatedBlocks() * val.getBlockSize().intValue();
		StringBuffer sb = new StringBuffer();
		sb.append(ByteSizeFormatter.getFriendlyString(allocatedBytes, locale));
		sb.append(" / ");
		sb.append(ByteSizeFormatter.getFriendlyString(capacityBytes, locale));
		sb.append(" (");
		sb.append(PercentageConverter.getString(val.getDiskUsage(), locale));
		sb.append(")");
		return sb.toString();
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object object, Component comp) {
		if (object == null) {
			return "";
		}
		if (object instanceof FileSystemProperties) {
			FileSystemProperties o = (FileSystemProperties) object;
			return getString(o, SessionUtil.getSelectedLocale());
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + FileSystemProperties.class.getName());
	}
}
