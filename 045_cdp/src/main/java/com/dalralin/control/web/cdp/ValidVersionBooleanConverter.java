/*
 * Turns a SelectableCDP into a Boolean for ZK data binding, true only when its product version is
 * above 5.12.0; both directions run the same comparison.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component component) {
		if(value == null) {
			return null;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		// Versions are compared part by part as numbers, so "5.9.0" sorts below "5.12.0" and
		// returns false.
		if (compareVersions(aCDP.getProductVersion(), "5.12.0") > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Object coerceToUi(Object value, Component component) {
		// Null maps to true here but to null in coerceToBean.
		if (value == null) {
			return true;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		if (compareVersions(aCDP.getProductVersion(), "5.12.0") > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the sign of a against b from the first differing dot-separated part; missing parts
	 * count as "0", so "5.12" equals "5.12.0", and all-digit parts compare as BigIntegers.
	 */
	private static int compareVersions(String a, String b) {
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
