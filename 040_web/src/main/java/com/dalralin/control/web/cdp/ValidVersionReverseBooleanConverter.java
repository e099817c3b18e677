/*
 * Converts a SelectableCDP to a boolean for ZK data binding that is true when its product version
 * is at or below a fixed threshold. It uses the same segment-wise comparison as the forward
 * converter, with padding and numeric segments.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Inverse of ValidVersionBooleanConverter: true for versions numerically at or before "5.12.1", though
 * null still reads as true in the UI.
 */
public class ValidVersionReverseBooleanConverter implements TypeConverter
{
	@Override
	public Object coerceToBean(Object val, Component comp)
	{
		if ( val == null ) return null;
		SelectableCDP aCDP = (SelectableCDP) val;
		
		if(compareVersions(aCDP.getProductVersion(), "5.12.1") <= 0 )
		{
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object coerceToUi(Object val, Component comp)
	{
		if ( val == null ) return true;
		SelectableCDP aCDP = (SelectableCDP) val;
		
		if(compareVersions(aCDP.getProductVersion(), "5.12.1") <= 0 )
		{
			return true;
		}else{
			return false;
		}
	}

	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c = (p.matches("\\d+") && q.matches("\\d+")) ? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q)) : p.compareTo(q);
			if (c != 0) return c;
		}
		return 0;
	}

}
