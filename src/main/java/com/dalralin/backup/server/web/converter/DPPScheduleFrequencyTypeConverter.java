/*
 * Turns a schedule FrequencyType into a localized label for one-way ZK binding. The nested enum
 * pairs each FrequencyType with a label key. getString finds the matching constant by scanning the
 * enum and then resolves its key through ELFunctions. coerceToUi maps null to null and rejects any
 * other non-FrequencyType value.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPScheduleFrequencyTypeConverter implements TypeConverter{
	public enum DecoratedFrequencyType {
		/**
		 * NOW is shown with the "on-demand" label rather than one named after the constant.
		 */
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
			return frequencyType;
		}
		public String getLabelKey() {
			return labelKey;
		}
		
		/**
		 * Linear scan over all constants; it returns null when no constant wraps the argument,
		 * including when the argument is null, because equals(null) is false.
		 */
		public static DecoratedFrequencyType getFromFrequencyType(FrequencyType frequencyType) {
			for(DecoratedFrequencyType type : DecoratedFrequencyType.values()) {
				if(type.getFrequencyType().equals(frequencyType)) {
					return type;
				}
			}
			return null;
		}
	}
	
	public static String getString(FrequencyType frequencyType) {
		DecoratedFrequencyType type = DecoratedFrequencyType.getFromFrequencyType(frequencyType);
		// The result is dereferenced without a null check, so the FrequencyType passed in must be
		// one that a constant here wraps.
		return ELFunctions.getLabel(type.getLabelKey());
	}
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return null;
		}
		if(value instanceof FrequencyType) {
			FrequencyType type = (FrequencyType)value;
			return getString(type);
		}else {
			throw new IllegalArgumentException("object:"+value + " of type:" + value.getClass().getName() + "; expected type: " + FrequencyType.class.getName());
		}
	}

}
