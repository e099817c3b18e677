/*
 * Maps a LicenseInfoSpec to a style class for one-way ZK binding, chosen by whether configured
 * MySQL backups exceed the licensed count.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoMySqlFeatureStatusStyleConverter implements TypeConverter {

	public LicenseInfoMySqlFeatureStatusStyleConverter() {
		super();
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			return "";
		}

		if (val instanceof LicenseInfoSpec) {
			LicenseInfoSpec info = (LicenseInfoSpec) val;
			// Strict greater-than: 3 configured against 2 licensed yields r1-red, while 2 against
			// 2 yields a single space.
			if (info.getHasExceededMaxMySqlCount() == true) {
				return "r1-red";
			} else {
				return " ";
			}
		}
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: "
				+ LicenseInfoSpec.class.getName());
	}

}
