/*
 * Shows whether a license key is valid as a localized label, using the Labels.UI.valid or
 * Labels.UI.invalid key.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecLicenseKeyStatusConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	public Object coerceToUi(Object val,Component comp) {
		// Null maps to an empty string. Values that are not a LicenseInfoSpec throw
		// IllegalArgumentException naming the actual and expected types.
		if( val == null )
			return "";
		if( val instanceof LicenseInfoSpec ){
			LicenseInfoSpec spec = (LicenseInfoSpec) val;
			return spec.getValid()? ELFunctions.getLabel("Labels.UI.valid") :  ELFunctions.getLabel("Labels.UI.invalid");
		}
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName() );
	}

}
