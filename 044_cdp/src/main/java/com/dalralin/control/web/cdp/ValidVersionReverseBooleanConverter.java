/*
 * ZK data-binding converter giving the inverse test: true when a SelectableCDP's product version
 * is 5.8.0 or older, via the same segment-wise compareVersion, in both directions.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ValidVersionReverseBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object keyObject, Component component) {
		if (keyObject == null) {
			return null;
		} else {
			SelectableCDP key = (SelectableCDP) keyObject;
			if (compareVersion(key.getProductVersion(), "5.8.0") <= 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public Object coerceToUi(Object beanProp, Component component) {
		if (beanProp == null) {
			// Null maps to true here just as in the non-reverse converter, so both converters
			// return true for a null bean.
			return true;
		} else {
			SelectableCDP key = (SelectableCDP) beanProp;
			if (compareVersion(key.getProductVersion(), "5.8.0") <= 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing segments are padded with "0", so "5.8" equals "5.8.0" and yields true here.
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
