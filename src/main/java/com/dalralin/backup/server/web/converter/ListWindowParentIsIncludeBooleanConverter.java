/*
 * Binds to true when the list window enclosing the bound component is placed inside an Include.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Include;

public class ListWindowParentIsIncludeBooleanConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return false;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// The value is only tested for null and is otherwise ignored. comp must lie within a
		// GenericAbstractListWindow, because the lookup result is used without a null check.
		if(value == null){
			return false;
		}
		GenericAbstractListWindow listWindow = WebUtil.getParentByClass(comp, GenericAbstractListWindow.class);
		if( listWindow.getParent() != null && listWindow.getParent() instanceof Include){
			return true;
		}else{
			return false;
		}
	}

}
