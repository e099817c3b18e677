/*
 * Converts an archive type into a localized label for one-way data binding. The nested enum pairs
 * each archive type with its label key. The static getString finds the matching constant and
 * resolves its key in the given locale, so dialogs can reuse it outside binding. coerceToUi calls
 * it with the session's selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveTypeConverter implements TypeConverter {

	public enum DecoratedArchiveType {
		/**
		 * Each constant mirrors one ArchivePoint.ArchiveType, so an archive type without a
		 * constant here is shown as unknown.
		 */
		MINUTELY(ArchivePoint.ArchiveType.MINUTELY, "Labels.UI.minutely"),
		HOURLY(ArchivePoint.ArchiveType.HOURLY, "Labels.UI.hourly"),
		DAILY(ArchivePoint.ArchiveType.DAILY, "Labels.UI.daily"),
		WEEKLY(ArchivePoint.ArchiveType.WEEKLY, "Labels.UI.weekly"),
		MONTHLY(ArchivePoint.ArchiveType.MONTHLY, "Labels.UI.monthly"),
		YEARLY(ArchivePoint.ArchiveType.YEARLY, "Labels.UI.yearly"),
		COMPLEX(ArchivePoint.ArchiveType.COMPLEX, "Messages.complex"),
		;
		
		private ArchivePoint.ArchiveType archiveType;
		private String labelKey;
		
		private DecoratedArchiveType(ArchivePoint.ArchiveType type, String labelKey) {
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
		 * Scans all constants in order and returns null when none matches. That includes a null
		 * argument, since equals(null) is false.
		 */
		public static DecoratedArchiveType getFromArchiveType(ArchivePoint.ArchiveType freqType) {
			for (DecoratedArchiveType t : DecoratedArchiveType.values()) {
				if (t.getArchiveType().equals(freqType)) {
					return t;
				}
			}
			return null;
		}
		
	}

	/**
	 * This is made so it can be called statically for things that need a bit more flexibility -- like displaying a plaintext version
	 * of this object within dialogs.
	 */
	public static String getString(ArchivePoint.ArchiveType value, Locale locale) {
		DecoratedArchiveType type = DecoratedArchiveType.getFromArchiveType(value);
		
		// Unmatched types fall back to Labels.UI.unknown, so the label lookup always gets a key;
		// for example, WEEKLY resolves Labels.UI.weekly.
		return ELFunctions.getLabel(locale, (type != null) ? type.getLabelKey() : "Labels.UI.unknown");
	}

	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			// A null value yields null here rather than the unknown label.
			return null;
		} else if (value instanceof ArchivePoint.ArchiveType) {
			return getString((ArchivePoint.ArchiveType) value, SessionUtil.getSelectedLocale());
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + ArchivePoint.ArchiveType.class.getName());
		}
	}

	public Object coerceToBean(Object value, Component comp) {
		// not supported
		return null;
	}
}
