/*
 * Formats a restore's running totals of compressed and uncompressed bytes and their compression
 * ratio as one localized label for the page, using the session's selected locale. It converts only
 * toward the UI, since coerceToBean returns null.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.CompressionRatioConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TotalCompressedSizeConverter implements TypeConverter {
    /**
     * Byte counts become friendly size strings for the given locale. They go to the label in the
     * order the getters are called: the compressed total, then the uncompressed total, then the
     * ratio string.
     */
    public static String getString(BareMetalRestoreStats stats, Locale locale) {
        String uncompressedBytes = ByteSizeFormatter.getFriendlyString(stats.getCurrentTotalCompressedBytes(), locale);
        String compressedBytes = ByteSizeFormatter.getFriendlyString(stats.getCurrentTotalUnCompressedBytes(), locale);
        String ratio = CompressionRatioConverter.getFriendlyCompressionRatioString(stats.getCurrentCompressionRatio());
        return ELFunctions.getLabelWithParams("Labels.UI.dpp-total-compressed-size", uncompressedBytes, compressedBytes, ratio);
    }

    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    public Object coerceToUi(Object object, Component comp) {
        // A null value shows as an empty string; values that are not restore statistics raise
        // IllegalArgumentException.
        if (object == null)
            return "";
        if (object instanceof BareMetalRestoreStats) {
            BareMetalRestoreStats o = (BareMetalRestoreStats) object;
            return getString(o, SessionUtil.getSelectedLocale());
        }
        throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BareMetalRestoreStats.class.getName());
    }
}
