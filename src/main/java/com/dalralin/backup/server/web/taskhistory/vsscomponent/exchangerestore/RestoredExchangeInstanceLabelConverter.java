/*
 * One-way data-binding converter that turns a restored component, bare or wrapped in its list-row
 * wrapper, into a localized label carrying the component's caption.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
public class RestoredExchangeInstanceLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(final Object value, final Component component) {
		// Returns null, so nothing from the UI is written back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object value, final Component component) {
		// Null shows as an empty label. A wrapper is unwrapped first so both forms reach the label
		// step, and any other type throws IllegalArgumentException.
		if (value == null) {
			return ("");
		}
		if (value instanceof ExchangeRestoredWindow.BrowseableVSSComponent) {
			value = ((ExchangeRestoredWindow.BrowseableVSSComponent) value).getVSSComponent();
		}
		if (value instanceof RestoredVSSComponent) {
			final RestoredVSSComponent rdb = (RestoredVSSComponent) value;
			return ELFunctions.getLabelWithParams(
					"Messages.UI.collection-of-components", rdb.getCaption());
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ VSSComponentRestoreStats.class.getName());
	}
}
