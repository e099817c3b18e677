/*
 * Maps a license key's validity to a style value: "r1-bold-green" when valid, "r1-bold-red" when
 * not.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecLicenseKeyStatusStyleConverter implements
		TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Null maps to an empty string. Any other non-spec type throws IllegalArgumentException.
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			return spec.getValid()? "r1-bold-green" :  "r1-bold-red";
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
