/*
 * Renders a LicenseInfoSpec as a label of current virtual agents against licensed virtual agents,
 * for one-way binding.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecCurrentAndAllowedVirtualAgentsCountsLabelConverter implements
		TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// %d takes integral values, so 2 current and 5 licensed give "2 / 5". Null gives an
			// empty string, and non-spec values throw IllegalArgumentException.
			return String.format("%d / %d", spec.getCurrentVirtualAgentCount(), spec.getLicenseVirtualAgentCount() );
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
