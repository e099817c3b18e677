/*
 * Formats the bytes per second processed by an agent, for one device or for a whole data
 * protection policy, as shown in task history. coerceToUi dispatches on the bound object's runtime
 * type to the matching static getString overload with the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentNetworkRateConverter implements TypeConverter {
    /**
     * The agent's total processed bytes per second is shown only when the stats report that agent
     * network rate data is present; otherwise the literal text N/A is returned, which is not
     * looked up in the label resources.
     */
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        if (devStats.isAgentNetworkRateInfoPresent()) {
            return ByteSizeFormatter.getFriendlyPerSecondString(Double.valueOf(devStats.getProgressAgentTotalBytesProcessedPerSecond()), locale);
        } else {
            return "N/A";
        }
    }

    /**
     * Policy totals follow the same rule, gated by whether agent network metrics exist.
     */
    public static String getString(DataProtectionPolicyStats stats, Locale locale) {
        if (stats.hasAgentNetworkMetrics()) {
            return ByteSizeFormatter.getFriendlyPerSecondString(Double.valueOf(stats.getCurrentAgentTotalBytesProcessedPerSecond()), locale);
        } else {
            return "N/A";
        }
    }

    /**
     * Display only: every input yields null, so no value flows back to the bean.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    public Object coerceToUi(Object object, Component comp) {
        // Null renders as an empty string; unsupported types throw IllegalArgumentException.
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return AgentNetworkRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof DataProtectionPolicyStats) {
            DataProtectionPolicyStats o = ((DataProtectionPolicyStats) object);
            return AgentNetworkRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName());
        }
    }
}
