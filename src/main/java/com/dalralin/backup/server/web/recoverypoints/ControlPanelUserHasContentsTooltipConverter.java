/*
 * One-way data-binding converter that turns a MetadataControlPanelInstanceUserData into a
 * localized tooltip, saying one or more of the user's directories were found in the recovery point
 * when getHasContentsInRecoveryPoint is true and that none were found otherwise; coerceToUi uses
 * the session's selected locale.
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
 * Converts a MetadataControlPanelInstanceUserData to a tooltip string for datalisting
 * 
 */
public class ControlPanelUserHasContentsTooltipConverter implements TypeConverter {

	/**
	 * Always null, so the UI never writes a value back to the bean.
	 */
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public String getString(MetadataControlPanelInstanceUserData userData) {
		return getString(SessionUtil.getSelectedLocale(), userData);
	}

	/**
	 * Callers that have no session can pass a locale to this overload directly.
	 */
	public String getString(Locale locale, MetadataControlPanelInstanceUserData userData) {
		return userData.getHasContentsInRecoveryPoint() ? 
				ELFunctions.getLabel(locale, "Labels.UI.one-or-more-directories-found-in-the-recovery-point")
				: ELFunctions.getLabel(locale, "Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point");
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null gives an empty tooltip; a value of the wrong type throws IllegalArgumentException
		// naming both its class and the expected one.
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
