/*
 * Turns a license's current and total long-term archive counts into one "current / total" label
 * for ZK data binding; the binding only displays it, and converting back always yields null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CurrentAndAllowedLTACountsLabelConverter implements
		TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		if (val == null) {
			return "";
		}
		if (val instanceof LicenseInfoSpec) {
			final LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// For a license using 3 of 10 allowed archives, the label reads "3 / 10".
			return String.format("%d / %d", spec.getCurrentLongTermArchiveCount(), spec.getTotalLongTermArchiveCount());
		}
		// Any other type means the binding points at the wrong bean, so it fails loudly.
		throw new IllegalArgumentException("object:" + val + " of type:"
				+ val.getClass().getName() + "; expected type: "
				+ LicenseInfoSpec.class.getName());
	}
}
