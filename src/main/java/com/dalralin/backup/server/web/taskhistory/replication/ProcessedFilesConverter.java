/*
 * Formats processed against total files from cloud storage worker stats as "processed / total".
 * For example, 7 of 20 files gives "7 / 20".
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProcessedFilesConverter implements TypeConverter {
	
	public static final String LABEL_FORMAT_STRING = "%d / %d";

	public Object coerceToBean(Object bean, Component parentComponents) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null) {
			// Missing stats show "? / ?", marking the values as unknown rather than zero.
			return "? / ?";
		} else if( value instanceof CloudStorageWorkerStats) {
			CloudStorageWorkerStats stats = (CloudStorageWorkerStats)value;
			return String.format(LABEL_FORMAT_STRING,stats.getProcessedFiles(),stats.getTotalFiles());
		}
		// Any other type is rejected with an exception naming both the received class and the
		// expected class.
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +"; expected type: " + CloudStorageWorkerStats.class.getName());
	}

}
