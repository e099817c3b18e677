/*
 * Picks a small icon class for one row of a restored component tree. A row may be a parent
 * component, one of its children, or a browseable wrapper around a component. coerceToUi first
 * unwraps a wrapper to the component it holds and then branches on the resulting type, so a
 * wrapper and the component it wraps always get the same icon.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore.ExchangeRestoredWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoredVSSComponentStatusImageURLConverter implements
		TypeConverter {

	protected static final String FAILED_IMG_URL = "z-icon-remove z-icon-lg";
	protected static final String UNKNOWN_IMG_URL = "z-icon-question z-icon-lg";
	protected static final String SUCCESS_IMG_URL = "z-icon-check z-icon-lg";

	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		} else if (value instanceof ExchangeRestoredWindow.BrowseableVSSComponent) {
			value = ((ExchangeRestoredWindow.BrowseableVSSComponent) value).getVSSComponent();
		}

		// A parent's allChildrenSuccessful flag has three values: null gives the question icon,
		// true gives the check and false gives the cross.
		if (value instanceof RestoredVSSComponent) {
			RestoredVSSComponent rdb = (RestoredVSSComponent) value;
			if (rdb.getAllChildrenSuccessful() == null){
				return UNKNOWN_IMG_URL;
			}
			return rdb.getAllChildrenSuccessful() ? SUCCESS_IMG_URL : FAILED_IMG_URL;
		} else if (value instanceof RestoredVSSComponentChild){
			// A child carries its own success flag, which is read directly and has no unknown
			// state.
			RestoredVSSComponentChild rdb = (RestoredVSSComponentChild) value;
			return rdb.getSuccessful() ? SUCCESS_IMG_URL : FAILED_IMG_URL;
		} else {
			throw new IllegalArgumentException("object:" + value
					+ " of type:" + value.getClass().getName()
					+ "; expected type: "
					+ RestoredVSSComponent.class.getName());
		}
	}
}
