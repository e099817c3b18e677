/*
 * Builds the localized block-scan-rate text for data protection policy task history: per device,
 * for the whole policy, or for a remote replication send task. ZK data binding calls coerceToUi,
 * which picks the getString overload by the bound object's runtime type and passes the session's
 * selected locale. Each overload formats rates through ByteSizeFormatter, and where a block rate
 * is available through BlocksPerSecondConverter, then fills a label resource with them. Conversion
 * runs one way only, from bean to UI.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.BlocksPerSecondConverter;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPBlockScanRateConverter implements TypeConverter {
    /**
     * Bytes per second is derived as blocks per second times the device's last known file system
     * block size, e.g. 2000 blocks/s on 4096-byte blocks gives 8,192,000 bytes/s. If the block
     * rate, the device or its file system properties are missing, both parts stay empty strings
     * and the label is still filled with them rather than the method returning early.
     */
    public static String getString(DataProtectionPolicyDeviceStats devStats, Locale locale) {
        String blocksPerSecond = "";
        String bytesPerSecond = "";
        if (devStats.getProgressBlocksPerSecond() != null && devStats.getDevice() != null && devStats.getDevice().getLastFileSystemProperties() != null) {
            blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(devStats.getProgressBlocksPerSecond(), locale);
            bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(
                    Long.valueOf(devStats.getProgressBlocksPerSecond() * devStats.getDevice().getLastFileSystemProperties().getBlockSize()),
                    locale);
        }
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.block-scan-rate-bytes-blocks", bytesPerSecond, blocksPerSecond);
    }

    public static String getString(RemoteReplicationSendTaskStats rrStats, Locale locale) {
        String bytesPerSecond = "";
        // The license build flag chooses how the byte rate is obtained: outside that build it is
        // derived from block rate times block size, under the same null guards as the device
        // overload; under it the task's network byte rate is formatted directly.
        if (!LicenseFacade.make().isBigSkyBuild()) {
            if (rrStats.getProgressBlocksPerSecond() != null && rrStats.getDevice() != null && rrStats.getDevice().getLastFileSystemProperties() != null) {
                bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(
                        Long.valueOf(rrStats.getProgressBlocksPerSecond() * rrStats.getDevice().getLastFileSystemProperties().getBlockSize()),
                        locale);
            }
        } else {
            bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(
                    Long.valueOf(rrStats.getNetworkBytesPerSecond()),
                    locale);
        }

        // Replication shows only a byte rate, so this label takes a single parameter and no block
        // rate.
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.bytes_per_second", bytesPerSecond);
    }

    /**
     * Policy-wide figures need no device or block size lookup: the current average throughput and
     * current block rate are read straight from the stats, so both parts are always filled.
     */
    public static String getString(DataProtectionPolicyStats stats, Locale locale) {
        String bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(Long.valueOf(stats.getCurrentAverageThroughput()), locale);
        String blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(Long.valueOf(stats.getCurrentBlocksPerSecond()), locale);
        return ELFunctions.getLabelWithParams(locale, "Labels.UI.block-scan-rate-bytes-blocks", bytesPerSecond, blocksPerSecond);
    }

    /**
     * Nothing is converted back from the component to the bean; null is returned for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; any type other than the three stats classes throws
     * IllegalArgumentException listing the accepted types.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPBlockScanRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof DataProtectionPolicyStats) {
            DataProtectionPolicyStats o = ((DataProtectionPolicyStats) object);
            return DPPBlockScanRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else if (object instanceof RemoteReplicationSendTaskStats) {
            RemoteReplicationSendTaskStats o = ((RemoteReplicationSendTaskStats) object);
            return DPPBlockScanRateConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName() + " or " + RemoteReplicationSendTaskStats.class.getName());
        }
    }
}
