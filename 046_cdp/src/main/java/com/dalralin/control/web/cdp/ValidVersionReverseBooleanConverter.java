/*
 * Maps a SelectableCDP to true when its product version is 6.8.1 or lower, and does so the same
 * way in both binding directions.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			// Parts made only of digits compare as numbers, so "10" ranks above "9"; any other
			// pair compares as text.
			int c = (p.matches("\\d+") && q.matches("\\d+"))
					? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q))
					: p.compareTo(q);
			if (c != 0) return c;
		}
		return 0;
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		if(val == null) return null;
		SelectableCDP scdp = (SelectableCDP) val;
		return compareVersions(scdp.getProductVersion(), "6.8.1") <= 0 ? true : false;
	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		// A null value shows as true, while coerceToBean returns null for it.
		if(val == null) {
			return true;
		}
		
		SelectableCDP cdp = (SelectableCDP) val;
		if(compareVersions(cdp.getProductVersion(), "6.8.1") <= 0){
			return true;
		}
		else return false;
		
	}

}
