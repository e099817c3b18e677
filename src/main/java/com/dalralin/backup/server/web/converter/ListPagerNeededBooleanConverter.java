/*
 * Decides from a Paging component's sizes whether a list needs its pager shown.
 */
package com.dalralin.backup.server.web.converter;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Paging;

public class ListPagerNeededBooleanConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null){
			return null;
		}
		if(value instanceof Paging){
			Paging pager = (Paging) value;
			// True when the rows exceed one page or number more than 10. For example, total 8 with
			// page size 5 gives true, 12 with page size 20 gives true, and 7 with page size 20
			// gives false.
			return pager.getTotalSize() > pager.getPageSize() || pager.getTotalSize() > 10;
		}else{
			throw new IllegalArgumentException(
					"object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + Paging.class.getName());
		}
	}

}
