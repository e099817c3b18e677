/*
 * Maps a SelectableCDP to a Boolean that is TRUE when its product version is 5.14.4 or lower, the
 * opposite of ValidVersionBooleanConverter for non-null input. Null still gives null toward the
 * bean and TRUE toward the UI.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		if(val == null) {
			return null;
		}
		SelectableCDP aCDP = (SelectableCDP)val;
		
		if(compareVersions(aCDP.getProductVersion(), "5.14.4") <= 0) {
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
		
		if(compareVersions(aCDP.getProductVersion(), "5.14.4") <= 0) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for(int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			if(p.matches("\\d+") && q.matches("\\d+")) {
				c = new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q));
			} else {
				c = p.compareTo(q);
			}
			if(c != 0) {
				return c;
			}
		}
		return 0;
	}
}
