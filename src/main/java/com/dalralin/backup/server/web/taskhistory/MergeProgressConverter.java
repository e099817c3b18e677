/*
 * Computes a task's merge progress as a whole-number percentage, 0 to 100, for a progress
 * component. It divides the task's FINISHED merged recovery points by all of its merged recovery
 * points, both counted through the task facade. It caps the ratio at 1, scales it and truncates
 * it. coerceToUi returns an Integer here, not a String.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeProgressConverter implements TypeConverter {
	
	public MergeProgressConverter() {
		super();		
	}

	/**
	 * Always returns null; progress is display-only.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}

	
	
	/**
	 * The two facade queries use the context id. The first keeps only the FINISHED state and the
	 * second has no filter.
	 */
	public static Integer getProgress(SelectableTaskExecutionContext ctx) {
		List<MergedRecoveryPointState> successState = new ArrayList<MergedRecoveryPointState>();
		successState.add(MergedRecoveryPointState.FINISHED);
		List<MergedRecoveryPointID> successMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), successState);
		Integer successfulCount = successMRPs.size();
		
		List<MergedRecoveryPointID> allMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId());
		Integer total = allMRPs.size();
	
		// Ratio of finished points to all points, for example 3 / 4 = 0.75. With no points at all,
		// 0.0 / 0.0 is NaN.
		double percentProgress = (successfulCount.doubleValue() / total.doubleValue());

		// Caps the ratio at 1.0 so the result never exceeds 100. NaN fails this comparison and is
		// left unchanged.
		if(percentProgress > 1.0) {
			percentProgress = 1.0;
		}
		percentProgress = percentProgress * 100;
		// The cast truncates toward zero: 2 of 3 gives 66.66…, which is returned as 66. NaN casts
		// to 0.
		return (int)percentProgress;
	}
	
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			return getProgress(ctx);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

}
