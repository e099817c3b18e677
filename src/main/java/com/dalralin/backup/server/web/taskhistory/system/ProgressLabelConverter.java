/*
 * Turns a SystemTask.SystemTaskStats into a locale-formatted percentage string for one-way ZK data
 * binding, taking the locale from the current user's session settings.
 */
package com.dalralin.backup.server.web.taskhistory.system;

import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ProgressLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object objValue, Component comp) {
		// Null yields an empty string, but unlike CompletedConverter any other type is rejected
		// with IllegalArgumentException rather than shown blank.
		if(objValue == null){
			return "";
		}
		if(objValue instanceof SystemTask.SystemTaskStats){
			UserSessionSettings settings = SessionUtil.getUserSessionSettings();
			Locale locale = settings.getSelectedLocale();
			// A session without a selected locale is treated as an error here instead of falling
			// back to a default.
			if(locale == null){
				throw new IllegalStateException("Could not determine locale");
			}
			SystemTask.SystemTaskStats stats = (SystemTask.SystemTaskStats) objValue;
			return PercentageConverter.getString(stats.getProgressDoublePercent(), locale);
		}else{
			throw new IllegalArgumentException("object:" + objValue + " of type:" + objValue.getClass().getName() + "; expected type: " + SystemTask.SystemTaskStats.class.getName());
		}
	}

}
