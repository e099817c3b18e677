/*
 * Shows the compressed size of protected data and, when compression changed the size, its
 * compression ratio, per device or for a whole policy. Each overload compares the uncompressed and
 * compressed totals: equal totals show just the size, otherwise a localized label combines the
 * compressed size with a ratio string from CompressionRatioConverter. coerceToUi dispatches by
 * runtime type with the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.CompressionRatioConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPCompressionRatioConverter implements TypeConverter {
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        // When compression saved nothing, the uncompressed total is shown alone and no ratio
        // appears; this path formats without the locale argument.
        if (devStats.getTotalUnCompressedBytes() == devStats.getTotalCompressedBlockBytes()) {
            return ByteSizeFormatter.getFriendlyString(Long.valueOf(devStats.getTotalUnCompressedBytes()));
        } else {
            // Otherwise the compressed size and the device's compression ratio fill the label,
            // e.g. 100 GB raw stored as 40 GB shows 40 GB with the ratio as
            // CompressionRatioConverter formats it.
            String compressedBytes = ByteSizeFormatter.getFriendlyString(Long.valueOf(devStats.getTotalCompressedBlockBytes()), locale);
            String ratio = CompressionRatioConverter.getFriendlyCompressionRatioString(devStats.getCompressionRatio());
            // This label lookup is not given the locale, unlike the size formatting just above it.
            return ELFunctions.getLabelWithParams("Labels.UI.dpp-compressed-size", compressedBytes, ratio);
        }
    }

    public static String getString(DataProtectionPolicyStats stats, Locale locale) {
        // Policy totals follow the same rule using the current uncompressed and compressed totals
        // and the current ratio.
        if (stats.getCurrentTotalUnCompressedBytes() == stats.getCurrentTotalCompressedBytes()) {
            return ByteSizeFormatter.getFriendlyString(Long.valueOf(stats.getCurrentTotalUnCompressedBytes()));
        } else {
            String compressedBytes = ByteSizeFormatter.getFriendlyString(Long.valueOf(stats.getCurrentTotalCompressedBytes()), locale);
            String ratio = CompressionRatioConverter.getFriendlyCompressionRatioString(stats.getCurrentCompressionRatio());
            return ELFunctions.getLabelWithParams("Labels.UI.dpp-compressed-size", compressedBytes, ratio);
        }
    }

    /**
     * Display only: returns null for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; any type other than the two stats classes throws
     * IllegalArgumentException.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPCompressionRatioConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof DataProtectionPolicyStats) {
            DataProtectionPolicyStats o = ((DataProtectionPolicyStats) object);
            return DPPCompressionRatioConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName());
        }
    }
}
