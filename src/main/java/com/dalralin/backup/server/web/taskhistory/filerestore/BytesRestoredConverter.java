/*
 * Builds a "restored / expected" byte-size label from FileRestoreStats for ZK data binding, in one
 * direction only, using the session locale. When the stats cannot estimate byte progress, the
 * question-mark label stands in for the expected size. A null value gives an empty string, and any
 * other type throws.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BytesRestoredConverter implements TypeConverter {

	@I18NMessage("{0} / {1}")
	public static final String BYTES_RESTORED = "Labels.UI.filerestore-bytes-restored";

	/**
	 * Returns null, because this converter only renders values to the UI.
	 */
	@Override
	public Object coerceToBean(Object beanValue, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof FileRestoreStats) {
			FileRestoreStats stats = (FileRestoreStats) value;
			String restoreSize = ByteSizeConverter.getString(stats.getTotalRestoredBytes(), SessionUtil.getSelectedLocale());
			String estimatedRestoreSize;
			// Only when canEstimateBytesProgress is true is getEstimatedRestoreSize read and
			// shown. Otherwise the total is shown as unknown.
			if (stats.canEstimateBytesProgress()) {
				estimatedRestoreSize = ByteSizeConverter.getString(stats.getEstimatedRestoreSize(), SessionUtil.getSelectedLocale());
			} else {
				estimatedRestoreSize = ELFunctions.getLabel("Labels.UI.question-mark");
			}
			StringBuffer sb = new StringBuffer("");
			// restoreSize fills {0}, and the expected size or question mark fills {1}.
			sb.append(ELFunctions.getLabelWithParams(BYTES_RESTORED, restoreSize, estimatedRestoreSize));
			return sb.toString();
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
	}

}
