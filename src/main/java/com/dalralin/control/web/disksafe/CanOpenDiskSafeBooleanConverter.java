/*
 * Decides whether a disk safe row's open action is offered: true only when the disk safe is closed
 * and the session user is a super user. Null yields false, other types throw
 * IllegalArgumentException, and coerceToBean always returns false.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanOpenDiskSafeBooleanConverter implements TypeConverter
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
			return !dsce.getOpen()  && SessionUtil.isSuperUser();
		}else{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+SelectableDiskSafe.class.getName());
		}
	}

}
