/*
 * Maps a FrequencyType to its localized schedule label for ZK binding. The nested enum holds the
 * label key for each type, getString resolves that key for a given locale, and coerceToUi supplies
 * the session's selected locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FrequencyTypeConverter implements TypeConverter {
	public enum DecoratedFrequencyType {
		NOW(FrequencyType.NOW, "Labels.UI.on-demand"), 
		MINUTELY(FrequencyType.MINUTELY, "Labels.UI.minutely"), 
		HOURLY(FrequencyType.HOURLY, "Labels.UI.hourly"), 
		DAILY(FrequencyType.DAILY, "Labels.UI.daily"), 
		WEEKLY(FrequencyType.WEEKLY, "Labels.UI.weekly"), 
		MONTHLY(FrequencyType.MONTHLY, "Labels.UI.monthly"), 
		YEARLY(FrequencyType.YEARLY, "Labels.UI.yearly");
		private FrequencyType frequencyType;
		private String labelKey;

		DecoratedFrequencyType(FrequencyType type, String labelKey) {
			this.frequencyType = type;
			this.labelKey = labelKey;
		}

		public FrequencyType getFrequencyType() {
			return this.frequencyType;
		}

		public String getLabelKey() {
			return this.labelKey;
		}

		/**
		 * A linear search over the constants that compares with equals. A type with no entry,
		 * including null, gives null.
		 */
		public static DecoratedFrequencyType getFromFrequencyType(FrequencyType freqType) {
			for (DecoratedFrequencyType type : values()) {
				if (type.getFrequencyType().equals(freqType)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * The label is resolved for the given locale. An unmapped type leaves the lookup null, so
	 * getLabelKey throws NullPointerException.
	 */
	public static String getString(FrequencyType val, Locale locale) {
		DecoratedFrequencyType type = DecoratedFrequencyType.getFromFrequencyType(val);
		return ELFunctions.getLabel(locale, type.getLabelKey());
	}

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Null is passed back as null, not as empty text or the unknown label as in the other
		// converters shown.
		if (val == null) {
			return null;
		}

		if (val instanceof FrequencyType) {
			return getString((FrequencyType)val, SessionUtil.getSelectedLocale());
		}
		// Any type other than FrequencyType is rejected with IllegalArgumentException naming the
		// value and its class.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + FrequencyType.class.getName());
	}
}
