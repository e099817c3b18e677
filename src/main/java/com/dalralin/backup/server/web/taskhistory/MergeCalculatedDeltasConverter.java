/*
 * Turns merge device stats into display text for ZK data binding: the localized count of
 * calculated blocks, followed by the uncompressed calculated byte size in parentheses. Conversion
 * to the UI uses the session's selected locale, and conversion back to the bean always yields
 * null.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.MergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeCalculatedDeltasConverter implements TypeConverter {

    /**
     * Builds "<blocks> (<bytes>)" from the two counters, each formatted for the given locale;
     * stats must be non-null.
     */
    public static String getString(MergeRecoveryPointDeviceStats stats, Locale locale) {
        String blocksCalculated = IntegerConverter.getString(Long.valueOf(stats.getCalculatedBlocks()), locale);
        String bytesCalculated = ByteSizeFormatter.getFriendlyString(Long.valueOf(stats.getUncompressedCalculatedBytes()), locale);

        StringBuffer sb = new StringBuffer(blocksCalculated);

        sb.append(" (");
        sb.append(bytesCalculated);
        sb.append(")");

        return sb.toString();
    }

    @Override
    public Object coerceToBean(Object val, Component comp) {
        // Display-only: any UI value converts back to null.
        return null;
    }

    @Override
    public Object coerceToUi(Object object, Component comp) {
        // A null bound value renders as an empty string instead of failing.
        if(object == null) {
            return "";
        } else if(object instanceof MergeRecoveryPointDeviceStats) {
            MergeRecoveryPointDeviceStats o = (MergeRecoveryPointDeviceStats) object;
            return getString(o, SessionUtil.getSelectedLocale());
        } else {
            // Any other type is rejected, naming both the actual and the expected class.
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + MergeRecoveryPointDeviceStats.class.getName());
        }
    }

}
