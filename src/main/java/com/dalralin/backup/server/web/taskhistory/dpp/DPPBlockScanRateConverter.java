/*
 * Formats the block-scan rate of a data protection policy run, for one device or for the whole
 * task, as a localized label holding a bytes-per-second and a blocks-per-second string. The class
 * acts as a one-way ZK TypeConverter: coerceToUi picks the formatter by the bound object's type
 * and uses the session's selected locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.BlocksPerSecondConverter;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DPPBlockScanRateConverter implements TypeConverter {
	
	public static String getString( DataProtectionPolicyDeviceStats devStats, Locale locale ) {
		
		// Empty strings let the label still be built when the device data is incomplete.
		String blocksPerSecond = "";
		String bytesPerSecond = "";
		
		// The block size needed for the byte rate comes from the device's last file system
		// properties, so all three must be present.
		if( devStats.getProgressBlocksPerSecond() != null && 
				devStats.getDevice() != null && 
					devStats.getDevice().getLastFileSystemProperties() != null ) {
			blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(devStats.getProgressBlocksPerSecond(), locale);
			// Bytes per second is blocks per second times block size, e.g. 2000 blocks/s * 4096
			// bytes = 8,192,000 bytes/s.
			bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString( devStats.getProgressBlocksPerSecond().longValue() * devStats.getDevice().getLastFileSystemProperties().getBlockSize(), locale);
		}

		return ELFunctions.getLabelWithParams(locale, "Labels.UI.block-scan-rate-bytes-blocks", 
				bytesPerSecond,
				blocksPerSecond);
	}
	
	public static String getString( DataProtectionPolicyStats stats, Locale locale ) {
		
		// The whole-task form uses the stats' own average throughput and block rate, with no null
		// guard.
		String bytesPerSecond = ByteSizeFormatter.getFriendlyPerSecondString(stats.getCurrentAverageThroughput(), locale);
		String blocksPerSecond = BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(stats.getCurrentBlocksPerSecond(), locale);

		return ELFunctions.getLabelWithParams(locale, "Labels.UI.block-scan-rate-bytes-blocks", 
				bytesPerSecond,
				blocksPerSecond);
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Conversion is one-way; nothing typed in the UI is written back to the bean.
		return null;
	}

	@Override
	public Object coerceToUi(Object object, Component comp) {
		// A null bean shows as an empty label.
		if (object == null) {
			return "";
		}
		
		if( object instanceof DataProtectionPolicyDeviceStats ) {
			DataProtectionPolicyDeviceStats deviceStats = (DataProtectionPolicyDeviceStats)object;
			
			return getString( deviceStats, SessionUtil.getSelectedLocale() );
		}
		
		else if( object instanceof DataProtectionPolicyStats ) {
			DataProtectionPolicyStats stats = (DataProtectionPolicyStats)object;
			
			return getString( stats, SessionUtil.getSelectedLocale() );
		}
		
		
		// Any other type fails with an IllegalArgumentException naming both accepted types.
		throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + 
				"; expected type: " +  DataProtectionPolicyDeviceStats.class.getName() + " or " + DataProtectionPolicyStats.class.getName() );

	}

}
