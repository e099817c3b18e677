/*
 * Converts a SelectableCDP into a Boolean for ZK data binding, TRUE when its product version is
 * above 5.14.4. Both directions apply the same compareVersion test and differ only for null, which
 * gives null toward the bean and TRUE toward the UI.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		if(val == null) {
			return null;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		// TRUE only when the version is numerically strictly after "5.14.4", part by part; equal
		// gives FALSE.
		if(compareVersion(aCDP.getProductVersion(), "5.14.4") > 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	public Object coerceToUi(Object val, Component comp) {
		if(val == null) {
			return Boolean.TRUE;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		if(compareVersion(aCDP.getProductVersion(), "5.14.4") > 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Dot-separated parts are padded with "0", then compared as whole numbers when both are digits
	 * and as strings otherwise, so "5.14.10" beats "5.14.4" because 10 > 4.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c = (p.matches("\\d+") && q.matches("\\d+"))
					? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q))
					: p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
