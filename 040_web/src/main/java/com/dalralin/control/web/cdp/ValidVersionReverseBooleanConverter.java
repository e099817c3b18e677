package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Inverse of ValidVersionBooleanConverter: true for versions sorting at or before "5.12.1", though
 * null still reads as true in the UI.
 */
public class ValidVersionReverseBooleanConverter implements TypeConverter
{
	@Override
	public Object coerceToBean(Object val, Component comp)
	{
		if ( val == null ) return null;
		SelectableCDP aCDP = (SelectableCDP) val;
		
		if(aCDP.getProductVersion().compareTo("5.12.1") <= 0 )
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
		
		if(aCDP.getProductVersion().compareTo("5.12.1") <= 0 )
		{
			return true;
		}else{
			return false;
		}
	}

}
