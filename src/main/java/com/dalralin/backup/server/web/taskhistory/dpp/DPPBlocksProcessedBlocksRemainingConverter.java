/*
 * Produces the processed-of-total size text for data protection policy progress, for a single
 * device or for the whole policy. Each overload first checks that a known amount of work exists,
 * otherwise returning the localized unknown-field label, then formats processed and total byte
 * counts with ByteSizeFormatter into one label. coerceToUi dispatches by the bound object's
 * runtime type using the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceState;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPBlocksProcessedBlocksRemainingConverter implements TypeConverter {
    /**
     * The device check looks at blocks to process, while the text itself is built from byte
     * counts; zero or negative blocks yields the unknown label.
     */
    public static String getString(DataProtectionPolicyDeviceStats val, Locale locale) {
        if (val.getProgressTotalBlocksToProcess() <= 0) {
            return ELFunctions.getLabel(locale, "Labels.UI.stat-field-unknown");
        }
        Long bytesProcessed = val.getProgressTotalBytesProcessed();
        Long totalBytesToProcess = val.getProgressTotalBytesToProcess();

        // A finished device always displays processed equal to total, e.g. 10 GB of 10 GB,
        // whatever processed count was last reported.
        if (val.getState() == DataProtectionPolicyDeviceState.FINISHED) {
            bytesProcessed = totalBytesToProcess;
        }
        String bytesProcessedString = ByteSizeFormatter.getFriendlyString(bytesProcessed, locale);
        String totalBytesToProcessString = ByteSizeFormatter.getFriendlyString(totalBytesToProcess, locale);
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.dpp-blocks-processed-blocks-remaining", bytesProcessedString, totalBytesToProcessString);
    }

    public static String getString(DataProtectionPolicyStats stats, Locale locale) {
        // For the policy the check is on bytes to process itself, and processed bytes are shown as
        // reported with no finished-state override.
        if (stats.getCurrentTotalBytesToProcess() <= 0) {
            return ELFunctions.getLabel(locale, "Labels.UI.stat-field-unknown");
        }
        Long bytesProcessed = stats.getCurrentTotalBytesProcessed();
        Long totalBytesToProcess = stats.getCurrentTotalBytesToProcess();

        String bytesProcessedString = ByteSizeFormatter.getFriendlyString(bytesProcessed, locale);
        String totalBytesToProcessString = ByteSizeFormatter.getFriendlyString(totalBytesToProcess, locale);
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.dpp-blocks-processed-blocks-remaining", bytesProcessedString, totalBytesToProcessString);
    }

    /**
     * No reverse conversion: null is returned for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; unsupported types throw IllegalArgumentException.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPBlocksProcessedBlocksRemainingConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof DataProtectionPolicyStats) {
            DataProtectionPolicyStats o = ((DataProtectionPolicyStats) object);
            return DPPBlocksProcessedBlocksRemainingConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName());
        }
    }
}
