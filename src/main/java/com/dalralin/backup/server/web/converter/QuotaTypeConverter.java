/*
 * Turns a volume quota type into its localized UI label. DecoratedQuotaType pairs each
 * Volume.VolumeQuotaType with a label key. coerceToUi checks the value's type, getString finds the
 * matching constant, and ELFunctions.getLabel resolves that constant's key.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class QuotaTypeConverter implements TypeConverter {

	/**
	 * Each constant names one quota type and one label key; a quota type with no constant here
	 * makes getString fail.
	 */
	public static enum DecoratedQuotaType {
		ON_DISK_SIZE(Volume.VolumeQuotaType.ON_DISK_SIZE, "Labels.UI.on-disk-size"), DELTA_SIZE(Volume.VolumeQuotaType.DELTA_SIZE, "Labels.UI.delta-quota"), NONE(Volume.VolumeQuotaType.NONE, "Labels.UI.none");

		private Volume.VolumeQuotaType quotaType;
		private String labelKey;

		private DecoratedQuotaType(Volume.VolumeQuotaType quotaType, String labelKey) {
			this.quotaType = quotaType;
			this.labelKey = labelKey;
		}

		public Volume.VolumeQuotaType getQuotaType() {
			return quotaType;
		}

		public String getLabelKey() {
			return labelKey;
		}

		/**
		 * Scans values() in order and returns null for a null argument or for a type with no
		 * constant.
		 */
		public static DecoratedQuotaType getFromQuotaType(Volume.VolumeQuotaType quotaType) {
			if (quotaType == null) {
				return null;
			}
			for (DecoratedQuotaType dqt : DecoratedQuotaType.values()) {
				if (dqt.getQuotaType().equals(quotaType)) {
					return dqt;
				}
			}
			return null;
		}
	}

	public static String getString(Volume.VolumeQuotaType quotaType) {
		// A null or unmatched type makes getFromQuotaType return null, so the chained getLabelKey
		// call throws NullPointerException.
		return ELFunctions.getLabel(DecoratedQuotaType.getFromQuotaType(quotaType).getLabelKey());
	}

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof Volume.VolumeQuotaType) {
			return getString((Volume.VolumeQuotaType) value);
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Volume.VolumeQuotaType.class.getName());
	}
}
