/*
 * Gives the localized status text for a restored component tree row, following the same
 * unwrap-then-branch path as the icon converter so each row's label matches its icon. A browseable
 * wrapper is replaced by its component. A parent is judged by whether all its children succeeded,
 * and a child by its own success flag. Null becomes an empty string, and other types raise
 * IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore.ExchangeRestoredWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoredVSSComponentStatusLabelConverter implements
		TypeConverter {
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
		
		if (value instanceof RestoredVSSComponent) {
			RestoredVSSComponent rdb = (RestoredVSSComponent) value;
			// An unset allChildrenSuccessful value yields the unknown label instead of success or
			// error.
			if (rdb.getAllChildrenSuccessful() == null){
				return ELFunctions.getLabel("Labels.UI.unknown");
			}
			return rdb.getAllChildrenSuccessful() ? ELFunctions
					.getLabel("Labels.UI.success") : ELFunctions
					.getLabel("Labels.UI.error");
		} else if (value instanceof RestoredVSSComponentChild){
			RestoredVSSComponentChild rdb = (RestoredVSSComponentChild) value;
			return rdb.getSuccessful() ? ELFunctions
					.getLabel("Labels.UI.success") : ELFunctions
					.getLabel("Labels.UI.error");
		} else {
			throw new IllegalArgumentException("object:" + value
					+ " of type:" + value.getClass().getName()
					+ "; expected type: "
					+ RestoredVSSComponent.class.getName());
		}

	}

}
