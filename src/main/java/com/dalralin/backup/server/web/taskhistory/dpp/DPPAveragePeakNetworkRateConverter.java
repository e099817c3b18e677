/*
 * Renders average and peak network rate together for a data protection policy device or for the
 * whole policy. Both overloads format two byte rates with ByteSizeFormatter and pass them, average
 * first and peak second, into the same localized label. coerceToUi routes to the matching overload
 * by runtime type, using the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPAveragePeakNetworkRateConverter implements TypeConverter {
    /**
     * For a device, the average comes from its total bytes per second and the peak from its
     * maximum bytes per second.
     */
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        String averageBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(devStats.getTotalBytesPerSecond()), locale);
        String peakBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(devStats.getMaxBytesPerSecond()), locale);
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.average-peak-network-rate", averageBytesPerSecond, peakBytesPerSecond);
    }

    /**
     * Policy totals use the current counterparts of the same two figures, in the same
     * average-then-peak order.
     */
    public static String getString(DataProtectionPolicyStats stats, Locale locale) {
        String averageBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(stats.getCurrentTotalBytesPerSecond()), locale);
        String peakBytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(stats.getCurrentMaxBytesPerSecond()), locale);
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.average-peak-network-rate", averageBytesPerSecond, peakBytesPerSecond);
    }

    /**
     * Display only: returns null for every input, so nothing is written back to the bean.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; any type other than the two stats classes throws
     * IllegalArgumentException naming them.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPAveragePeakNetworkRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof DataProtectionPolicyStats) {
            DataProtectionPolicyStats o = ((DataProtectionPolicyStats) object);
            return DPPAveragePeakNetworkRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName());
        }
    }
}
