/*
 * Produces the localized title of a bulk merge, parameterized by the number of recovery points
 * being merged. Both static getLabel overloads end in the same labelled text, and the one-argument
 * form takes the session locale. coerceToUi derives the count from the size of the bulk stats'
 * recovery point id list.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeStateTitleLabelConverter  implements TypeConverter{

	public MergeStateTitleLabelConverter() {
		super();
	}

	/**
	 * Resolves the locale from the session, then delegates.
	 */
	public static final String getLabel(final int numRecoveryPoints) {
		return getLabel(numRecoveryPoints, SessionUtil.getSelectedLocale());
	}
	
	public static final String getLabel(final int numRecoveryPoints, Locale locale) {
		// The count is the only parameter of the bulk merge title label.
		return ELFunctions.getLabelWithParams(locale, "Labels.UI.merging-recovery-point-title-label", numRecoveryPoints);
	}
	
	/**
	 * Always returns null; the title is display-only.
	 */
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof BulkMergeRecoveryPointStats) {
			BulkMergeRecoveryPointStats bulkMergeStats = (BulkMergeRecoveryPointStats)object;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if(locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			// The title counts the recovery point ids in the stats. For example, a list of 4 ids
			// passes 4 as the label's parameter.
			return getLabel(bulkMergeStats.getRecoveryPointIds().size(), locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BulkMergeRecoveryPointStats.class.getName());
		}
	}

}
