/*
 * One-way data-binding converter that turns a MetadataControlPanelInstanceUserData into a
 * localized label, "verified" when its getHasContentsInRecoveryPoint is true and "not found"
 * otherwise; coerceToUi picks the label with the session's selected locale.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/***
 * 
 * Converts a MetadataControlPanelInstanceUserData to a string for datalisting
 * 
 */
public class ControlPanelUserHasContentsLabelConverter implements TypeConverter {

	/**
	 * Always null, so nothing is written back from the UI.
	 */
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public String getString(MetadataControlPanelInstanceUserData userData) {
		return getString(SessionUtil.getSelectedLocale(), userData);
	}

	/**
	 * The locale overload lets callers render the label without a session.
	 */
	public String getString(Locale locale, MetadataControlPanelInstanceUserData userData) {
		return userData.getHasContentsInRecoveryPoint()?ELFunctions.getLabel(locale, "Labels.UI.verified") 
				: ELFunctions.getLabel(locale, "Labels.UI.not-found");
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null renders as an empty string; any other type throws IllegalArgumentException naming
		// the received and the expected class.
		if (value == null) {
			return "";
		}
		if (value instanceof MetadataControlPanelInstanceUserData) {
			return getString((MetadataControlPanelInstanceUserData) value);
		} else {
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; " + "expected type: "
					+ MetadataControlPanelInstanceUserData.class.getName());
		}
	}
}
