/*
 * Turns a SelectableCDP into a Boolean for ZK data binding that is true when its product version
 * is at most 5.10.1.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if (val == null) {
			return null;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		if( compareVersions( value.getProductVersion(), MIN_VERSION ) <= 0 ){
			return true;
		}
		return false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val == null) {
			// Null becomes true for the UI, though coerceToBean keeps it null.
			return true;
		}
		SelectableCDP value = (SelectableCDP) val;
		
		final String MIN_VERSION = "5.10.1";
		if( compareVersions( value.getProductVersion(), MIN_VERSION ) <= 0 ){
			return true;
		}
		return false;
	}

	/**
	 * Non-numeric parts fall back to string order, so "1a" ranks above "1". A null product version
	 * makes split throw NullPointerException.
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
