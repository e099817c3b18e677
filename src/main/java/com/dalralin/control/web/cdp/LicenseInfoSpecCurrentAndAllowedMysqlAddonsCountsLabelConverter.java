/*
 * Renders a LicenseInfoSpec as a label of configured over licensed MySQL backup counts for one-way
 * ZK binding; the reverse direction returns null.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LicenseInfoSpecCurrentAndAllowedMysqlAddonsCountsLabelConverter implements TypeConverter {

	public LicenseInfoSpecCurrentAndAllowedMysqlAddonsCountsLabelConverter() {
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

			// For 3 current and 5 allowed this builds "3 / 5"; a null count appends "null".
			StringBuilder sb = new StringBuilder();
			sb.append(info.getCurrentMySqlCount());
			sb.append(" / ");
			sb.append(info.getLicenseMySqlBackupCount());

			return sb.toString();
		}
		// Other non-null types are rejected.
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: "
				+ LicenseInfoSpec.class.getName());
	}

}
