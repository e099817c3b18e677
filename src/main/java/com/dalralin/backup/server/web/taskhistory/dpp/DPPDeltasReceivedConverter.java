/*
 * Formats how much delta data a device has received during a data protection policy run. For most
 * backup types it shows received bytes against the bytes still to process; for checksum backups
 * only the received bytes. coerceToUi accepts only per-device stats and uses the session's
 * selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPDeltasReceivedConverter implements TypeConverter {
    public static String getString(DataProtectionPolicyDeviceStats val, Locale locale) {
        // Without the device or its last file system properties there is no block size to turn
        // blocks into bytes, so an empty string is shown.
        if ((val.getDevice() == null) || (val.getDevice().getLastFileSystemProperties() == null)) {
            return "";
        }

        Long bytesReceived = val.getTotalUnCompressedBytes();
        Long outOfBlocksRemaining = val.getProgressTotalBlocksToProcess();
        // Bytes remaining is block size times blocks to process, e.g. 4096-byte blocks with 1000
        // blocks left gives 4,096,000 bytes; received bytes are the device's uncompressed total.
        Long outOfBytesRemaining = val.getDevice().getLastFileSystemProperties().getBlockSize() * outOfBlocksRemaining;

        String friendlyBytes = ByteSizeFormatter.getFriendlyString(bytesReceived, locale);
        String frieldlyBytesRemaining = ByteSizeFormatter.getFriendlyString(outOfBytesRemaining, locale);

        // For Checksum Backups we can only show the number of bytes received.
        if (val.getBackupType() == RecoveryPointMembership.BackupType.CHECKSUM) {
            return friendlyBytes;
        }
        else {
            // Non-checksum backups get both figures in one label, received bytes first.
            return ELFunctions.getLabelWithParams(locale, "Labels.UI.dpp-block-bytes-deltas-received-out-of", friendlyBytes, frieldlyBytesRemaining);
        }
    }

    /**
     * Display only: returns null for every input.
     */
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    /**
     * Null renders as an empty string; other types throw IllegalArgumentException.
     */
    public Object coerceToUi(Object object, Component comp) {
        if (object == null) {
            return "";
        } else if (object instanceof DataProtectionPolicyDeviceStats) {
            DataProtectionPolicyDeviceStats o = ((DataProtectionPolicyDeviceStats) object);
            return DPPDeltasReceivedConverter.getString(o, SessionUtil.getSelectedLocale());
        } else {
            throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + DataProtectionPolicyDeviceStats.class.getName());
        }
    }
}
