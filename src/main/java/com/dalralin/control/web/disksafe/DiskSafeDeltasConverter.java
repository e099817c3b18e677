/*
 * Turns a SelectableDiskSafe into the text shown for its block bytes: a friendly size followed by
 * the raw byte count in parentheses. When the disk safe is not open, not loaded or has a load
 * exception, the offline label is shown instead. Null becomes an empty string, other types throw
 * IllegalArgumentException, and conversion back to the bean returns null.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DiskSafeDeltasConverter implements TypeConverter
{
	public static String getString(SelectableDiskSafe val)
	{
		if( !val.getOpen() || !val.getLoaded()  || val.hasLoadException())
		{
			return ELFunctions.getLabel("Labels.UI.offline");
		}
		
		String friendlyBytes = ByteSizeFormatter.getFriendlyString(val.getBlockBytesInDiskSafe());
		return String.format("%s (%s)",friendlyBytes,val.getBlockBytesInDiskSafe());
	}
	@Override
	public Object coerceToBean(Object val, Component comp)
	{
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp)
	{
		if (object == null)
		{
			return "";
		}
		else if (object instanceof SelectableDiskSafe)
		{

			SelectableDiskSafe val = (SelectableDiskSafe) object;
			 return DiskSafeDeltasConverter.getString(val);
		}
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableDiskSafe.class.getName());
	}

}
