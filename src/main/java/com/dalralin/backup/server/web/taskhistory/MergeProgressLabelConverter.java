/*
 * Renders a task's merge progress as localized percentage text. It divides the task's FINISHED
 * merged recovery points by all of its points, caps the ratio at 1, and formats it with
 * PercentageConverter. coerceToUi validates the bound object, requires a session locale and
 * delegates to getProgress, so the text matches the numeric progress converter apart from rounding
 * and formatting.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeProgressLabelConverter implements TypeConverter {
	
	public MergeProgressLabelConverter() {
		super();		
	}

	/**
	 * Always returns null; the label is display-only.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}

	
	
	/**
	 * Counts FINISHED points and all points of the task through two separate facade queries keyed
	 * by the context id.
	 */
	public static String getProgress(SelectableTaskExecutionContext ctx, Locale locale) {
		List<MergedRecoveryPointState> successState = new ArrayList<MergedRecoveryPointState>();
		successState.add(MergedRecoveryPointState.FINISHED);
		List<MergedRecoveryPointID> successMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), successState);
		Integer successfulCount = successMRPs.size();
		
		List<MergedRecoveryPointID> allMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId());
		Integer total = allMRPs.size();
		
		// Ratio in the range 0 to 1, for example 3 finished of 4 gives 0.75. With no points at all
		// the ratio is NaN, because 0.0 / 0.0 is NaN.
		double percentProgress = (successfulCount.doubleValue() / total.doubleValue());
		
		// Caps values above 1.0. NaN does not compare greater, so it passes through unchanged.
		if(percentProgress > 1.0) {
			percentProgress = 1.0;
		}
		
		// Passes the raw ratio, not a value multiplied by 100, to PercentageConverter. For 3 of 4
		// points it passes 0.75.
		return PercentageConverter.getString(percentProgress, locale);
	}
	
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// A session without a selected locale aborts the conversion.
			if(locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getProgress(ctx, locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

}
