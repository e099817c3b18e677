/*
 * Turns a selected task execution context into a "finished / total" count of that task's merged
 * recovery points, for ZK data binding. coerceToUi checks the bound object and requires a session
 * locale, then delegates to the static getProgress. getProgress queries the task facade twice by
 * the context's id: once filtered to the FINISHED state and once unfiltered. Nothing is converted
 * back to the bean.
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

public class MergeCompletedLabelConverter implements TypeConverter {
	
	public MergeCompletedLabelConverter() {
		super();		
	}

	/**
	 * Returns null for any input, so this converter only produces display values through
	 * coerceToUi.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}

	
	
	/**
	 * Prints the finished count before the total. For example, 3 of 5 merged recovery points
	 * FINISHED gives "3 / 5", and a task with no merged recovery points gives "0 / 0".
	 */
	public static String getProgress(SelectableTaskExecutionContext ctx, Locale locale) {
		List<MergedRecoveryPointState> successState = new ArrayList<MergedRecoveryPointState>();
		successState.add(MergedRecoveryPointState.FINISHED);
		// The single-element state list restricts this query to FINISHED points. The query on the
		// next step has no state filter and so counts every point of the task.
		List<MergedRecoveryPointID> successMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), successState);
		Integer successfulCount = successMRPs.size();
		
		List<MergedRecoveryPointID> allMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId());
		Integer total = allMRPs.size();
		
		StringBuffer sb = new StringBuffer();
		sb.append(successfulCount);
		sb.append(" / ");
		sb.append(total);
		return sb.toString();
	}
	
	/**
	 * Null renders as an empty string. Any object that is not a SelectableTaskExecutionContext
	 * raises IllegalArgumentException, which names both the actual type and the expected type.
	 */
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			// A session with no selected locale fails here and produces no text.
			if(locale == null) {
				throw new IllegalStateException("Could not determine locale");
			}
			return getProgress(ctx, locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

}
