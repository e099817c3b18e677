/*
 * Formats processed against total bytes from cloud storage worker stats as "processed / total".
 * For example, 512 of 2048 bytes gives "512 / 2048".
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProcessedBytesConverter implements TypeConverter {
	
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// Missing stats show "? / ?", marking the values as unknown rather than zero.
		if(value == null) {
			return "? / ?";
		} else if( value instanceof CloudStorageWorkerStats) {
			CloudStorageWorkerStats stats = (CloudStorageWorkerStats)value;
			return String.format(LABEL_FORMAT_STRING,stats.getProcessedBytes(),stats.getTotalBytes());
		}
		// Any other type is rejected with an exception naming both the received class and the
		// expected class.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +"; expected type: " + CloudStorageWorkerStats.class.getName());
	}

}
