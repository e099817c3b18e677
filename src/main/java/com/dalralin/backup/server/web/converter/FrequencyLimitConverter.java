/*
 * Maps a FrequencyLimit, or a String that FrequencyLimit.parseFrequencyLimit turns into one, to
 * its localized label for ZK binding. The nested enum holds the label key for each limit, and
 * getString resolves that key.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FrequencyLimitConverter implements TypeConverter {
	
	public enum DecoratedFrequencyLimit {
		NO_LIMIT(FrequencyLimit.NO_LIMIT, "Labels.UI.no-limit"), 
		HOURLY(FrequencyLimit.HOURLY, "Labels.UI.hourly"), 
		DAILY(FrequencyLimit.DAILY, "Labels.UI.daily"), 
		WEEKLY(FrequencyLimit.WEEKLY, "Labels.UI.weekly"), 
		MONTHLY(FrequencyLimit.MONTHLY, "Labels.UI.monthly");
		private FrequencyLimit frequencyLimit;
		private String labelKey;

		DecoratedFrequencyLimit(FrequencyLimit type, String labelKey) {
			this.frequencyLimit = type;
			this.labelKey = labelKey;
		}

		public FrequencyLimit getFrequencyLimit() {
			return this.frequencyLimit;
		}

		public String getLabelKey() {
			return this.labelKey;
		}

		/**
		 * A linear search over the constants that compares with equals. A limit with no entry,
		 * including null, gives null.
		 */
		public static DecoratedFrequencyLimit getFromFrequencyLimit(FrequencyLimit frequencyLimit) {
			for (DecoratedFrequencyLimit type : values()) {
				if (type.getFrequencyLimit().equals(frequencyLimit)) {
					return type;
				}
			}
			return null;
		}

	}

	/**
	 * Expects a limit that the enum covers; a null lookup result makes getLabelKey throw
	 * NullPointerException.
	 */
	public static String getString(FrequencyLimit frequencyLimit) {
		DecoratedFrequencyLimit type = DecoratedFrequencyLimit.getFromFrequencyLimit(frequencyLimit);
		return ELFunctions.getLabel(type.getLabelKey());
	}

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component arg1) {
		if(val == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}

		// Strings are parsed first so the checks below see the parsed value. If parsing yields
		// null, the result is the unknown label.
		if(val instanceof String) {
			val = FrequencyLimit.parseFrequencyLimit((String)val);
		}
		if(val == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		if(val instanceof FrequencyLimit) {
			return getString((FrequencyLimit)val);
		}

		// Any other type is rejected with IllegalArgumentException naming the value and its class.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()+"; expected type: "+FrequencyLimit.class.getName()+" or "+String.class.getName());

	}
}
