package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Maps a SelectableCDP to true when its product version sorts after "5.12.1" by String.compareTo;
 * null reads as true in the UI.
 */
public class ValidVersionBooleanConverter implements TypeConverter
{
	@Override
	public Object coerceToBean(Object val, Component comp)
	{
		if ( val == null ) return null;
		SelectableCDP aCDP = (SelectableCDP) val;
		
		if(aCDP.getProductVersion().compareTo("5.12.1") > 0 )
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
		
		if(aCDP.getProductVersion().compareTo("5.12.1") > 0 )
		{
			return true;
		}else{
			return false;
		}
	}

}
