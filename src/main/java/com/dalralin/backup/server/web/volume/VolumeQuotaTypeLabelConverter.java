/*
 * Turns a VolumeQuotaType into the localized label shown in data-bound components, using the
 * session's selected locale. Only the bean-to-UI direction is implemented.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Convert a Volume QuotaType enum object to it's proper text representation
 *
 */
public class VolumeQuotaTypeLabelConverter implements TypeConverter {
    /**
     * The locale is a parameter, so the label can be built outside a ZK binding. Callers must not
     * pass null, because switching on a null enum throws.
     */
    public static String getString (Locale locale, VolumeQuotaType value) {
        switch (value) {

        case NONE:
            return ELFunctions.getLabel(locale, "Labels.UI.no-quota");
        case ON_DISK_SIZE:
            return ELFunctions.getLabel(locale, "Labels.UI.on-disk-size");
        case DELTA_SIZE:
            return ELFunctions.getLabel(locale, "Labels.UI.size-of-deltas-in-disk-safe");
        default:
            // Any constant not listed above shows as a single space.
            return " ";
        }

    }

    @Override
    public Object coerceToBean (Object value, Component comp) {
        // No reverse mapping from a label back to an enum exists.
        return null;
    }


    @Override
    public Object coerceToUi(Object value, Component comp) {
    	// A null quota type shows as a single space, the same as an unlisted constant.
    	if (value == null) {
    		return " ";
    	}
        if (value instanceof VolumeQuotaType) {
            return getString(SessionUtil.getSelectedLocale(), (VolumeQuotaType) value);
        } else {
            // Values of any other type are rejected, and the message names both the actual type
            // and the expected type.
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + VolumeQuotaType.class.getName());
        }
    }
}
