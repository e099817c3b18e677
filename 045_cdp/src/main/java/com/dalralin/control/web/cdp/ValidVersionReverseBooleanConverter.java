/*
 * Turns a SelectableCDP into a Boolean for ZK data binding, true when its product version is
 * 5.12.0 or lower; both directions share one comparison.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component component) {
		if(value == null) {
			return null;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		// Negates ValidVersionBooleanConverter: true for "5.12.0" itself and anything at or below
		// it, compared part by part as numbers.
		if (compareVersions(aCDP.getProductVersion(), "5.12.0") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// Null maps to true here, as in ValidVersionBooleanConverter, so null is not negated
		// between the two.
		if(value == null) {
			return true;
		}
		final SelectableCDP aCDP = (SelectableCDP) value;
		
		if (compareVersions(aCDP.getProductVersion(), "5.12.0") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			// A non-numeric part falls back to String order: "5.12.0-rc" gives "0-rc" against "0",
			// which sorts after it, so that version counts as above the threshold and yields
			// false.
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
