/*
 * Shows a license's current and total remote replication counts as one "current / total" label for
 * ZK data binding; the converter is display only, and coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CurrentAndAllowedRemoteReplicationCountsLabelConverter implements
		TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		if (val == null) {
			// Before the license is bound, the label stays empty instead of raising an error.
			return "";
		}
		if (val instanceof LicenseInfoSpec) {
			final LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// With 2 replications in use out of 5 allowed, this yields "2 / 5".
			return String.format("%d / %d", spec.getCurrentRemoteReplicationCount(), spec.getTotalRemoteReplicationCount());
		}
		throw new IllegalArgumentException("object:" + val + " of type:"
				+ val.getClass().getName() + "; expected type: "
				+ LicenseInfoSpec.class.getName());
	}
}
