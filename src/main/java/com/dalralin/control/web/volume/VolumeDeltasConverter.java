/*
 * Turns a SelectableVolume into display text for ZK data binding. coerceToUi maps null to an empty
 * string, maps a volume to its delta summary through getString using the session's selected
 * locale, and rejects any other type.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

import java.text.NumberFormat;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * One-way converter. coerceToBean always returns null.
 */
public class VolumeDeltasConverter implements TypeConverter {

    private static final String OUTPUT_FORMAT = "%s (%s)";

    public VolumeDeltasConverter() {
    }

    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    /**
     * Shows "--" when either the size or the count is missing. Otherwise the format is "<friendly
     * size> (<count>)".
     */
    public static String getString(SelectableVolume val, Locale locale) {
        // Both totals are needed for the summary, so one missing value is enough to fall back.
        if ((val.getTotalDeltaSize() == null) || (val.getTotalDeltaCount() == null)) {
            return "--";
        }
        String friendlyBytes = ByteSizeFormatter.getFriendlyString(val.getTotalDeltaSize(), locale);
        // The count uses the default locale's grouping, for example 1234 becoming "1,234" under an
        // English default.
        String friendlyCount = NumberFormat.getInstance().format(val.getTotalDeltaCount());
        return String.format("%s (%s)", new Object[]{friendlyBytes, friendlyCount});
    }

    @Override
    public Object coerceToUi(Object object, Component comp) {
        // A null binding renders blank rather than "--", which is kept for a volume lacking
        // totals.
        if (object == null) {
            return "";
        }
        if ((object instanceof SelectableVolume)) {
            return getString((SelectableVolume) object, SessionUtil.getSelectedLocale());
        }
        // The message names both the received class and the expected class.
        throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName()
                + "; expected type: " + SelectableVolume.class.getName());
    }
}
