/*
 * Converts a SelectableCDP to a Boolean for ZK data binding by comparing its product version with
 * "5.8.1" through compareVersions, giving true when it is strictly newer; the two directions
 * differ only in how they treat null.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.web.cdp.Controller.SelectableCDP;

import java.math.BigInteger;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Yields true when the CDP product version is newer than "5.8.1".
 */
public class ValidVersionBooleanConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		// Null passes through as null here, unlike coerceToUi.
		if(arg0 == null) {
			return null;
		}

		SelectableCDP aCDP = (SelectableCDP)arg0;
		// Numeric order per component: "5.8.1" itself gives false, and "5.10" gives true.
		if(compareVersions(aCDP.getProductVersion(), "5.8.1") > 0) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		// A null value displays as true.
		if(arg0 == null) {
			return true;
		}else{
			SelectableCDP aCDP = (SelectableCDP)arg0;
			if(compareVersions(aCDP.getProductVersion(), "5.8.1") > 0) {
				return true;
			}else{
				return false;
			}
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		// Missing components count as "0", so "5.8" equals "5.8.0"; all-digit parts compare as
		// BigInteger, so long numbers cannot overflow.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			// Other parts compare as strings: "1a" against "1" is positive, so "5.8.1a" counts as
			// newer.
			int c = (p.matches("\\d+") && q.matches("\\d+"))
					? new BigInteger(p).compareTo(new BigInteger(q))
					: p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		// All components are equal, so exactly "5.8.1" yields false.
		return 0;
	}

}
