/*
 * Decides whether a disk safe row's delete action is offered. A super user may delete only a
 * closed disk safe, while any other user gets true whatever the state; an open disk safe gives
 * false for a super user and true for others. Null yields false and other types throw.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanDeleteDiskSafeBooleanConverter implements TypeConverter
{

	
	public Object coerceToBean(Object value, Component comp)
	{
		return false;
	}

	public Object coerceToUi(Object value, Component comp)
	{
		if(value == null) return false;
		if(value instanceof SelectableDiskSafe){
			SelectableDiskSafe dsce = (SelectableDiskSafe)value;
			return (SessionUtil.isSuperUser()) ? !dsce.getOpen() : true;
		}else{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectableDiskSafe.class.getName());
		}
	}

}
