/*
 * Gives the tooltip that goes with the status label, using the same null and type handling and the
 * same contents-in-recovery-point test. The text is longer and explains whether one or more of the
 * user's directories were found. getString(userData) uses the session's selected locale, and the
 * two-argument overload lets the caller choose one.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ControlPanelUserHasContentsTooltipConverter implements TypeConverter {
    @Override
    public Object coerceToBean(Object val, Component comp) {
        // The converter is display-only, so any value coming back from the component yields null.
        return null;
    }

    @Override
    public Object coerceToUi(Object obj, Component comp) {
        if (obj == null) {
            return "";
        } else if (obj instanceof MetadataControlPanelInstanceUserData) {
            return getString((MetadataControlPanelInstanceUserData) obj);
        } else {
            // A wrongly bound type fails loudly here instead of showing a blank tooltip.
            throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName()
                    + "; expected type: " + MetadataControlPanelInstanceUserData.class.getName());
        }
    }

    public String getString(MetadataControlPanelInstanceUserData userData) {
        return getString(SessionUtil.getSelectedLocale(), userData);
    }

    /**
     * Unlike coerceToUi, this overload does not accept null user data, because it calls a method
     * on it straight away.
     */
    public String getString(Locale locale, MetadataControlPanelInstanceUserData userData) {
        String val = "";
        if (userData.getHasContentsInRecoveryPoint()) {
            val = ELFunctions.getLabel(locale, "Labels.UI.one-or-more-directories-found-in-the-recovery-point");
        } else {
            val = ELFunctions.getLabel(locale, "Labels.UI.could-not-find-any-of-the-users-directories-in-the-recovery-point");
        }
        return val;
    }
}
