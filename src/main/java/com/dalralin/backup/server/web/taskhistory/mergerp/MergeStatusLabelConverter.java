/*
 * Turns a merge task context into a short localized status label for ZK data binding. coerceToUi
 * passes a task context to getStateImageURL. That method counts the task's merged recovery points
 * in ERROR state through TaskFacade, then picks a label key by task state for
 * ELFunctions.getLabel. Binding runs one way only, since coerceToBean returns null.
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

/**
 * Short status label for a merge task. It gives the same outcome as MergeStatusImageURLConverter,
 * as label text.
 */
public class MergeStatusLabelConverter implements TypeConverter {

	/**
	 * Despite its name, this returns label text. The failed-point query runs for every state.
	 */
	public static String getStateImageURL(Controller.SelectableTaskExecutionContext ctx) {
		
		List<MergedRecoveryPointState> errorState = new ArrayList<MergedRecoveryPointState>();
		// The filter holds only ERROR, so the count below covers failed merged points alone.
		errorState.add(MergedRecoveryPointState.ERROR);
		List<MergedRecoveryPointID> failedMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), errorState);
		// Only the FINISHED branch reads this count; for example, a count of two there yields the
		// failed label.
		int failed = failedMRPs.size();
		switch(ctx.getState()) {
			case CANCELLED:{
				return ELFunctions.getLabel("Labels.UI.cancelled");
			}case DUPLICATE:{
				return ELFunctions.getLabel("Labels.UI.duplicate");
			}case ERROR:{
				return ELFunctions.getLabel("Labels.UI.failed");
			}case QUEUED:{				
				return ELFunctions.getLabel("Labels.UI.queued");
			}case RUNNING:{
				return ELFunctions.getLabel("Labels.UI.running");
			}case FINISHED:{
				// For FINISHED, failed merged points take precedence over alerts, and alerts take
				// precedence over success.
				if(failed>0){
					return ELFunctions.getLabel("Labels.UI.failed");
				}
				if(ctx.getTaskAlertCollectionSize()>0){
					return ELFunctions.getLabel("Labels.UI.alert");
				}
				return ELFunctions.getLabel("Labels.UI.success");
			}default:{
				// Any state not matched above gets the failed label, the same text as ERROR.
				return ELFunctions.getLabel("Labels.UI.failed");
			}
		}
	}
	
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component comp) {
		// Checked first because the exception message below calls val.getClass(), which would
		// throw NullPointerException on null.
		if(val==null)return "";
		if(val instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext devStat = (Controller.SelectableTaskExecutionContext) val;
			return getStateImageURL(devStat);
		}
		// The message gives both the runtime type received and the type expected.
		throw new IllegalArgumentException("object:"+val+" of type:"+val.getClass().getName()+"; expected type: "+Controller.SelectableTaskExecutionContext.class.getName());
	}
}
