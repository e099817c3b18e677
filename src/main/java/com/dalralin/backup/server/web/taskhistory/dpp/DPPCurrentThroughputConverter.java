/*
 * Formats a device's throughput over the last measured period as a byte rate followed by its block
 * rate in parentheses. coerceToUi accepts only per-device stats and uses the session's selected
 * locale.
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

public class DPPCurrentThroughputConverter implements TypeConverter {
    /**
     * Filled as byte rate, block count, then blocks-per-second label, giving text shaped like
     * "<bytes/s> (<count> <label>)".
     */
    public static final String LABEL_FORMAT_STRING = "%s (%s %s)";

    /**
     * Reads the last period's bytes and blocks per second; the count goes through IntegerConverter
     * for the locale and the unit word comes from the label resources.
     */
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        String bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(devStats.getLastPeriodBytesPerSecond()), locale);
        String unitsPerSecond = IntegerConverter.getString(Long.valueOf(devStats.getLastPeriodBlocksPerSecond()), locale);
        String unitsLabel = ELFunctions.getLabel(locale, "Labels.UI.blocks-per-second");
        return String.format(LABEL_FORMAT_STRING, bytesPerSecond, unitsPerSecond, unitsLabel);

    }

    /**
     * Nothing flows back to the bean; null for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; only per-device stats are accepted, others throw
     * IllegalArgumentException.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPCurrentThroughputConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
        }
    }
}
