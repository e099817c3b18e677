/*
 * Maps a BulkResultsWindow to a style class name for ZK data binding: bold green when all its
 * entities succeeded, bold red otherwise; the reverse direction returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.component.BulkResultsWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BulkResultsCountStyleConverter implements TypeConverter  {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			return "";
		}
		if(value instanceof BulkResultsWindow) {
			BulkResultsWindow berw = (BulkResultsWindow)value;
			// Compares the two counts with equals: 5 of 5 gives green, while 4 of 5 gives red.
			return berw.getSuccessfulEntityCount().equals(berw.getEntityCount()) ? "r1-bold-green": "r1-bold-red";
		}else{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + BulkResultsWindow.class.getName());
		}
	}

}
