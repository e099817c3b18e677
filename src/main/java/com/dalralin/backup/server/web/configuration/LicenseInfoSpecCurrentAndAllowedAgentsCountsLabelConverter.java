/*
 * Renders a LicenseInfoSpec as a label of current agents against licensed agents, for one-way
 * binding.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecCurrentAndAllowedAgentsCountsLabelConverter implements
		TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			// For example, 3 current agents and a licence for 10 give "3 / 10". Null gives an
			// empty string, and other types throw IllegalArgumentException.
			return "" + spec.getCurrentAgentCount() + " / " + spec.getLicenseAgentCount();
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
