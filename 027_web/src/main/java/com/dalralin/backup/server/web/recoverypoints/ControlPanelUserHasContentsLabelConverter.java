/*
 * Turns a control panel user's metadata into a short localized status label, one way only.
 * coerceToUi maps null to an empty string and maps the user data to the verified or not-found
 * label, depending on whether it has contents in the recovery point.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelUserHasContentsLabelConverter implements TypeConverter {
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Values are never written back from the UI, so any input yields null.
		return null;
	}

	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if (obj == null) {
			return "";
		} else if (obj instanceof MetadataControlPanelInstanceUserData) {
			return getString((MetadataControlPanelInstanceUserData) obj);
		} else {
			// Any other type fails with both the actual and the expected class names.
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName()
					+ "; expected type: " + MetadataControlPanelInstanceUserData.class.getName());
		}
	}

	public String getString(MetadataControlPanelInstanceUserData userData) {
		return getString(SessionUtil.getSelectedLocale(), userData);
	}

	public String getString(Locale locale, MetadataControlPanelInstanceUserData userData) {
		String val = "";
		if (userData.getHasContentsInRecoveryPoint()) {
			val = ELFunctions.getLabel(locale, "Labels.UI.verified");
		} else {
			val = ELFunctions.getLabel(locale, "Labels.UI.not-found");
		}
		return val;
	}
}
