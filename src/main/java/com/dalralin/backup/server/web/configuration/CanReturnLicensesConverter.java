/*
 * Converts a LicenseInfoSpec into a Boolean for the page. The result is true only for a pooled,
 * valid, non-trial license, and only when LicenseFacade does not report an SSBM build. Null yields
 * null; any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanReturnLicensesConverter implements TypeConverter {
	public CanReturnLicensesConverter() {
		super();
	}

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object obj, Component component) {
		if (obj == null) {
			return null;
		}

		if (obj instanceof LicenseInfoSpec) {
			LicenseInfoSpec licenseInfoSpec = (LicenseInfoSpec) obj;

			return licenseInfoSpec.getPooledLicense() && licenseInfoSpec.getValid() && !licenseInfoSpec.getTrial()
					&& ! LicenseFacade.make().isSSBMBuild();
		}
		else {
			throw new IllegalArgumentException(
					"object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: " + LicenseInfoSpec.class.getName());
		}
	}
}
