/*
 * Gives localized labels for the hourly, daily, weekly and monthly archive types to ZK bindings.
 * The nested enum pairs each of these archive types with its label key. getString finds the
 * matching constant by linear search and resolves its key in the given locale. coerceToUi calls
 * getString with the session's selected locale and passes null values through as null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveTypeConverter implements TypeConverter {
	/**
	 * Wraps four archive types with their label keys; an archive type that has no constant here
	 * has no label.
	 */
	public enum DecoratedArchiveType {
		HOURLY(ArchivePoint.ArchiveType.HOURLY, "Labels.UI.hourly"),
		DAILY(ArchivePoint.ArchiveType.DAILY, "Labels.UI.daily"),
		WEEKLY(ArchivePoint.ArchiveType.WEEKLY, "Labels.UI.weekly"),
		MONTHLY(ArchivePoint.ArchiveType.MONTHLY, "Labels.UI.monthly");
		
		private ArchivePoint.ArchiveType archiveType;
		private String labelKey;
		
		DecoratedArchiveType(ArchivePoint.ArchiveType type, String labelKey) {
			this.archiveType = type;
			this.labelKey = labelKey;
		}
		
		
		public ArchivePoint.ArchiveType getArchiveType() {
			return archiveType;
		}


		public String getLabelKey() {
			return labelKey;
		}


		/**
		 * Scans the constants in declaration order and returns the first whose archive type equals
		 * the argument, or null when none matches.
		 */
		public static DecoratedArchiveType getFromArchiveType(ArchivePoint.ArchiveType freqType) {
			for (DecoratedArchiveType type : DecoratedArchiveType.values()) {
				if (type.getArchiveType().equals(freqType)) {
					return type;
				}
			}
			
			return null;
		}
	}
	
	public static String getString(ArchivePoint.ArchiveType value, Locale locale) {
		DecoratedArchiveType type = DecoratedArchiveType.getFromArchiveType(value);
		
		return ELFunctions.getLabel(locale, type.getLabelKey());
	}
	
	@Override
	public Object coerceToBean(Object value, Component arg1) {
		// One-way binding: the bean side always receives null.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component arg1) {
		if (value == null) {
			return null;
		}
		if (value instanceof ArchivePoint.ArchiveType) {
			return getString((ArchivePoint.ArchiveType)value, SessionUtil.getSelectedLocale());
		}
		
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePoint.ArchiveType.class.getName());
	}

}
