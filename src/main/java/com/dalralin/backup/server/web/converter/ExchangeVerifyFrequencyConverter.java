/*
 * Maps an ExchangeVerifyFrequency to its localized display text for ZK binding. The nested enum
 * pairs each frequency with a label key, getString resolves that key through ELFunctions.getLabel,
 * and coerceToUi adds the null case and the type check. Nothing is converted back toward the bean.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ExchangeVerifyFrequencyConverter implements TypeConverter {
	
	public enum DecoratedFrequencyLimit {
		NEVER_VERIFY(ExchangeVerifyFrequency.NEVER_VERIFY, "Labels.UI.never-verify"), 
		ALWAYS_VERIFY(ExchangeVerifyFrequency.ALWAYS_VERIFY, "Labels.UI.always-verify"),
		AFTER_X_SUCCESSFUL_BACKUP(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP, "Labels.UI.after-every-x-successful-backup");
		private ExchangeVerifyFrequency exchangeVerifyFrequency;
		private String labelKey;

		DecoratedFrequencyLimit(ExchangeVerifyFrequency type, String labelKey) {
			this.exchangeVerifyFrequency = type;
			this.labelKey = labelKey;
		}

		public ExchangeVerifyFrequency getFrequencyLimit() {
			return this.exchangeVerifyFrequency;
		}

		public String getLabelKey() {
			return this.labelKey;
		}

		/**
		 * Maps by switch, with one case per constant. A frequency with no case gives null.
		 */
		public static DecoratedFrequencyLimit getFromFrequencyLimit(ExchangeVerifyFrequency frequencyLimit) {
			switch(frequencyLimit) {
				case NEVER_VERIFY:
					return NEVER_VERIFY;
				case ALWAYS_VERIFY:
					return ALWAYS_VERIFY;
				case AFTER_EVERY_X_SUCCESSFUL_BACKUP:
					return AFTER_X_SUCCESSFUL_BACKUP;
				default:
					return null;
			}
		}

	}

	/**
	 * Expects a frequency that has a decorated counterpart. With null the switch throws
	 * NullPointerException, and an unmapped value leaves the lookup null so that getLabelKey
	 * throws.
	 */
	public static String getString(ExchangeVerifyFrequency frequencyLimit) {
		DecoratedFrequencyLimit type = DecoratedFrequencyLimit.getFromFrequencyLimit(frequencyLimit);
		return ELFunctions.getLabel(type.getLabelKey());
	}

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component arg1) {
		// Null is shown as the unknown label rather than as empty text.
		if(val == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		if(val instanceof ExchangeVerifyFrequency) {
			return getString((ExchangeVerifyFrequency)val);
		}

		// Any other type is rejected with IllegalArgumentException naming the value and its class.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName()+"; expected type: "+ExchangeVerifyFrequency.class.getName()+" or "+String.class.getName());

	}
}
