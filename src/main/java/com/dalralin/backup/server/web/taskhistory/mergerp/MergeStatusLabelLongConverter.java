/*
 * Turns a task's execution context into a localized long status label for data binding, choosing
 * the label key by task state. Finished tasks are split further by the number of merged recovery
 * points in ERROR state and then by alert count; coerceToUi delegates to the static method.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx) {
		
		List<MergedRecoveryPointState> errorState = new ArrayList<MergedRecoveryPointState>();
		errorState.add(MergedRecoveryPointState.ERROR);
		List<MergedRecoveryPointID> failedMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), errorState);
		int failed = failedMRPs.size();
		// ERROR has no case of its own, so an errored task gets the default "did not complete"
		// label.
		switch(ctx.getState()) {
			case CANCELLED:{
				return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			}case DUPLICATE:{
				return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			}case QUEUED:{				
				return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			}case RUNNING:{
				return ELFunctions.getLabel("Labels.UI.task-is-now-running");
			}case FINISHED:{
				// Failures take precedence over alerts: one failed merge with five alerts still
				// gives the "one or more failed" label.
				if(failed>0){
					return ELFunctions.getLabel("Labels.UI.merge-one-or-more-failed");
				}
				if(ctx.getTaskAlertCollectionSize()>0){
					return ELFunctions.getLabel("Labels.UI.merge-completed-with-alerts");
				}
				return ELFunctions.getLabel("Labels.UI.merge-completed-successfully");
			}default:{
				return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
			}
		}
	}
	
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Null maps to an empty string; values of any other type throw IllegalArgumentException.
		if(val==null)return "";
		if(val instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) val;
			return getStateImageURL(ctx);
		}
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+Controller.SelectableTaskExecutionContext.class.getName());
	}
}
