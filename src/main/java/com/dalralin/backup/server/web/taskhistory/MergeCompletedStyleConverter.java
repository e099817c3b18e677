/*
 * Picks a CSS style class for a task's merged-recovery-point completion. It counts FINISHED points
 * against all points of the task, using the same two facade queries as the completed label
 * converter. Once the task has stopped running, a full set yields a green class and a partial set
 * yields a red class. Every other case yields an empty string. coerceToUi validates the bound
 * object and the session locale before delegating.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeCompletedStyleConverter implements TypeConverter {
	
	public MergeCompletedStyleConverter() {
		super();		
	}

	/**
	 * Returns null for any input; this converter only styles output.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}

	
	
	/**
	 * Both counts come from the task facade, keyed by the context id: the first query keeps only
	 * FINISHED points and the second keeps all points.
	 */
	public static String getProgress(SelectableTaskExecutionContext ctx, Locale locale) {
		List<MergedRecoveryPointState> successState = new ArrayList<MergedRecoveryPointState>();
		successState.add(MergedRecoveryPointState.FINISHED);
		List<MergedRecoveryPointID> successMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), successState);
		Integer successfulCount = successMRPs.size();
		
		List<MergedRecoveryPointID> allMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId());
		Integer total = allMRPs.size();
		// Colors apply only after the task stops running. While it runs, the style stays empty
		// whatever the counts are.
		if(!ctx.isRunning()) {
			// Green needs at least one point, all of them finished. For example, 5 of 5 gives
			// "r1-bold-green".
			if(total.intValue() > 0 && total.equals(successfulCount)) {
				return "r1-bold-green";
			}else if(total.intValue() > 0 && successfulCount.intValue() < total.intValue()) {
				return "r1-bold-red";
			}
		}
		
		// Reached while the task is running, when it has no merged recovery points, or when the
		// finished count exceeds the total.
		return "";
		
	}
	
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if(locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getProgress(ctx, locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

}
