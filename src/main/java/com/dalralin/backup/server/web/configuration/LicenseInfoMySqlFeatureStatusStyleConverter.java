/*
 * Maps a LicenseInfoSpec to the MySQL feature status style: "r1-red" when the MySQL limit is
 * exceeded, otherwise a single space.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoMySqlFeatureStatusStyleConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Null maps to an empty string. A value that is not a LicenseInfoSpec throws
		// IllegalArgumentException naming both types.
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			return spec.getHasExceededMaxMySqlCount() ? "r1-red" : " ";
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
