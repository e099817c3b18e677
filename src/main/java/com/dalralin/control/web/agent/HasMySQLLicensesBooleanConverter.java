/*
 * Binds a LicenseInfoSpec to a Boolean, one-way only: true when the current MySQL count does not
 * exceed the licensed MySQL backup count, false for null, and IllegalArgumentException for any
 * other type.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.web.cdp.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class HasMySQLLicensesBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if(val==null) { return false;}
		if(val instanceof LicenseInfoSpec) {
			LicenseInfoSpec spec = (LicenseInfoSpec)val;
			// Both counts must be non-null to unbox. For example, current 3 against licensed 3
			// gives true, and 4 against 3 gives false.
			if(spec.getCurrentMySqlCount().intValue() <= spec.getLicenseMySqlBackupCount().intValue()) {
				return true;
			}
			return false;
		} else {
			throw new IllegalArgumentException("object:"+ val + " of type:" +val.getClass().getName() + "; expected type: "+LicenseInfoSpec.class.getCanonicalName());
		}
	}

}
