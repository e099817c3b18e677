/*
 * Formats cloud storage worker stats as a read-only label giving the processed file count and the
 * processed byte size.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TotalFilesConverter implements TypeConverter {

	public static final String LABEL_FORMAT_STRING = "%d (%s)";

	/**
	 * One-way converter: values edited in the UI are never written back.
	 */
	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}
		if (value instanceof CloudStorageWorkerStats) {
			CloudStorageWorkerStats stats = (CloudStorageWorkerStats) value;
			return String.format(LABEL_FORMAT_STRING, stats.getProcessedFiles(),
					ByteSizeConverter.getString(stats.getProcessedBytes()));
		}
		throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
				+ "; expected type: " + CloudStorageWorkerStats.class.getName());
	}

}
