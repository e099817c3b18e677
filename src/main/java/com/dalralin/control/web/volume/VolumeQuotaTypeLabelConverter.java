/*
 * One-way data-binding converter that shows a volume quota type as a localized label in the
 * session's chosen locale. coerceToBean returns null, so nothing is written back to the bean.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VolumeQuotaTypeLabelConverter implements TypeConverter {

    public VolumeQuotaTypeLabelConverter() {
    }

    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    /**
     * A constant not listed in the switch yields a single space. A null value would fail in the
     * switch, which is why coerceToUi handles null first.
     */
    public static String getString(Locale locale, Volume.VolumeQuotaType value) {
        switch (value) {
            case DELTA_SIZE:
                return ELFunctions.getLabel(locale, "Labels.UI.size-of-deltas-in-volume");
            case ON_DISK_SIZE:
                return ELFunctions.getLabel(locale, "Labels.UI.on-disk-size");
            case NONE:
                return ELFunctions.getLabel(locale, "Labels.UI.no-quota");
        }
        return " ";
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        // Null shows "--". A value that is not a quota type raises IllegalArgumentException naming
        // its actual class and the expected class.
        if (value == null) {
            return "--";
        }
        if ((value instanceof Volume.VolumeQuotaType)) {
            return getString(SessionUtil.getSelectedLocale(), (Volume.VolumeQuotaType) value);
        }
        throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + Volume.VolumeQuotaType.class.getName());
    }
}
