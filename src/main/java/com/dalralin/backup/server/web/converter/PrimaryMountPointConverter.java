/*
 * Picks one mount point out of a list for display through ZK data binding. coerceToUi accepts only
 * a List and passes it to getFriendlyString. It shows "" when that finds nothing, so an empty list
 * or one holding only nulls gives blank text.
 */
package com.dalralin.backup.server.web.converter;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Shows the primary mount point of a list of mount points: the shortest one.
 */
public class PrimaryMountPointConverter implements TypeConverter {

	/**
	 * Null when there is no mount point.
	 */
	public static String getFriendlyString(List<String> mountPoints) {
		String primary = null;
		if (mountPoints != null) {
			for (String mountPoint : mountPoints) {
				// Null entries are skipped, and the strict less-than keeps the first of several
				// equally short paths: for ["/data", "/", "/b"], "/" replaces "/data" and "/b" is
				// too long to replace "/".
				if (mountPoint != null && (primary == null || mountPoint.length() < primary.length())) {
					primary = mountPoint;
				}
			}
		}
		return primary;
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}

	@SuppressWarnings("unchecked")
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return "";
		} else if (value instanceof List<?>) {
			String primary = getFriendlyString((List<String>) value);
			return primary != null ? primary : "";
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + List.class.getName());
		}
	}
}
