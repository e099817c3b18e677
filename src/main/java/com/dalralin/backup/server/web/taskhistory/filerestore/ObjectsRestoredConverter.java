/*
 * Renders "successful / estimated" object counts from FileRestoreStats for ZK data binding, in one
 * direction only. Numbers are formatted with the locale's grouping separators. If the object count
 * cannot be estimated, the second value becomes the question-mark label. A null value gives an
 * empty string, and other types throw.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ObjectsRestoredConverter implements TypeConverter {

	/**
	 * A pattern with thousands grouping and no decimals, so 1234567 becomes "1,234,567" in a
	 * locale that groups with commas.
	 */
	protected static final String NUMBER_FORMAT = "###,###";
	
	@I18NMessage("{0} / {1}")
	public static final String FILES_RESTORED = "Labels.UI.filerestore-files-restored";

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
			// A fresh NumberFormat is created on each call. The pattern is applied only when the
			// locale's instance is a DecimalFormat; otherwise that instance's default formatting
			// is kept.
			NumberFormat f = NumberFormat.getInstance(SessionUtil
					.getSelectedLocale());
			if (f instanceof DecimalFormat) {
				((DecimalFormat) f).applyPattern(NUMBER_FORMAT);
			}
			FileRestoreStats stats = (FileRestoreStats) value;
			String estimatedFileCount;
			if (stats.canEstimateObjectProgress()) {
				estimatedFileCount = f.format(stats.getEstimatedObjectCount());
			} else {
				estimatedFileCount = ELFunctions.getLabel("Labels.UI.question-mark");
			}
			StringBuffer sb = new StringBuffer("");
			sb.append(ELFunctions.getLabelWithParams(FILES_RESTORED, f.format(stats.getTotalSuccessfulObjectCount()), estimatedFileCount));
			return sb.toString();
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: " + FileRestoreStats.class.getName());
	}

}
