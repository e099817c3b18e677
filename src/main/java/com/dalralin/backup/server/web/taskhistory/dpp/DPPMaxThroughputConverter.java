/*
 * Formats a device's peak throughput as its maximum byte rate followed by its maximum block rate
 * in parentheses. coerceToUi accepts only per-device stats and uses the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPMaxThroughputConverter implements TypeConverter {
    /**
     * Filled as byte rate, block count, then label, giving text shaped like "<bytes/s> (<count>
     * <label>)".
     */
    public static final String LABEL_FORMAT_STRING = "%s (%s %s)";

    /**
     * Both maxima are read from the device stats; the count is formatted by IntegerConverter for
     * the locale and the unit word comes from the label resources.
     */
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        String bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(devStats.getMaxBytesPerSecond()), locale);
        String unitsPerSecond = IntegerConverter.getString(Long.valueOf(devStats.getMaxBlocksPerSecond()), locale);
        String unitsLabel = ELFunctions.getLabel(locale, "Labels.UI.blocks-per-second");
        return String.format(LABEL_FORMAT_STRING, bytesPerSecond, unitsPerSecond, unitsLabel);
    }

    /**
     * No reverse conversion; null for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; only per-device stats are accepted, anything else throws
     * IllegalArgumentException.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPMaxThroughputConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
        }
    }
}
